/*
 * Lists the user's refueling cards in a ViewPager. The header text views show the details of the
 * card on the current page. The list is fetched again on every resume behind a loading dialog. The
 * page listener and the click handler share bean, list and posi, which getData sets. The "type"
 * intent extra decides what the alter button does: with 1, the screen returns the current card to
 * its caller with result code 102; otherwise it opens AddReFuelCardActivity with that card and tag
 * 2. The add button opens the same screen with tag 1.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.adapter.MyRefuelCardListAdapter;
import com.jaldevo.refuelingcardrecharge.base.BaseActivity;
import com.jaldevo.refuelingcardrecharge.bean.MyRefuelingCardBean;
import com.jaldevo.refuelingcardrecharge.utils.ScreenUtils;
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;
import com.jaldevo.refuelingcardrecharge.utils.ToastUtils;
import com.jaldevo.refuelingcardrecharge.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 我的加油卡 列表
 */

public class MyReFuelCardListActivity extends BaseActivity {

    @BindView(R.id.tv_card_gong_si)
    TextView gongText;
    @BindView(R.id.tv_card_ka_hao)
    TextView haoText;
    @BindView(R.id.tv_card_name)
    TextView nameText;
    @BindView(R.id.tv_card_idnum)
    TextView cardText;
    @BindView(R.id.tv_card_alter)
    TextView alterText;
    @BindView(R.id.tv_ka_shou)
    TextView shouText;
    @BindView(R.id.header)
    RelativeLayout bgLayout;
    @BindView(R.id.view_top_status_one)
    View topView;
    @BindView(R.id.iv_card_big)
    ImageView bigImage;
    @BindView(R.id.iv_card_small)
    ImageView smallImage;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.ll_card_point)
    LinearLayout pointLayout;
    @BindView(R.id.ll_card_content)
    LinearLayout layout;
    @BindView(R.id.ll_ka_shou)
    LinearLayout shouLayout;
    @BindView(R.id.tv_title)
    TextView headerTitle;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    private MyRefuelCardListAdapter adapter;
    private ViewPager viewPager;
    /**
     * Replaced by each successful response's list; the click handler reads the current card from
     * it with list.get(posi).
     */
    private List<MyRefuelingCardBean.DataBean.ShujuBean> list = new ArrayList<>();
    /**
     * Last parsed response; the page listener reads the selected card's fields from it by page
     * index.
     */
    private MyRefuelingCardBean bean;
    private String uid;
    /**
     * Taken from the "type" intent extra in initData and defaults to 0. Only 1 makes the alter
     * button return a result instead of opening AddReFuelCardActivity.
     */
    private int type = 0;
    /**
     * Index of the currently shown card. It is reset to 0 on each reload and updated in
     * onPageSelected.
     */
    private int posi = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_fuel_card_list;
    }

    @Override
    public void initData() {
        headerTitle.setText("我的加油卡");
        topView.setVisibility(View.VISIBLE);
        // The spacer is sized to the status-bar height and made transparent along with the header,
        // so the screen's own background shows behind the title area.
        int height = ScreenUtils.getStatusBarHeight(mInstance);
        topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        topView.setBackgroundColor(ContextCompat.getColor(mInstance, R.color.transparent));
        bgLayout.setBackgroundColor(ContextCompat.getColor(mInstance, R.color.transparent));
        uid = SharedPreferencesUtils.getString(mInstance, "id", "");
        type = getIntent().getIntExtra("type", 0);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The listener is registered once here, while getData replaces only the adapter, so it
        // keeps working across reloads.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                posi = position;
                // Page 0 shows card_big in bigImage and card_small in smallImage; any later page
                // swaps the two drawables.
                if (position == 0) {
                    bigImage.setImageResource(R.mipmap.card_big);
                    smallImage.setImageResource(R.mipmap.card_small);
                } else {
                    bigImage.setImageResource(R.mipmap.card_small);
                    smallImage.setImageResource(R.mipmap.card_big);
                }
                // Every field comes from the same page index in bean, so the header always
                // describes the card on screen.
                nameText.setText(bean.getData().getShuju().get(position).getReal_name());
                cardText.setText(bean.getData().getShuju().get(position).getShenfen());
                gongText.setText(bean.getData().getShuju().get(position).getYouka_gs());
                haoText.setText(bean.getData().getShuju().get(position).getJiayouka());
                // TextUtils.isEmpty treats null and "" alike, so the mobile row is hidden in both
                // cases.
                if (!TextUtils.isEmpty(bean.getData().getShuju().get(position).getMobile())) {
                    shouLayout.setVisibility(View.VISIBLE);
                    shouText.setText(bean.getData().getShuju().get(position).getMobile());
                } else {
                    shouLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onResume() {
        // The fetch runs on every resume, so changes made in AddReFuelCardActivity appear on
        // return.
        getData();
        super.onResume();
    }

    private void getData() {
        // The dialog is opened before the request and closed in onError or when a non-null
        // response arrives.
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading));
        OkHttpUtils.post().url("https://www.fuelcard.example/jiekouapi/Public/jiayou_api/index.php?service=Login.youka_list")
                .addParams("user_id", uid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(final Call call, Exception e, int id) {
                ViewUtils.cancelLoadingDialog();
                ToastUtils.showToast(mInstance, getResources().getString(R.string.request_server_fail));
            }

            @Override
            public void onResponse(final String response, int id) {
                Log.i("devlog","shouji=="+response);
                if (response != null) {
                    // The dialog is cancelled before parsing, so a parse exception still closes
                    // it.
                    ViewUtils.cancelLoadingDialog();
                    try {
                        bean = JSON.parseObject(response, MyRefuelingCardBean.class);
                        // A non-200 ret, or ret 200 with a non-zero msgcode, hides the card area
                        // and shows the no-data text.
                        if (bean.getRet() == 200) {
                            tvNoData.setVisibility(View.GONE);
                            if (bean.getData().getMsgcode() == 0) {
                                layout.setVisibility(View.VISIBLE);
                                tvNoData.setVisibility(View.GONE);
                                list = bean.getData().getShuju();
                                // Example: two cards show the page points and hide the add button,
                                // while one card hides the points and shows the add button.
                                if (list.size() == 2) {
                                    pointLayout.setVisibility(View.VISIBLE);
                                    tvAdd.setVisibility(View.GONE);
                                } else {
                                    pointLayout.setVisibility(View.GONE);
                                    tvAdd.setVisibility(View.VISIBLE);
                                }
                                // Keeps up to three pages on each side of the current one alive
                                // instead of rebuilding them on swipe.
                                viewPager.setOffscreenPageLimit(3);
                                // A new adapter is built on each reload from the freshly parsed
                                // list.
                                adapter = new MyRefuelCardListAdapter(mInstance, list);
                                viewPager.setAdapter(adapter);
                                // The pager and posi are reset to the first card, and the header
                                // is filled for card 0 here rather than through the page listener.
                                viewPager.setCurrentItem(0);
                                posi = 0;

                                nameText.setText(bean.getData().getShuju().get(0).getReal_name());
                                cardText.setText(bean.getData().getShuju().get(0).getShenfen());
                                gongText.setText(bean.getData().getShuju().get(0).getYouka_gs());
                                haoText.setText(bean.getData().getShuju().get(0).getJiayouka());
                                if (!TextUtils.isEmpty(bean.getData().getShuju().get(0).getMobile())) {
                                    shouLayout.setVisibility(View.VISIBLE);
                                    shouText.setText(bean.getData().getShuju().get(0).getMobile());
                                } else {
                                    shouLayout.setVisibility(View.GONE);
                                }
                                bigImage.setImageResource(R.mipmap.card_big);
                                smallImage.setImageResource(R.mipmap.card_small);
                            } else {
                                layout.setVisibility(View.GONE);
                                tvNoData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            layout.setVisibility(View.GONE);
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    @OnClick({R.id.tv_card_alter, R.id.tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_card_alter:
                // The card is put into the Intent as an extra, so its bean type must be
                // Serializable or Parcelable. In picker mode the caller receives it under "card"
                // with result code 102.
                if (type == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("card", list.get(posi));
                    setResult(102, intent);
                    finish();
                } else {
                    Intent intent = new Intent(mInstance, AddReFuelCardActivity.class);
                    intent.putExtra("refuelCard", list.get(posi));
                    intent.putExtra("tag", 2);
                    startActivity(intent);
                }
                break;
            case R.id.tv_add:
                // Tag 1 is sent without any card extra, unlike the tag 2 path above.
                Intent i = new Intent(mInstance, AddReFuelCardActivity.class);
                i.putExtra("tag", 1);
                startActivity(i);
                break;
        }
    }

    public void onBack(View view) {
        finish();
    }

}
