/*
 * Response type whose ApiData type argument is a single ShujuBean, not a list, holding num, money,
 * condition and expire as text.
 */
package com.jaldevo.refuelingcardrecharge.bean;

public class YouHuiBean extends ApiBean<YouHuiBean.DataBean> {

    public static class DataBean extends ApiData<DataBean.ShujuBean> {

        public static class ShujuBean {
            /**
             * num and money are Strings; CommonUtils.getInt(num, 0) turns num into a count and
             * returns 0 for null or non-integer text.
             */
            private String num;
            private String money;
            private String condition;
            private String expire;

            public String getNum() { return num; }
            public void setNum(String num) { this.num = num; }
            public String getMoney() { return money; }
            public void setMoney(String money) { this.money = money; }
            public String getCondition() { return condition; }
            public void setCondition(String condition) { this.condition = condition; }
            public String getExpire() { return expire; }
            public void setExpire(String expire) { this.expire = expire; }
        }
    }
}
