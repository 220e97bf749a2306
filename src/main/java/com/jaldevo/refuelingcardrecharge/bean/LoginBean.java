/*
 * Response type for a single user record: ApiBean wraps a DataBean whose ApiData type argument is
 * one ShujuBean, not a list, and that ShujuBean holds sixteen String fields.
 */
package com.jaldevo.refuelingcardrecharge.bean;

public class LoginBean extends ApiBean<LoginBean.DataBean> {

    public static class DataBean extends ApiData<DataBean.ShujuBean> {

        /**
         * Unlike the card and industry item types, this class is not Serializable, so an instance
         * cannot be put into an Intent through putExtra(String, Serializable); pass its individual
         * fields instead.
         */
        public static class ShujuBean {
            /**
             * Every field stays null until its setter runs, so callers must handle a missing value
             * for any of the sixteen fields.
             */
            private String user_id;
            private String real_name;
            private String mobile;
            /**
             * daili_level and huiyuan_level are text, so levels must be parsed before they are
             * compared; a plain string comparison puts "10" before "9".
             */
            private String daili_level;
            private String huiyuan_level;
            /**
             * Numeric text such as user_money must be parsed explicitly; CommonUtils.getInt
             * returns its default for null, empty or decimal text, so "12.50" gives the default.
             */
            private String user_money;
            private String head_pic;
            private String shenfen;
            private String renzheng;
            private String tanchu;
            private String yinhangka;
            private String kaihu;
            private String youka_gs;
            private String jiayouka;
            private String chepai;
            private String fadongji;

            /**
             * Each getter and setter repeats its field name exactly, underscores included, so
             * renaming a field also means renaming both of its accessors.
             */
            public String getUser_id() { return user_id; }
            public void setUser_id(String user_id) { this.user_id = user_id; }
            public String getReal_name() { return real_name; }
            public void setReal_name(String real_name) { this.real_name = real_name; }
            public String getMobile() { return mobile; }
            public void setMobile(String mobile) { this.mobile = mobile; }
            public String getDaili_level() { return daili_level; }
            public void setDaili_level(String daili_level) { this.daili_level = daili_level; }
            public String getHuiyuan_level() { return huiyuan_level; }
            public void setHuiyuan_level(String huiyuan_level) { this.huiyuan_level = huiyuan_level; }
            public String getUser_money() { return user_money; }
            public void setUser_money(String user_money) { this.user_money = user_money; }
            public String getHead_pic() { return head_pic; }
            public void setHead_pic(String head_pic) { this.head_pic = head_pic; }
            public String getShenfen() { return shenfen; }
            public void setShenfen(String shenfen) { this.shenfen = shenfen; }
            public String getRenzheng() { return renzheng; }
            public void setRenzheng(String renzheng) { this.renzheng = renzheng; }
            public String getTanchu() { return tanchu; }
            public void setTanchu(String tanchu) { this.tanchu = tanchu; }
            public String getYinhangka() { return yinhangka; }
            public void setYinhangka(String yinhangka) { this.yinhangka = yinhangka; }
            public String getKaihu() { return kaihu; }
            public void setKaihu(String kaihu) { this.kaihu = kaihu; }
            public String getYouka_gs() { return youka_gs; }
            public void setYouka_gs(String youka_gs) { this.youka_gs = youka_gs; }
            public String getJiayouka() { return jiayouka; }
            public void setJiayouka(String jiayouka) { this.jiayouka = jiayouka; }
            public String getChepai() { return chepai; }
            public void setChepai(String chepai) { this.chepai = chepai; }
            public String getFadongji() { return fadongji; }
            public void setFadongji(String fadongji) { this.fadongji = fadongji; }
        }
    }
}
