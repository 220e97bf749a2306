/*
 * Response type for a list of options: the ApiData type argument is a List of Serializable
 * ShujuBean options, each holding type, sudu, money, youhui, fee and use_edu as text.
 */
package com.jaldevo.refuelingcardrecharge.bean;

import java.io.Serializable;
import java.util.List;

public class RefuelingCardListBean extends ApiBean<RefuelingCardListBean.DataBean> {

    public static class DataBean extends ApiData<List<DataBean.ShujuBean>> {

        /**
         * Serializable, so one option can be passed on as a Serializable extra; with no
         * serialVersionUID declared, changing the fields changes the computed default ID.
         */
        public static class ShujuBean implements Serializable {
            private String type;
            private String sudu;
            /**
             * The money, youhui and fee amounts are Strings, so any arithmetic on them needs
             * explicit parsing first.
             */
            private String money;
            private String youhui;
            private String fee;
            private String use_edu;

            public String getType() { return type; }
            public void setType(String type) { this.type = type; }
            public String getSudu() { return sudu; }
            public void setSudu(String sudu) { this.sudu = sudu; }
            public String getMoney() { return money; }
            public void setMoney(String money) { this.money = money; }
            public String getYouhui() { return youhui; }
            public void setYouhui(String youhui) { this.youhui = youhui; }
            public String getFee() { return fee; }
            public void setFee(String fee) { this.fee = fee; }
            public String getUse_edu() { return use_edu; }
            public void setUse_edu(String use_edu) { this.use_edu = use_edu; }
        }
    }
}
