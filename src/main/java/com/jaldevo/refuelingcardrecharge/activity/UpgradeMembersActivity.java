/*
 * Runs the membership upgrade screen. On start it fetches the upgrade levels for the stored user
 * id and preselects the first one, showing its name and amount. The user can pick another level
 * from a bottom list sheet, then confirm to create an upgrade order. Next the payment switches are
 * fetched and a bottom payment sheet offers WeChat or Alipay. The level id, order id and amount
 * are fields shared by the network callbacks, so the steps must run in order: level list, order
 * creation, switch fetch, then payment. Alipay results come back through a Handler that closes the
 * screen on success.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.jaldevo.refuelingcardrecharge.adapter.VipTypeListAdapter;
import com.jaldevo.refuelingcardrecharge.base.BaseActivity;
import com.jaldevo.refuelingcardrecharge.bean.AgentOrderBean;
import com.jaldevo.refuelingcardrecharge.bean.LoginBean;
import com.jaldevo.refuelingcardrecharge.bean.VipTypeBean;
import com.jaldevo.refuelingcardrecharge.bean.ZhiCanBean;
import com.jaldevo.refuelingcardrecharge.utils.AlipayTools;
import com.jaldevo.refuelingcardrecharge.utils.DialogUtils;
import com.jaldevo.refuelingcardrecharge.utils.ScreenUtils;
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;
import com.jaldevo.refuelingcardrecharge.utils.ToastUtils;
import com.jaldevo.refuelingcardrecharge.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeMembersActivity extends BaseActivity {
    @BindView(R.id.iv_top_back)
    ImageView backImage;
    @BindView(R.id.tv_top_title)
    TextView titleText;
    @BindView(R.id.view_top_height_status)
    View topView;
    @BindView(R.id.tv_top_name)
    TextView nameText;

    /**
     * Shows the selected level's name; tapping it opens the level picker.
     */
    @BindView(R.id.tv_level)
    TextView tvLevel;
    /**
     * Shows the selected level's amount as the text the server sent.
     */
    @BindView(R.id.tv_money)
    TextView tvMoney;

    private Context mContext = this;
    private LoginBean loginBean;


    private VipTypeBean vipTypeBean;
    /**
     * Levels from the server, replaced whole by getData; both the preselection and the picker
     * index into this list, so a row position maps straight to an entry.
     */
    private List<VipTypeBean.DataBean.ShujuBean> data = new ArrayList<>();
    /**
     * Stored user id read in initData; every request sends it as-is.
     */
    private String uid = "";
    /**
     * Id of the chosen level; it stays null until a level list arrives, and the confirm button
     * places no order while it is empty.
     */
    private String level_id;
    private VipTypeListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_upgrade_members;
    }

    @Override
    public void initData() {
        topView.setVisibility(View.VISIBLE);
        // The status bar spacer takes the status bar's height so the title bar sits just below it.
        int height = ScreenUtils.getStatusBarHeight(mInstance);
        topView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        titleText.setText(getString(R.string.hui_yuan_sheng_ji));
        nameText.setText(getString(R.string.membership_upgrade));
        // Read before getData because the level request sends it.
        uid = SharedPreferencesUtils.getString(mContext, "id", "");

        // The WeChat API handle must exist before weChatPay calls sendReq on it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        getData();
    }


    /**
     * Loads the upgrade levels. When ret is 200, msgcode is 0 and the list is non-null, the first
     * entry becomes the default selection; a non-zero msgcode shows the server's msg instead. Any
     * exception while parsing or reading is caught and only printed, including the one data.get(0)
     * throws on an empty list.
     */
    private void getData() {

        OkHttpUtils.get()
                .url("https://www.fuel-app.example/jiekouapi/Public/jiayou_api/index.php?service=Order.huiyuan_show")
                .addParams("user_id", uid)

                .build()
                .execute(new StringCallback() {
                    // A network failure closes the loading dialog and shows the server-failure
                    // message.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViewUtils.cancelLoadingDialog();
                        if (response != null) {
                            ViewUtils.cancelLoadingDialog();

                            try {
                                vipTypeBean = JSON.parseObject(response, VipTypeBean.class);
                                if (vipTypeBean.getRet() == 200) {
                                    if (vipTypeBean.getData().getMsgcode() == 0) {
                                        if (vipTypeBean.getData().getShuju() != null) {
                                            data = vipTypeBean.getData().getShuju();
                                            // Entry 0 is the default, so confirming without
                                            // opening the picker orders the first level.
                                            level_id = data.get(0).getLevel_id();
                                            tvLevel.setText(data.get(0).getLevel_name());
                                            tvMoney.setText(data.get(0).getAmount());
                                        }
                                    } else {
                                        ToastUtils.showToast(mContext, vipTypeBean.getData().getMsg());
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
     * Back closes the screen, the level text opens the picker, and confirm places an order only
     * once a level id is known.
     */
    @OnClick({R.id.iv_top_back, R.id.tv_level, R.id.tv_confirm_upgrade})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_top_back:
                finish();
                break;
            case R.id.tv_level:
                showpup();
                break;

            case R.id.tv_confirm_upgrade:
                // TextUtils.isEmpty covers both null and "", so taps before the level list loads
                // do nothing.
                if (!TextUtils.isEmpty(level_id)){
                    http();
                }

                break;
        }
    }

    /**
     * Shows the levels in a bottom sheet that ignores outside touches and the back key, so only
     * the cancel button or a row pick closes it. Picking a row copies that level's name, id and
     * amount into the screen, so the next confirm orders it.
     */
    private void showpup() {
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_pup_listview, null);
        TextView tvCancel = inflate.findViewById(R.id.tv_cancel);
        ListView lv = inflate.findViewById(R.id.listView);
        // The adapter reads the same list as the click handler, so a row position is also an index
        // into data.
        lv.setAdapter(new VipTypeListAdapter(this, data));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, tapping row 2 sets the level text, level_id and amount from
                // data.get(2).
                tvLevel.setText(data.get(position).getLevel_name());
                level_id = data.get(position).getLevel_id();
                tvMoney.setText(data.get(position).getAmount());

                dialog.dismiss();
            }
        });
        //将布局设置给Dialog
        dialog.setContentView(inflate);
        //获取当前Activity所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //将属性设置给窗体
        DisplayMetrics d = getResources().getDisplayMetrics();
        lp.width = d.widthPixels * 1; // 宽度为屏幕的宽
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        //显示对话框
        dialog.show();

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private AgentOrderBean bean;

    /**
     * Creates the upgrade order for the stored user and chosen level under a loading dialog. On
     * success it stores the amount, order number and order id and moves on to the payment
     * switches. A non-zero msgcode shows data's msg, and a ret other than 200 shows the top-level
     * msg.
     */
    private void http() {
        ViewUtils.createLoadingDialog((Activity) mContext, getString(R.string.loading));
        OkHttpUtils.post()
                .url("https://www.fuel-app.example/jiekouapi/Public/jiayou_api/index.php?service=Order.huiyuan")
                .addParams("user_id", uid)
                .addParams("level_id", level_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            ViewUtils.cancelLoadingDialog();
                            try {
                                bean = JSON.parseObject(response, AgentOrderBean.class);
                                if (bean.getRet() == 200) {
                                    if (bean.getData().getMsgcode() == 0) {

                                        // Amount, order number and order id are saved before
                                        // getPayChannels() so the pay dialog and the payment calls can
                                        // read them.
                                        payMoney = bean.getData().getShuju().getMoney();
                                        orderNum = bean.getData().getShuju().getOrder_sn();
                                        orderId = bean.getData().getShuju().getOrder_id();
                                        getPayChannels();
                                    } else {
                                        ToastUtils.showToast(mContext, bean.getData().getMsg());
                                    }
                                } else {
                                    ToastUtils.showToast(mContext, bean.getMsg());
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Amount from the order reply, shown as text in the pay sheet.
     */
    private String payMoney;

    /**
     * Payment switches from the server. In payDialog entry 0 gates WeChat and entry 1 gates
     * Alipay, and a value of "1" turns a way on.
     */
    private ZhiCanBean canBean;

    /**
     * Fetches which payment ways are on. Only ret 200 with msgcode 0 opens the pay sheet; any
     * other reply shows a fixed failure toast. The order fields stored by http() stay set, so the
     * next confirm still has an order to pay.
     */
    private void getPayChannels() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading));
        OkHttpUtils.post().url("https://www.fuel-app.example/jiekouapi/Public/jiayou_api/index.php?service=Order.canshu").build().execute(new StringCallback() {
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

    /**
     * Chosen payment way: 2 for WeChat, the default, or 3 for Alipay. The sheet's rows set it and
     * its confirm button reads it.
     */
    private int type = 2;
    /**
     * Order number from the order reply.
     */
    private String orderNum;

    /**
     * Builds the bottom payment sheet. The balance row and its divider are hidden, so only the
     * WeChat and Alipay rows can be picked. Each row sets type and swaps the check icons to mark
     * itself.
     */
    private void payDialog() {
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_dialog_pay, null);
        ImageView ivClose = inflate.findViewById(R.id.iv_close);
        TextView tvPayMoney = inflate.findViewById(R.id.tv_pay_money);
        LinearLayout llAlipay = inflate.findViewById(R.id.line_alipay);
        LinearLayout llWeChat = inflate.findViewById(R.id.line_weChat);
        LinearLayout yue = inflate.findViewById(R.id.line_yu);
        View yuView = inflate.findViewById(R.id.view_yu);
        yue.setVisibility(View.GONE);
        yuView.setVisibility(View.GONE);
        final ImageView ivAlipay = inflate.findViewById(R.id.iv_alipay);
        final ImageView ivWeChat = inflate.findViewById(R.id.iv_weChat);
        TextView tvPay = inflate.findViewById(R.id.tv_confirm_pay);

        // Shows the amount stored by http().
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
        // Confirm checks the server switch for the chosen way. A value of "1" starts that payment,
        // and anything else shows the not-available message. The sheet closes either way.
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (type == 1) {
                    checkBindBank();
                    dialog.dismiss();
                } else if (type == 2) {
                    // For example, with type 2 and entry 0 of the switches holding "1", weChatPay
                    // runs with the stored orderId.
                    if (canBean.getData().getShuju().get(0).getValue().equals("1")) {
                        weChatPay();
                        dialog.dismiss();
                    } else {
                        ToastUtils.showToast(mInstance, getString(R.string.sheng_ji_fang_shi));
                    }

                    dialog.dismiss();

                } else {
                    // Any type other than 1 or 2 lands here, so type 3 uses entry 1, the Alipay
                    // switch.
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
        //将布局设置给Dialog
        dialog.setContentView(inflate);
        //获取当前Activity所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //将属性设置给窗体
        DisplayMetrics d = getResources().getDisplayMetrics();
        lp.width = d.widthPixels * 1; // 宽度为屏幕的宽
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        //显示对话框
        dialog.show();

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Loads the user profile. If the bank card field is an empty string it opens the settings
     * dialog asking to bind a card; otherwise it starts hXPay. Network errors and non-success
     * replies are dropped without any message.
     */
    private void checkBindBank() {
        OkHttpUtils.get()
                .url("https://www.fuel-app.example/jiekouapi/Public/jiayou_api/index.php?service=Login.GErenxinxi")
                .addParams("user_id", uid)

                .build()
                .execute(new StringCallback() {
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
                                        if (loginBean.getData().getShuju().getYinhangka().equals("")) {
                                            DialogUtils.showSettingDialog((Activity) mContext, 6, getString(R.string.bind_card));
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
     * 微信支付
     */
    private IWXAPI api;

    /**
     * Asks the server to sign a WeChat order for orderId. On status 200 the fields under arr are
     * copied into a PayReq and handed to the WeChat app through api. Other statuses show retmsg,
     * and a JSON error is printed with no request sent.
     */
    private void weChatPay() {
        ViewUtils.createLoadingDialog(this, getString(R.string.submitting));
        OkHttpUtils.post()
                .url("https://www.fuel-app.example/pay_kuaijie/WeixinPay/wx_pay2")
                .addParams("order_id", orderId)
                .build()
                .execute(new StringCallback() {
                    // A failure only closes the loading dialog; no message is shown.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViewUtils.cancelLoadingDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViewUtils.cancelLoadingDialog();
                        // A null or empty reply is ignored once the loading dialog has closed.
                        if (response != null && !response.equals("")) {
                            try {
                                JSONObject json = new JSONObject(response);

                                if (json.getInt("status") == 200) {
                                    JSONObject j = json.getJSONObject("arr");
                                    PayReq req = new PayReq();
                                    req.appId = j.getString("appid");
                                    req.partnerId = j.getString("partnerid");
                                    req.prepayId = j.getString("prepayid");
                                    req.nonceStr = j.getString("noncestr");
                                    req.timeStamp = j.getString("timestamp");
                                    req.packageValue = j.getString("package");
                                    req.sign = j.getString("sign");
                                    api.sendReq(req);
                                } else {
                                    ToastUtils.showToast(mContext, "返回错误" + json.getString("retmsg"));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Requests a payment page for orderId and hands the raw reply to HuanXunPayActivity under the
     * extra key result. Only a null reply is skipped, so an empty string is still passed on.
     */
    private void hXPay() {
        ViewUtils.createLoadingDialog((Activity) mContext, getString(R.string.submitting));
        OkHttpUtils.post().url("https://www.fuel-app.example/pay_kuaijie/Buyhuiyuan/index")
                .addParams("order_id", orderId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ViewUtils.cancelLoadingDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                ViewUtils.cancelLoadingDialog();
                if (response != null) {
                    Intent i = new Intent(mContext, HuanXunPayActivity.class);
                    i.putExtra("result", response);
                    startActivity(i);
                }
            }
        });
    }

    /**
     * Public with a View parameter so it can serve as a click handler; it closes the screen like
     * the back icon.
     */
    public void onBack(View view) {
        finish();
    }

    /**
     * Fetches the signed Alipay order string, read from the order key, for orderId. It hands the
     * string to AlipayTools together with handler, which later receives the payment result.
     */
    private void alipay() {
        ViewUtils.createLoadingDialog(this, getString(R.string.submitting));
        OkHttpUtils.get().url("https://www.fuel-app.example/pay_kuaijie/Alipay/alipay2")
                .addParams("order_id", orderId)
                .build().execute(new StringCallback() {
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
                        JSONObject j = new JSONObject(response);


                        String alipayInfo = j.getString("order");
                        AlipayTools.pay(UpgradeMembersActivity.this, handler, alipayInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Order id from the order reply. Every payment request sends it, so http() must have set it
     * before any pay call runs.
     */
    private String orderId;

    /**
     * Receives Alipay results posted with what set to ALIPAY_RESULT and a result string in obj. On
     * success it shows the paid message and closes the screen; any other result is ignored and the
     * screen stays open.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AlipayTools.ALIPAY_RESULT:// 判断支付宝的支付
                    String payResultInfo = (String) msg.obj; //查看支付宝支付返回值
                    if (AlipayTools.isSuccess(payResultInfo)) {
                        ToastUtils.showToast(mInstance, getString(R.string.pay_su));
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
