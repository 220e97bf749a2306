/*
 * Response type for a list of entries: the ApiData type argument is a List of Serializable
 * ShujuBean entries, each with an id and five further text fields.
 */
package com.jaldevo.refuelingcardrecharge.bean;

import java.io.Serializable;
import java.util.List;

public class MyRefuelingCardBean extends ApiBean<MyRefuelingCardBean.DataBean> {

    public static class DataBean extends ApiData<List<DataBean.ShujuBean>> {

        /**
         * Serializable, so a single entry can travel through Java serialization, such as an Intent
         * or Bundle extra; every field is a String, so no field prevents that.
         */
        public static class ShujuBean implements Serializable {
            /**
             * No serialVersionUID is declared, so Java computes a default one from the class
             * shape; adding or removing a field makes earlier serialized instances unreadable.
             */
            private String id;
            private String real_name;
            private String shenfen;
            private String youka_gs;
            private String jiayouka;
            private String mobile;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getReal_name() { return real_name; }
            public void setReal_name(String real_name) { this.real_name = real_name; }
            public String getShenfen() { return shenfen; }
            public void setShenfen(String shenfen) { this.shenfen = shenfen; }
            public String getYouka_gs() { return youka_gs; }
            public void setYouka_gs(String youka_gs) { this.youka_gs = youka_gs; }
            public String getJiayouka() { return jiayouka; }
            public void setJiayouka(String jiayouka) { this.jiayouka = jiayouka; }
            public String getMobile() { return mobile; }
            public void setMobile(String mobile) { this.mobile = mobile; }
        }
    }
}
