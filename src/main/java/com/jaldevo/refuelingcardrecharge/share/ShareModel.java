/*
 * Holds the two inputs that ShareToWXTask reads: wxShareType, which it passes unchanged as the
 * WeChat request scene, and imageUrl, the image it downloads.
 */
package com.jaldevo.refuelingcardrecharge.share;

public class ShareModel {
    private int wxShareType;
    private String imageUrl;

    public int getWxShareType() { return wxShareType; }
    public void setWxShareType(int wxShareType) { this.wxShareType = wxShareType; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
}
