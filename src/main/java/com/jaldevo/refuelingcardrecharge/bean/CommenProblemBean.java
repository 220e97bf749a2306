/*
 * Reply listing common problems, each with an article id and a title as strings;
 * CommenProblemListAdapter shows only the title.
 */
package com.jaldevo.refuelingcardrecharge.bean;

import java.util.List;

public class CommenProblemBean extends ApiBean<CommenProblemBean.DataBean> {

    public static class DataBean extends ApiData<List<DataBean.ShujuBean>> {

        public static class ShujuBean {
            /**
             * article_id is kept on each item but not shown in the rows.
             */
            private String article_id;
            private String title;

            public String getArticle_id() { return article_id; }
            public void setArticle_id(String article_id) { this.article_id = article_id; }
            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
        }
    }
}
