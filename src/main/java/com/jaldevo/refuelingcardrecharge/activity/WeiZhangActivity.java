/*
 * Runs a paid vehicle lookup in the order the code enforces. The user picks a province and a city
 * from a list fetched once from the server, then enters plate, engine and frame numbers. Tapping
 * query creates an order, loads which payment methods are enabled, and shows a bottom payment
 * sheet. WeChat hands a signed request to the WeChat SDK and reports back through a local
 * broadcast, while Alipay reports through a Handler; both success paths call chaXun, which runs
 * the lookup and opens ChaXunActivity. Each step leaves its output in fields (bean, sheng_id,
 * shi_id, pai/fa/jia, orderId, canBean) for a later step to read.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.jaldevo.refuelingcardrecharge.bean.WeiZhangBean;
import com.jaldevo.refuelingcardrecharge.bean.WeiZhangChengShiBean;
import com.jaldevo.refuelingcardrecharge.bean.ZhiCanBean;
import com.jaldevo.refuelingcardrecharge.interfaces.DialogPosiClickListener;
import com.jaldevo.refuelingcardrecharge.utils.AlipayTools;
import com.jaldevo.refuelingcardrecharge.utils.DialogUtils;
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;
import com.jaldevo.refuelingcardrecharge.utils.ToastUtils;
import com.jaldevo.refuelingcardrecharge.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen hosting the whole flow; mInstance, setTopView and the getLayoutId/initData hooks come
 * from BaseActivity rather than this class.
 */
