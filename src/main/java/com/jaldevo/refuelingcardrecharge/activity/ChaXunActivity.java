/*
 * Shows a list of results passed in by the launching screen: the "data" extra is read as a list of
 * WeiZhangBean entries and the "pai" extra as a string, and both go to a WeiZhangAdapter on the
 * list view.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.adapter.WeiZhangAdapter;
import com.jaldevo.refuelingcardrecharge.base.BaseActivity;
import com.jaldevo.refuelingcardrecharge.bean.WeiZhangBean;

import java.util.List;

public class ChaXunActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView backImage;
    @BindView(R.id.tv_title)
    TextView titleText;
    @BindView(R.id.lv_wei_zhang)
    ListView listView;


    @Override
    public int getLayoutId() {
        return R.layout.activity_wei_zhang_cha_xun;
    }

    @Override
    public void initData() {
        setTopView(true);

        titleText.setText(getString(R.string.cha_xun_jie_guo));

        // Unchecked cast of the serializable extra; if the extra is absent, null is passed to the
        // adapter.
        List<WeiZhangBean.DataBean.ShujuBean> list = (List<WeiZhangBean.DataBean.ShujuBean>) getIntent().getSerializableExtra("data");
        String pai = getIntent().getStringExtra("pai");
        WeiZhangAdapter adapter = new WeiZhangAdapter(mInstance, list, pai);
        listView.setAdapter(adapter);
    }
}
