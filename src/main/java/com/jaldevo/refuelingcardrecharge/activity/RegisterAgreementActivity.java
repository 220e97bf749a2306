/*
 * Shows the registration agreement page in a WebView under a fixed title, with a back handler that
 * simply closes the screen.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;

import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.base.BaseActivity;

public class RegisterAgreementActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    public void onBack(View v){
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_agreement;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void initData() {
        // 设置标题并加载注册协议页面
        setTopView(true);
        tvTitle.setText("注册协议");
        webView.getSettings().setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21, hence the Lollipop TargetApi annotation;
        // ALWAYS_ALLOW lets the HTTPS page load HTTP subresources.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.loadUrl("https://www.fuel-recharge.example/mobile/user/fuwuxieyi");
    }
}
