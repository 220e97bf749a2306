/*
 * Lets a logged-in user register a new refueling card or replace an existing one, choosing one of
 * two oil companies and entering the card number twice. initData reads the user id, name and ID
 * number from shared preferences. Depending on the intent's "tag" extra, it either prepares an
 * empty add form or pre-fills the form from a serialized card. The company picker sets the shared
 * company field and shows or hides the phone row; the add button checks the inputs against that
 * company's rules and then posts to either the add or the change endpoint. Each onResume asks the
 * server to check the account and shows a settings dialog when the server flags it.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.adapter.OilCompanyListAdapter;
import com.jaldevo.refuelingcardrecharge.base.BaseActivity;
import com.jaldevo.refuelingcardrecharge.bean.BaseJsonBean;
import com.jaldevo.refuelingcardrecharge.bean.MyRefuelingCardBean;
import com.jaldevo.refuelingcardrecharge.utils.DialogUtils;
import com.jaldevo.refuelingcardrecharge.utils.ScreenUtils;
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;
import com.jaldevo.refuelingcardrecharge.utils.SoftInputUtils;
import com.jaldevo.refuelingcardrecharge.utils.ToastUtils;
import com.jaldevo.refuelingcardrecharge.utils.ViewUtils;
import com.jaldevo.refuelingcardrecharge.view.CustomPopWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 添加加油卡或更换加油卡
 */
public class AddReFuelCardActivity extends BaseActivity {

