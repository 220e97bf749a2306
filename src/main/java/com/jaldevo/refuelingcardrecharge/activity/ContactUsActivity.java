/*
 * Shows customer-service contact details: a phone number, a QQ number and a code image. initData
 * first fills the views from values cached in SharedPreferences, then getData posts the user id to
 * the server. On success, the first returned entry overwrites the views and is saved back under
 * the same keys. The next time the screen opens, it starts from the latest values received.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.base.BaseActivity;
import com.jaldevo.refuelingcardrecharge.bean.ContactUsBean;
import com.jaldevo.refuelingcardrecharge.utils.ScreenUtils;
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;
import com.jaldevo.refuelingcardrecharge.utils.ToastUtils;
import com.jaldevo.refuelingcardrecharge.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 联系我们
 */
public class ContactUsActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.view_top_status_one)
    View topView;
    @BindView(R.id.header)
    RelativeLayout bgLayout;
    @BindView(R.id.code_iv)
    ImageView codeIv;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_qq)
    TextView tvQq;
    private ContactUsBean bean;
    /**
     * Assigned from the saved "id" preference in initData before getData runs, because getData
     * sends this value as user_id.
     */
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    //获取页面布局
    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_us;
    }

    //页面中所有逻辑
    @Override
    public void initData() {
        topView.setVisibility(View.VISIBLE);
        int height = ScreenUtils.getStatusBarHeight(mInstance);
        // LinearLayout.LayoutParams here, so topView's parent in this layout must be a
        // LinearLayout. The height is the status bar height.
        topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        // Both the status spacer and the header are set to the transparent color, so neither
        // paints a background of its own.
        topView.setBackgroundColor(ContextCompat.getColor(mInstance, R.color.transparent));
        bgLayout.setBackgroundColor(ContextCompat.getColor(mInstance, R.color.transparent));
        tvTitle.setText("联系我们");
        uid = SharedPreferencesUtils.getString(mInstance, "id", "");

        // These are the values saved by an earlier successful getData. If they have never been
        // saved, the empty defaults apply and only the labels show.
        tvMobile.setText("电话：" + SharedPreferencesUtils.getString(mInstance, "phoneNum", ""));
        tvQq.setText("QQ：" + SharedPreferencesUtils.getString(mInstance, "qq", ""));
        // The saved contactImage is a path appended to the fixed host, in the same form getImg()
        // returns in the response below.
        Glide.with(mInstance)
                .load("https://www.fuel-service.example/" + SharedPreferencesUtils.getString(mInstance, "contactImage", ""))
                .into(codeIv);
        getData();
    }


    /**
     * 获取数据
     */
    private void getData() {
        OkHttpUtils
                .post()
                .url("https://www.fuel-service.example/jiekouapi/Public/jiayou_api/index.php?service=Order.Kefuweixin")
                .addParams("user_id", uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //取消进度条
                        ViewUtils.cancelLoadingDialog();
                        ToastUtils.showToast(mInstance, getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            try {
                                bean = JSON.parseObject(response, ContactUsBean.class);
                                // Success needs ret 200 and msgcode 0. Any other ret shows the
                                // server's msg. A nonzero msgcode or a null shuju changes nothing,
                                // so the cached values stay on screen.
                                if (bean.getRet() == 200) {
                                    //请求成功
                                    if (bean.getData().getMsgcode() == 0) {
                                        if (bean.getData().getShuju() != null) {

                                            // Only element 0 of shuju is used. An empty list
                                            // throws here, before any view changes, and the catch
                                            // below absorbs it.
                                            tvMobile.setText("电话：" + bean.getData().getShuju().get(0).getMobile());
                                            tvQq.setText("QQ：" + bean.getData().getShuju().get(0).getQq());

                                            Glide.with(mInstance)
                                                    .load("https://www.fuel-service.example/" + bean.getData().getShuju().get(0).getImg())
                                                    .into(codeIv);

                                            // Stored under the same keys initData reads, so the
                                            // next opening shows these values before its own
                                            // request returns.
                                            SharedPreferencesUtils.saveString(mInstance, "qq", bean.getData().getShuju().get(0).getQq());
                                            SharedPreferencesUtils.saveString(mInstance, "phoneNum", bean.getData().getShuju().get(0).getMobile());

                                            SharedPreferencesUtils.saveString(mInstance, "contactImage", bean.getData().getShuju().get(0).getImg());
                                        }
                                    }

                                } else {
                                    ToastUtils.showToast(mInstance, bean.getMsg());
                                }
                            } catch (Exception e) {
                                // On this path a parse or data failure only prints the stack
                                // trace. No toast is shown and the views keep whatever they last
                                // displayed.
                                e.printStackTrace();
                            }
                        }
                    }

                });
    }

    /**
     * 回退按钮
     */
    public void onBack(View view) {
        finish();
    }

}
