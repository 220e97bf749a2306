/*
 * Fetches the user's coupon data with a GET request and shows it as a list. The server returns one
 * coupon record together with a count field, num. setData adds that same record num times, so the
 * list has num rows that are all backed by one object. A non-zero msgcode shows the server's
 * message, and a failed request or failed parse shows the generic failure toast.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.adapter.YouHuiAdapter;
import com.jaldevo.refuelingcardrecharge.base.BaseActivity;
import com.jaldevo.refuelingcardrecharge.bean.YouHuiBean;
import com.jaldevo.refuelingcardrecharge.utils.CommonUtils;
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;
import com.jaldevo.refuelingcardrecharge.utils.ToastUtils;
import com.jaldevo.refuelingcardrecharge.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class YouHuiActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView backImage;
    @BindView(R.id.tv_title)
    TextView titleText;
    @BindView(R.id.lv_you_hui)
    ListView listView;

    private String uid;
    private YouHuiBean bean;
    /**
     * Rebuilt by every setData call; it holds repeated references to a single record.
     */
    private List<YouHuiBean.DataBean.ShujuBean> list;

    @Override
    public int getLayoutId() {
        return R.layout.activity_you_hui;
    }

    @Override
    public void initData() {
        setTopView(true);
        titleText.setText(getString(R.string.you_hui));
        uid = SharedPreferencesUtils.getString(mInstance, "id", "");
        getData();
    }

    private void getData() {
        // Closed in onError, or in onResponse when the body is not null.
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading));
        OkHttpUtils
                .get()
                .url("https://www.refuel.example/jiekouapi/Public/jiayou_api/index.php?service=Login.youhuiquan")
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
                            ViewUtils.cancelLoadingDialog();
                            try {
                                bean = JSON.parseObject(response, YouHuiBean.class);
                                // Only ret 200 with msgcode 0 fills the list. Any other msgcode
                                // shows the server's message, and a ret other than 200 shows
                                // nothing.
                                if (bean.getRet() == 200) {
                                    if (bean.getData().getMsgcode() == 0) {
                                        setData();
                                    } else {
                                        ToastUtils.showToast(mInstance, bean.getData().getMsg());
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

    private void setData() {
        list = new ArrayList<>();
        // num comes from the record as returned, with 0 passed as the second argument. A result of
        // 0 or below leaves the list empty.
        int num = CommonUtils.getInt(bean.getData().getShuju().getNum(), 0);
        for (int i = 0; i < num; i++) {
            // The same object is added on each pass. For example, num "3" gives three rows, and
            // all of them show identical data.
            list.add(bean.getData().getShuju());
        }
        YouHuiAdapter adapter = new YouHuiAdapter(mInstance, list);
        listView.setAdapter(adapter);
    }

    public void onBack(View view) {
        this.finish();
    }
}
