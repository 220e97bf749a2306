/*
 * Builds a nearby-search screen from a row of fixed tag words in a flow layout and a search box.
 * Tapping a tag or the search button first checks that the Baidu Map app is installed. If it is,
 * an intent with a baidumap nearby-place URI carrying the tag or typed text is started; otherwise
 * a toast asks the user to install it. The status-bar spacer is sized at startup so the custom
 * header sits below the system bar.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.base.BaseActivity;
import com.jaldevo.refuelingcardrecharge.utils.CommonUtils;
import com.jaldevo.refuelingcardrecharge.utils.ScreenUtils;
import com.jaldevo.refuelingcardrecharge.utils.ToastUtils;
import com.jaldevo.refuelingcardrecharge.view.tag.EvaluateAdapter;
import com.jaldevo.refuelingcardrecharge.view.tag.FlowTagView;
import com.jaldevo.refuelingcardrecharge.view.tag.TagModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Nearby search: tags and search text are opened in Baidu Map.
 */
public class TongChengActivity extends BaseActivity {
    @BindView(R.id.iv_tong_back)
    ImageView backImage;
    @BindView(R.id.view_top_status)
    View topView;
    @BindView(R.id.et_tong_search)
    EditText editText;
    @BindView(R.id.tv_tong_sou)
    TextView souText;
    @BindView(R.id.ftv_add_review)
    FlowTagView tagView;
    /**
     * Tag models in the same order as the tag array, so a click position indexes both.
     */
    private List<TagModel> list = new ArrayList<>();
    private String[] tag = {"加油站", "救援", "洗车", "补胎", "打蜡", "汽车装饰", "汽车配件", "停车场"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_tong_cheng;
    }

    @Override
    public void initData() {
        // The spacer is made visible and its height set to the status-bar height, replacing the
        // layout params it had from XML.
        topView.setVisibility(View.VISIBLE);
        int height = ScreenUtils.getStatusBarHeight(mInstance);
        topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

        for (int i = 0; i < tag.length; i++) {
            TagModel model = new TagModel();
            // The item id is the index as a string, for example "0" for the first tag.
            model.setItem_id(i + "");
            model.setKey_name(tag[i]);
            list.add(model);
        }
        EvaluateAdapter adapter = new EvaluateAdapter(this, list);
        tagView.setAdapter(adapter);
        tagView.setItemClickListener(new FlowTagView.TagItemClickListener() {
            @Override
            public void itemClick(int position) {

                // The position from the flow view picks the tag text, so position 2 queries the
                // third entry of tag.
                if (CommonUtils.isAppInstall(mInstance, "com.baidu.BaiduMap")) {
                    Intent i1 = new Intent();
                    i1.setData(Uri.parse("baidumap://map/place/nearby?query=" + list.get(position).getKey_name() + "&src=andr.examplecompany.fuelapp"));
                    startActivity(i1);
                } else {
                    ToastUtils.showToast(mInstance, getString(R.string.an_zhuang_bai_du));
                }
            }
        });
    }

    @OnClick({R.id.tv_tong_sou, R.id.iv_tong_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_tong_sou:
                if (CommonUtils.isAppInstall(mInstance, "com.baidu.BaiduMap")) {
                    // Input is trimmed, so text made only of spaces counts as empty and shows a
                    // prompt instead of searching.
                    String key = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(key)) {
                        ToastUtils.showToast(mInstance, getString(R.string.qsr_sou_suo_nei_rong));
                    } else {
                        Intent i1 = new Intent();
                        // The typed text is encoded so that spaces, '&' or '=' cannot break the
                        // URI's query parameters.
                        i1.setData(Uri.parse("baidumap://map/place/nearby?query=" + Uri.encode(key) + "&src=andr.examplecompany.fuelapp"));
                        startActivity(i1);
                    }
                } else {
                    ToastUtils.showToast(mInstance, getString(R.string.an_zhuang_bai_du));
                }
                break;
            case R.id.iv_tong_back:
                finish();
                break;
        }
    }
}
