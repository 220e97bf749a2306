/*
 * Base for activities that fixes the creation order: translucent status bar, registration with
 * AppManager, layout from getLayoutId, view binding, then initData. Subclasses can therefore use
 * bound views in initData, and each activity leaves AppManager in onDestroy. Permission results go
 * on to PermissionsManager, and setTopView sizes an optional status-bar spacer.
 */
package com.jaldevo.refuelingcardrecharge.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.permission.PermissionsManager;
import com.jaldevo.refuelingcardrecharge.utils.AppManager;
import com.jaldevo.refuelingcardrecharge.utils.ScreenUtils;

public abstract class BaseActivity extends AppCompatActivity {
    protected Activity mInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        // 内容延伸到状态栏下，各页面用状态栏高度的占位 View 补齐
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        AppManager.getAppManager().addActivity(this);
        setContentView(getLayoutId());
        // Binding must follow setContentView so the annotated views exist, and initData runs last
        // so it sees them.
        ButterKnife.bind(this);
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initData();

    /**
     * 显示标题栏上方的状态栏占位
     */
    public void setTopView(boolean show) {
        View topView = findViewById(R.id.view_top_status_one);
        // Layouts without the spacer view are skipped quietly.
        if (topView == null) {
            return;
        }
        topView.setVisibility(show ? View.VISIBLE : View.GONE);
        // The height is set to the status bar height on every call, and requestLayout applies it.
        topView.getLayoutParams().height = ScreenUtils.getStatusBarHeight(this);
        topView.requestLayout();
    }

    public void onBack(View v) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
