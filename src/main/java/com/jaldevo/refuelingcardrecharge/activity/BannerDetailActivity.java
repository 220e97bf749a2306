/*
 * Opens the page named by the "url" intent extra in a WebView with JavaScript enabled, under a
 * fixed title; the back handler simply finishes.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;

import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.base.BaseActivity;

public class BannerDetailActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.webView)
    WebView webView;


    @Override
    public int getLayoutId() {
        // Reuses another screen's layout, which must contain the tv_title and webView ids bound
        // above.
        return R.layout.activity_industry_information_details;
    }

    @Override
    public void initData() {

        tvTitle.setText("详情");
        setTopView(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        String url = getIntent().getStringExtra("url");

          webView.loadUrl(url);
    }


    public void onBack(View view) {
        finish();
    }
}
