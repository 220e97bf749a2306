/*
 * Shows the signed-in user's profile: a circular head image, real name, ID number, mobile number
 * and agent level. initData first fills the screen from values cached in SharedPreferences by
 * calling setData(null). It then calls getData, which asks the server for the profile using the
 * user id read in onCreate. A successful reply updates only the cached mobile and level and the
 * mobile text. The model branch of setData shows a server record and writes its name, head image,
 * ID number and agent level back into the cache that the null branch reads.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.base.BaseActivity;
import com.jaldevo.refuelingcardrecharge.bean.LoginBean;
import com.jaldevo.refuelingcardrecharge.utils.ScreenUtils;
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;
import com.jaldevo.refuelingcardrecharge.utils.SoftInputUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class PersonDataActivity extends BaseActivity {
    @BindView(R.id.view_top_status_one)
    View topView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_headImage)
    ImageView ivHeadImage;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_identity_num)
    TextView tvIdentityNum;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_agent)
    TextView tvAgent;


    /**
     * Path of the head image last shown, appended to the server base address when loading; it
     * starts empty until setData assigns it.
     */
    private String headImage = "";
    private String name = "";
    private String idCardNum = "";
    /**
     * User id read from the SharedPreferences key "id" in onCreate and sent as user_id by getData;
     * it is an empty string when nothing is saved.
     */
    private String uid;

    /**
     * Last parsed profile response, kept once getData receives a reply.
     */
    private LoginBean loginBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uid = SharedPreferencesUtils.getString(mInstance, "id", "");

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_data;
    }

    public void onBack(View v) {
        SoftInputUtils.hideSoftInput(this);
        finish();
    }

    @Override
    public void initData() {
        // 设置头部布局
        topView.setVisibility(View.VISIBLE);
        // Sizes the spacer view to the status bar height so the header sits below it; the
        // LinearLayout params type has to match the spacer's parent layout.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(mInstance);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        topView.setLayoutParams(layoutParams);

        tvTitle.setText("个人资料");

        // Cached values appear at once; the network reply in getData arrives later and only
        // overwrites the mobile text.
        setData(null);
        getData();
    }

    /**
     * A null model means fill from the SharedPreferences cache; a non-null model is displayed and
     * then saved into that same cache, so the next null call shows it.
     */
    private void setData(LoginBean.DataBean.ShujuBean model) {
        if (model == null) {
            headImage = SharedPreferencesUtils.getString(mInstance, "headImage", "");
            // asBitmap makes Glide hand setResource a Bitmap, which is wrapped as a circular
            // drawable; the same icon serves as placeholder while loading and as the image on
            // error.
            Glide.with(mInstance)
                    .load("https://app.example/" + headImage)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.icon_no_headimage)
                    .error(R.mipmap.icon_no_headimage)
                    .into(new BitmapImageViewTarget(ivHeadImage) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mInstance.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            ivHeadImage.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            // Each key defaults to an empty string, so an empty cache leaves the texts blank and
            // the agent text falls to 暂无.
            String rl_name = SharedPreferencesUtils.getString(mInstance, "rela_name", "");
            String mobile = SharedPreferencesUtils.getString(mInstance, "mobile", "");
            String idCardNum = SharedPreferencesUtils.getString(mInstance, "idCardNum", "");

            tvNickname.setText(rl_name);
            tvIdentityNum.setText(idCardNum);
            tvMobile.setText(mobile);

            String daili_level = SharedPreferencesUtils.getString(mInstance, "daili_level", "");
            // Level "4" shows 二级代理 and "5" shows 一级代理; any other value, including an empty one,
            // shows 暂无.
            if (daili_level.equals("4")) {
                tvAgent.setText("二级代理");
            } else if (daili_level.equals("5")) {
                tvAgent.setText("一级代理");
            } else {
                tvAgent.setText("暂无");
            }

        } else {
            headImage = model.getHead_pic();
            Glide.with(mInstance)
                    .load("https://app.example/" + model.getHead_pic())
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.icon_no_headimage)
                    .error(R.mipmap.icon_no_headimage)
                    .into(new BitmapImageViewTarget(ivHeadImage) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mInstance.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            ivHeadImage.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            tvNickname.setText(model.getReal_name());
            tvIdentityNum.setText(model.getShenfen());
            tvMobile.setText(model.getMobile());
            // Unlike the cached branch, this calls equals on the model's value directly, so a null
            // daili level throws NullPointerException.
            if (model.getDaili_level().equals("4")) {
                tvAgent.setText("二级代理");
            } else if (model.getDaili_level().equals("5")) {
                tvAgent.setText("一级代理");
            } else {
                tvAgent.setText("暂无");
            }

            // The mobile number is not stored here; getData writes the "mobile" key.
            SharedPreferencesUtils.saveString(mInstance, "rela_name", model.getReal_name());
            SharedPreferencesUtils.saveString(mInstance, "headImage", model.getHead_pic());
            SharedPreferencesUtils.saveString(mInstance, "idCardNum", model.getShenfen());
            SharedPreferencesUtils.saveString(mInstance, "daili_level", model.getDaili_level());
        }
    }


    /**
     * 获取个人资料
     */
    private void getData() {
        OkHttpUtils.get().url("https://app.example/jiekouapi/Public/jiayou_api/index.php?service=Login.GErenxinxi")
                .addParams("user_id", uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Only a reply with ret 200 and msgcode 0 changes anything; a parse
                        // failure or a null field is caught and printed, and the cached display
                        // stays as it is.
                        if (response != null) {
                            try {
                                loginBean = JSON.parseObject(response, LoginBean.class);
                                if (loginBean.getRet() == 200) {
                                    if (loginBean.getData().getMsgcode() == 0) {
                                        // The member level is saved under the key "level",
                                        // separate from the "daili_level" key that setData reads
                                        // for the agent text.
                                        String level = loginBean.getData().getShuju().getHuiyuan_level();
                                        SharedPreferencesUtils.saveString(mInstance, "mobile", loginBean.getData().getShuju().getMobile());
                                        SharedPreferencesUtils.saveString(mInstance, "level", level);
                                        // Updates only the mobile text; the name, ID number and
                                        // head image on screen keep their cached values.
                                        tvMobile.setText(loginBean.getData().getShuju().getMobile());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

}
