/*
 * Response type for industry information items: ApiBean is parameterized with a DataBean whose
 * ApiData type argument is a List of ShujuBean items, each carrying a title and an add_time
 * string.
 */
package com.jaldevo.refuelingcardrecharge.bean;

import java.io.Serializable;
import java.util.List;

public class IndustryInformationBean extends ApiBean<IndustryInformationBean.DataBean> {

    public static class DataBean extends ApiData<List<DataBean.ShujuBean>> {

        public static class ShujuBean implements Serializable {
            private String title;
            /**
             * add_time is kept as unparsed text, so any formatting has to be done by the code that
             * displays it.
             */
            private String add_time;

            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public String getAdd_time() { return add_time; }
            public void setAdd_time(String add_time) { this.add_time = add_time; }
        }
    }
}
