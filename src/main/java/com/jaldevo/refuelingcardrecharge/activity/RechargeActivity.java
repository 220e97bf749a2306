/*
 * Drives one fuel-card recharge from the order summary to payment. initData reads the card and the
 * recharge package from the Intent extras and fills the summary fields. The pay button runs a
 * fixed chain: getData loads the payment-method switches into canBean, http creates the order and
 * stores orderId, and payDialog lets the user pick WeChat, Alipay or balance. The chosen method
 * posts orderId to its own endpoint, so every payment call depends on the order step having
 * succeeded first. Alipay results come back through the handler, WeChat results go to the WeChat
 * app, and a balance payment finishes the screen itself.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.base.BaseActivity;
import com.jaldevo.refuelingcardrecharge.bean.AgentOrderBean;
import com.jaldevo.refuelingcardrecharge.bean.BaseJsonBean;
import com.jaldevo.refuelingcardrecharge.bean.LoginBean;
import com.jaldevo.refuelingcardrecharge.bean.MyRefuelingCardBean;
import com.jaldevo.refuelingcardrecharge.bean.RefuelingCardListBean;
import com.jaldevo.refuelingcardrecharge.bean.ZhiCanBean;
import com.jaldevo.refuelingcardrecharge.interfaces.BaseCallBack;
import com.jaldevo.refuelingcardrecharge.utils.AlipayTools;
import com.jaldevo.refuelingcardrecharge.utils.CommonUtils;
import com.jaldevo.refuelingcardrecharge.utils.DialogUtils;
import com.jaldevo.refuelingcardrecharge.utils.ScreenUtils;
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;
import com.jaldevo.refuelingcardrecharge.utils.ToastUtils;
import com.jaldevo.refuelingcardrecharge.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//加油卡充值页
public class RechargeActivity extends BaseActivity {
    @BindView(R.id.iv_top_back)
    ImageView backImage;                //返回按钮
    @BindView(R.id.tv_top_title)
    TextView titleText;                 //标题
    @BindView(R.id.tv_top_name)
    TextView nameText;                  //顶部名
    @BindView(R.id.tv_card_type)
    TextView tvCardType;                //加油卡类型
    @BindView(R.id.tv_card_num)
    TextView tvCardNum;                 //加油卡号
    @BindView(R.id.tv_recharge_money)
    TextView tvRechargeMoney;           //充值金额
    @BindView(R.id.tv_pay_money)
    TextView tvPayMoney;                //支付金额
    @BindView(R.id.tv_recharge_quan)
    TextView quanText;                  //优惠卷
    @BindView(R.id.tv_pay)
    TextView tvPay;                    //确认支付
    @BindView(R.id.view_top_height_status)
    View topView;                       //状态栏高度
    /**
     * WeChat SDK entry point created in initData; weChatPay uses it to hand the signed PayReq to
     * the WeChat app.
     */
    private IWXAPI api;
    private AgentOrderBean bean;         //充值订单信息bean
    private LoginBean loginBean;         //个人信息bean
    private BaseJsonBean baseJsonBean;   //基础bean
    /**
     * Payment-method switches filled by getData before http runs; payDialog reads entries 0, 1 and
     * 2 as the WeChat, Alipay and balance switches.
     */
    private ZhiCanBean canBean;          //支付方式bean
    /**
     * Set from the order response in http; the WeChat, Alipay, balance and HuanXun requests all
     * send this value as order_id.
     */
    private String orderId = "";         //订单号
    private String uid = "";             //id
    private String cardNum = "";         //加油卡号
    /**
     * pay_money, youhui, use_edu and money keep the server's strings unchanged, because http sends
     * them back as request parameters and the summary shows them as text.
     */
    private String pay_money = "";       //应付款
    private String youhui = "";          //优惠
    private String use_edu = "";         //余额使用限额
    private String money = "";           //充值金额
    private String cardName = "";        //加油卡类型
    private String id = "";
    private String zhekou;              //折扣
    private String cardId = "";         //加油卡id
    private String level = "";          //身份等级
    /**
     * Kept as a field, so the method picked in one payment dialog is still selected when the
     * dialog opens again; it starts at 2 (WeChat).
     */
    private int type = 2;               //微信2  支付宝3  余额4
    /**
     * Payable amount in hundredths, recomputed from pay_money each time the user confirms in the
     * payment dialog.
     */
    private int fee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void initData() {
        // Sizes the placeholder view to the status bar height so the custom title bar sits below
        // the system status bar.
        topView.setVisibility(View.VISIBLE);
        int height = ScreenUtils.getStatusBarHeight(mInstance);
        topView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        titleText.setText(getString(R.string.jia_you_ka_chong_zhi));
        nameText.setText(getString(R.string.recharge_your_gas_card));
        // The user id and level were stored locally under "id" and "level"; a missing value gives
        // "", and that is what http sends as user_id.
        uid = SharedPreferencesUtils.getString(mInstance, "id", "");  //取存到本地的用户id
        level = SharedPreferencesUtils.getString(mInstance, "level", "");
        // The screen needs both extras, "oil_card" as a MyRefuelingCardBean ShujuBean and
        // "refuelingCardBean" as a RefuelingCardListBean ShujuBean; the casts fix these types.
        MyRefuelingCardBean.DataBean.ShujuBean cardbean = (MyRefuelingCardBean.DataBean.ShujuBean) getIntent
                ().getSerializableExtra("oil_card");           //获取加油卡bean
        tvCardType.setText(cardbean.getYouka_gs());
        tvCardNum.setText(cardbean.getJiayouka());
        // The card id, not the printed card number, identifies the card in the order request.
        cardId = cardbean.getId();
        RefuelingCardListBean.DataBean.ShujuBean cardListBean = (RefuelingCardListBean.DataBean.ShujuBean)
                getIntent().getSerializableExtra("refuelingCardBean");  //充值卡bean
        // A null field leaves its value at "", except the discount, which falls back to "0.0" so
        // the summary shows a number.
        if (cardListBean.getFee() != null) {
            //充值后，优惠后应付
            pay_money = cardListBean.getFee();
        }
        if (cardListBean.getYouhui() != null) {
            //油卡可优惠金额
            youhui = cardListBean.getYouhui();
        } else {
            youhui = "0.0";
        }
        if (cardListBean.getUse_edu() != null) {
            //余额使用限额
            use_edu = cardListBean.getUse_edu();
        }
        if (cardListBean.getMoney() != null) {
            //充值金额
            money = cardListBean.getMoney();
        }
        tvRechargeMoney.setText("¥ " + money);
        tvPayMoney.setText("¥ " + pay_money);
        quanText.setText("¥ " + youhui);
        // Registers the app with the WeChat SDK under this app id; weChatPay later sends its
        // request through this instance.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    }

    /**
     * Finishes the screen, the same as the back-arrow case in onViewClicked.
     */
    public void onBack(View view) {
        finish();
    }

    /**
     * 获取支付配置
     */
    private void getData() {
        //显示转圈等待窗
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading));
        // First step of the pay chain. It loads the payment-method switches, and on success it
        // calls http, which creates the order.
        OkHttpUtils.post()
                .url("https://api.fuelcard.example/jiekouapi/Public/jiayou_api/index.php?service=Order.canshu")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //隐藏转圈等待窗
                        ViewUtils.cancelLoadingDialog();
                        //使用Toast显示请求失败信息
                        ToastUtils.showToast(mInstance, getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            try {
                                // Both ret == 200 and msgcode == 0 must hold before the chain goes
                                // on; any other result, or a parse error, hides the loading dialog
                                // and stops with a toast.
                                canBean = JSON.parseObject(response, ZhiCanBean.class);
                                //请求码 接口返回的api状态
                                if (canBean.getRet() == 200) {
                                    if (canBean.getData().getMsgcode() == 0) {
                                        //数据加载完成
                                        http();
                                    } else {
                                        ViewUtils.cancelLoadingDialog();
                                        ToastUtils.showToast(mInstance, "数据获取失败");
                                    }
                                } else {
                                    //某些信息验证不通过
                                    ViewUtils.cancelLoadingDialog();
                                    ToastUtils.showToast(mInstance, "数据获取失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ViewUtils.cancelLoadingDialog();
                                ToastUtils.showToast(mInstance, "数据获取失败");
                            }
                        }
                    }
                });

    }

    @OnClick({2131689771, 2131689766, 2131689889})
    public void onViewClicked(View view) {
        // The back arrow finishes the screen; the pay button starts the getData, http, payDialog
        // chain.
        switch (view.getId()) {
            case R.id.iv_top_back:
                finish();
                break;
            case R.id.tv_pay:
                //下单
                getData();
                break;
        }
    }

    private void http() {
        // Creates the order. The amounts are the strings read in initData, sent unchanged, with
        // pay_money sent as fee.
        OkHttpUtils.get().url("https://api.fuelcard.example/jiekouapi/Public/jiayou_api/index.php?service=Order.buy_ka")
                .addParams("user_id", uid)
                .addParams("oilka_id", cardId)
                .addParams("money", money)
                .addParams("youhui", youhui)
                .addParams("fee", pay_money)
                .addParams("use_edu", use_edu)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                //使用Toast显示请求失败信息
                ViewUtils.cancelLoadingDialog();
                ToastUtils.showToast(mInstance, getResources().getString(R.string.request_server_fail));
            }

            @Override
            public void onResponse(String response, int id) {
                // 隐藏进度条
                ViewUtils.cancelLoadingDialog();
                if (response != null) {
                    ViewUtils.cancelLoadingDialog();
                    try {
                        bean = JSON.parseObject(response, AgentOrderBean.class);
                        //请求码 接口返回的api状态
                        if (bean.getRet() == 200) {
                            if (bean.getData().getMsgcode() == 0) {
                                //数据加载完成
                                orderId = bean.getData().getShuju().getOrder_id();
                                payDialog();
                            } else {
                                // Errors are reported at two levels: the inner data message when
                                // msgcode is not 0, and the outer message when ret is not 200.
                                ToastUtils.showToast(mInstance, bean.getData().getMsg());
                            }
                        } else {
                            //某些信息验证不通过
                            ToastUtils.showToast(mInstance, bean.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });


    }

    //支付dialog方法
    private void payDialog() {
        // A bottom sheet for choosing the payment method, built fresh on each successful order.
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_pay, null);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        // Points the tvPayMoney field at the dialog's amount view, so from here on the field
        // refers to the dialog rather than the screen summary.
        tvPayMoney = (TextView) view.findViewById(R.id.tv_pay_money);
        LinearLayout llAlipay = (LinearLayout) view.findViewById(R.id.line_alipay);
        LinearLayout llWeChat = (LinearLayout) view.findViewById(R.id.line_weChat);
        LinearLayout yuLayout = (LinearLayout) view.findViewById(R.id.line_yu);
        final ImageView ivAlipay = (ImageView) view.findViewById(R.id.iv_alipay);
        final ImageView ivWeChat = (ImageView) view.findViewById(R.id.iv_weChat);
        final ImageView yuImage = (ImageView) view.findViewById(R.id.iv_yu);
        TextView tvConfirmPay = (TextView) view.findViewById(R.id.tv_confirm_pay);
        // Shows the payable amount without the "¥ " prefix used in the screen summary.
        tvPayMoney.setText(pay_money);
        llWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row sets type and switches the three check icons so that only the tapped
                // row shows as checked.
                type = 2;
                ivAlipay.setImageResource(R.mipmap.ic_pay_type_normal);
                ivWeChat.setImageResource(R.mipmap.ic_pay_type_check);
                yuImage.setImageResource(R.mipmap.ic_pay_type_normal);
            }
        });
        llAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 3;
                ivWeChat.setImageResource(R.mipmap.ic_pay_type_normal);
                ivAlipay.setImageResource(R.mipmap.ic_pay_type_check);
                yuImage.setImageResource(R.mipmap.ic_pay_type_normal);
            }
        });
        yuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 4;
                ivWeChat.setImageResource(R.mipmap.ic_pay_type_normal);
                ivAlipay.setImageResource(R.mipmap.ic_pay_type_normal);
                yuImage.setImageResource(R.mipmap.ic_pay_type_check);
            }
        });
        tvConfirmPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The method runs only when its switch in canBean is "1"; otherwise a toast
                // appears and the dialog stays open so another method can be chosen.
                if (type == 2) {
                    BigDecimal totalFeeBig = new BigDecimal(pay_money);
                    // Converts yuan to hundredths. For example "12.34" becomes 1234.00 and then
                    // 1234, while "12.345" becomes 1234.5 and intValue drops the fraction, giving
                    // 1234.
                    fee = totalFeeBig.multiply(new BigDecimal(100)).intValue();
                    // Entry 0 of the switch list controls WeChat Pay; the value must equal the
                    // string "1" exactly.
                    if (canBean.getData().getShuju().get(0).getValue().equals("1")) {
                        //微信支付
                        weChatPay();
                        // The dialog closes only after a payment method has started.
                        dialog.dismiss();
                    } else {
                        ToastUtils.showToast(mInstance, getString(R.string.sheng_ji_fang_shi));
                    }
                } else if (type == 3) {
                    //支付宝支付
                    BigDecimal totalFeeBig = new BigDecimal(pay_money);
                    fee = totalFeeBig.multiply(new BigDecimal(100)).intValue();
                    // Entry 1 of the switch list controls Alipay.
                    if (canBean.getData().getShuju().get(1).getValue().equals("1")) {
                        alipay();
                        dialog.dismiss();
                    } else {
                        ToastUtils.showToast(mInstance, getString(R.string.sheng_ji_fang_shi));
                    }
                } else if (type == 4) {
                    //余额支付
                    BigDecimal totalFeeBig = new BigDecimal(pay_money);
                    fee = totalFeeBig.multiply(new BigDecimal(100)).intValue();
                    // Entry 2 of the switch list controls balance payment, which asks for the
                    // payment password next.
                    if (canBean.getData().getShuju().get(2).getValue().equals("1")) {
                        yuE();
                        dialog.dismiss();
                    } else {
                        ToastUtils.showToast(mInstance, getString(R.string.sheng_ji_fang_shi));
                    }
                }
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Anchors the sheet to the bottom of the screen and sets its width to the full display
        // width.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = getResources().getDisplayMetrics();
        lp.width = d.widthPixels * 1;
        dialogWindow.setAttributes(lp);
        // Back presses and taps outside do not close the sheet; only the close icon or a started
        // payment dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    private void yuE() {
        //弹出输入框
        DialogUtils.showPwdDialog(mInstance, new BaseCallBack() {
            @Override
            public void callBack(String result) {
                CommonUtils.toogleKeyboard(mInstance);
                yuEZhiFu(result);
            }
        });
        // Opens the keyboard right after the password dialog is shown, so the user can type
        // without tapping the field.
        CommonUtils.showSystemKeyBoard(mInstance);
    }

    /**
     * 余额支付
     */
    private void yuEZhiFu(String pwd) {
        ViewUtils.createLoadingDialog(this, getString(R.string.loading));
        // Posts the order id and the payment password; the server charges the balance for that
        // order.
        OkHttpUtils.post()
                .url("https://api.fuelcard.example//pay_kuaijie/Yuepay/yue_pay1")
                .addParams("order_id", orderId)
                .addParams("paypwd", pwd)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //隐藏转圈等待窗
                        ViewUtils.cancelLoadingDialog();
                        //使用Toast显示请求失败信息
                        ToastUtils.showToast(mInstance, getString(R.string.request_server_fail));

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            // 隐藏进度条
                            ViewUtils.cancelLoadingDialog();
                            try {
                                baseJsonBean = JSON.parseObject(response, BaseJsonBean.class);
                                //请求码 接口返回的api状态
                                if (baseJsonBean.getRet() == 200) {
                                    if (baseJsonBean.getData().getMsgcode() == 0) {
                                        //数据加载完成
                                        ToastUtils.showToast(mInstance, baseJsonBean.getData().getMsg());
                                        // A successful balance payment shows the server's message
                                        // and closes the recharge screen.
                                        finish();
                                    } else {
                                        ToastUtils.showToast(mInstance, baseJsonBean.getData().getMsg());
                                    }
                                } else {
                                    //某些信息验证不通过
                                    ToastUtils.showToast(mInstance, baseJsonBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void checkBindBank() {
        // Fetches the user profile. An empty bank-card field opens the bind-card settings dialog
        // (type 6); otherwise the HuanXun payment starts.
        OkHttpUtils.get()
                .url("https://api.fuelcard.example/jiekouapi/Public/jiayou_api/index.php?service=Login.GErenxinxi")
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
                        if (loginBean.getRet() == 200) {
                            if (loginBean.getData().getMsgcode() == 0) {
                                // Only a ret of 200 with msgcode 0 reaches this check; other
                                // results and request errors end silently.
                                if (loginBean.getData().getShuju().getYinhangka().equals("")) {
                                    DialogUtils.showSettingDialog(mInstance, 6, getString(R.string.bind_card));
                                } else {
                                    hXPay();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * 微信支付接口
     */
    private void weChatPay() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.submitting));
        // Asks the server for a signed WeChat prepay order for orderId; the loading dialog closes
        // on both success and error.
        OkHttpUtils.post()
                .url("https://api.fuelcard.example/pay_kuaijie/WeixinPay/wx_pay4")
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
                        if (response != null && !response.equals("")) {
                            try {
                                JSONObject json = new JSONObject(response);
                                // A reply with status 200 carries the signed fields in "arr"; any
                                // other status shows "retmsg" in a toast.
                                if (json.getInt("status") == 200) {
                                    JSONObject j = json.getJSONObject("arr");
                                    PayReq req = new PayReq();
                                    // Each PayReq field is copied from the key of the same meaning
                                    // in "arr"; a missing key throws JSONException, which is only
                                    // printed.
                                    req.appId = j.getString("appid");
                                    req.partnerId = j.getString("partnerid");
                                    req.prepayId = j.getString("prepayid");
                                    req.nonceStr = j.getString("noncestr");
                                    req.timeStamp = j.getString("timestamp");
                                    req.packageValue = j.getString("package");
                                    req.sign = j.getString("sign");
                                    // Hands the request to the WeChat app. The payment result is
                                    // delivered by the WeChat SDK, not back to this method.
                                    api.sendReq(req);
                                } else {
                                    ToastUtils.showToast(mInstance, "返回错误" + json.getString("retmsg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 环迅支付
     */
    private void hXPay() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.submitting));
        // Requests the HuanXun payment for orderId and passes the raw response to
        // HuanXunPayActivity under "result", without parsing it.
        OkHttpUtils.post()
                .url("https://api.fuelcard.example/pay_kuaijie/Buyoil/index")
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
                        if (response != null) {
                            Intent i = new Intent(mInstance, HuanXunPayActivity.class);
                            i.putExtra("result", response);
                            startActivity(i);
                        }
                    }
                });

    }

    //支付宝支付接口
    private void alipay() {
        ViewUtils.createLoadingDialog(this, getString(R.string.submitting));
        // Gets the Alipay order string for orderId from the "order" key of the JSON reply.
        OkHttpUtils.get()
                .url("https://api.fuelcard.example/pay_kuaijie/Alipay/alipay4")
                .addParams("order_id", orderId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtils.showToast(mInstance, getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViewUtils.cancelLoadingDialog();
                        if (response != null && !response.equals("")) {
                            try {
                                JSONObject json = new JSONObject(response);
                                String alipayInfo = json.getString("order");
                                // AlipayTools.pay gets the handler below, and the payment outcome
                                // comes back to it as a message.
                                AlipayTools.pay(RechargeActivity.this, handler, alipayInfo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    // 支付宝支付结果回调
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only ALIPAY_RESULT messages are handled, with msg.obj as the result string. On
            // success a toast is shown and the screen finishes; a failed or cancelled payment
            // leaves the screen open and shows nothing.
            switch (msg.what) {
                case AlipayTools.ALIPAY_RESULT:
                    if (AlipayTools.isSuccess((String) msg.obj)) {
                        ToastUtils.showToast(mInstance, getString(R.string.pay_su));
                        finish();
                    }
                    break;
            }
        }
    };
}
