/*
 * Models a two-level pick list in its own envelope: resultcode and reason sit beside a result list
 * of ResultBean entries, and each entry carries a citys list of CitysBean. Both entry types
 * implement DialogListItem, so either list can go straight to DialogUtils.showListDialog, which
 * shows getName() for each row and passes back the tapped index.
 */
package com.jaldevo.refuelingcardrecharge.bean;

import com.jaldevo.refuelingcardrecharge.interfaces.DialogListItem;

import java.util.List;

public class WeiZhangChengShiBean {
    private String resultcode;
    private String reason;
    private List<ResultBean> result;

    public String getResultcode() { return resultcode; }
    public void setResultcode(String resultcode) { this.resultcode = resultcode; }
    public String getReason() { return reason; }
    public void setReason(String reason) { this.reason = reason; }
    public List<ResultBean> getResult() { return result; }
    public void setResult(List<ResultBean> result) { this.result = result; }

    /**
     * The index from showListDialog is a position in the list that was passed in: tapping the
     * third row gives 2, so getResult().get(2).getCitys() returns that entry's second-level list.
     */
    public static class ResultBean implements DialogListItem {
        private String id;
        private String name;
        private String province_code;
        private List<CitysBean> citys;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getProvince_code() { return province_code; }
        public void setProvince_code(String province_code) { this.province_code = province_code; }
        public List<CitysBean> getCitys() { return citys; }
        public void setCitys(List<CitysBean> citys) { this.citys = citys; }
    }

    public static class CitysBean implements DialogListItem {
        private String id;
        private String name;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }
}