    @BindView(R.id.view_top_status_one)
    View topView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.et_idCard_num)
    EditText etIdCardNum;
    @BindView(R.id.tv_oil_companies)
    TextView tvOilCompanies;
    @BindView(R.id.et_refueling_card_num)
    EditText etRefuelingCardNum;
    @BindView(R.id.et_add_phone)
    EditText shouEdit;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.et_refueling_card_num_1)
    EditText numEdit;
    @BindView(R.id.tv_tian_ti)
    TextView shouText;
    @BindView(R.id.ll_shou_ji)
    LinearLayout shouLayout;
    /**
     * Holds the most recently parsed server response; all three request callbacks overwrite it.
     */
    private BaseJsonBean bean;

    /**
     * These three are filled in initData from shared preferences, with empty strings when a key is
     * absent, and are later sent as request parameters.
     */
    private String uid = "";
    private String name = "";
    private String idCardNum = "";
    /**
     * Set by the picker or, in replace mode, from the passed card; in add mode it stays null until
     * a company is picked, and the add button refuses to continue while it is empty.
     */
    private String company; //油卡公司
    private String kahao;  //加油卡卡号
    private String cardId; //更换加油卡信息时的加油卡id
    /**
     * 1 selects add mode; any other value, including the default 0 when the extra is missing,
     * selects replace mode.
     */
    private int tag;
    private CustomPopWindow mCustomPopWindow;
    /**
     * The two company options shown by showpup; a tapped row's position indexes straight into this
     * list.
     */
    private List<String> data = new ArrayList<>();
    /**
     * Reserved phone number, set only during validation; it is forced to an empty string for the
     * company that needs no phone, so the mobile parameter is always sent.
     */
    private String shou;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_fuel_card;
    }

    @Override
    public void initData() {
        // Sizes the top spacer to the status bar height so the form content starts below the
        // status bar.
        topView.setVisibility(View.VISIBLE);
        int height = ScreenUtils.getStatusBarHeight(mInstance);
        topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

        uid = SharedPreferencesUtils.getString(mInstance, "id", "");
        name = SharedPreferencesUtils.getString(mInstance, "rela_name", "");
        idCardNum = SharedPreferencesUtils.getString(mInstance, "idCardNum", "");

        tvName.setText(name);
        etIdCardNum.setText(idCardNum);

        data.add("中石油");
        data.add("中石化");

        tag = getIntent().getIntExtra("tag", 0);
        if (tag == 1) {//tag == 1 添加加油卡信息
            tvTitle.setText("添加");
            tvAdd.setText("添加加油卡");
        } else {//tag != 1 更换加油卡新
            tvTitle.setText("更换");
            // Replace mode expects the card to edit as the serializable extra "refuelCard".
            MyRefuelingCardBean.DataBean.ShujuBean bean = (MyRefuelingCardBean.DataBean.ShujuBean) getIntent().getSerializableExtra("refuelCard");
            tvName.setText(bean.getReal_name());
            etIdCardNum.setText(bean.getShenfen());
            tvOilCompanies.setText(bean.getYouka_gs());
            company = bean.getYouka_gs();
            // The phone row is revealed only for this company; for the other it keeps its layout
            // default.
            if ("中石油".equals(bean.getYouka_gs())) {
                shouLayout.setVisibility(View.VISIBLE);
                shouText.setVisibility(View.VISIBLE);
            }
            // Both card fields get the same number, so the confirmation check passes unless the
            // user edits only one of them.
            etRefuelingCardNum.setText(bean.getJiayouka());
            numEdit.setText(bean.getJiayouka());
            shouEdit.setText(bean.getMobile());
            // Kept for editData, which sends it as ka_id.
            cardId = bean.getId();
            tvAdd.setText("更换加油卡");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs every time the activity comes to the foreground, so the account check repeats after
        // the user returns from another screen.
        checkUserInfor();
    }

    /**
     * 校验用户信息
     */
    private void checkUserInfor() {
        OkHttpUtils
                .post()
                .url("https://www.host.example/jiekouapi/Public/jiayou_api/index.php?service=Login.check_userinfo")
                .addParams("user_id", uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A dialog appears only when ret is 200 and msgcode is 1; any other reply,
                        // a parse failure or a network error shows nothing.
                        if (response != null) {
                            try {
                                bean = JSON.parseObject(response, BaseJsonBean.class);
                                if (bean.getRet() == 200 && bean.getData().getMsgcode() == 1) {
                                    setDialog(bean.getData().getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 设置弹框(校验账号时使用)
     *
     * @param msg
     */
    private void setDialog(String msg) {
        DialogUtils.showSettingDialog(mInstance, 6, msg);
    }

    @OnClick({R.id.tv_oil_companies, R.id.tv_add, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_oil_companies:  //选择中石油或中石化
                showpup();
                break;
            case R.id.tv_add:  //添加或更换加油卡
                SoftInputUtils.hideSoftInput(this);

                // Checks run in a fixed order: company, card number, its length, confirmation, its
                // length, phone for the first company, then equality. The first failure shows a
                // toast and returns, so nothing is sent.
                kahao = etRefuelingCardNum.getText().toString();
                if (TextUtils.isEmpty(company)) {
                    ToastUtils.showToast(mInstance, "请选择加油公司");
                    return;
                }

                if (TextUtils.isEmpty(kahao)) {
                    ToastUtils.showToast(mInstance, getString(R.string.input_refueling_card_num));
                    return;
                }

                // Only the length is checked here: 16 characters for this company and 19 for the
                // other. For example, a 19-character number entered under this company is
                // rejected.
                if ("中石油".equals(company)) {
                    if (kahao.length() != 16) {
                        ToastUtils.showToast(mInstance, getString(R.string.ka_hao_bu_dui));
                        return;
                    }
                } else {
                    if (kahao.length() != 19) {
                        ToastUtils.showToast(mInstance, getString(R.string.ka_hao_bu_dui));
                        return;
                    }
                }

                String repeatKahao = numEdit.getText().toString();
                if (TextUtils.isEmpty(repeatKahao)) {
                    ToastUtils.showToast(mInstance, getString(R.string.zai_ci));
                    return;
                }
                // The confirmation's length is checked on its own, so a wrong length in either
                // field gives the same message.
                if ("中石油".equals(company)) {
                    if (repeatKahao.length() != 16) {
                        ToastUtils.showToast(mInstance, getString(R.string.ka_hao_bu_dui));
                        return;
                    }
                    // The phone is trimmed and must be exactly 11 characters; a blank or
                    // 10-character entry stops the submit.
                    shou = shouEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(shou)) {
                        ToastUtils.showToast(mInstance, "请输入预留手机号");
                        return;
                    }
                    if (shou.length() != 11) {
                        ToastUtils.showToast(mInstance, "手机号格式错误");
                        return;
                    }
                } else {
                    if (repeatKahao.length() != 19) {
                        ToastUtils.showToast(mInstance, getString(R.string.ka_hao_bu_dui));
                        return;
                    }
                    // Clears any phone entered while the other company was selected, so it is not
                    // sent.
                    shou = "";
                }
                // Reached only when both numbers have a valid length. Two 16-character numbers
                // that differ in one digit still fail here.
                if (!repeatKahao.equals(kahao)) {
                    ToastUtils.showToast(mInstance, getString(R.string.bu_yi_zhi));
                    return;
                }

                // tag picks the endpoint: httpAdd for a new card, editData for replacing the card
                // identified by cardId.
                if (tag == 1) {//tag == 1 添加加油卡信息
                    httpAdd();
                } else {//tag != 1 更换加油卡信息
                    editData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选择中石油或中石化
     */
    private void showpup() {
        // Bottom sheet listing the companies. Outside taps and the back key do not close it; only
        // picking a row or pressing cancel dismisses it.
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_pup_listview, null);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        ListView lv = view.findViewById(R.id.listView);
        lv.setAdapter(new OilCompanyListAdapter(this, data));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Showing the phone row only for this company matches the validation, which asks
                // for a phone only for it.
                company = data.get(position);
                if ("中石油".equals(company)) {
                    shouLayout.setVisibility(View.VISIBLE);
                    shouText.setVisibility(View.VISIBLE);
                } else {
                    shouLayout.setVisibility(View.GONE);
                    shouText.setVisibility(View.GONE);
                }
                tvOilCompanies.setText(company);
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = getResources().getDisplayMetrics();
        // Multiplying by 1 gives the full screen width.
        lp.width = d.widthPixels * 1; // 宽度设置为屏幕的1.0
        dialogWindow.setAttributes(lp);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 首次添加加油卡数据
     */
    private void httpAdd() {
        // The loading dialog is dismissed in onError and in onResponse when the response is
        // non-null.
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading));
        // The name and ID number sent are the values read from preferences in initData; the ID
        // field's current text is not read.
        OkHttpUtils
                .post()
                .url("https://www.host.example/jiekouapi/Public/jiayou_api/index.php?service=Login.add_youka")
                .addParams("user_id", uid)
                .addParams("real_name", name)
                .addParams("shenfen", idCardNum)
                .addParams("youka_gs", company)
                .addParams("jiayouka", kahao)
                .addParams("mobile", shou)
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
                                // ret 200 with msgcode 0 is success: it posts "add_success" on the
                                // default EventBus for any subscriber, then closes this screen.
                                // Any other code shows the server's message.
                                if (bean.getRet() == 200) {
                                    if (bean.getData().getMsgcode() == 0) {
                                        EventBus.getDefault().post("add_success");
                                        finish();
                                        ToastUtils.showToast(mInstance, bean.getData().getMsg());
                                    } else {
                                        ToastUtils.showToast(mInstance, bean.getData().getMsg());
                                    }
                                } else {
                                    ToastUtils.showToast(mInstance, bean.getMsg());
                                }
                            } catch (Exception e) {
                                // A parse failure is only printed; the loading dialog was already
                                // dismissed above.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 更换加油卡数据
     */
    private void editData() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading));
        // Unlike httpAdd, the change request sends ka_id but no name or ID number.
        OkHttpUtils
                .post()
                .url("https://www.host.example/jiekouapi/Public/jiayou_api/index.php?service=Login.change_youka")
                .addParams("user_id", uid)
                .addParams("ka_id", cardId)
                .addParams("youka_gs", company)
                .addParams("jiayouka", kahao)
                .addParams("mobile", shou)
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
                                if (bean.getRet() == 200) {
                                    // On success it closes the screen without posting an EventBus
                                    // event, unlike httpAdd.
                                    if (bean.getData().getMsgcode() == 0) {
                                        finish();
                                        ToastUtils.showToast(mInstance, bean.getData().getMsg());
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

    /**
     * 返回按钮
     *
     * @param view
     */
    public void onBack(View view) {
        // Hides the keyboard before the activity finishes.
        SoftInputUtils.hideSoftInput(this);
        finish();
    }
}
