package com.jaldevo.refuelingcardrecharge.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.base.BaseActivity;

/**
 * 首页轮播广告详情
 */
public class WebActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView titleText;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_industry_information_details;
    }

    @Override
    public void initData() {
        setTopView(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient());
        load();
    }

    protected void load() {
        titleText.setText(getString(R.string.xiang_qing));
        webView.loadUrl("http://www.fuelcard.example/mobile/user/ad/ad_id/" + getIntent().getStringExtra("id"));
    }
}
