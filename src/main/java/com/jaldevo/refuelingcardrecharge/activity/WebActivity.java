/*
 * Builds a detail address from the "id" extra and writes it into the "url" extra before the
 * superclass creates the screen, so creation already finds it.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.os.Bundle;

/**
 * 首页轮播广告详情：按广告 id 打开其详情页
 */
public class WebActivity extends BannerDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", "https://www.fuelcard.example/mobile/user/ad/ad_id/" + getIntent().getStringExtra("id"));
        super.onCreate(savedInstanceState);
    }
}
