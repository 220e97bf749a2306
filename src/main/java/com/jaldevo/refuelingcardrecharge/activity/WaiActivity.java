/*
 * Shows a web page whose title and address come from the launching intent's "title" and "url"
 * extras. initData turns on JavaScript, DOM storage and wide-viewport layout, and on Lollipop and
 * later forbids http content inside https pages. It then loads the url and installs a client that
 * hands tel:, usedcar: and kaola: links to other apps through ACTION_VIEW. Both the on-screen back
 * control and the hardware back key step back through web history first, and only leave the screen
 * when there is none.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.base.BaseActivity;

public class WaiActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.wv_detail)
    WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initData() {
        setTopView(true);
        Intent intent = getIntent();
        tvTitle.setText(intent.getStringExtra("title"));
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        //设置Android 5.0以上 https页面不加载http内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Guarded because setMixedContentMode exists only from API 21.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(intent.getStringExtra("url"));

        webView.setWebViewClient(new WebViewClient() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true below stops the WebView from loading the link itself. For
                // example, a tel: link is passed to the app that handles ACTION_VIEW for it, and
                // the page stays where it was.
                String url = request.getUrl().toString();
                Log.i("zhang", "url--" + request.getUrl());
                try {
                    if (url.startsWith("tel:") || url.startsWith("usedcar:") || url.startsWith("kaola:")) {
                        Log.i("zhang", "dongzuo");
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    // If no app can open the link, startActivity throws; returning true still
                    // keeps the WebView from trying to load it.
                    Log.i("zhang", "yichang");
                    return true;
                }
                Log.i("zhang", "shenme");
                // Links with any other scheme, such as http and https, get the default handling.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }

    public void onBack(View view) {
        // Steps back through web history while there is any; otherwise it closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     *点击手机返回按钮时，WebView可以返回上一页，而不是直接退出应用程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity is not closed while the page still
        // has history.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
