/*
 * Builds the home screen. When onBaseCreate runs, initData sizes the status-bar spacer and both
 * carousels from the screen width, reads the stored user id, and starts four POST requests. The
 * callbacks for those requests fill the notice bar, the two carousels and the list. Each callback
 * parses the body with fastjson and changes views only when ret is 200 and msgcode is 0; any
 * parsing exception is logged and swallowed. The parsed carousel responses are kept in fields so
 * the click listeners can look up the tapped item by page position. The feature tiles share one
 * ButterKnife click handler. initData dereferences the bound views, so it depends on the binding
 * made in onCreateView.
 */
package com.jaldevo.refuelingcardrecharge.fregment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.donkingliang.banner.CustomBanner;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.activity.TongChengActivity;
import com.jaldevo.refuelingcardrecharge.activity.WaiActivity;
import com.jaldevo.refuelingcardrecharge.activity.WebActivity;
import com.jaldevo.refuelingcardrecharge.activity.WeiZhangActivity;
import com.jaldevo.refuelingcardrecharge.adapter.HomeDataAdapter;
import com.jaldevo.refuelingcardrecharge.adapter.ShouYeGuangAdapter;
import com.jaldevo.refuelingcardrecharge.base.BaseFragment;
import com.jaldevo.refuelingcardrecharge.bean.GongGaoBean;
import com.jaldevo.refuelingcardrecharge.bean.HomeBannerBean;
import com.jaldevo.refuelingcardrecharge.bean.IndustryInformationBean;
import com.jaldevo.refuelingcardrecharge.bean.ShouYeBean;
import com.jaldevo.refuelingcardrecharge.utils.DialogUtils;
import com.jaldevo.refuelingcardrecharge.utils.ScreenUtils;
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;
import com.jaldevo.refuelingcardrecharge.utils.ViewUtils;
import com.jaldevo.refuelingcardrecharge.view.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HomeFragment extends BaseFragment {
    @BindView(R.id.ll_notice)
    LinearLayout llNotice;
    @BindView(R.id.tv_home_announcement)
    TextView marqueeText;
    @BindView(R.id.banner)
    CustomBanner banner;
    @BindView(R.id.cb_shou)
    CustomBanner customBanner;
    @BindView(R.id.myListView)
    MyListView myListView;
    @BindView(R.id.header_title)
    TextView headerTitle;
    /**
     * Holds the ButterKnife binding created in onCreateView; onDestroyView releases it so the
     * fragment stops referencing the destroyed view tree.
     */
    Unbinder unbinder;
    @BindView(R.id.view_top_status)
    View topView;
    @BindView(R.id.iv_shou_tou)
    ImageView touImage;
    @BindView(R.id.tv_di_jia)
    TextView diText;
    @BindView(R.id.tv_wei_zhang)
    TextView weiText;
    @BindView(R.id.tv_che_sheng_huo)
    TextView huoText;
    @BindView(R.id.tv_ping_gu)
    TextView pingText;
    @BindView(R.id.tv_shou_xi_che)
    TextView xiText;
    @BindView(R.id.tv_dai_kuan)
    TextView cdText;
    @BindView(R.id.tv_jie_dai)
    TextView gdText;
    @BindView(R.id.tv_shang_cheng)
    TextView shangText;
    /**
     * User id read from SharedPreferences in initData. It is sent as user_id by getNotice,
     * getShouYe and getBanner but not by getBanner2, and it stays empty if no id is stored.
     */
    private String uid = "";
    /**
     * Last response parsed by getBanner2. The customBanner click listener reads ad_link from it by
     * page position, so its shuju order must match the image list handed to setBean2.
     */
    private HomeBannerBean bannerBean;
    /**
     * Last response parsed by getBanner. The top banner's click listener reads ad_id from it by
     * page position, in the same order the image URLs were built.
     */
    private HomeBannerBean homeBannerBean;
    /**
     * Image URLs for the top banner. They are cleared before each successful refill, so a repeated
     * getBanner response replaces the entries rather than appending duplicates.
     */
    private List<String> images = new ArrayList<>();
    private List<IndustryInformationBean.DataBean.ShujuBean> list = new ArrayList<>();
    private List<IndustryInformationBean.DataBean.ShujuBean> list1 = new ArrayList<>();
    List<View> views = new ArrayList<>();
    private IndustryInformationBean bean1;
    private IndustryInformationBean industryInformationBean;
    private HomeDataAdapter informationAdapter;
    private GongGaoBean gongGaoBean;
    @BindView(R.id.iv_notice)
    ImageView ivNotice;
    @BindView(R.id.iv_kefu)
    ImageView ivKefu;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    /**
     * Screen width in pixels, set in initData and used as the width of both carousels.
     */
    private int w;
    /**
     * 20dp converted to pixels. It is added to the top banner's height and used as each of its
     * pages' bottom padding, so the visible image keeps the same 5:2 area as customBanner.
     */
    private int erShi;
    private int tag = 1;

    @Override
    public int getLayout() {
        return R.layout.fragment_home;
    }

    /**
     * 对声明的View类进行实例化，并赋值初始数据
     */
    private void initData() {
        topView.setVisibility(View.VISIBLE);
        // Makes the spacer exactly as tall as the status bar so the page content starts below it.
        int h = ScreenUtils.getStatusBarHeight(mActivity);

        topView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));

        touImage.setVisibility(View.VISIBLE);

        w = ScreenUtils.getScreenWidth(mActivity);

        // Carousel height is two fifths of the width. For example, a 1080px wide screen gives
        // 1080*2/5 = 432px, and integer division drops any remainder.
        int s = w * 2 / 5;
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(w, s);
        customBanner.setLayoutParams(linearParams);


        erShi = ScreenUtils.dip2px(mActivity, 20);
        // The top banner gets the same height plus erShi. If erShi is 60px, that is 432 + 60 =
        // 492px, and the extra 60px is the strip left empty by each page's bottom padding.
        LinearLayout.LayoutParams linearParams2 = new LinearLayout.LayoutParams(w, s + erShi);
        banner.setLayoutParams(linearParams2);

        // Loads the notice icon as an animated GIF. DiskCacheStrategy.SOURCE caches the original
        // bytes rather than transformed frames, and the application context keeps the load from
        // being tied to this fragment's lifecycle.
        Glide.with(mActivity.getApplicationContext()).load(R.mipmap.kao_la_tou_tiao).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivNotice);
        // A TextView marquee only scrolls while selected; getNotice deselects it again when there
        // is no notice.
        marqueeText.setSelected(true);//获取焦点
        ivKefu.setVisibility(View.VISIBLE);
        ivLogo.setVisibility(View.GONE);


        // Must be read before the requests below, because they pass uid when building their
        // parameters.
        uid = SharedPreferencesUtils.getString(mActivity, "id", "");

        // The four requests run concurrently and finish in no fixed order; each callback touches
        // only its own views, so the order does not matter.
        getBanner();
        getBanner2();
        getNotice();
        getShouYe();

    }

    /**
     * Shows the notice bar with the announcement title when msgcode is 0; any other msgcode stops
     * the marquee and hides the bar. A ret other than 200, or a failed request, leaves the bar as
     * the layout defined it.
     */
    private void getNotice() {
        OkHttpUtils
                .post()
                .url("https://www.fuelcard.example/jiekouapi/Public/jiayou_api/index.php?service=Order.gonggao1")
                .addParams("user_id", uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            // Dismisses the loading dialog held by ViewUtils before parsing, so it
                            // closes even if the body turns out to be malformed.
                            ViewUtils.cancelLoadingDialog();
                            try {
                                gongGaoBean = JSON.parseObject(response, GongGaoBean.class);
                                if (gongGaoBean.getRet() == 200) {
                                    if (gongGaoBean.getData().getMsgcode() == 0) {
                                        llNotice.setVisibility(View.VISIBLE);
                                        marqueeText.setText(gongGaoBean.getData().getShuju().getTitle());
                                    } else {
                                        marqueeText.setSelected(false);
                                        llNotice.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                                // A malformed body, or a null data or shuju field, throws inside
                                // the try and is only logged, leaving the views unchanged.
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

    /**
     * Fills the home list from the shuju array when ret is 200 and msgcode is 0; errors and other
     * codes leave the list as it was.
     */
    private void getShouYe() {
        OkHttpUtils
                .post()
                .url("https://www.fuelcard.example/jiekouapi/Public/jiayou_api/index.php?service=Order.shouyenew")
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
                                ShouYeBean bean = JSON.parseObject(response, ShouYeBean.class);
                                if (bean.getRet() == 200) {
                                    if (bean.getData().getMsgcode() == 0) {
                                        // A fresh adapter is built per response instead of
                                        // updating an existing one, so a repeated call replaces
                                        // the list wholesale.
                                        ShouYeGuangAdapter adapter = new ShouYeGuangAdapter(mActivity, bean.getData().getShuju());
                                        myListView.setAdapter(adapter);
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
     * 首页头部Banner
     */
    private void getBanner() {
        OkHttpUtils
                .post()
                .url("https://www.fuelcard.example/jiekouapi/Public/jiayou_api/index.php?service=Order.lunbotu")
                .addParams("user_id", uid)
                .build()
                .execute(new StringCallback() {
                    // On failure the loading dialog is dismissed only while the fragment is still
                    // attached.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (isAdded()) {
                            ViewUtils.cancelLoadingDialog();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            ViewUtils.cancelLoadingDialog();
                            try {
                                homeBannerBean = JSON.parseObject(response, HomeBannerBean.class);
                                if (homeBannerBean.getRet() == 200) {
                                    // Requires a non-empty shuju list; an empty one leaves the
                                    // carousel pages as they were.
                                    if (homeBannerBean.getData().getMsgcode() == 0 && homeBannerBean.getData().getShuju().size() > 0) {
                                        images.clear();
                                        for (int i = 0; i < homeBannerBean.getData().getShuju().size(); i++) {
                                            // ad_code is appended to the API host to form a
                                            // loadable URL. Index i here becomes page position i
                                            // in setBean's click listener.
                                            images.add("https://www.fuelcard.example" + homeBannerBean.getData().getShuju().get(i).getAd_code());
                                        }
                                        setBean(images);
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
     * Same flow as getBanner, but for customBanner: it sends no user_id and does not touch the
     * loading dialog.
     */
    private void getBanner2() {
        OkHttpUtils
                .post()
                .url("https://www.fuelcard.example/jiekouapi/Public/jiayou_api/index.php?service=Order.lunbotu2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            try {
                                bannerBean = JSON.parseObject(response, HomeBannerBean.class);
                                if (bannerBean.getRet() == 200) {
                                    if (bannerBean.getData().getMsgcode() == 0 && bannerBean.getData().getShuju().size() > 0) {

                                        // This local list shadows the images field, so this
                                        // carousel's URLs never mix with the top banner's.
                                        List<String> images = new ArrayList<>();
                                        for (int i = 0; i < bannerBean.getData().getShuju().size(); i++) {
                                            images.add("https://www.fuelcard.example" + bannerBean.getData().getShuju().get(i).getAd_code());
                                        }
                                        setBean2(images);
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
     * 设置头部图片数据并刷新
     */
    private void setBean(List<String> images) {
        // CustomBanner calls createView to make each page and updateUI to load that page's URL
        // with Glide. FIT_XY stretches each image to fill the box, and startTurning(10000)
        // advances the pages automatically every 10000 ms.
        banner.setPages(new CustomBanner.ViewCreator<String>() {
            @Override
            public View createView(Context context, int position) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The bottom padding of erShi keeps the image out of the extra strip that initData
                // added to the banner's height.
                imageView.setPadding(0, 0, 0, erShi);
                return imageView;
            }

            @Override
            public void updateUI(Context context, View view, int position, String entity) {
                ImageView image = (ImageView) view;
                Glide.with(context).load(entity).into(image);
            }
        }, images).startTurning(10000);
        banner.setOnPageClickListener(new CustomBanner.OnPageClickListener() {
            @Override
            public void onPageClick(int position, Object o) {
                Intent intent = new Intent(mActivity, WebActivity.class);
                // The position indexes homeBannerBean's shuju, and that item's ad_id is passed to
                // WebActivity as the id extra.
                intent.putExtra("id", homeBannerBean.getData().getShuju().get(position).getAd_id());
                startActivity(intent);
            }
        });
    }

    /**
     * Mirrors setBean for customBanner but without bottom padding, since this view's height has no
     * extra strip. A tap opens WaiActivity with the tapped item's ad_link as the url extra.
     */
    private void setBean2(List<String> images) {
        customBanner.setPages(new CustomBanner.ViewCreator<String>() {
            @Override
            public View createView(Context context, int position) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                return imageView;
            }

            @Override
            public void updateUI(Context context, View view, int position, String entity) {
                ImageView image = (ImageView) view;
                Glide.with(context).load(entity).into(image);
            }
        }, images).startTurning(10000);
        customBanner.setOnPageClickListener(new CustomBanner.OnPageClickListener() {
            @Override
            public void onPageClick(int position, Object o) {
                Intent intent = new Intent(mActivity, WaiActivity.class);
                intent.putExtra("title", "详情");
                intent.putExtra("url", bannerBean.getData().getShuju().get(position).getAd_link());
                startActivity(intent);
            }
        });
    }


    @Override
    public void onBaseCreate(Bundle savedInstanceState) {

        // All view setup and loading starts here, once per creation; nothing reloads on resume.
        initData();

    }


    @OnClick({R.id.tv_wei_zhang, R.id.tv_di_jia, R.id.tv_che_sheng_huo, R.id.tv_shang_cheng, R.id.tv_ping_gu
            , R.id.tv_shou_xi_che, R.id.tv_dai_kuan, R.id.tv_jie_dai, R.id.iv_kefu})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_kefu:
                // Opens DialogUtils' dialog with the service phone number.
                DialogUtils.showSettingDialog(mActivity, 4, "400-0000000");
                break;
            case R.id.tv_wei_zhang: {
                Intent intent = new Intent(mActivity, WeiZhangActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.tv_che_sheng_huo: {
                Intent intent = new Intent(mActivity, TongChengActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.tv_di_jia: {
                // Each external tile opens WaiActivity with a fixed title and address, passed as
                // the title and url extras.
                Intent intent = new Intent(mActivity, WaiActivity.class);
                intent.putExtra("title", "考拉车市");
                intent.putExtra("url", "https://m.che168.com");
                startActivity(intent);
                break;
            }
            case R.id.tv_shang_cheng: {
                Intent intent = new Intent(mActivity, WaiActivity.class);
                intent.putExtra("title", "考拉商城");
                intent.putExtra("url", "https://weex.kaola.com/activity/pages/jk0iubmlpagesc.html");
                startActivity(intent);
                break;
            }
            case R.id.tv_ping_gu: {
                Intent intent = new Intent(mActivity, WaiActivity.class);
                intent.putExtra("title", "二手车评估");
                intent.putExtra("url", "https://m.chezhibao.com/sc/calculator.htm");
                startActivity(intent);
                break;
            }
            case R.id.tv_shou_xi_che: {
                Intent intent = new Intent(mActivity, WaiActivity.class);
                intent.putExtra("title", "特价车险");
                intent.putExtra("url", "https://www.cheche365.com/m/index.html?src=chelun#home");
                startActivity(intent);
                break;
            }
            case R.id.tv_dai_kuan: {
                Intent intent = new Intent(mActivity, WaiActivity.class);
                intent.putExtra("title", "特约洗车");
                intent.putExtra("url", "http://carwash.example:8133/clapp/");
                startActivity(intent);
                break;
            }
            case R.id.tv_jie_dai: {
                Intent intent = new Intent(mActivity, WaiActivity.class);
                intent.putExtra("title", "个人借贷");
                intent.putExtra("url", "https://m.iqianzhan.com/outsideRegister.html?qd=gdtxxlapi120&qz_gdt=26njkxc3amajxnhwktoq&tbsr=1");
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view comes from BaseFragment. Binding it here fills the @BindView fields and
        // wires onViewClicked to the listed ids.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings created in onCreateView after the view is torn down.
        unbinder.unbind();
    }

}
