/*
 * Response type that uses its own envelope rather than ApiBean: resultcode and reason sit beside
 * result, a DataBean whose lists field holds ShujuBean records with date, area, act, fen, money
 * and handled as text. Reaching a record takes getResult().getLists(), and either call returns
 * null until its setter has run.
 */
package com.jaldevo.refuelingcardrecharge.bean;

import java.io.Serializable;
import java.util.List;

public class WeiZhangBean {
    /**
     * resultcode is a String, so success checks compare text rather than numbers.
     */
    private String resultcode;
    private String reason;
    private DataBean result;

    public String getResultcode() { return resultcode; }
    public void setResultcode(String resultcode) { this.resultcode = resultcode; }
    public String getReason() { return reason; }
    public void setReason(String reason) { this.reason = reason; }
    public DataBean getResult() { return result; }
    public void setResult(DataBean result) { this.result = result; }

    public static class DataBean {
        private List<ShujuBean> lists;

        public List<ShujuBean> getLists() { return lists; }
        public void setLists(List<ShujuBean> lists) { this.lists = lists; }

        /**
         * Serializable, so one record can travel as a Serializable extra; DataBean itself is not
         * Serializable, so pass the records or the list rather than their holder.
         */
        public static class ShujuBean implements Serializable {
            private String date;
            private String area;
            private String act;
            private String fen;
            private String money;
            private String handled;

            public String getDate() { return date; }
            public void setDate(String date) { this.date = date; }
            public String getArea() { return area; }
            public void setArea(String area) { this.area = area; }
            public String getAct() { return act; }
            public void setAct(String act) { this.act = act; }
            public String getFen() { return fen; }
            public void setFen(String fen) { this.fen = fen; }
            public String getMoney() { return money; }
            public void setMoney(String money) { this.money = money; }
            public String getHandled() { return handled; }
            public void setHandled(String handled) { this.handled = handled; }
        }
    }
}