public class WeiZhangActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView backImage;
    @BindView(R.id.tv_title)
    TextView titleText;

    @BindView(R.id.tv_wz_sheng)
    TextView shengText;
    @BindView(R.id.tv_wz_shi)
    TextView shiText;
    @BindView(R.id.et_wz_che_pai)
    EditText paiEdit;
    @BindView(R.id.et_wz_fa_dong)
    EditText faEdit;
    @BindView(R.id.et_wz_che_jia)
    EditText jiaEdit;
    @BindView(R.id.tv_wz_cha)
    TextView chaText;

    /**
     * Province/city tree from getSheng; it stays null until the first successful parse, and
     * onViewClicked uses that null to decide between fetching and reusing.
     */
    private WeiZhangChengShiBean bean;
    /**
     * Lookup result from chaXun; tiao passes its list to the results screen.
     */
    private WeiZhangBean weiZhangBean;
    /**
     * Payment settings from getData, read by position in payDialog: entry 0 gates WeChat, entry 1
     * gates Alipay, and a value of "1" means enabled, so the list needs at least two entries.
     */
    private ZhiCanBean canBean;
    /**
     * Order creation response from http; only its amount, order number and id are copied out.
     */
    private AgentOrderBean agentOrderBean;

    /**
     * Set by the province picker; the city picker refuses to open while it is empty, and setData
     * matches it against province codes.
     */
    private String sheng_id;
    /**
     * Chosen city id; cha stops at the first check while it is empty, and chaXun sends it as city.
     */
    private String shi_id;
    /**
     * Trimmed inputs captured by cha and kept in fields because chaXun runs only after payment, so
     * it sends the values as they were when query was tapped, not later edits.
     */
    private String pai;
    private String fa;
    private String jia;

    /**
     * User id from preferences, "" when none is stored; sent as user_id when the order is created.
     */
    private String uid;
    /**
     * Selects which list setData shows: 0 for provinces, 1 for the cities of the chosen province.
     */
    private int type = 0;
    /**
     * Position of the chosen province in bean's list. It is recomputed on each city tap, and the
     * city listener reads it again when an item is clicked.
     */
    private int provinceIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wei_zhang;
    }

    @Override
    public void initData() {
        setTopView(true);
        titleText.setText(getString(R.string.wei_zhang));
        // The handle is kept in api so weChatPay can pass its PayReq to the WeChat SDK.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        uid = SharedPreferencesUtils.getString(mInstance, "id", "");
        // Registered here and removed in onDestroy, so PAY_ACTION broadcasts reach mReceiver only
        // while this screen exists.
        registerPayBroadcast();
    }

    private void registerPayBroadcast() {
        // LocalBroadcastManager delivers only in-process broadcasts, so the payment result must be
        // sent with this exact action from inside the app.
        IntentFilter intentFilter = new IntentFilter("com.jaldevo.refuelingcardrecharge.PAY_ACTION");
        LocalBroadcastManager.getInstance(mInstance).registerReceiver(mReceiver, intentFilter);
    }

    private void unRegisterPayBroadcast() {
        LocalBroadcastManager.getInstance(mInstance).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerPayBroadcast in initData.
        unRegisterPayBroadcast();
    }

    // Loads which payment methods are enabled, then shows the payment dialog
    private void getData() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading));

        OkHttpUtils
                .post()
                .url("https://www.app.example/jiekouapi/Public/jiayou_api/index.php?service=Order.canshu")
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
                                // canBean is kept for the confirm button in payDialog; the sheet
                                // opens only when ret is 200 and msgcode is 0.
                                canBean = JSON.parseObject(response, ZhiCanBean.class);
                                if (canBean.getRet() == 200) {
                                    if (canBean.getData().getMsgcode() == 0) {
                                        payDialog();
                                    } else {
                                        ToastUtils.showToast(mInstance, "数据获取失败");
                                    }
                                } else {
                                    ToastUtils.showToast(mInstance, "数据获取失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @OnClick({R.id.tv_wz_sheng, R.id.tv_wz_shi, R.id.tv_wz_cha})
    public void onViewClicked(View view) {
        // All three views reach this method through the debounced listeners set up in
        // WeiZhangActivity_ViewBinding.
        switch (view.getId()) {
            case R.id.tv_wz_sheng:
                // Province picker: the first tap fetches the tree, and later taps reuse the cached
                // bean without a request.
                type = 0;
                if (bean == null) {
                    getSheng();
                } else {
                    setData();
                }
                break;

            case R.id.tv_wz_shi:
                // The city list is taken from the chosen province's entry, so both the tree and a
                // province choice must exist first.
                if (bean == null || TextUtils.isEmpty(sheng_id)) {
                    ToastUtils.showToast(mInstance, getResources().getString(R.string.qxz_sheng));
                } else {
                    type = 1;
                    setData();
                }
                break;

            case R.id.tv_wz_cha:
                cha();
                break;

            default:
                break;
        }
    }

    /**
     * Fetches the province/city tree. Only the province branch calls this, so type is 0 when
     * setData runs after a resultcode of "200", which is compared as a string.
     */
    private void getSheng() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading));

        OkHttpUtils
                .post()
                .url("https://www.app.example/pay_kuaijie/Weizhang/chengshi")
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
                                bean = JSON.parseObject(response, WeiZhangChengShiBean.class);

                                if ("200".equals(bean.getResultcode())) {
                                    setData();
                                } else {
                                    ToastUtils.showToast(mInstance, bean.getReason());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

    /**
     * Shows one list dialog. The position posi that the listener receives indexes the same list
     * that was shown: provinces when type is 0, otherwise the cities of
     * bean.getResult().get(provinceIndex).
     */
    private void setData() {
        if (type == 0) {
            DialogUtils.showListDialog(mInstance, bean.getResult(), new DialogPosiClickListener() {
                @Override
                public void onDialogClick(int posi) {
                    sheng_id = bean.getResult().get(posi).getId();
                    shengText.setText(bean.getResult().get(posi).getName());
                }
            });

        } else {
            // Linear scan comparing sheng_id with each province_code. The last match wins, and
            // with no match provinceIndex keeps its earlier value (0 at first). For example, a
            // match at positions 2 and 5 leaves 5.
            for (int i = 0; i < bean.getResult().size(); i++) {
                if (sheng_id.equals(bean.getResult().get(i).getProvince_code())) {
                    provinceIndex = i;
                }
            }

            DialogUtils.showListDialog(mInstance, bean.getResult().get(provinceIndex).getCitys(), new DialogPosiClickListener() {
                @Override
                public void onDialogClick(int posi) {
                    shi_id = bean.getResult().get(provinceIndex).getCitys().get(posi).getId();
                    shiText.setText(bean.getResult().get(provinceIndex).getCitys().get(posi).getName());
                }
            });
        }
    }

    /**
     * Checks city, then plate, then engine, then frame, stopping at the first gap with its own
     * toast. Each text is trimmed before the check, so "  " counts as empty and " A1 " is stored
     * as "A1".
     */
    private void cha() {
        if (TextUtils.isEmpty(shi_id)) {
            ToastUtils.showToast(mInstance, getString(R.string.qxz_cheng_shi));
        } else {
            pai = paiEdit.getText().toString().trim();
            if (TextUtils.isEmpty(pai)) {
                ToastUtils.showToast(mInstance, getString(R.string.qsr_che_pai_hao));
            } else {
                fa = faEdit.getText().toString().trim();
                if (TextUtils.isEmpty(fa)) {
                    ToastUtils.showToast(mInstance, getString(R.string.qsr_fa_dong_ji));
                } else {
                    jia = jiaEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(jia)) {
                        ToastUtils.showToast(mInstance, getString(R.string.qsr_che_jia_hao));
                    } else {
                        // Only the order is created here; the lookup itself waits until payment
                        // succeeds.
                        http();
                    }
                }
            }
        }
    }

    /**
     * Creates the order for this lookup from the user id and plate. When ret is 200 and msgcode is
     * 0, it stores the amount, order number and id, then continues to getData.
     */
    private void http() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading));

        OkHttpUtils
                .post()
                .url("https://www.app.example/jiekouapi/Public/jiayou_api/index.php?service=Order.weizhang")
                .addParams("user_id", uid)
                .addParams("carno", pai)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtils.showToast(mInstance, getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            ViewUtils.cancelLoadingDialog();
                            try {
                                agentOrderBean = JSON.parseObject(response, AgentOrderBean.class);
                                if (agentOrderBean.getRet() == 200) {
                                    if (agentOrderBean.getData().getMsgcode() == 0) {
                                        // payMoney is shown unchanged in the sheet, and orderId is
                                        // what both payment requests send.
                                        payMoney = agentOrderBean.getData().getShuju().getMoney();
                                        orderNum = agentOrderBean.getData().getShuju().getOrder_sn();
                                        orderId = agentOrderBean.getData().getShuju().getOrder_id();
                                        getData();
                                    } else {
                                        // Errors come at two levels: a data-level msg when msgcode
                                        // is non-zero, and the top-level msg when ret is not 200.
                                        ToastUtils.showToast(mInstance, agentOrderBean.getData().getMsg());
                                    }
                                } else {
                                    ToastUtils.showToast(mInstance, agentOrderBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Unlike the other callbacks, a parse failure here also shows the
                                // server-failure toast.
                                ToastUtils.showToast(mInstance, getResources().getString(R.string.request_server_fail));
                            }
                        }
                    }
                });
    }

    private String payMoney;
    /**
     * Payment choice: 0 for WeChat (the default), 1 for Alipay. It is a field that payDialog does
     * not reset, so a later sheet starts with the last choice.
     */
    private int pay = 0;

    /**
     * Builds the payment sheet. The two rows switch pay and the check icons, and confirm calls
     * weChatPay or alipay after checking that the chosen method is enabled in canBean.
     */
    private void payDialog() {
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_dialog_pay, null);
        ImageView ivClose = (ImageView) inflate.findViewById(R.id.iv_close);
        TextView tvPayMoney = (TextView) inflate.findViewById(R.id.tv_pay_money);
        LinearLayout llAlipay = (LinearLayout) inflate.findViewById(R.id.line_alipay);
        LinearLayout llWeChat = (LinearLayout) inflate.findViewById(R.id.line_weChat);
        final ImageView ivAlipay = (ImageView) inflate.findViewById(R.id.iv_alipay);
        final ImageView ivWeChat = (ImageView) inflate.findViewById(R.id.iv_weChat);
        TextView tvPay = (TextView) inflate.findViewById(R.id.tv_confirm_pay);

        tvPayMoney.setText(payMoney);
        llWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay = 0;
                ivAlipay.setImageResource(R.mipmap.ic_pay_type_normal);
                ivWeChat.setImageResource(R.mipmap.ic_pay_type_check);
            }
        });

        llAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay = 1;
                ivWeChat.setImageResource(R.mipmap.ic_pay_type_normal);
                ivAlipay.setImageResource(R.mipmap.ic_pay_type_check);
            }
        });

        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches dismiss the sheet whether or not the chosen method is enabled; a
                // disabled method only shows a toast.
                if (pay == 0) {
                    if (canBean.getData().getShuju().get(0).getValue().equals("1")) {
                        weChatPay();
                        dialog.dismiss();
                    } else {
                        ToastUtils.showToast(mInstance, getString(R.string.sheng_ji_fang_shi));
                    }
                    dialog.dismiss();
                } else {
                    if (canBean.getData().getShuju().get(1).getValue().equals("1")) {
                        alipay();
                        dialog.dismiss();
                    } else {
                        ToastUtils.showToast(mInstance, getString(R.string.sheng_ji_fang_shi));
                    }
                    dialog.dismiss();
                }
            }
        });

        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        // Anchored to the bottom and as wide as the screen (widthPixels × 1).
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        DisplayMetrics dm = getResources().getDisplayMetrics();
        lp.width = dm.widthPixels * 1;
        dialogWindow.setAttributes(lp);
        // Neither an outside touch nor back closes it, so only the close icon or confirm dismisses
        // the sheet.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Asks the server to sign a WeChat payment for orderId, copies the seven fields of "arr" into
     * a PayReq and sends it through api. The outcome arrives later as a PAY_ACTION broadcast
     * handled by PayBroadcastReceiver. A network error only closes the loading dialog.
     */
    private void weChatPay() {
        ViewUtils.createLoadingDialog(this, getString(R.string.submitting));
        OkHttpUtils
                .post()
                .url("https://www.app.example/pay_kuaijie/WeixinPay/wx_pay5")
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
                        // A null or empty body is ignored with no message.
                        if (response != null && !response.equals("")) {
                            try {
                                JSONObject json = new JSONObject(response);
                                if (json.getInt("status") == 200) {
                                    JSONObject arrJson = json.getJSONObject("arr");
                                    PayReq req = new PayReq();
                                    req.appId = arrJson.getString("appid");
                                    req.partnerId = arrJson.getString("partnerid");
                                    req.prepayId = arrJson.getString("prepayid");
                                    req.nonceStr = arrJson.getString("noncestr");
                                    req.timeStamp = arrJson.getString("timestamp");
                                    req.packageValue = arrJson.getString("package");
                                    req.sign = arrJson.getString("sign");
                                    api.sendReq(req);
                                } else {
                                    // On any status other than 200 the server's retmsg is appended
                                    // to the toast.
                                    ToastUtils.showToast(mInstance, "返回错误" + json.getString("retmsg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showToast(mInstance, getResources().getString(R.string.request_server_fail));
                            }
                        }
                    }
                });
    }

    /**
     * Uses a GET with order_id. The response's "order" string is passed to AlipayTools.pay along
     * with handler, which later gets an ALIPAY_RESULT message.
     */
    private void alipay() {
        ViewUtils.createLoadingDialog(this, getString(R.string.submitting));

        OkHttpUtils
                .get()
                .url("https://www.app.example/pay_kuaijie/Alipay/alipay5")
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
                                AlipayTools.pay(WeiZhangActivity.this, handler, alipayInfo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * The paid lookup itself: sends the city and the three inputs captured by cha, then on
     * resultcode "200" opens the results screen.
     */
    private void chaXun() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading));

        OkHttpUtils
                .post()
                .url("https://www.app.example/pay_kuaijie/Weizhang/chaxun")
                .addParams("city", shi_id)
                .addParams("carno", pai)
                .addParams("engineno", fa)
                .addParams("classno", jia)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtils.showToast(mInstance, getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            ViewUtils.cancelLoadingDialog();
                            try {
                                weiZhangBean = JSON.parseObject(response, WeiZhangBean.class);
                                if ("200".equals(weiZhangBean.getResultcode())) {
                                    tiao();
                                } else {
                                    ToastUtils.showToast(mInstance, weiZhangBean.getReason());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Opens ChaXunActivity with the result list and the plate. The Serializable cast requires
     * getLists() to return a serializable list at runtime, or the cast throws ClassCastException.
     */
    private void tiao() {
        Intent intent = new Intent(mInstance, ChaXunActivity.class);
        intent.putExtra("data", (Serializable) weiZhangBean.getResult().getLists());
        intent.putExtra("pai", pai);
        startActivity(intent);
    }

    /**
     * Takes a View so it can serve as a click handler; it only finishes the activity.
     */
    public void onBack(View view) {
        finish();
    }

    //以下是支付方式的代码
    private IWXAPI api;

    /**
     * Created when the field is initialized, so it already exists when initData registers it.
     */
    private PayBroadcastReceiver mReceiver = new PayBroadcastReceiver();

    /**
     * Order id from http, sent by both payment requests.
     */
    private String orderId;
    private String orderNum;
    /**
     * Created without a Looper, so it runs on the thread that built the activity. A successful
     * Alipay result shows a toast and runs chaXun; other results and message codes do nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AlipayTools.ALIPAY_RESULT:
                    if (AlipayTools.isSuccess((String) msg.obj)) {
                        ToastUtils.showToast(mInstance, getString(R.string.pay_su));
                        chaXun();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives the WeChat payment outcome via PAY_ACTION.
     */
    private class PayBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The local type shadows the picker field and does not change it. A missing extra
            // defaults to 0, so a broadcast without it also triggers chaXun, and any other value
            // is ignored.
            int type = intent.getIntExtra("type", 0);
            switch (type) {
                case 0:
                    chaXun();
                    break;
                default:
                    break;
            }
        }
    }
}
