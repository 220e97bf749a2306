/*
 * Notice reply whose shuju is a single object holding only a title string.
 */
package com.jaldevo.refuelingcardrecharge.bean;

public class GongGaoBean extends ApiBean<GongGaoBean.DataBean> {

    public static class DataBean extends ApiData<DataBean.ShujuBean> {

        public static class ShujuBean {
            private String title;

            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
        }
    }
}
