/*
 * Response type for income rows: ApiBean wraps a DataBean whose ApiData type argument is a List of
 * ShujuBean rows, each holding money, remark and add_time as text.
 */
package com.jaldevo.refuelingcardrecharge.bean;

import java.util.List;

public class MyIncomeBean extends ApiBean<MyIncomeBean.DataBean> {

    public static class DataBean extends ApiData<List<DataBean.ShujuBean>> {

        public static class ShujuBean {
            /**
             * money is a String, so summing rows needs parsing, and decimal amounts need more than
             * CommonUtils.getInt.
             */
            private String money;
            private String remark;
            private String add_time;

            public String getMoney() { return money; }
            public void setMoney(String money) { this.money = money; }
            public String getRemark() { return remark; }
            public void setRemark(String remark) { this.remark = remark; }
            public String getAdd_time() { return add_time; }
            public void setAdd_time(String add_time) { this.add_time = add_time; }
        }
    }
}
