/*
 * Contact reply inside the shared envelope whose shuju is a list; each entry holds mobile, QQ and
 * image fields, all as strings, with nothing typed beyond that.
 */
package com.jaldevo.refuelingcardrecharge.bean;

import java.util.List;

public class ContactUsBean extends ApiBean<ContactUsBean.DataBean> {

    public static class DataBean extends ApiData<List<DataBean.ShujuBean>> {

        public static class ShujuBean {
            private String mobile;
            private String qq;
            private String img;

            public String getMobile() { return mobile; }
            public void setMobile(String mobile) { this.mobile = mobile; }
            public String getQq() { return qq; }
            public void setQq(String qq) { this.qq = qq; }
            public String getImg() { return img; }
            public void setImg(String img) { this.img = img; }
        }
    }
}
