/*
 * Shows a placeholder page whose title comes from the launching intent's "title" extra, with a
 * back icon that closes it.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.base.BaseActivity;

/**
 * 空Activity
 */
public class BlankActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView backImage;
    @BindView(R.id.tv_title)
    TextView titleText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_blank;
    }

    @Override
    public void initData() {
        setTopView(true);
        // If the intent carries no "title" extra, getStringExtra returns null.
        titleText.setText(getIntent().getStringExtra("title"));
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
