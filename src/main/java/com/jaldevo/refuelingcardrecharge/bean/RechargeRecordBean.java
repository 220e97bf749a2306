/*
 * Response type for record rows: the ApiData type argument is a List of ShujuBean records, each
 * holding youka_gs, jiayouka, money, status and add_time as text.
 */
package com.jaldevo.refuelingcardrecharge.bean;

import java.util.List;

public class RechargeRecordBean extends ApiBean<RechargeRecordBean.DataBean> {

    public static class DataBean extends ApiData<List<DataBean.ShujuBean>> {

        public static class ShujuBean {
            private String youka_gs;
            private String jiayouka;
            private String money;
            /**
             * status is text, not an enum or an int, so any check against it compares strings;
             * CommonUtils.getInt can turn a numeric status into an int with a fallback value.
             */
            private String status;
            private String add_time;

            public String getYouka_gs() { return youka_gs; }
            public void setYouka_gs(String youka_gs) { this.youka_gs = youka_gs; }
            public String getJiayouka() { return jiayouka; }
            public void setJiayouka(String jiayouka) { this.jiayouka = jiayouka; }
            public String getMoney() { return money; }
            public void setMoney(String money) { this.money = money; }
            public String getStatus() { return status; }
            public void setStatus(String status) { this.status = status; }
            public String getAdd_time() { return add_time; }
            public void setAdd_time(String add_time) { this.add_time = add_time; }
        }
    }
}
