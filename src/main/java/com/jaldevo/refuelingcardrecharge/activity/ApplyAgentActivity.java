/*
 * Lets the signed-in user pay to buy or renew an agent level. The form is first filled from
 * SharedPreferences, then refreshed by a profile request that also rewrites those stored values,
 * and by a level-list request that picks a default level. Confirming checks name and phone, loads
 * the payment-channel switches into canBean, then creates a purchase order (level "0", tag 1) or a
 * renewal order (tag 2). That order's money, number and id feed a bottom payment sheet, which
 * sends WeChat (type 2) to weChatPay and Alipay (type 3) to alipay. Alipay results come back
 * through handler, and every resume re-checks the user info.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.adapter.AgentTypeListAdapter;
import com.jaldevo.refuelingcardrecharge.base.BaseActivity;
import com.jaldevo.refuelingcardrecharge.bean.AgentOrderBean;
import com.jaldevo.refuelingcardrecharge.bean.AgentTypeBean;
import com.jaldevo.refuelingcardrecharge.bean.BaseJsonBean;
import com.jaldevo.refuelingcardrecharge.bean.LoginBean;
import com.jaldevo.refuelingcardrecharge.bean.ZhiCanBean;
import com.jaldevo.refuelingcardrecharge.utils.AlipayTools;
import com.jaldevo.refuelingcardrecharge.utils.DialogUtils;
import com.jaldevo.refuelingcardrecharge.utils.ScreenUtils;
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;
import com.jaldevo.refuelingcardrecharge.utils.SoftInputUtils;
import com.jaldevo.refuelingcardrecharge.utils.StringUtils;
import com.jaldevo.refuelingcardrecharge.utils.ToastUtils;
import com.jaldevo.refuelingcardrecharge.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 描述：申请代理页面
 * */
public class ApplyAgentActivity extends BaseActivity {

