/*
 * Shows the signed-in user's bound bank card, lets a caller pick that card as a result, and drives
 * binding and unbinding. initData first fills the view from the card name and number cached in
 * SharedPreferences. The "update" string that BindBankCardActivity posts through EventBus after a
 * successful bind makes onEvent call getBankCard, which reloads the card from the server and
 * rewrites that cache. The cached "bank_card_name" is state shared with the rest of the app: the
 * tv_bind click reads it to choose between opening the bind screen and confirming an unbind, and
 * doDelete clears it after a successful unbind.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.adapter.BankCardListAdapter;
import com.jaldevo.refuelingcardrecharge.base.BaseActivity;
import com.jaldevo.refuelingcardrecharge.bean.BankCardListBean;
import com.jaldevo.refuelingcardrecharge.bean.BaseJsonBean;
import com.jaldevo.refuelingcardrecharge.bean.LoginBean;
import com.jaldevo.refuelingcardrecharge.utils.ScreenUtils;
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;
import com.jaldevo.refuelingcardrecharge.utils.ToastUtils;
import com.jaldevo.refuelingcardrecharge.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class BankCardManagementActivity extends BaseActivity {
    @BindView(R.id.view_top_status_one)
    View topView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_bank_logo)
    ImageView ivBankLogo;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.tv_bank_type)
    TextView tvBankType;
    @BindView(R.id.tv_bank_num)
    TextView tvBankNum;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.tv_bind)
    TextView tvBind;
    @BindView(R.id.rl_bank_card)
    RelativeLayout rlBankCard;
    /**
     * User id from the "id" preference, or an empty string if none is stored; it is sent as
     * user_id in the fetch and unbind requests.
     */
    private String uid;
    /**
     * Parsed reply of the most recent getBankCard request.
     */
    private LoginBean loginBean;
    private BankCardListBean bankList;
    private List<BankCardListBean.BankCard> data = new ArrayList<>();
    private BankCardListAdapter adapter;
    /**
     * Name and number of the bound card. They are loaded from the cache in initData, replaced
     * after a successful getBankCard, and handed back to the caller when the card row is tapped.
     */
    private String  bankCardName , bankCardNum;
    private String bankCardId;
    /**
     * Mode taken from the "tag" intent extra, defaulting to 0. Only the value 1 makes a tap on the
     * card row return it as a result.
     */
    private int tag = 0;
    /**
     * Parsed reply of the most recent unbind request.
     */
    private BaseJsonBean bean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_card_management;
    }

    @Override
    public void initData() {
        // The spacer view is shown and given a MATCH_PARENT width and the status bar's height, so
        // the screen content starts below the status bar.
        topView.setVisibility(View.VISIBLE);
        int height = ScreenUtils.getStatusBarHeight(mInstance);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                height);
        topView.setLayoutParams(layoutParams);
        tvTitle.setText("银行卡管理");
        uid = SharedPreferencesUtils.getString(mInstance, "id", "");

        bankCardName = SharedPreferencesUtils.getString(mInstance , "bank_card_name" , "");
        bankCardNum = SharedPreferencesUtils.getString(mInstance , "bank_card_num" , "");
        tag  = getIntent().getIntExtra("tag" , 0);
        // Only the last four characters are shown, and only when the cached number is longer than
        // ten characters. For example, a 16-digit number ending in 1234 shows "1234". A number of
        // ten characters or fewer, including an empty one, leaves tvBankNum at its layout text.
        if(bankCardNum.length()>10){
            String str = bankCardNum.substring(bankCardNum.length() - 4, bankCardNum.length());
            tvBankNum.setText(str);
        }
        tvBankName.setText(bankCardName);
        rlBankCard.setBackgroundResource(R.drawable.shape_ban_list);
        // An empty cached name means no card is bound. In that case the button offers binding and
        // the no-data text replaces the card row; otherwise the button offers unbinding.
        if(TextUtils.isEmpty(bankCardName)){
            tvBind.setText("绑定银行卡");
            rlBankCard.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        }else{
            tvBind.setText("解除绑定");
            rlBankCard.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
        }

        // Subscribes this activity to the String events handled by onEvent.
        EventBus.getDefault().register(this);
    }
    /**
     * Reacts only to the exact string "update"; every other String event is ignored.
     */
    public void onEvent(String event) {
        if (event.equals("update")) {
            // Switches the button to the bound state at once. The card row is kept INVISIBLE,
            // taking its space but not drawn, until getBankCard's reply makes it VISIBLE or GONE.
            tvBind.setText("解除绑定");
           rlBankCard.setVisibility(View.INVISIBLE);
           tvNoData.setVisibility(View.GONE);
            getBankCard();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    //获取银行卡信息
    private void getBankCard(){
        // Fetches the user's profile with a GET that sends user_id, and reads the card from
        // data.shuju. The card is applied only when ret is 200 and msgcode is 0; other outcomes
        // toast the matching server message.
        OkHttpUtils.get().url("https://api.fuelcard.example/jiekouapi/Public/jiayou_api/index.php?service=Login.GErenxinxi")
                .addParams("user_id",uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(mInstance, getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Any exception raised while parsing or reading the reply, including a
                        // missing nested object, ends in the catch below and shows the generic
                        // failure toast.
                        try{
                            if (response != null) {
                                loginBean = JSON.parseObject(response, LoginBean.class);
                                if (loginBean.getRet() == 200) {
                                    if (loginBean.getData().getMsgcode() == 0) {
                                        // An empty getKaihu() value is treated as "no card bound",
                                        // the same rule initData applies to the cache.
                                        if(TextUtils.isEmpty(loginBean.getData().getShuju().getKaihu())){
                                            tvBind.setText("绑定银行卡");
                                            rlBankCard.setVisibility(View.GONE);
                                            tvNoData.setVisibility(View.VISIBLE);
                                        }else{
                                            rlBankCard.setBackgroundResource(R.drawable.shape_ban_list);
                                            tvBind.setText("解除绑定");
                                            rlBankCard.setVisibility(View.VISIBLE);
                                            tvNoData.setVisibility(View.GONE);
                                        }
                                        tvBankName.setText(loginBean.getData().getShuju().getKaihu());
                                        // Uses the same rule as initData: the last four characters
                                        // are shown only when the number is longer than ten
                                        // characters.
                                        if(loginBean.getData().getShuju().getYinhangka().length()>10) {
                                            String bankNum = loginBean.getData().getShuju().getYinhangka();
                                            String str = bankNum.substring(bankNum.length() - 4, bankNum.length());
                                            tvBankNum.setText(str);
                                        }
                                        // Storing both values keeps the cache in step with the
                                        // server, and the tv_bind click reads only the cache.
                                        SharedPreferencesUtils.saveString(mInstance, "bank_card_name", loginBean.getData().getShuju().getKaihu());
                                        SharedPreferencesUtils.saveString(mInstance, "bank_card_num", loginBean.getData().getShuju().getYinhangka());
                                        // Keeps the fields that are returned on a card-row tap in
                                        // step with the new values.
                                        bankCardName = loginBean.getData().getShuju().getKaihu();
                                        bankCardNum = loginBean.getData().getShuju().getYinhangka();
                                    }else{
                                        ToastUtils.showToast(mInstance, loginBean.getData().getMsg());
                                    }
                                }else {
                                    ToastUtils.showToast(mInstance, loginBean.getMsg());
                                }
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showToast(mInstance, getResources().getString(R.string.request_server_fail));
                        }
                    }
                });
    }
    /**
     * With tag 1, tapping the card row finishes this screen with result code 202 and the extras
     * bankCard_name and bankCard_num. With any other tag the tap does nothing.
     */
    @OnClick({R.id.rl_bank_card , R.id.tv_bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
           case R.id.rl_bank_card:
                if(tag == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("bankCard_name" ,bankCardName );
                    intent.putExtra("bankCard_num" , bankCardNum);
                    setResult(202, intent);
                    finish();
                }
                break;
            case R.id.tv_bind:
               //绑定银行卡
                if(TextUtils.isEmpty(SharedPreferencesUtils.getString(mInstance , "bank_card_name" , ""))){
                    // After a successful bind, that screen posts "update", and onEvent here then
                    // refreshes the card.
                    startActivity(new Intent(mInstance, BindBankCardActivity.class));
                } else{
                    deleteDialog();
                }
                break;
        }
    }
    /**
     * Asks for confirmation before unbinding. The negative button has no listener, so it only
     * dismisses the dialog; only the positive button runs doDelete.
     */
    private void deleteDialog() {
        new AlertDialog.Builder(mInstance).setMessage("您确定要解绑银行卡?")
                .setNegativeButton(getResources().getString(R.string.cancel), null)
                .setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doDelete();
                    }
                }).create().show();
    }
    /**
     * Shows a loading dialog and posts user_id to the unbind service. On ret 200 and msgcode 0,
     * the view switches to the unbound state and both cache keys are set to empty strings, so the
     * next tv_bind click opens the bind screen.
     */
    private void doDelete() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading));
        OkHttpUtils.post().url("https://api.fuelcard.example/jiekouapi/Public/jiayou_api/index.php?service=Login.jiebang ")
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
                            // The loading dialog is dismissed before parsing, so a reply that
                            // fails to parse still closes it.
                            ViewUtils.cancelLoadingDialog();
                            try {
                                bean = JSON.parseObject(response, BaseJsonBean.class);
                                if (bean.getRet() == 200) {
                                    if (bean.getData().getMsgcode() == 0) {
                                        tvBind.setText("绑定银行卡");
                                        rlBankCard.setVisibility(View.GONE);
                                        tvNoData.setVisibility(View.VISIBLE);
                                        SharedPreferencesUtils.saveString(mInstance, "bank_card_name", "");
                                        SharedPreferencesUtils.saveString(mInstance, "bank_card_num", "");
                                        // The server's message is toasted for success as well as
                                        // for failure.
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

    private void getData() {
        OkHttpUtils.post()
                .url("https://api.fuelcard.example/jiekouapi/Public/jiayou_api/index.php?service=api/users/getUserCardList")
                .addParams("userId", uid)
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
                                bankList = JSON.parseObject(response, BankCardListBean.class);
                                int code = bankList.getStatus();
                                if (code == 1) {
                                    tvNoData.setVisibility(View.GONE);
                                    data = bankList.getData();
                                    if (data.size() > 0) {
                                        data.addAll(bankList.getData());
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    tvNoData.setVisibility(View.VISIBLE);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    //返回
    public void onBack(View view) {
        // Closes without calling setResult, so a caller waiting for a result receives
        // RESULT_CANCELED and no card extras.
        finish();
    }
}
