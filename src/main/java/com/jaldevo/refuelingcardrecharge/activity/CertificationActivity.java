/*
 * Lets the user view and submit their real-name details, header picture and ID card data. initData
 * reads the stored user id and "renzheng" flag into uid and ren, then getData fetches the profile
 * and hands it to setData, which fills the views and caches fields in shared preferences. Tapping
 * the picture opens a CameraUtils dialog; onActivityResult crops the picture, compresses it and
 * keeps it as Base64 in headImage. The confirm view posts headImage with the current name and id
 * texts through http. An ID card image that comes back under REQUEST_CODE_CAMERA is read by OCR in
 * recIDCard, which fills the name and id views.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.base.BaseActivity;
import com.jaldevo.refuelingcardrecharge.bean.BaseJsonBean;
import com.jaldevo.refuelingcardrecharge.bean.LoginBean;
import com.jaldevo.refuelingcardrecharge.permission.PermissionsManager;
import com.jaldevo.refuelingcardrecharge.permission.PermissionsResultAction;
import com.jaldevo.refuelingcardrecharge.utils.CameraUtils;
import com.jaldevo.refuelingcardrecharge.utils.DialogUtils;
import com.jaldevo.refuelingcardrecharge.utils.FileUtil;
import com.jaldevo.refuelingcardrecharge.utils.PictureUtil;
import com.jaldevo.refuelingcardrecharge.utils.ScreenUtils;
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;
import com.jaldevo.refuelingcardrecharge.utils.SoftInputUtils;
import com.jaldevo.refuelingcardrecharge.utils.ToastUtils;
import com.jaldevo.refuelingcardrecharge.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;

public class CertificationActivity extends BaseActivity {

    @BindView(R.id.view_top_status_one)
    View topView;
    @BindView(R.id.header)
    RelativeLayout bgLayout;
    @BindView(R.id.tv_title)
    TextView headerTitle;
    @BindView(R.id.iv_cert)
    ImageView ivHeadImage;
    @BindView(R.id.et_cert_name)
    TextView nameEdit;
    @BindView(R.id.tv_cert_mobile)
    TextView mobileText;
    @BindView(R.id.tv_cert_id)
    TextView idEdit;
    @BindView(R.id.tv_cert_qi)
    TextView qiText;
    @BindView(R.id.tv_cert_pai)
    TextView paiText;
    @BindView(R.id.tv_cert_dong)
    TextView dongText;
    @BindView(R.id.ll_cert_mobile)
    LinearLayout mobileLayout;
    @BindView(R.id.tv_cert_sure)
    TextView sureText;

    /**
     * Read from the "id" preference in initData and sent as user_id by both requests; it is ""
     * when nothing is stored.
     */
    private String uid;
    /**
     * Base64 of the last cropped picture; it stays "" until a crop completes, so submitting before
     * that sends an empty head_pic.
     */
    private String headImage = "";

    /**
     * Last profile response parsed by getData; only its ret and msgcode gate the call to setData.
     */
    private LoginBean loginBean;
    /**
     * Last submit response parsed by http.
     */
    private BaseJsonBean bean;

    /**
     * Controls whether name and id number are written into the views; set from the cached
     * "renzheng" in initData, then replaced by the server's value in setData.
     */
    private boolean ren;

    @Override
    public int getLayoutId() {
        return R.layout.activity_certification;
    }

    @Override
    public void initData() {
        // Must be read before getData below, which sends it as user_id.
        uid = SharedPreferencesUtils.getString(mInstance, "id", "");

        headerTitle.setText(getString(R.string.shi_ming_ren_zheng));
        topView.setVisibility(View.VISIBLE);
        // Sizes the top spacer to the status bar height so the transparent header starts below it.
        int statusHeight = ScreenUtils.getStatusBarHeight(mInstance);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight);
        topView.setLayoutParams(layoutParams);
        topView.setBackgroundColor(ContextCompat.getColor(mInstance, R.color.transparent));
        bgLayout.setBackgroundColor(ContextCompat.getColor(mInstance, R.color.transparent));

        String renZheng = SharedPreferencesUtils.getString(mInstance, "renzheng", "");
        // Example: "1" gives ren = true; "0" or an absent key (default "") gives ren = false.
        if (!TextUtils.isEmpty(renZheng) && !"0".equals(renZheng)) {
            ren = true;
        } else {
            ren = false;
        }

        // Runs last so uid and ren are already set when the response arrives.
        getData();
    }

    /**
     * Hides the keyboard first so it is not left open over the previous screen.
     */
    public void onBack(View view) {
        SoftInputUtils.hideSoftInput(mInstance);
        finish();
    }

    /**
     * Requested together in onCreate on API 23 and above; the camera and storage are used by the
     * picture and OCR flows.
     */
    protected String[] needPermissions = { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };


    /**
     * Matched in onActivityResult to route an ID card image to recIDCard.
     */
    private static final int REQUEST_CODE_CAMERA = 102;
    private static final int REQUEST_CODE_FAN = 103;
    private static final int REQUEST_CODE_DONG = 104;

    /**
     * Runtime permissions exist only from API 23 (M), so older versions skip the request; the
     * granted and denied callbacks take no action.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionsManager.getInstance()
                    .requestPermissionsIfNecessaryForResult(this, needPermissions, new PermissionsResultAction() {

                        @Override
                        public void onGranted() {
                        }

                        @Override
                        public void onDenied(String permission) {

                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the OCR camera's native resources before the activity is torn down.
        CameraNativeHelper.release();
        super.onDestroy();
    }

    /**
     * Routes clicks from the bound views: the mobile row opens VerifyphoneNumberActivity, the
     * confirm view submits headImage with the current name and id texts, and the picture opens the
     * camera/gallery dialog.
     */
    @OnClick({R.id.iv_cert, R.id.et_cert_name, R.id.tv_cert_id, R.id.tv_cert_pai, R.id.tv_cert_dong, R.id.ll_cert_mobile, R.id.tv_cert_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_cert_mobile:
                startActivity(new Intent(mInstance, VerifyphoneNumberActivity.class));
                break;
            case R.id.tv_cert_sure:
                // Sends whatever the views hold at that moment, including empty strings.
                http(headImage, nameEdit.getText().toString(), idEdit.getText().toString());
                break;
            case R.id.tv_cert_qi:
                if (ren) {
                }
                break;
            case R.id.et_cert_name:
            case R.id.tv_cert_id:
                if (ren) {
                }
                break;
            case R.id.tv_cert_pai:
            case R.id.tv_cert_dong:
                if (ren) {
                }
                break;
            case R.id.iv_cert:
                CameraUtils.CameraDialog(mInstance);
                break;
            default:
                break;
        }
    }

    /**
     * Handles two independent result paths: the switch covers CameraUtils picture codes for any
     * result except RESULT_CANCELED, and the later check covers the OCR camera. A picture flow
     * runs TAKE_PHOTO or CHOOSE_PHOTO first, then CROP_PHOTO.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {//选择图片
                case CameraUtils.TAKE_PHOTO:
                    //裁剪图片
                    CameraUtils.cropPhoto(this, CameraUtils.imageUri);
                    break;
                case CameraUtils.CHOOSE_PHOTO:
                    //根据图片路径显示图片
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        CameraUtils.handleImageOnKitKat(this, data);
                    } else {
                        CameraUtils.handleImageBeforeKitKat(this, data);
                    }
                    break;
                case CameraUtils.CROP_PHOTO://裁剪图片
                    CameraUtils.isClickCamera = true;
                    // If createTmpFile throws, filePath stays null and is passed to compressImage
                    // as null.
                    String filePath = null;
                    try {
                        // Concatenating with "" turns the returned temp file into its path string.
                        filePath = "" + FileUtil.createTmpFile(mInstance);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Bitmap bitmap;
                    if (CameraUtils.isClickCamera) {
                        // Compresses the cropped output into the temp file, with 30 as the third
                        // argument, and decodes it for upload; Glide then loads the same
                        // compressed file for the circular preview.
                        bitmap = BitmapFactory.decodeFile(PictureUtil.compressImage(CameraUtils.outputUri.getPath(), filePath, 30));
                        Glide.with(mInstance).load(PictureUtil.compressImage(CameraUtils.outputUri.getPath(), filePath, 30)).asBitmap().centerCrop()
                                .placeholder(R.mipmap.icon_no_headimage).error(R.mipmap.icon_no_headimage)
                                .into(new BitmapImageViewTarget(ivHeadImage) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        // Wraps the loaded bitmap in a drawable set to circular,
                                        // so the picture is shown as a circle.
                                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mInstance.getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        ivHeadImage.setImageDrawable(circularBitmapDrawable);
                                    }
                                });
                    } else {
                        bitmap = BitmapFactory.decodeFile(PictureUtil.compressImage(CameraUtils.imagePath, filePath, 30));
                        Glide.with(mInstance).load(PictureUtil.compressImage(CameraUtils.imagePath, filePath, 30)).asBitmap().centerCrop()
                                .placeholder(R.mipmap.icon_no_headimage).error(R.mipmap.icon_no_headimage)
                                .into(new BitmapImageViewTarget(ivHeadImage) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mInstance.getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        ivHeadImage.setImageDrawable(circularBitmapDrawable);
                                    }
                                });
                    }
                    // The Base64 text becomes the head_pic value that http posts when the confirm
                    // view is tapped.
                    headImage = CameraUtils.bitmapToBase64(bitmap);
                    // Shows the square bitmap at once; the circular drawable replaces it when
                    // Glide's load finishes.
                    ivHeadImage.setImageBitmap(bitmap);
                    break;
                default:
                    break;
            }
        }

        // 识别成功回调，身份证识别
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK && data != null) {
            // The OCR camera reports which side it captured in "contentType"; any value other than
            // the two below is ignored.
            String contentType = data.getStringExtra("contentType");
            // The image to recognise is read from the file FileUtil.getSaveFile returns.
            String filePath = FileUtil.getSaveFile(getApplicationContext(), "").getAbsolutePath();
            if (!TextUtils.isEmpty(contentType)) {
                if ("IDCardFront".equals(contentType)) {
                    recIDCard("front", filePath);
                } else if ("IDCardBack".equals(contentType)) {
                    recIDCard("back", filePath);
                }
            }
        }
    }

    /**
     * 身份证识别
     */
    private void recIDCard(String idCardSide, String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量0-100
        param.setImageQuality(20);

        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // A null result leaves both views unchanged.
                if (result != null) {
                    String idc = result.getIdNumber().toString();
                    idEdit.setText(idc);

                    String name = result.getName().toString();
                    nameEdit.setText(name);
                }
            }

            @Override
            public void onError(OCRError error) {
                // Shows the SDK's error message with an empty title.
                alertText("", error.getMessage());
            }
        });
    }

    private void alertText(final String title, final String message) {
        // Passes a null listener, so closing the dialog triggers no further action.
        DialogUtils.showTipDialog(mInstance, title, message, null);
    }

    /**
     * GETs the profile for uid behind a loading dialog. Only ret 200 with msgcode 0 reaches
     * setData. A network error just closes the dialog, and a parse failure shows a toast.
     */
    private void getData() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading));
        OkHttpUtils.get()
                .url("https://www.fuelapp.example/jiekouapi/Public/jiayou_api/index.php?service=Login.GErenxinxi")
                .addParams("user_id", uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViewUtils.cancelLoadingDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViewUtils.cancelLoadingDialog();
                        if (response != null) {
                            try {
                                loginBean = JSON.parseObject(response, LoginBean.class);
                                // An unparsable body or a missing data object throws here and
                                // falls through to the catch and its toast.
                                if (loginBean.getRet() == 200) {
                                    if (loginBean.getData().getMsgcode() == 0) {
                                        setData(loginBean.getData().getShuju());
                                    }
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
     * With a null model, fills the views from cached preferences. Otherwise it recomputes ren from
     * the server, shows the server data and refreshes those caches for later null responses.
     */
    private void setData(LoginBean.DataBean.ShujuBean model) {
        if (model == null) {
            // Local variable; it shadows the headImage field, which keeps the Base64 upload value
            // untouched.
            String headImage = SharedPreferencesUtils.getString(mInstance, "headImage", "");
            // The stored value is a relative path, so it is prefixed with the server base before
            // loading.
            Glide.with(mInstance).load("https://www.fuelapp.example/" + headImage).asBitmap().centerCrop()
                    .placeholder(R.mipmap.icon_no_headimage).error(R.mipmap.icon_no_headimage)
                    .into(new BitmapImageViewTarget(ivHeadImage) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mInstance.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            ivHeadImage.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            String mobile = SharedPreferencesUtils.getString(mInstance, "mobile", "");
            // Name and id are shown from the cache only when ren is true; the mobile number is
            // shown either way.
            if (ren) {
                String realName = SharedPreferencesUtils.getString(mInstance, "rela_name", "");
                String idCardNum = SharedPreferencesUtils.getString(mInstance, "idCardNum", "");
                nameEdit.setText(realName);
                idEdit.setText(idCardNum);
            }
            mobileText.setText(mobile);

        } else {
            // Same rule as initData, now applied to the server's value, so the server overrides
            // the cached flag.
            if (!TextUtils.isEmpty(model.getRenzheng()) && !"0".equals(model.getRenzheng())) {
                ren = true;
            } else {
                ren = false;
            }

            Glide.with(mInstance).load("https://www.fuelapp.example/" + model.getHead_pic()).asBitmap().centerCrop()
                    .placeholder(R.mipmap.icon_no_headimage).error(R.mipmap.icon_no_headimage)
                    .into(new BitmapImageViewTarget(ivHeadImage) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mInstance.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            ivHeadImage.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            if (ren) {
                nameEdit.setText(model.getReal_name());
                idEdit.setText(model.getShenfen());
                // Cached so the null-model branch can show them on a later visit.
                SharedPreferencesUtils.saveString(mInstance, "rela_name", model.getReal_name());
                SharedPreferencesUtils.saveString(mInstance, "idCardNum", model.getShenfen());
            }
            mobileText.setText(model.getMobile());
            // 存储头像
            SharedPreferencesUtils.saveString(mInstance, "headImage", model.getHead_pic());

            paiText.setText(model.getChepai());
            dongText.setText(model.getFadongji());
        }
    }

    /**
     * POSTs uid, headImage, name and idCardNum behind a loading dialog and shows the server
     * message in a toast. On msgcode 0 it caches the name and id and sets "renzheng" to "1", so
     * the next initData starts with ren true.
     */
    private void http(String headImage, final String name, final String idCardNum) {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading));
        OkHttpUtils.post()
                .url("https://www.fuelapp.example/jiekouapi/Public/jiayou_api/index.php?service=Login.UserInfoEdit")
                .addParams("user_id", uid)
                .addParams("head_pic", headImage)
                .addParams("real_name", name)
                .addParams("shenfen", idCardNum)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtils.showToast(mInstance, getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            ViewUtils.cancelLoadingDialog();
                            try {
                                bean = JSON.parseObject(response, BaseJsonBean.class);
                                // ret other than 200 shows the top-level msg, while ret 200 shows
                                // the nested data msg.
                                if (bean.getRet() == 200) {
                                    if (bean.getData().getMsgcode() == 0) {
                                        SharedPreferencesUtils.saveString(mInstance, "rela_name", name);
                                        SharedPreferencesUtils.saveString(mInstance, "idCardNum", idCardNum);
                                        // Writes only the preference; the ren field of this
                                        // instance keeps its current value.
                                        SharedPreferencesUtils.saveString(mInstance, "renzheng", "1");
                                        ToastUtils.showToast(mInstance, bean.getData().getMsg());
                                    } else {
                                        ToastUtils.showToast(mInstance, bean.getData().getMsg());
                                    }
                                } else {
                                    ToastUtils.showToast(mInstance, bean.getMsg());
                                }

                            } catch (Exception e) {
                                // A parse failure is only logged; no toast is shown.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

}
