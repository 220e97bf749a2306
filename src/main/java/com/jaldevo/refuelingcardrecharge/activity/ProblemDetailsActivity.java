/*
 * Shows one common-problem article in a WebView. initData sets up the header (a status-bar spacer
 * plus a title and subtitle from string resources), reads the article id from the launching
 * Intent's "id" extra, configures the WebView and loads the article page built from that id.
 * onBack closes the screen.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.base.BaseActivity;
import com.jaldevo.refuelingcardrecharge.utils.ScreenUtils;

public class ProblemDetailsActivity extends BaseActivity {
    @BindView(R.id.view_top_height_status)
    View topView;
    @BindView(R.id.iv_top_back)
    ImageView backImage;
    @BindView(R.id.tv_top_title)
    TextView titleText;
    @BindView(R.id.tv_top_name)
    TextView nameText;
    @BindView(R.id.webView)
    WebView webView;


    /**
     * Article id from the Intent; getStringExtra returns null when the extra is absent, and string
     * concatenation then puts "null" at the end of the URL.
     */
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_problem_details;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void initData() {
        // 设置头部布局
        topView.setVisibility(View.VISIBLE);
        int statusBarHeight = ScreenUtils.getStatusBarHeight(mInstance);
        // RelativeLayout params match this layout's spacer parent and are sized to the status bar
        // height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        topView.setLayoutParams(layoutParams);

        titleText.setText(getString(R.string.xiang_qing));
        nameText.setText(getString(R.string.problem_solving));

        id = getIntent().getStringExtra("id");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 支持JS
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        // setMixedContentMode exists from API 21, which the TargetApi annotation declares for this
        // method; it lets the page load http resources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setDefaultTextEncodingName("UTF-8");//设置编码格式

        webView.loadUrl("https://app.example/mobile/user/common_problem/article_id/" + id);
    }

    public void onBack(View v) {
        finish();
    }

}
