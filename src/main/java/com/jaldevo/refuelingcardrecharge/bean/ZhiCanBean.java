/*
 * Response type for a list of entries: the ApiData type argument is a List of ShujuBean entries,
 * each holding one value string.
 */
package com.jaldevo.refuelingcardrecharge.bean;

import java.util.List;

public class ZhiCanBean extends ApiBean<ZhiCanBean.DataBean> {

    public static class DataBean extends ApiData<List<DataBean.ShujuBean>> {

        public static class ShujuBean {
            private String value;

            public String getValue() { return value; }
            public void setValue(String value) { this.value = value; }
        }
    }
}
