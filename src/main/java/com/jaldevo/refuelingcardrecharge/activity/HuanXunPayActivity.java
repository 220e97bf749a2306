package com.jaldevo.refuelingcardrecharge.activity;

import com.jaldevo.refuelingcardrecharge.R;

/**
 * 快捷支付页：显示下单接口返回的页面
 */
public class HuanXunPayActivity extends WebActivity {

    @Override
    protected void load() {
        titleText.setText(getString(R.string.huan_xun_pay_title));
        webView.loadDataWithBaseURL(null, getIntent().getStringExtra("result"), "text/html", "UTF-8", null);
    }
}
