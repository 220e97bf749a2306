/*
 * Response type for record rows: the ApiData type argument is a List of ShujuBean records, each
 * holding money, status and add_time as text.
 */
package com.jaldevo.refuelingcardrecharge.bean;

import java.util.List;

public class WithdrawRecordBean extends ApiBean<WithdrawRecordBean.DataBean> {

    public static class DataBean extends ApiData<List<DataBean.ShujuBean>> {

        public static class ShujuBean {
            private String money;
            /**
             * status stays a String, so comparisons against it are string comparisons.
             */
            private String status;
            private String add_time;

            public String getMoney() { return money; }
            public void setMoney(String money) { this.money = money; }
            public String getStatus() { return status; }
            public void setStatus(String status) { this.status = status; }
            public String getAdd_time() { return add_time; }
            public void setAdd_time(String add_time) { this.add_time = add_time; }
        }
    }
}
