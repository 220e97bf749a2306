/*
 * Response type whose ApiData type argument is a single ShujuBean, not a list, holding only a url
 * string.
 */
package com.jaldevo.refuelingcardrecharge.bean;

public class ShareBean extends ApiBean<ShareBean.DataBean> {

    public static class DataBean extends ApiData<DataBean.ShujuBean> {

        public static class ShujuBean {
            private String url;

            public String getUrl() { return url; }
            public void setUrl(String url) { this.url = url; }
        }
    }
}
