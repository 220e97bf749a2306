/*
 * Agent order reply in the shared envelope whose shuju is one order, not a list, holding money,
 * order number and order id, all as strings.
 */
package com.jaldevo.refuelingcardrecharge.bean;

public class AgentOrderBean extends ApiBean<AgentOrderBean.DataBean> {

    public static class DataBean extends ApiData<DataBean.ShujuBean> {

        public static class ShujuBean {
            private String money;
            private String order_sn;
            private String order_id;

            public String getMoney() { return money; }
            public void setMoney(String money) { this.money = money; }
            public String getOrder_sn() { return order_sn; }
            public void setOrder_sn(String order_sn) { this.order_sn = order_sn; }
            public String getOrder_id() { return order_id; }
            public void setOrder_id(String order_id) { this.order_id = order_id; }
        }
    }
}
