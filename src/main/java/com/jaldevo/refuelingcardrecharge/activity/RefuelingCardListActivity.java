/*
 * Lists recharge products of one card kind in a grid and opens RechargeActivity for the chosen
 * product. initData reads the user id, the "tag" extra and the "oil_card" card, then getData
 * fetches all products. The response keeps only items whose type matches tag, and puts them in
 * filteredList. That list backs both the grid adapter and the click handler, so grid positions
 * index into it directly. Items whose sudu is "0" go through a confirmation dialog before the
 * recharge screen opens; other items open it directly.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.adapter.RefuelingCardAdapter;
import com.jaldevo.refuelingcardrecharge.base.BaseActivity;
import com.jaldevo.refuelingcardrecharge.bean.MyRefuelingCardBean;
import com.jaldevo.refuelingcardrecharge.bean.RefuelingCardListBean;
import com.jaldevo.refuelingcardrecharge.interfaces.DialogClickListener;
import com.jaldevo.refuelingcardrecharge.utils.DialogUtils;
import com.jaldevo.refuelingcardrecharge.utils.ScreenUtils;
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;
import com.jaldevo.refuelingcardrecharge.utils.ToastUtils;
import com.jaldevo.refuelingcardrecharge.utils.ViewUtils;
import com.jaldevo.refuelingcardrecharge.view.MyGridView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 加油卡列表页面
 */
public class RefuelingCardListActivity extends BaseActivity {
    @BindView(R.id.gv)
    MyGridView gv;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.header)
    RelativeLayout bgLayout;
    @BindView(R.id.tv_chong_ti_shi)
    TextView tiText;
    @BindView(R.id.view_top_status_one)
    View topView;
    private String uid = "";
    /**
     * Selects which products are kept: 1 keeps type "0", 2 keeps type "1". Any other value,
     * including the default 0 when the extra is missing, keeps none, so the empty hint for the
     * tag-not-1 case is shown.
     */
    private int tag;
    private RefuelingCardListBean bean;
    private RefuelingCardAdapter adapter;
    /**
     * Raw product list from the server, replaced by each successful response.
     */
    private List<RefuelingCardListBean.DataBean.ShujuBean> list = new ArrayList<>();
    /**
     * Products that match tag, in server order; the adapter and the click handler both read from
     * this list, so their positions line up.
     */
    private List<RefuelingCardListBean.DataBean.ShujuBean> filteredList = new ArrayList<>();
    /**
     * Passed unchanged to RechargeActivity under "oil_card"; it is null if the caller supplied no
     * such extra.
     */
    private MyRefuelingCardBean.DataBean.ShujuBean cardBean;
    private String cardName = "";
    private String cardNum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refueling_card_list;
    }

    @Override
    public void initData() {
        topView.setVisibility(View.VISIBLE);
        int height = ScreenUtils.getStatusBarHeight(mInstance);
        topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        // Both the spacer and the header are made transparent so the layout's background shows
        // behind the status bar and title.
        topView.setBackgroundColor(ContextCompat.getColor(mInstance, R.color.transparent));
        bgLayout.setBackgroundColor(ContextCompat.getColor(mInstance,R.color.transparent));

        tvTitle.setText("充值");
        uid = SharedPreferencesUtils.getString(mInstance,"id","");
        tag = getIntent().getIntExtra("tag",0);
        cardBean = (MyRefuelingCardBean.DataBean.ShujuBean) getIntent().getSerializableExtra("oil_card");
        gv.setFocusable(false);//关闭焦点,适配
        getData();
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A sudu of "0" requires confirmation first, and the tip text depends on type.
                // Example: an item with type "1" and sudu "0" shows the shi_hua tip, and only a
                // confirm opens the recharge screen.
                if ("0".equals(filteredList.get(position).getSudu())){
                    if ("0".equals(filteredList.get(position).getType())){
                        showDialog(getString(R.string.shi_you),position);
                    }else {
                        showDialog(getString(R.string.shi_hua),position);
                    }
                }else {
                    // The direct path for any sudu other than "0" sends the same two extras as the
                    // dialog path.
                    Intent i = new Intent(mInstance,RechargeActivity.class);
                    i.putExtra("oil_card",cardBean);
                    i.putExtra("refuelingCardBean", filteredList.get(position));
                    startActivity(i);
                }
            }
        });
    }

    /**
     * 配置提示对话框
     */
    private void showDialog(String tip,final int position){
        // The dialog has an empty title. Confirming starts the same intent as the direct path,
        // using the captured position. Dismissing does nothing, so the user stays on the grid.
        DialogUtils.showTipDialog(mInstance, "", tip, new DialogClickListener() {
            @Override
            public void onDialogListener() {
                Intent i = new Intent(mInstance,RechargeActivity.class);
                i.putExtra("oil_card",cardBean);
                i.putExtra("refuelingCardBean", filteredList.get(position));
                startActivity(i);
            }

            @Override
            public void dialogDismiss() {

            }
        });
    }


    private void getData() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading));
        OkHttpUtils.post()
                .url("https://www.fuel-recharge.example/jiekouapi/Public/jiayou_api/index.php?service=Order.ka_list")
                .addParams("user_id",uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtils.showToast(mInstance,getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The loading dialog is closed inside this check, so it is closed only
                        // when a body arrives.
                        if (response != null) {
                            ViewUtils.cancelLoadingDialog();
                            try {
                                bean = JSON.parseObject(response, RefuelingCardListBean.class);
                                // ret 200 means the service answered, and msgcode 0 means the
                                // query succeeded. A non-200 shows the top-level message, while a
                                // non-zero msgcode shows the data block's message.
                                if (bean.getRet() == 200){
                                    if (bean.getData().getMsgcode() == 0) {
                                        list = bean.getData().getShuju();
                                        // An empty product list leaves the grid without an
                                        // adapter, and only the hint below appears.
                                        if (list.size() > 0){
                                            // Example: with tag 2 and items of types "0", "1",
                                            // "1", filteredList ends up holding the two type-"1"
                                            // items.
                                            for (int i = 0;i < list.size(); i++){
                                                if (tag == 1){
                                                    if (list.get(i).getType().equals("0")){
                                                        filteredList.add(list.get(i));
                                                    }
                                                }else if (tag == 2){
                                                    if (list.get(i).getType().equals("1")){
                                                        filteredList.add(list.get(i));
                                                    }
                                                }
                                            }
                                            // The adapter also receives tag, alongside the
                                            // filtered list it renders.
                                            adapter = new RefuelingCardAdapter(tag,filteredList, mInstance);
                                            gv.setAdapter(adapter);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }else{
                                        ToastUtils.showToast(mInstance,bean.getData().getMsg());
                                    }
                                }else{
                                    ToastUtils.showToast(mInstance,bean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showToast(mInstance, getResources().getString(R.string.request_server_fail));
                            }
                        }
                        // Runs after any response, including parse failures and error codes, but
                        // not after onError. An empty filtered list shows you_ti_shi for tag 1 and
                        // hua_ti_shi otherwise.
                        if (filteredList.size() == 0){
                            if (tag == 1){
                                tiText.setVisibility(View.VISIBLE);
                                tiText.setText(getString(R.string.you_ti_shi));
                            }else {
                                tiText.setVisibility(View.VISIBLE);
                                tiText.setText(getString(R.string.hua_ti_shi));
                            }
                        }
                    }
                });
    }

    /**
     * Closes the screen; the signature matches Android's XML onClick form.
     */
    public void onBack(View v){
        finish();
    }

}
