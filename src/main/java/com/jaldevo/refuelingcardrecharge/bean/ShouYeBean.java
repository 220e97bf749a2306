/*
 * Response type for a list of entries: the ApiData type argument is a List of ShujuBean entries,
 * each pairing a title with an ad_code string.
 */
package com.jaldevo.refuelingcardrecharge.bean;

import java.util.List;

public class ShouYeBean extends ApiBean<ShouYeBean.DataBean> {

    public static class DataBean extends ApiData<List<DataBean.ShujuBean>> {

        public static class ShujuBean {
            private String title;
            /**
             * ad_code is kept verbatim; this class does not interpret it.
             */
            private String ad_code;

            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public String getAd_code() { return ad_code; }
            public void setAd_code(String ad_code) { this.ad_code = ad_code; }
        }
    }
}
