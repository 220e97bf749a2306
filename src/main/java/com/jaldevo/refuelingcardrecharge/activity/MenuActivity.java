/*
 * Runs the real-name verification screen. Camera captures of the ID card front, the ID card back
 * and a vehicle license are saved to fixed files. The OCR SDK reads each file, and the fields it
 * returns are kept in instance fields and shown on screen. A liveness check in
 * FaceLivenessExpActivity marks lianText as passed. Submit checks that every scan is present, that
 * the license owner equals the ID name and that the face label shows the passed text, then posts
 * the data and saves name, ID number and a verified flag in preferences on success. initData must
 * run first, because it initializes the face SDK.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.base.BaseActivity;
import com.jaldevo.refuelingcardrecharge.base.Config;
import com.jaldevo.refuelingcardrecharge.base.ExampleApplication;
import com.jaldevo.refuelingcardrecharge.bean.BaseJsonBean;
import com.jaldevo.refuelingcardrecharge.utils.DialogUtils;
import com.jaldevo.refuelingcardrecharge.utils.FileUtil;
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;
import com.jaldevo.refuelingcardrecharge.utils.ToastUtils;
import com.jaldevo.refuelingcardrecharge.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证
 */
public class MenuActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;//标题
    @BindView(R.id.tv_menu_shen)
    TextView shenText;//身份证号
    @BindView(R.id.tv_menu_xing)
    TextView xingText;//姓名
    @BindView(R.id.ll_menu_yi)
    LinearLayout yiLayout;//第一个布局
    /**
     * Shows the issuing authority read from the card back; tapping it starts the back-side
     * capture.
     */
    @BindView(R.id.tv_menu_qian)
    TextView qianText;
    @BindView(R.id.ll_menu_san)
    LinearLayout sanLayout;//第三个布局
    @BindView(R.id.tv_menu_lian)
    TextView lianText;//人脸检测
    /**
     * Shows the vehicle identification code read by recXingCard.
     */
    @BindView(R.id.tv_menu_che)
    TextView cheText;
    /**
     * Shows the owner name read by recXingCard.
     */
    @BindView(R.id.tv_menu_jia)
    TextView zhuText;
    @BindView(R.id.tv_submit)
    TextView textView;

    /**
     * Set only by a successful front-side recognition in recIDCard; submit refuses to proceed
     * while it is empty.
     */
    private String zheng;//身份证号
    /**
     * Request codes route each camera or liveness result back to its handler in onActivityResult.
     */
    private static final int REQUEST_CODE_ZHENG = 102;//身份证正面的返回值
    private String qian;//身份证签发机关
    private static final int REQUEST_CODE_FAN = 103;//身份证反面的返回值
    private String ming;//名字
    private static final int REQUEST_CODE_XING = 104;//行驶证
    /**
     * Request code for the liveness screen; any RESULT_OK with data under it marks the face check
     * as passed.
     */
    private static final int REQUEST_CODE_MIAN = 105;
    /**
     * Plate number from the license; it is never displayed and is posted as "chepai".
     */
    private String hao;
    /**
     * Vehicle identification code from the license, posted as "fadongji".
     */
    private String che;
    /**
     * Owner name from the license; submit requires it to equal ming exactly.
     */
    private String zhu;
    /**
     * User id loaded in initData and posted as "user_id".
     */
    private String uid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_menu;
    }

    @Override
    public void initData() {
        setTopView(true);
        tvTitle.setText("实名认证");
        // Falls back to an empty string when no "id" was saved, and that empty value is still
        // posted.
        uid = SharedPreferencesUtils.getString(mInstance, "id", "");
        // 初始化人脸SDK，活体检测时需要
        initLib();
    }

    public void onBack(View view) {
        finish();
    }

    /**
     * Each capture writes to a fixed file name ("zheng", "fan", "xing"), and onActivityResult
     * rebuilds the path from the same name, so the two places must use matching names.
     */
    @OnClick({R.id.tv_submit, R.id.ll_menu_yi, R.id.tv_menu_qian, R.id.ll_menu_san, R.id.tv_menu_lian})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_menu_yi:
                //身份证正面
                Intent zhengIntent = new Intent(this, CameraActivity.class);
                zhengIntent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                        FileUtil.getSaveFile(getApplication(), "zheng").getAbsolutePath());
                zhengIntent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                        CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
                startActivityForResult(zhengIntent, REQUEST_CODE_ZHENG);
                break;
            case R.id.tv_menu_qian:
                Intent fan = new Intent(this, CameraActivity.class);
                fan.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                        FileUtil.getSaveFile(getApplication(), "fan").getAbsolutePath());
                fan.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                        CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
                startActivityForResult(fan, REQUEST_CODE_FAN);
                break;
            case R.id.ll_menu_san:
                Intent xing = new Intent(this, CameraActivity.class);
                xing.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                        FileUtil.getSaveFile(getApplication(), "xing").getAbsolutePath());
                // onActivityResult checks for this exact "general" string before running license
                // recognition, so both places must match.
                xing.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                        "general");
                startActivityForResult(xing, REQUEST_CODE_XING);
                break;
            case R.id.tv_menu_lian:
                // The thresholds are applied to the shared SDK config before the liveness screen
                // starts, so that screen runs with them.
                setFaceConfig();
                Intent faceIntent = new Intent(this, FaceLivenessExpActivity.class);
                startActivityForResult(faceIntent, REQUEST_CODE_MIAN);

                break;
            case R.id.tv_submit:
                // Checks run in a fixed order: front, back, license, owner match, face. The first
                // one that fails shows its toast and stops. For example, with the front and the
                // license scanned but not the back, the toast asks for the back side.
                if (!TextUtils.isEmpty(ming) && !TextUtils.isEmpty(zheng)) {
                    if (!TextUtils.isEmpty(qian)) {
                        if (!TextUtils.isEmpty(che) && !TextUtils.isEmpty(hao)) {
                            // This is an exact string comparison. If zhu is still null, equals
                            // returns false and the mismatch toast is shown.
                            if (ming.equals(zhu)) {
                                // Face-check state lives only in the label text, so the text set
                                // in onActivityResult and this literal must stay identical.
                                if ("检测通过".equals(lianText.getText().toString())) {
                                    http();
                                } else {
                                    ToastUtils.showToast(mInstance, "请先进行人脸检测");
                                }
                            } else {
                                ToastUtils.showToast(mInstance, "行驶证与身份证信息不符");
                            }
                        } else {
                            ToastUtils.showToast(mInstance, "请扫描行驶证");
                        }
                    } else {
                        ToastUtils.showToast(mInstance, "请扫描身份证反面");
                    }
                } else {
                    ToastUtils.showToast(mInstance, "请扫描身份证正面");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or missing data is ignored, and every field keeps its previous
        // value.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                // 识别身份证
                case REQUEST_CODE_ZHENG:
                // Both card sides share this branch; the side is chosen by the content type the
                // camera returns, not by the request code.
                case REQUEST_CODE_FAN:
                    String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
                    String filePath;
                    if (!TextUtils.isEmpty(contentType)) {
                        if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
                            filePath = FileUtil.getSaveFile(getApplicationContext(), "zheng").getAbsolutePath();
                            recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath);
                            return;
                        }
                        if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {
                            filePath = FileUtil.getSaveFile(getApplicationContext(), "fan").getAbsolutePath();
                            recIDCard(IDCardParams.ID_CARD_SIDE_BACK, filePath);
                            return;
                        }
                    }

                    // An empty or unknown content type does nothing.
                    break;
                case REQUEST_CODE_XING:
                    String xtype = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
                    String xwFilePath = FileUtil.getSaveFile(getApplicationContext(), "xing").getAbsolutePath();
                    if (!TextUtils.isEmpty(xtype)) {
                        if ("general".equals(xtype)) {
                            recXingCard(xwFilePath);
                            return;
                        }
                    }
                    break;
                case REQUEST_CODE_MIAN:
                    // Any successful return from the liveness screen turns the label green and
                    // sets the text that submit checks for.
                    lianText.setBackgroundColor(getResources().getColor(R.color.green));
                    lianText.setText("检测通过");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 身份证
     *
     * @param idCardSide
     * @param filePath
     */
    private void recIDCard(String idCardSide, String filePath) {
        // Recognition runs asynchronously, and the result comes back through the listener. A front
        // result sets zheng and ming. Any other side sets qian.
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        param.setIdCardSide(idCardSide);
        param.setDetectDirection(true);
        param.setImageQuality(20);

        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // A null result changes nothing, so earlier values and labels remain.
                if (result != null) {
                    if (idCardSide.equals(IDCardParams.ID_CARD_SIDE_FRONT)) {
                        zheng = result.getIdNumber().toString();
                        shenText.setText("身份证号码:" + zheng);
                        ming = result.getName().toString();
                        xingText.setText("姓名:" + ming);
                    } else {
                        qian = result.getIssueAuthority().toString();
                        qianText.setText("签发机关:" + qian);
                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                // Recognition errors appear in a tip dialog with an empty title.
                alertText("", error.getMessage());
            }
        });
    }

    /**
     * 行驶证
     *
     * @param filePath
     */
    private void recXingCard(String filePath) {
        // Parses the raw JSON reply: each field sits under "words_result" as an object whose
        // "words" string holds the text.
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(filePath));
        param.putParam("detect_direction", true);

        OCR.getInstance(mInstance).recognizeVehicleLicense(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                Log.i("MenuActivity", "res--" + result.getJsonRes());
                try {
                    JSONObject object = new JSONObject(result.getJsonRes());
                    JSONObject ob = object.getJSONObject("words_result");

                    // A missing key throws JSONException partway through. Fields assigned before
                    // that point keep their new values, and the failure dialog is shown.
                    JSONObject hao_pai = ob.getJSONObject("号牌号码");
                    hao = hao_pai.getString("words");
                    JSONObject dai_hao = ob.getJSONObject("车辆识别代号");
                    che = dai_hao.getString("words");
                    cheText.setText("车辆识别代号:" + che);
                    JSONObject suo_you = ob.getJSONObject("所有人");
                    zhu = suo_you.getString("words");
                    zhuText.setText("所有人:" + zhu);

                } catch (JSONException e) {
                    e.printStackTrace();
                    alertText("", "行驶证识别失败");
                }
            }

            @Override
            public void onError(OCRError error) {
                alertText("", error.getMessage());
            }
        });
    }

    private void alertText(final String title, final String message) {
        // Passes a null listener, so the dialog only shows the message.
        DialogUtils.showTipDialog(mInstance, title, message, null);
    }

    /**
     * Posts uid, ming, zheng, hao and che under the server's parameter names, with a loading
     * dialog shown until a reply arrives.
     */
    private void http() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading));
        OkHttpUtils.post()
                .url("https://www.fuelcard.example/jiekouapi/Public/jiayou_api/index.php?service=Login.UserInfoEdit1")
                .addParams("user_id", uid)
                .addParams("real_name", ming)
                .addParams("shenfen", zheng)
                .addParams("chepai", hao)
                .addParams("fadongji", che)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the dialog is closed, a failure toast appears and
                        // the screen finishes.
                        ViewUtils.cancelLoadingDialog();
                        ToastUtils.showToast(mInstance, getResources().getString(R.string.request_server_fail));
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            ViewUtils.cancelLoadingDialog();
                            try {
                                BaseJsonBean bean = JSON.parseObject(response, BaseJsonBean.class);
                                // Success needs ret 200 and data msgcode 0. Only then are the
                                // name, the ID number and the "renzheng" flag "1" saved; in every
                                // case the server's message is toasted and the screen stays open.
                                if (bean.getRet() == 200) {
                                    if (bean.getData().getMsgcode() == 0) {
                                        SharedPreferencesUtils.saveString(mInstance, "rela_name", ming);
                                        SharedPreferencesUtils.saveString(mInstance, "idCardNum", zheng);
                                        SharedPreferencesUtils.saveString(mInstance, "renzheng", "1");
                                        ToastUtils.showToast(mInstance, bean.getData().getMsg());
                                    } else {
                                        ToastUtils.showToast(mInstance, bean.getData().getMsg());
                                    }
                                } else {
                                    ToastUtils.showToast(mInstance, bean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showToast(mInstance, getResources().getString(R.string.request_server_fail));
                            }
                        }
                    }
                });

    }

    // 初始化人脸识别SDK
    private void initLib() {
        // Uses the license id and file name from Config; the face SDK must be initialized before
        // setFaceConfig reads its config.
        FaceSDKManager.getInstance().initialize(this, Config.licenseID, Config.licenseFileName);
    }

    private void setFaceConfig() {
        // Edits the config object held by the manager and then sets it back, so every later
        // liveness session uses these values.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();

        // 模糊度范围 (0-1) 推荐小于0.7
        config.setBlurnessValue(0.5F);
        // 光照范围 推荐大于40
        config.setBrightnessValue(40.0F);
        // 裁剪人脸大小
        config.setCropFaceValue(400);
        // 人脸yaw,pitch,row 角度，范围（-45，45），推荐-15-15
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
        config.setHeadYawValue(10);
        // 最小检测人脸（在图片人脸能够被检测到最小值）80-200， 越小越耗性能，推荐120-200
        config.setMinFaceSize(200);
        // 非人脸阈值 （0-1）
        config.setNotFaceValue(0.6F);
        // 人脸遮挡范围 （0-1） 推荐小于0.5
        config.setOcclusionValue(0.5F);
        // 是否进行质量检测
        config.setCheckFaceQuality(true);
        // 人脸检测使用线程数
        config.setFaceDecodeNumberOfThreads(2);

        // 活体参数
        config.setLivenessTypeList(ExampleApplication.livenessList);
        config.setLivenessRandom(ExampleApplication.isLivenessRandom);

        FaceSDKManager.getInstance().setFaceConfig(config);
    }

}
