/*
 * Static about page that shows the status-bar spacer and sets its title text, with all other
 * content coming from the layout.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.base.BaseActivity;

public class AboutUsActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView titleText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initData() {
        // The spacer keeps the title clear of the translucent status bar set up in BaseActivity.
        setTopView(true);
        titleText.setText(getString(R.string.about_us_title));
    }
}
