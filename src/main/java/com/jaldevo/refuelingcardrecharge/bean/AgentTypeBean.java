/*
 * Reply listing agent levels inside the shared envelope; each level has an id, a name and an
 * amount, all strings, and AgentTypeListAdapter shows the name and amount.
 */
package com.jaldevo.refuelingcardrecharge.bean;

import java.util.List;

public class AgentTypeBean extends ApiBean<AgentTypeBean.DataBean> {

    public static class DataBean extends ApiData<List<DataBean.ShujuBean>> {

        public static class ShujuBean {
            private String level_id;
            private String level_name;
            private String amount;

            public String getLevel_id() { return level_id; }
            public void setLevel_id(String level_id) { this.level_id = level_id; }
            public String getLevel_name() { return level_name; }
            public void setLevel_name(String level_name) { this.level_name = level_name; }
            /**
             * The amount stays a string, so any arithmetic must parse it first.
             */
            public String getAmount() { return amount; }
            public void setAmount(String amount) { this.amount = amount; }
        }
    }
}
