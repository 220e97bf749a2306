/*
 * Shows the user's refueling cards and checks a verification flag before any card action. On
 * creation it registers with EventBus, styles the header, reads the stored user id and posts it to
 * the card-list service. The JSON reply, parsed into MyRefuelingCardBean, fills the list and
 * switches which layouts are visible. The verification flag is re-read from shared preferences on
 * every resume. List taps and the add-card click both check it first, and an unverified user gets
 * a tip dialog that opens MenuActivity. An "add_success" event triggers a fresh load.
 */
package com.jaldevo.refuelingcardrecharge.fregment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.activity.AddReFuelCardActivity;
import com.jaldevo.refuelingcardrecharge.activity.MenuActivity;
import com.jaldevo.refuelingcardrecharge.activity.RefuelingCardListActivity;
import com.jaldevo.refuelingcardrecharge.adapter.MyRefuelCardListAdapter1;
import com.jaldevo.refuelingcardrecharge.base.BaseFragment;
import com.jaldevo.refuelingcardrecharge.bean.MyRefuelingCardBean;
import com.jaldevo.refuelingcardrecharge.interfaces.DialogClickListener;
import com.jaldevo.refuelingcardrecharge.utils.DialogUtils;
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

/**
 * 充值
 */

public class RechargeFragment extends BaseFragment {
    @BindView(R.id.view_top_status)
    View topView;
    @BindView(R.id.rl_base_top_bg)
    RelativeLayout bgLayout;
    @BindView(R.id.header_title)
    TextView headerTitle;
    @BindView(R.id.ll_add_card)
    LinearLayout llAddCard;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.ll_warm_prompt)
    LinearLayout promptLayout;
    @BindView(R.id.ll_rechargfe)
    LinearLayout rechargfeLayout;

    /**
     * A new adapter is built on every successful load rather than reused.
     */
    private MyRefuelCardListAdapter1 adapter;

    /**
     * Read once in initData and sent as user_id on each card-list request.
     */
    private String uid = "";
    private MyRefuelingCardBean bean;
    /**
     * Item clicks index into this field, not the adapter, so getData replaces it with the server
     * list to keep positions matched to the rows shown.
     */
    private List<MyRefuelingCardBean.DataBean.ShujuBean> list = new ArrayList<>();

    private String level;
    /**
     * The verification flag is null until the first onResume, and both click handlers treat null
     * the same as empty or "0", meaning unverified.
     */
    private String renzheng;

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {

        // Registration is what lets onEvent receive the "add_success" string that reloads the
        // list.
        EventBus.getDefault().register(this);
        initData();

    }

    private void initData(){
        headerTitle.setText("充值");
        topView.setVisibility(View.VISIBLE);
        int height = ScreenUtils.getStatusBarHeight(mActivity);
        // Sizes the top spacer to the status bar height so the transparent header sits below the
        // bar.
        topView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height));
        topView.setBackgroundColor(ContextCompat.getColor(mActivity,R.color.transparent));
        bgLayout. setBackgroundColor(ContextCompat.getColor(mActivity,R.color.transparent));

        uid = SharedPreferencesUtils.getString(mActivity, "id", "");

        getData();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (TextUtils.isEmpty(renzheng) || "0".equals(renzheng)){
                    showDialog();
                }else{
                    //跳转到加油卡类list
                    if (list.get(position).getYouka_gs().equals("中石油")){
                        Intent i = new Intent(mActivity, RefuelingCardListActivity.class);
                        i.putExtra("tag",1);
                        i.putExtra("oil_card",list.get(position));
                        startActivity(i);
                    }else if (list.get(position).getYouka_gs().equals("中石化")){
                        Intent i = new Intent(mActivity, RefuelingCardListActivity.class);
                        i.putExtra("tag",2);
                        i.putExtra("oil_card",list.get(position));
                        startActivity(i);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reading the flag here means that returning after verification unlocks both click
        // handlers without recreating the fragment.
        renzheng = SharedPreferencesUtils.getString(mActivity,"renzheng","");
    }

    private void showDialog(){
        DialogUtils.showTipDialog(mActivity, "", getString(R.string.gong_xin_bu),
                new DialogClickListener() {
                    @Override
                    public void onDialogListener() {
                        // Confirming the tip opens MenuActivity; dismissing it does nothing.
                        Intent intent = new Intent(mActivity,MenuActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void dialogDismiss() {
                    }
                });
    }

    /**
     * EventBus delivers posted String events to this method by its name. Strings other than
     * "add_success" are ignored.
     */
    public void onEvent(String msg) {
        if (msg.equals("add_success")) {
            //有加油卡了
            getData();

        }

    }

    private void getData() {

        //请求服务器
        ViewUtils.createLoadingDialog(mActivity, getString(R.string.loading));
        // The loading dialog is closed in onError and on any non-null reply.
        OkHttpUtils.post().url("https://api.example/jiekouapi/Public/jiayou_api/index.php?service=Login.youka_list")
                .addParams("user_id", uid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                ViewUtils.cancelLoadingDialog();
                ToastUtils.showToast(mActivity, getResources().getString(R.string.request_server_fail));
            }

            @Override
            public void onResponse(String response, int id) {
                if (null != response) {
                    ViewUtils.cancelLoadingDialog();

                    try {
                        bean = JSON.parseObject(response, MyRefuelingCardBean.class);
                        // Only ret 200 with msgcode 0 is treated as a card list. Any other ret
                        // leaves the views as they were.
                        if (bean.getRet() == 200) {
                            if (bean.getData().getMsgcode() == 0) {

                                listView.setVisibility(View.VISIBLE);
                                promptLayout.setVisibility(View.GONE);

                                list = bean.getData().getShuju();
                                // Exactly two cards hides this layout; any other count, for
                                // example 1 or 3, shows it.
                                if (list.size() == 2){
                                    rechargfeLayout.setVisibility(View.GONE);
                                }else{
                                    rechargfeLayout.setVisibility(View.VISIBLE);
                                }

                                adapter = new MyRefuelCardListAdapter1(mActivity, bean.getData().getShuju());
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            } else {
                                // When msgcode is not 0, the list is hidden and this layout shown,
                                // while the prompt layout is left unchanged.
                                listView.setVisibility(View.GONE);
                                rechargfeLayout.setVisibility(View.VISIBLE);
                            }

                        }
                    } catch (Exception e) {
                        // Parse failures or missing data land here and show the same failure toast
                        // as a network error.
                        e.printStackTrace();
                        ToastUtils.showToast(mActivity, getResources().getString(R.string.request_server_fail));
                    }
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_recharge;
    }

    @OnClick(R.id.ll_add_card)
    public void onViewClicked() {

            if (TextUtils.isEmpty(renzheng) || "0".equals(renzheng)){
                //去认证
                showDialog();
            }else{
                Intent i = new Intent(mActivity, AddReFuelCardActivity.class);
                // Only verified users reach this point, and tag 1 is passed to
                // AddReFuelCardActivity.
                i.putExtra("tag", 1);
                startActivity(i);
            }


    }
}
