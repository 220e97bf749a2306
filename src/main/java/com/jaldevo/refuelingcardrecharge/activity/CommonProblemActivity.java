/*
 * Shows a list of common problems fetched from the server for the stored user id, and opens
 * ProblemDetailsActivity for the tapped row. initData sizes the status-bar spacer, sets both
 * titles, reads the user id and calls getData. The response callback parses the reply into the
 * bean field and fills the list adapter. It also attaches a click listener that reads article ids
 * back from that same bean, so the list and the ids stay in step.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.adapter.CommenProblemListAdapter;
import com.jaldevo.refuelingcardrecharge.base.BaseActivity;
import com.jaldevo.refuelingcardrecharge.bean.CommenProblemBean;
import com.jaldevo.refuelingcardrecharge.utils.ScreenUtils;
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;
import com.jaldevo.refuelingcardrecharge.utils.ToastUtils;
import com.jaldevo.refuelingcardrecharge.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 常见问题
 */
public class CommonProblemActivity extends BaseActivity {

    @BindView(R.id.iv_top_back)
    ImageView backImage;
    @BindView(R.id.tv_top_title)
    TextView titleText;
    @BindView(R.id.view_top_height_status)
    View topView;
    @BindView(R.id.tv_top_name)
    TextView nameText;
    @BindView(R.id.listView)
    ListView listView;
    /**
     * Starts empty, and initData replaces it with the saved "id" preference (or empty again when
     * none is saved). getData posts it as user_id.
     */
    private String uid = "";
    //定义适配器
    private CommenProblemListAdapter adapter;
    /**
     * Kept as a field so the item click listener can read the list the adapter was built from. A
     * later response would replace it.
     */
    private CommenProblemBean bean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_problem;
    }

    @Override
    public void initData() {
        //状态栏占位高度
        topView.setVisibility(View.VISIBLE);
        int height = ScreenUtils.getStatusBarHeight(mInstance);
        // RelativeLayout.LayoutParams is used, so topView's parent in the layout has to be a
        // RelativeLayout. The height equals the status bar's, which pushes the header below it.
        topView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));

        titleText.setText(getString(R.string.chang_jian_wen_ti));
        nameText.setText(getString(R.string.common_problems));

        uid = SharedPreferencesUtils.getString(mInstance,"id","");

        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        //显示进度条对话框
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading));

        // The loading dialog created above is cancelled at the start of both onError and
        // onResponse, so it closes on either outcome.
        OkHttpUtils
                .post()
                .url("https://www.fuel-service.example/jiekouapi/Public/jiayou_api/index.php?service=Order.common_problem")
                .addParams("user_id",uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //取消进度条
                        ViewUtils.cancelLoadingDialog();
                        ToastUtils.showToast(mInstance,getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViewUtils.cancelLoadingDialog();
                        if (response != null) {
                            try {
                                bean = JSON.parseObject(response, CommenProblemBean.class);
                                // Success needs two checks: ret 200 at the top and msgcode 0
                                // inside data. Any other ret shows the server's msg. A nonzero
                                // msgcode or an empty list leaves the list blank and shows no
                                // message.
                                if (bean.getRet() == 200){
                                    //请求成功
                                    if (bean.getData().getMsgcode() == 0){
                                        if (bean.getData().getShuju().size()>0) {
                                            adapter = new CommenProblemListAdapter(mInstance, bean.getData().getShuju());
                                            listView.setAdapter(adapter);
                                            //获取数据之后，刷新
                                            adapter.notifyDataSetChanged();

                                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    Intent intent = new Intent(mInstance, ProblemDetailsActivity.class);
                                                    // position indexes the same shuju list the adapter
                                                    // received. For example, tapping the third row
                                                    // passes the article id of element 2 as the "id"
                                                    // extra.
                                                    intent.putExtra("id",bean.getData().getShuju().get(position).getArticle_id());
                                                    startActivity(intent);
                                                }
                                            });
                                        }
                                    }

                                }else {
                                    ToastUtils.showToast(mInstance, bean.getMsg());
                                }
                            } catch (Exception e) {
                                    // Unparsable JSON, or a null getData() or getShuju() (which
                                    // throws on the next call), ends here with the generic failure
                                    // toast.
                                    e.printStackTrace();
                                    ToastUtils.showToast(mInstance, getResources().getString(R.string.request_server_fail));
                            }
                        }
                    }


                });
    }

    /**
     * 回退按钮
     */
    public void onBack(View view) {
        // Public with a single View parameter, which is the signature an android:onClick attribute
        // requires.
        finish();
    }

}
