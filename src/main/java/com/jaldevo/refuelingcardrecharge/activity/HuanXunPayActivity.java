/*
 * Sets the title, turns on JavaScript and loads the HTML string from the "result" extra into the
 * inherited web view, with no base URL.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import com.jaldevo.refuelingcardrecharge.R;

/**
 * 快捷支付页：显示下单接口返回的页面
 */
public class HuanXunPayActivity extends BannerDetailActivity {

    @Override
    public void initData() {
        tvTitle.setText(getString(R.string.huan_xun_pay_title));
        setTopView(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL(null, getIntent().getStringExtra("result"), "text/html", "UTF-8", null);
    }
}
