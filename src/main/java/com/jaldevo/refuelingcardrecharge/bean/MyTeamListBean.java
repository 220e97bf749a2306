/*
 * Response type for team rows: the ApiData type argument is a List of ShujuBean rows, each holding
 * huiyuan, daili, real_name, mobile and add_time as text.
 */
package com.jaldevo.refuelingcardrecharge.bean;

import java.util.List;

public class MyTeamListBean extends ApiBean<MyTeamListBean.DataBean> {

    public static class DataBean extends ApiData<List<DataBean.ShujuBean>> {

        /**
         * Unlike the MyRefuelingCardBean entries, rows here are not Serializable, so a row cannot
         * be passed whole as a Serializable extra.
         */
        public static class ShujuBean {
            /**
             * huiyuan and daili are stored exactly as received; this class does not map them to
             * anything.
             */
            private String huiyuan;
            private String daili;
            private String real_name;
            private String mobile;
            private String add_time;

            public String getHuiyuan() { return huiyuan; }
            public void setHuiyuan(String huiyuan) { this.huiyuan = huiyuan; }
            public String getDaili() { return daili; }
            public void setDaili(String daili) { this.daili = daili; }
            public String getReal_name() { return real_name; }
            public void setReal_name(String real_name) { this.real_name = real_name; }
            public String getMobile() { return mobile; }
            public void setMobile(String mobile) { this.mobile = mobile; }
            public String getAdd_time() { return add_time; }
            public void setAdd_time(String add_time) { this.add_time = add_time; }
        }
    }
}
