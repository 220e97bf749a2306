/*
 * Loads a per-user promotion image URL from the server, shows the image stretched to the screen
 * width, and then reveals a share button in the top bar that posts the same image to WeChat
 * Moments. initData creates the WeChat API handle and calls getData. getData parses a ShareBean
 * and calls setData only on full success. setData starts the image load and wires the share click.
 * The image URL is read from the shared field bean, both when the image loads and when the share
 * button is clicked.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.base.BaseActivity;
import com.jaldevo.refuelingcardrecharge.bean.ShareBean;
import com.jaldevo.refuelingcardrecharge.share.ShareModel;
import com.jaldevo.refuelingcardrecharge.share.ShareToWXTask;
import com.jaldevo.refuelingcardrecharge.utils.ScreenUtils;
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;
import com.jaldevo.refuelingcardrecharge.utils.ToastUtils;
import com.jaldevo.refuelingcardrecharge.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 我的推广
 */

public class MyPromotionActivity extends BaseActivity {

    @BindView(R.id.iv_tui_guang)
    ImageView imageView;
    @BindView(R.id.iv_top_share)
    ImageView shareImage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Holds the last parsed response; setData and the share click listener both take the image URL
     * from it.
     */
    private ShareBean bean;
    /**
     * Created once in initData and handed to every ShareToWXTask started by the share button.
     */
    private IWXAPI mWXApi;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_promotion;
    }

    @Override
    public void initData() {
        tvTitle.setText("我的推广");
        setTopView(true);
        mWXApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // getData is called from initData rather than onResume, so the image is fetched once per
        // screen creation.
        getData();
    }

    private void getData() {
        OkHttpUtils.get().url("https://www.fuelcard.example/mobile/user/share")
                .addParams("user_id", SharedPreferencesUtils.getString(mInstance, "id", ""))
                .build().execute(new StringCallback() {
            @Override
            public void onError(final Call call, Exception e, int id) {
                ViewUtils.cancelLoadingDialog();
                ToastUtils.showToast(mInstance, getResources().getString(R.string.request_server_fail));
            }

            @Override
            public void onResponse(final String response, int id) {
                // Errors are routed by level. A ret other than 200 shows the top-level msg, and
                // ret 200 with a non-zero msgcode shows the data-level msg. Only ret 200 with
                // msgcode 0 reaches setData.
                if (response != null) {
                    try {
                        bean = JSON.parseObject(response, ShareBean.class);
                        if (bean.getRet() == 200) {
                            if (bean.getData().getMsgcode() == 0) {
                                setData();
                            } else {
                                ToastUtils.showToast(mInstance, bean.getData().getMsg());
                            }
                        } else {
                            ToastUtils.showToast(mInstance, bean.getMsg());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void setData() {
        // The width is captured as final so that the Glide listener can use it when the image
        // arrives.
        final int w = ScreenUtils.getScreenWidth(mInstance);
        Glide.with(mInstance.getApplicationContext())
                .load(bean.getData().getShuju().getUrl())
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide; the view's size is not
                        // changed.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                        // The height is scaled by the same factor as the width so the aspect ratio
                        // is kept. Example: w 1080 and an image 540×960 give a scale of 2.0 and a
                        // height of round(960×2.0) = 1920.
                        float scale = (float) w / (float) resource.getIntrinsicWidth();
                        int vh = Math.round(resource.getIntrinsicHeight() * scale);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, vh);
                        // This guards against the bound view being null by the time the image
                        // arrives.
                        if (imageView != null) {
                            imageView.setLayoutParams(params);
                        }
                        // Returning false lets Glide go on and put the drawable into imageView
                        // itself; this listener only resizes the view.
                        return false;
                    }
                })
                .into(imageView);
        // The share button becomes visible only after a successful response, so the click listener
        // below always finds a bean with a URL.
        shareImage.setImageResource(R.mipmap.share);
        shareImage.setVisibility(View.VISIBLE);
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareModel shareModel = new ShareModel();
                // WXSceneTimeline sends the share to Moments rather than to a chat.
                shareModel.setWxShareType(SendMessageToWX.Req.WXSceneTimeline);
                shareModel.setImageUrl(bean.getData().getShuju().getUrl());
                ShareToWXTask task = new ShareToWXTask(shareModel, false, mWXApi);
                // The task runs off the main thread, and each click starts a new thread with a new
                // ShareModel.
                new Thread(task).start();
            }
        });
    }

    public void onBack(View view) {
        finish();
    }

}
