/*
 * Collects feedback text and an optional picture, then posts them with the stored user id. Tapping
 * iv_add opens a CameraUtils dialog, and onActivityResult sends camera or gallery results on to a
 * crop step. The cropped image is compressed, shown in iv_add and kept as a base64 string in
 * image. Tapping submit stores the trimmed text in content and, when it is not empty, calls http
 * to send content and image. The steps share state only through the content and image fields, so
 * http reads whatever they hold at that moment.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.base.BaseActivity;
import com.jaldevo.refuelingcardrecharge.bean.BaseJsonBean;
import com.jaldevo.refuelingcardrecharge.utils.CameraUtils;
import com.jaldevo.refuelingcardrecharge.utils.FileUtil;
import com.jaldevo.refuelingcardrecharge.utils.PictureUtil;
import com.jaldevo.refuelingcardrecharge.utils.ScreenUtils;
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;
import com.jaldevo.refuelingcardrecharge.utils.SoftInputUtils;
import com.jaldevo.refuelingcardrecharge.utils.ToastUtils;
import com.jaldevo.refuelingcardrecharge.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.iv_top_back)
    ImageView backImage;
    @BindView(R.id.tv_top_title)
    TextView titleText;
    @BindView(R.id.view_top_height_status)
    View topView;
    @BindView(R.id.tv_top_name)
    TextView nameText;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Empty until initData loads the saved "id" preference; http posts it as user_id.
     */
    private String uid = "";
    private BaseJsonBean baseBean;
    /**
     * Set from the edit text in onViewClicked just before http runs. http sends this field, not
     * the current text of the view.
     */
    private String content;
    /**
     * Starts empty, so a submission without a picture sends message_img as an empty string. Each
     * crop result replaces it with the base64 of the compressed image.
     */
    private String image = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void initData() {
        //状态栏占位高度
        topView.setVisibility(View.VISIBLE);
        int height = ScreenUtils.getStatusBarHeight(mInstance);
        topView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));

        titleText.setText(getString(R.string.yi_jian_fan_kui));
        nameText.setText(getString(R.string.feedback));

        uid = SharedPreferencesUtils.getString(mInstance,"id","");



    }

    /**
     * 回退按钮
     */
    public void onBack(View v) {
        // The keyboard is hidden while this activity is still current, before finish closes it.
        SoftInputUtils.hideSoftInput(mInstance);
        finish();
    }


    /**
     * 网络请求
     */
    private void http() {
        //显示进度条对话框
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading));

        OkHttpUtils
                .post()
                .url("https://www.fuel-service.example/jiekouapi/Public/jiayou_api/index.php?service=Order.Fankui")
                .addParams("user_id",uid)
                .addParams("msg_content",content)
                .addParams("message_img",image)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //取消进度条
                        ViewUtils.cancelLoadingDialog();
                        ToastUtils.showToast(mInstance,getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            //取消进度条
                            ViewUtils.cancelLoadingDialog();
                            try {
                                baseBean = JSON.parseObject(response, BaseJsonBean.class);
                                // With ret 200 and msgcode 0, the data msg is shown and the screen
                                // closes. With ret 200 and a nonzero msgcode, the same data msg is
                                // shown and the screen stays open with its input intact. Any other
                                // ret shows the top-level msg.
                                if (baseBean.getRet() == 200){
                                    //请求成功
                                    if (baseBean.getData().getMsgcode() == 0){
                                        ToastUtils.showToast(mInstance, baseBean.getData().getMsg());
                                        finish();
                                    }
                                    else {
                                        ToastUtils.showToast(mInstance, baseBean.getData().getMsg());
                                    }
                                }
                                else {
                                    ToastUtils.showToast(mInstance, baseBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showToast(mInstance, getResources().getString(R.string.request_server_fail));
                            }
                        }
                    }


                });

    }

    /**
     * 点击事件
     */
    @OnClick({R.id.iv_add, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add://添加图片
                CameraUtils.CameraDialog(mInstance);
                break;
            case R.id.tv_submit://提交
                content = etContent.getText().toString().trim();
                // The text was trimmed, so input made only of spaces counts as empty. It is
                // rejected with a toast and no request is made.
                if (TextUtils.isEmpty(content)){
                    ToastUtils.showToast(mInstance,"请输入反馈内容");
                }
                else {
                    http();
                }
                break;
        }
    }


    /**
     * 调用相机、相册等回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled camera shot, gallery pick or crop is ignored, so image and the preview
        // keep their previous values.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case CameraUtils.TAKE_PHOTO:// 拍照
                    // The shot is not used directly. Only the CROP_PHOTO case builds the preview
                    // and base64, so the photo at CameraUtils.imageUri is passed to cropping
                    // first.
                    CameraUtils.cropPhoto(this, CameraUtils.imageUri);
                    break;
                case CameraUtils.CHOOSE_PHOTO:// 读取相册缩放图片
                    // Gallery results are resolved by API level. From KitKat (API 19) on, the
                    // picker can return document-provider URIs, which handleImageOnKitKat deals
                    // with; older versions use handleImageBeforeKitKat.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        CameraUtils.handleImageOnKitKat(this, data);
                    } else {
                        CameraUtils.handleImageBeforeKitKat(this, data);
                    }
                    break;
                case CameraUtils.CROP_PHOTO:// 裁剪结果
                    CameraUtils.isClickCamera = true;
                    String destPath = null;
                    try {
                        // Every crop targets the same file name, compressPic.jpg, under the
                        // temporary path from FileUtil.
                        String filePath = FileUtil.createTmpFile(mInstance);// 获取目录路径
                        destPath = filePath + "compressPic.jpg";
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Bitmap bitmap;
                    if (CameraUtils.isClickCamera) {
                        // The cropped file at CameraUtils.outputUri is compressed into destPath,
                        // and the decoded bitmap is used for both the preview and the base64
                        // string stored in image.
                        String compressImage = PictureUtil.compressImage(CameraUtils.outputUri.getPath(), destPath, 30);
                        bitmap = BitmapFactory.decodeFile(compressImage);
                        Glide.with(mInstance).load(PictureUtil.compressImage(CameraUtils.outputUri.getPath(), destPath, 30)).into(ivAdd);
                    } else {
                        String compressImage = PictureUtil.compressImage(CameraUtils.imagePath, destPath, 30);
                        bitmap = BitmapFactory.decodeFile(compressImage);
                        Glide.with(mInstance).load(PictureUtil.compressImage(CameraUtils.imagePath, destPath, 30)).into(ivAdd);
                    }
                    // 将压缩后的bitmap转为base64格式，提交时上传
                    image = CameraUtils.bitmapToBase64(bitmap);
                    // 用压缩过后的bitmap替换之前的图片
                    ivAdd.setImageBitmap(bitmap);
                    break;

            }
        }
    }
}