    @BindView(R.id.iv_top_back)
    ImageView backImage;
    @BindView(R.id.tv_top_title)
    TextView titleText;
    @BindView(R.id.tv_top_name)
    TextView nameText;
    @BindView(R.id.view_top_height_status)
    View topView;
    @BindView(R.id.et_phoneNum)
    EditText etPhoneNum;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.et_idCard_num)
    EditText etIdCardNum;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.ll_agent_fee)
    LinearLayout llAgentFee;

    private int fee;
    private LoginBean loginBean;
    /**
     * uid comes from the stored "id" key and is sent with every request; level_id is set by
     * getAgentType or the level picker and posted with a purchase order; payMoney, orderNum and
     * orderId are filled from the order response, and orderId is what both payment calls post.
     */
    private String name, mobile, idCardNum,uid="",level_id="",money,payMoney,orderNum;
    /**
     * Decides the flow everywhere it is read: exactly "0" means purchase (buy label, level picker
     * allowed, tag 1); any other value, including "" when nothing is stored and the profile call
     * has not answered, takes the renewal path (tag 2).
     */
    private String level;
    private AgentTypeBean typeBean;
    private AgentOrderBean bean;
    /**
     * Starts empty rather than null so the picker guard list.size()>0 holds before the level list
     * arrives; getAgentType replaces the whole list with the server's.
     */
    private List<AgentTypeBean.DataBean.ShujuBean> list = new ArrayList<>();
    private BaseJsonBean baseJsonBean;
    /**
     * Set in getData just before the order request: 1 after a purchase order, 2 after a renewal
     * order. The payment sheet reads it to choose the purchase or renewal payment endpoint.
     */
    private int tag;
    /**
     * Created in initData and used only by weChatPay to hand the signed request to WeChat.
     */
    private IWXAPI api;
    /**
     * Starts at 2, so pressing pay without tapping a row takes the WeChat branch; it is a field,
     * so a later payment sheet keeps the last choice the user made.
     */
    private int type=2;
    /**
     * Stays "" until an order response sets it, and is posted as order_id by both payment methods.
     */
    private String orderId="";
    /**
     * Only the Alipay branch writes this field; the WeChat branch uses a local url instead.
     */
    private String url="";
    /**
     * Payment-channel switches from Order.canshu; the sheet reads entry 0 as the WeChat switch and
     * entry 1 as the Alipay switch, each enabled when its value is "1".
     */
    private ZhiCanBean canBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_agent;
    }

    /**
     * Fills the form from stored values first so it shows data at once, then starts the profile
     * and level-list requests side by side. Both may write tvLevel, so whichever response arrives
     * last decides the label shown.
     */
    @Override
    public void initData() {
        topView.setVisibility(View.VISIBLE);
        int height = ScreenUtils.getStatusBarHeight(mInstance);
        // Sizes the spacer view to the status bar height so the title bar sits below the status
        // bar.
        topView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        titleText.setText(getString(R.string.sheng_ji_dai_li));
        nameText.setText(getString(R.string.apply_for_the_agent));
        // Reads the same keys that getPersonData writes, so a later visit is prefilled with the
        // last profile the server returned.
        name = SharedPreferencesUtils.getString(mInstance, "rela_name", "");
        idCardNum = SharedPreferencesUtils.getString(mInstance, "idCardNum", "");
        uid = SharedPreferencesUtils.getString(mInstance,"id","");
        mobile = SharedPreferencesUtils.getString(mInstance,"mobile","");
        level = SharedPreferencesUtils.getString(mInstance,"daili_level","");
        // With no stored level the button text and fee row are left as the layout defines them
        // until the profile response arrives.
        if(level!=null&&!TextUtils.isEmpty(level)){
            if(level.equals("0")){
                tvConfirm.setText(getString(R.string.buy));
            }else{
                tvConfirm.setText(getString(R.string.renew));
                // A renewal has no selectable fee, so the fee row is hidden.
                llAgentFee.setVisibility(View.GONE);
            }
        }
        etName.setText(name);
        etPhoneNum.setText(mobile);
        etIdCardNum.setText(idCardNum);
        //获取用户信息
        getPersonData();
        //获取申请级别价格
        getAgentType();
        //初始化微信api
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    }

    /**
     * Runs on every return to the screen, including the first show and a return from a payment
     * screen, so a server-side notice is not missed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkUserInfor();
    }
    /*
    * 判断用户信息是否变化
    * */
    private void checkUserInfor() {
        // Errors are ignored on purpose, so this check never interrupts the user. A dialog appears
        // only when ret is 200 and msgcode is 1; any other code, or a body that fails to parse,
        // leaves the screen unchanged.
        OkHttpUtils.post()
                .url("https://www.app-host.example/jiekouapi/Public/jiayou_api/index.php?service=Login.check_userinfo")
                .addParams("user_id",uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(response!=null){
                            try{
                                baseJsonBean = JSON.parseObject(response,BaseJsonBean.class);
                                if(baseJsonBean.getRet()==200&&baseJsonBean.getData().getMsgcode()==1){
                                    setDialog(baseJsonBean.getData().getMsg());
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
    /*
    * 弹出对话框提示信息
    * */
    private void setDialog(String msg){
        DialogUtils.showSettingDialog(mInstance,6,msg);
    }
    /*
    *
    * 获取用户信息
    * */
    private void getPersonData() {
        // Same profile endpoint that checkBindBank uses; here the result refreshes the form and
        // the stored copy, and network failures are silent.
        OkHttpUtils.get().url("https://www.app-host.example/jiekouapi/Public/jiayou_api/index.php?service=Login.GErenxinxi")
                .addParams("user_id", uid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    if (response != null) {
                        loginBean = JSON.parseObject(response, LoginBean.class);
                        if (loginBean.getRet() == 200) {
                            if (loginBean.getData().getMsgcode() == 0) {
                                etName.setText(loginBean.getData().getShuju().getReal_name());
                                // The server's level replaces the stored one, so later choices of
                                // buy or renew follow the fresh value. A null level would throw at
                                // the next line; the catch below swallows it, and the labels and
                                // stored values stay as before.
                                level = loginBean.getData().getShuju().getDaili_level();
                                if(level.equals("0")){
                                    tvConfirm.setText(getString(R.string.buy));
                                }else{
                                    tvConfirm.setText(getString(R.string.renew));
                                    llAgentFee.setVisibility(View.GONE);
                                }
                                // Only levels "4" and "5" have fixed labels here; any other level
                                // keeps whatever getAgentType put in tvLevel.
                                if(loginBean.getData().getShuju().getDaili_level().equals("4")){
                                    tvLevel.setText("二级代理");
                                }
                                if(loginBean.getData().getShuju().getDaili_level().equals("5")){
                                    tvLevel.setText("一级代理");
                                }
                                // These four values are saved under the keys initData reads, so
                                // the next open shows them without waiting.
                                SharedPreferencesUtils.saveString(mInstance,"rela_name",loginBean.getData().getShuju().getReal_name());
                                SharedPreferencesUtils.saveString(mInstance,"mobile",loginBean.getData().getShuju().getMobile());
                                SharedPreferencesUtils.saveString(mInstance,"daili_level",loginBean.getData().getShuju().getDaili_level());
                                SharedPreferencesUtils.saveString(mInstance,"idCardNum",loginBean.getData().getShuju().getShenfen());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*
    * 获取申请级别
    * */
    private void getAgentType() {
        // Loads the selectable levels with their amounts; the response also becomes the data for
        // the picker in showpup.
        OkHttpUtils.get().url("https://www.app-host.example/jiekouapi/Public/jiayou_api/index.php?service=Order.daili_show")
                .addParams("user_id",uid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ViewUtils.cancelLoadingDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                ViewUtils.cancelLoadingDialog();
                if(response!=null){
                    ViewUtils.cancelLoadingDialog();
                    try{
                        typeBean = JSON.parseObject(response,AgentTypeBean.class);
                        if(typeBean.getRet()==200){
                            if(typeBean.getData().getMsgcode()==0){
                                list = typeBean.getData().getShuju();
                                // Picks a default level: with exactly two entries the second is
                                // shown. For example, with [A, B] the label becomes B's
                                // level_name, level_id becomes B's id and the money shows B's
                                // amount. Any other size shows the first entry; an empty list
                                // throws IndexOutOfBounds into the catch, leaving level_id "".
                                if(list.size()==2){
                                    tvLevel.setText(list.get(1).getLevel_name());
                                    level_id = list.get(1).getLevel_id();
                                    tvMoney.setText(list.get(1).getAmount());
                                }else{
                                    tvLevel.setText(list.get(0).getLevel_name());
                                    level_id = list.get(0).getLevel_id();
                                    tvMoney.setText(list.get(0).getAmount());
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Handles the level label and the confirm button; the back arrow is handled by onBack.
     */
    @OnClick({R.id.tv_level, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_level:
                // The picker opens only on the purchase path and only once the level list has
                // entries; renewals keep the level fixed.
                if(level.equals("0") && list.size()>0){
                    showpup();
                }
                break;
            case R.id.tv_confirm:
                // Values are trimmed, so input of only spaces counts as empty. Only name and phone
                // gate the request.
                name = etName.getText().toString().trim();
                mobile = etPhoneNum.getText().toString().trim();
                idCardNum = etIdCardNum.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(mInstance, getResources().getString(R.string.input_name));
                    return;
                }
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showToast(mInstance, getResources().getString(R.string.please_input_phoneNum));
                    return;
                }
                if (!StringUtils.isPhoneNumberValid(mobile)) {
                    ToastUtils.showToast(mInstance, getResources().getString(R.string.phoneNum_error));
                    return;
                }
                // The keyboard is closed before the loading dialog appears so it does not cover
                // the dialog.
                SoftInputUtils.hideSoftInput(mInstance);
                getData();
                break;
            default:
                break;
        }
    }

    /***
     * 获取支付参数
     */
    private void getData() {
        // On success this loading dialog is left open and the order method takes over. It is
        // cancelled on a non-200 ret, a non-zero msgcode or a parse error.
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading));
        OkHttpUtils.post()
                .url("https://www.app-host.example/jiekouapi/Public/jiayou_api/index.php?service=Order.canshu")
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
                            try {
                                canBean = JSON.parseObject(response, ZhiCanBean.class);
                                if (canBean.getRet() == 200) {
                                    if (canBean.getData().getMsgcode() == 0) {
                                        // The same level test as the button label, so the order
                                        // created matches what the button says; tag records which
                                        // order was made for the payment sheet.
                                        if(level.equals("0")){
                                            tag = 1;
                                            getAgentOrder();
                                        }else{
                                            tag = 2;
                                            getRenewOrder();
                                        }
                                    } else {
                                        ViewUtils.cancelLoadingDialog();
                                        ToastUtils.showToast(mInstance, "数据获取失败");
                                    }
                                } else {
                                    ViewUtils.cancelLoadingDialog();
                                    ToastUtils.showToast(mInstance, "数据获取失败");
                                }
                            } catch (Exception e) {
                                ViewUtils.cancelLoadingDialog();
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Requests a renewal order with only user_id, so no level choice is sent. On success it stores
     * the amount, order number and order id, then opens the payment sheet.
     */
    private void getRenewOrder() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading));
        OkHttpUtils.post()
                .url("https://www.app-host.example/jiekouapi/Public/jiayou_api/index.php?service=Order.daili_xufei")
                .addParams("user_id", uid)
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
                            // The dialog is dismissed before parsing so that it closes even when
                            // the body is malformed.
                            ViewUtils.cancelLoadingDialog();
                            try {
                                bean = JSON.parseObject(response, AgentOrderBean.class);
                                if (bean.getRet() == 200) {
                                    if (bean.getData().getMsgcode() == 0) {
                                        payMoney = bean.getData().getShuju().getMoney();
                                        orderNum = bean.getData().getShuju().getOrder_sn();
                                        orderId = bean.getData().getShuju().getOrder_id();
                                        //调起支付方式
                                        payDialog();
                                    } else {
                                        ToastUtils.showToast(mInstance, bean.getData().getMsg());
                                    }
                                } else {
                                    // A non-200 ret shows the top-level msg, while a non-zero
                                    // msgcode shows the msg inside data.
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
     * Requests a purchase order for the level in level_id, set either by getAgentType's default or
     * by the picker. If the level list never loaded, level_id is still "" when posted.
     */
    private void getAgentOrder() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading));
        OkHttpUtils.post()
                .url("https://www.app-host.example/jiekouapi/Public/jiayou_api/index.php?service=Order.daili")
                .addParams("user_id", uid)
                .addParams("level_id", level_id)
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
                                // Same parsing and hand-off as the renewal order: money, order_sn
                                // and order_id are stored, then the payment sheet opens.
                                bean = JSON.parseObject(response, AgentOrderBean.class);
                                if (bean.getRet() == 200) {
                                    if (bean.getData().getMsgcode() == 0) {
                                        payMoney = bean.getData().getShuju().getMoney();
                                        orderNum = bean.getData().getShuju().getOrder_sn();
                                        orderId = bean.getData().getShuju().getOrder_id();
                                        //调起支付方式
                                        payDialog();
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
     * Builds a new bottom sheet each time an order is created. The balance row and its divider are
     * hidden, so only WeChat and Alipay can be chosen. The chosen row sets type and swaps the
     * check icons.
     */
    private void payDialog(){
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_pay, null);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        TextView tvPayMoney = (TextView) view.findViewById(R.id.tv_pay_money);
        LinearLayout llAlipay = (LinearLayout) view.findViewById(R.id.line_alipay);
        LinearLayout llWeChat = (LinearLayout) view.findViewById(R.id.line_weChat);
        LinearLayout llBalance = (LinearLayout) view.findViewById(R.id.line_yu);
        View viewBalance = view.findViewById(R.id.view_yu);
        llBalance.setVisibility(View.GONE);
        viewBalance.setVisibility(View.GONE);
        final ImageView ivAlipay = (ImageView) view.findViewById(R.id.iv_alipay);
        final ImageView ivWeChat = (ImageView) view.findViewById(R.id.iv_weChat);
        TextView tvPay = (TextView) view.findViewById(R.id.tv_confirm_pay);
        // Shows the amount exactly as the order response returned it, with no formatting.
        tvPayMoney.setText(payMoney);
        llWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                ivAlipay.setImageResource(R.mipmap.ic_pay_type_normal);
                ivWeChat.setImageResource(R.mipmap.ic_pay_type_check);
            }
        });
        llAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 3;
                ivWeChat.setImageResource(R.mipmap.ic_pay_type_normal);
                ivAlipay.setImageResource(R.mipmap.ic_pay_type_check);
            }
        });
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pay button checks the chosen channel's switch in canBean. If it is on, the
                // tag picks the purchase or renewal endpoint for that channel; if it is off, a
                // toast appears. The sheet closes in both cases.
                if(type==3){
                    //支付宝
                    if(canBean.getData().getShuju().get(1).getValue().equals("1")){
                        if(tag==1){
                            url="https://www.app-host.example/pay_kuaijie/Alipay/alipay1";
                            alipay(url);
                        }else if(tag==2){
                            url="https://www.app-host.example/pay_kuaijie/Alipay/alipay3";
                            alipay(url);
                        }
                        dialog.dismiss();
                    }else{
                        ToastUtils.showToast(mInstance,getString(R.string.sheng_ji_fang_shi));
                    }
                    dialog.dismiss();
                }else if(type==2){
                    //微信
                    if(canBean.getData().getShuju().get(0).getValue().equals("1")){
                        if(tag==1){
                            String url = "https://www.app-host.example/pay_kuaijie/WeixinPay/wx_pay1";
                            weChatPay(url);
                        }else if(tag==2){
                            String url = "https://www.app-host.example/pay_kuaijie/WeixinPay/wx_pay3";
                            weChatPay(url);
                        }

                        dialog.dismiss();
                    }else{
                        ToastUtils.showToast(mInstance,getString(R.string.sheng_ji_fang_shi));
                    }
                    dialog.dismiss();
                }
            }
        });
        //将布局设置给Dialog
        dialog.setContentView(view);
        //获取当前Activity所在的窗体
        Window dialogWindow = dialog.getWindow();
        // Anchors the sheet to the bottom of the screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置窗体宽度
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Multiplying by 1 keeps the full screen width, so the sheet spans edge to edge.
        lp.width = metrics.widthPixels * 1;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        // With outside taps and Back both disabled, only the close icon or the pay button
        // dismisses the sheet.
        dialog.setCanceledOnTouchOutside(false);//点击范围之外不消失
        dialog.setCancelable(false);        //点击返回键不消失
        dialog.show();//显示对话框
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /*
    * 检查是否绑定银行卡，已绑定则提交支付
    * */
    private void checkBindBank(final String url) {
        OkHttpUtils.get().url("https://www.app-host.example/jiekouapi/Public/jiayou_api/index.php?service=Login.GErenxinxi")
                .addParams("user_id", uid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                if (response != null) {
                    try {
                        loginBean = JSON.parseObject(response, LoginBean.class);
                        if (loginBean.getRet() == 200 && loginBean.getData().getMsgcode() == 0) {
                            if (loginBean.getData().getShuju().getYinhangka().equals("")) {
                                DialogUtils.showSettingDialog(mInstance, 6, getString(R.string.bind_card));
                            } else {
                                hXPay(url);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /*
    * 微信支付
    * */
    private void weChatPay(String url){
        // Posts order_id to the WeChat endpoint. A status of 200 must come with an "arr" object
        // whose seven fields are copied into a PayReq.
        ViewUtils.createLoadingDialog(this,getString(R.string.submitting));
        OkHttpUtils.post().url(url)
                .addParams("order_id",orderId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ViewUtils.cancelLoadingDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                ViewUtils.cancelLoadingDialog();
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject json = new JSONObject(response);
                        // Any other status shows retmsg. A missing key raises JSONException, which
                        // is only logged, so the user sees no message after the loading dialog
                        // closes.
                        if(json.getInt("status")==200){
                            JSONObject arr = json.getJSONObject("arr");
                            PayReq req = new PayReq();
                            req.appId= arr.getString("appid");
                            req.partnerId=arr.getString("partnerid");
                            req.prepayId=arr.getString("prepayid");
                            req.nonceStr= arr.getString("noncestr");
                            req.timeStamp= arr.getString("timestamp");
                            req.packageValue= arr.getString("package");
                            req.sign= arr.getString("sign");
                            // Hands the request to the WeChat app; the payment result is not
                            // delivered back to this method.
                            api.sendReq(req);
                        }else{
                            ToastUtils.showToast(mInstance,"返回错误"+json.getString("retmsg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /*
    * 提交订单并跳转到支付页面
    * */
    private void hXPay(String url){
        // Posts order_id and forwards any non-null body, even an error body, unparsed as the
        // "result" extra to HuanXunPayActivity; request errors only close the loading dialog.
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.submitting));
        OkHttpUtils.post()
                .url(url)
                .addParams("order_id", orderId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViewUtils.cancelLoadingDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViewUtils.cancelLoadingDialog();
                        if(response!=null){
                            Intent intent = new Intent(mInstance, HuanXunPayActivity.class);
                            intent.putExtra("result",response);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Shows the loaded levels in a bottom list. Picking one updates the label, level_id and amount
     * in the same way as getAgentType's default. Cancel is the only other way to close it, since
     * outside taps and Back are disabled.
     */
    private void showpup(){
        final Dialog pendingpupDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_pup_listview, null);
        TextView tvCancel = (TextView)view.findViewById(R.id.tv_cancel);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        // The adapter gets the current list reference, so it shows the levels as they were when
        // the picker opened.
        listView.setAdapter(new AgentTypeListAdapter(this, list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvLevel.setText(list.get(position).getLevel_name());
                level_id = list.get(position).getLevel_id();
                tvMoney.setText(list.get(position).getAmount());
                pendingpupDialog.dismiss();
            }
        });
        //将布局设置给Dialog
        pendingpupDialog.setContentView(view);
        //获取当前Activity所在的窗体
        Window dialogWindow = pendingpupDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置窗体宽度
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        lp.width = metrics.widthPixels*1;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        pendingpupDialog.setCanceledOnTouchOutside(false);//点击范围之外不消失
        pendingpupDialog.setCancelable(false);        //点击返回键不消失
        pendingpupDialog.show();//显示对话框
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingpupDialog.dismiss();
            }
        });
    }

    /**
     * 返回键回调
     *
     * @param view
     */
    public void onBack(View view) {
        // Closes the keyboard before finishing so it does not stay over the previous screen.
        SoftInputUtils.hideSoftInput(this);
        finish();
    }


    /*
    * 支付宝支付
    * */
    private void alipay(String url){
        // Gets the signed order string from the "order" key and passes it to AlipayTools.pay
        // together with handler, which receives the result. An empty body does nothing after the
        // loading dialog closes.
        ViewUtils.createLoadingDialog(this,getString(R.string.submitting));
        OkHttpUtils.get().url(url)
                .addParams("order_id",orderId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ViewUtils.cancelLoadingDialog();
                ToastUtils.showToast(mInstance, getResources().getString(R.string.request_server_fail));
            }

            @Override
            public void onResponse(String response, int id) {
                ViewUtils.cancelLoadingDialog();
                if(response!=null && !response.equals("")){
                    try {
                        JSONObject json = new JSONObject(response);
                        String alipayInfo = json.getString("order");
                        AlipayTools.pay(ApplyAgentActivity.this,handler,alipayInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * Created with the no-argument constructor during activity construction, so it is bound to the
     * main thread's looper and runs its UI work there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the Alipay result message is handled. A successful result shows a toast and
            // closes the screen; a failed or cancelled payment leaves the user on the screen with
            // no message.
            switch (msg.what) {
                // 支付宝
                case AlipayTools.ALIPAY_RESULT:
                    if (AlipayTools.isSuccess((String) msg.obj)) {
                        ToastUtils.showToast(mInstance,getString(R.string.pay_su));
                        finish();
                    }
                    break;
            }
        }
    };

}
