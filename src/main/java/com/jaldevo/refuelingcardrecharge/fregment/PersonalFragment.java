/*
 * A personal-center screen that shows the signed-in user's profile, a balance, a membership badge
 * and two banner images, and routes taps on its menu entries to other activities. Each onResume
 * first fills the header from values cached in SharedPreferences, then starts two asynchronous
 * requests. getData fetches the profile for the stored uid, redraws the same views and writes the
 * fields back to the cache, so the next resume starts from them. getBanner loads the first two
 * list entries into yiImage and erImage. The fields level, renzheng and guangGao carry state from
 * these callbacks to onViewClicked, where renzheng gates three entries and guangGao supplies the
 * banner links.
 */
package com.jaldevo.refuelingcardrecharge.fregment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.activity.AboutUsActivity;
import com.jaldevo.refuelingcardrecharge.activity.ApplyAgentActivity;
import com.jaldevo.refuelingcardrecharge.activity.CertificationActivity;
import com.jaldevo.refuelingcardrecharge.activity.CommonProblemActivity;
import com.jaldevo.refuelingcardrecharge.activity.ContactUsActivity;
import com.jaldevo.refuelingcardrecharge.activity.FeedBackActivity;
import com.jaldevo.refuelingcardrecharge.activity.IncomeRecordActivity;
import com.jaldevo.refuelingcardrecharge.activity.MenuActivity;
import com.jaldevo.refuelingcardrecharge.activity.MyBalanceActivity;
import com.jaldevo.refuelingcardrecharge.activity.MyPromotionActivity;
import com.jaldevo.refuelingcardrecharge.activity.MyReFuelCardListActivity;
import com.jaldevo.refuelingcardrecharge.activity.MyTeamActivity;
import com.jaldevo.refuelingcardrecharge.activity.PersonDataActivity;
import com.jaldevo.refuelingcardrecharge.activity.RechargeRecordActivity;
import com.jaldevo.refuelingcardrecharge.activity.SetActivity;
import com.jaldevo.refuelingcardrecharge.activity.UpgradeMembersActivity;
import com.jaldevo.refuelingcardrecharge.activity.WaiActivity;
import com.jaldevo.refuelingcardrecharge.activity.YouHuiActivity;
import com.jaldevo.refuelingcardrecharge.base.BaseFragment;
import com.jaldevo.refuelingcardrecharge.bean.BaseJsonBean;
import com.jaldevo.refuelingcardrecharge.bean.HomeBannerBean;
import com.jaldevo.refuelingcardrecharge.bean.LoginBean;
import com.jaldevo.refuelingcardrecharge.utils.ScreenUtils;
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 个人中心页面
 */

public class PersonalFragment extends BaseFragment {
    @BindView(R.id.header_title)
    TextView headerTitle;
    @BindView(R.id.view_top_status)
    View topView;
    @BindView(R.id.iv_head_image)
    ImageView ivHeadImage;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.rl_base_top_bg)
    RelativeLayout bgLayout;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.tv_my_card)
    TextView cardText;
    @BindView(R.id.tv_prepaid_phone_records)
    TextView recordText;
    @BindView(R.id.tv_per_upgrade)
    TextView upgradeText;
    @BindView(R.id.iv_ge_ren_yi)
    ImageView yiImage;
    @BindView(R.id.tv_per_about)
    TextView aboutText;
    @BindView(R.id.tv_per_dai)
    TextView daiText;
    @BindView(R.id.tv_per_extension)
    TextView extensionText;
    @BindView(R.id.tv_per_team)
    TextView teamText;
    @BindView(R.id.tv_per_coupons)
    TextView couponsText;
    @BindView(R.id.tv_per_question)
    TextView questionText;
    @BindView(R.id.tv_per_feed)
    TextView feedText;
    @BindView(R.id.tv_per_contact)
    TextView contactText;
    @BindView(R.id.tv_per_ren_zheng)
    TextView rentText;
    @BindView(R.id.tv_per_set)
    TextView setText;
    @BindView(R.id.iv_ge_ren_er)
    ImageView erImage;
    @BindView(R.id.rl_ge_jie_dai)
    FrameLayout jieLayout;
    @BindView(R.id.rl_ge_ping_ce)
    FrameLayout ceLayout;
    @BindView(R.id.rl_ge_che_dai)
    FrameLayout cheLayout;
    @BindView(R.id.rl_ge_xin_che)
    FrameLayout xinLayout;
    @BindView(R.id.rl_ge_xi_che)
    FrameLayout xiLayout;
    @BindView(R.id.rl_ge_cha_xun)
    FrameLayout weiLayout;
    @BindView(R.id.ll_my_balance)
    LinearLayout llMyBalance;
    @BindView(R.id.tv_my_balance)
    TextView tvMyBalance;
    /**
     * Set in onCreateView and released in onDestroyView, so it only refers to a live binding
     * between those two calls.
     */
    Unbinder unbinder;
    /**
     * Holds the most recently parsed profile response; it is only read inside the getData callback
     * that assigns it.
     */
    private LoginBean loginBean;
    /**
     * Holds the last parsed banner response, or null before the first one arrives; a failed parse
     * leaves the previous value in place, which is why the banner click cases check every level
     * for null and check the list size.
     */
    private HomeBannerBean guangGao;
    /**
     * Re-read on every onResume and sent as user_id; the empty default means no stored id sends an
     * empty parameter.
     */
    private String uid = "";
    private String name;
    /**
     * Joined onto the host URL to load the avatar; the empty default yields just the host.
     */
    private String headImage = "";
    private String mobile;
    private String userMoney;
    /**
     * Starts as an empty string and is re-read with an empty default, so the equals calls in
     * onResume never run on null.
     */
    private String level = "";
    private String daili_level;
    /**
     * An empty or "0" value sends the upgrade, agent and certification entries to MenuActivity
     * instead of their own screens.
     */
    private String renzheng;
    private BaseJsonBean bean;

    @Override
    public int getLayout() {
        // The layout resource id that BaseFragment uses for this fragment.
        return R.layout.fragment_personal;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // Runs once per created view, unlike onResume, so only fixed sizing and colours are set
        // here.
        headerTitle.setText(getString(R.string.personal_center));
        topView.setVisibility(View.VISIBLE);
        // Gives the spacer exactly the status bar's height, so header content starts below the
        // status bar, painted in the same colour as the header background.
        int height = ScreenUtils.getStatusBarHeight(mActivity);
        topView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                height));
        topView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.ya_hei));
        bgLayout.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.ya_hei));
        // Example: if dip2px returns 60 for 20dp and 120 for 40dp on a 1080 px wide screen, w is
        // 960 and the height is 2 * 960 / 5 = 384 px (integer division), so each banner keeps a
        // 5:2 ratio.
        int erShi = ScreenUtils.dip2px(mActivity, 20f);
        // Subtracting 40dp matches the 20dp left and right margins set below, so a banner plus its
        // margins spans the full screen width.
        int w = ScreenUtils.getScreenWidth(mActivity) - ScreenUtils.dip2px(mActivity, 40f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, 2 * w / 5);
        // One LayoutParams instance is shared by both banners, so they always get the same size
        // and margins, and changing it later would resize both.
        params.setMargins(erShi, erShi, erShi, erShi);
        yiImage.setLayoutParams(params);
        erImage.setLayoutParams(params);
    }

    @Override
    public void onResume() {
        // Runs each time the fragment becomes visible, so the profile and banners are fetched
        // again on every return to this screen.
        super.onResume();
        // Must be read before getData, which sends this uid with its request.
        uid = SharedPreferencesUtils.getString(mActivity, "id", "");

        // Both calls return at once; the cached values read below are drawn first and are
        // overwritten when the responses arrive.
        getData();
        getBanner();
        name = SharedPreferencesUtils.getString(getActivity(), "rela_name", "");//姓名
        headImage = SharedPreferencesUtils.getString(getActivity(), "headImage", "");//头像
        mobile = SharedPreferencesUtils.getString(getActivity(), "mobile", "");//手机号
        userMoney = SharedPreferencesUtils.getString(getActivity(), "userMoney", "");//用户余额
        level = SharedPreferencesUtils.getString(getActivity(), "level", "");//会员级别 1 普通 2 黄金 3钻石
        daili_level = SharedPreferencesUtils.getString(getActivity(), "daili_level", "");//代理级别
        renzheng = SharedPreferencesUtils.getString(getActivity(), "renzheng", "");//认证状态

        // Shows the cached balance, or nothing if none is stored, until the profile response
        // replaces it.
        tvMyBalance.setText(userMoney);
        // The cached relative path is appended to the host; if loading fails, the error drawable
        // shows the default avatar.
        Glide.with(mActivity)
                .load("https://www.fuelcard-app.example/" + headImage)
                .asBitmap()
                .centerCrop()
                .placeholder(R.mipmap.icon_no_headimage)
                .error(R.mipmap.icon_no_headimage)
                .into(new BitmapImageViewTarget(ivHeadImage) {
                    // Overrides the default bitmap display so the centre-cropped avatar is shown
                    // as a circle rather than a square.
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mActivity.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        ivHeadImage.setImageDrawable(circularBitmapDrawable);
                    }
                });

        tvNickname.setText(name);

        // Only "1", "2" and "3" pick a badge; any other value, including the empty default, leaves
        // ivVip showing whatever it had before.
        if (level.equals("1")) {
            // The application context ties this request to the application's lifetime rather than
            // to the fragment. SOURCE caches the original GIF data on disk.
            Glide.with(mActivity.getApplicationContext())
                    .load(R.mipmap.pu_tong_hui_yuan)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(ivVip);
        } else if (level.equals("2")) {
            Glide.with(mActivity.getApplicationContext())
                    .load(R.mipmap.huang_jin)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(ivVip);
        } else if (level.equals("3")) {
            Glide.with(mActivity.getApplicationContext())
                    .load(R.mipmap.zuan_shi)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(ivVip);
        }


    }


    //个人信息获取
    private void getData() {
        // Requests the profile for uid. The response can also update level, daili_level and
        // renzheng, which onViewClicked later reads.
        OkHttpUtils.get()
                .url("https://www.fuelcard-app.example/jiekouapi/Public/jiayou_api/index.php?service=Login.GErenxinxi")
                .addParams("user_id", uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (isAdded()) {
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // 响应含身份证、银行卡等敏感信息，不记录内容
                        Log.i("devtag", "data--received");

                        try {
                            if (response != null) {
                                // The view and cache updates below happen only when ret is 200 and
                                // msgcode is 0; any other reply changes nothing, and the cached
                                // values stay on screen.
                                loginBean = JSON.parseObject(response, LoginBean.class);
                                if (loginBean.getRet() == 200 && loginBean.getData().getMsgcode() == 0) {
                                    tvNickname.setText(loginBean.getData().getShuju().getReal_name());
                                    Glide.with(mActivity)
                                            .load("https://www.fuelcard-app.example/" + loginBean.getData().getShuju().getHead_pic())
                                            .asBitmap()
                                            .centerCrop()
                                            .placeholder(R.mipmap.icon_no_headimage)
                                            .error(R.mipmap.icon_no_headimage)
                                            .into(new BitmapImageViewTarget(ivHeadImage) {
                                                @Override
                                                protected void setResource(Bitmap resource) {
                                                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mActivity.getResources(), resource);
                                                    circularBitmapDrawable.setCircular(true);
                                                    ivHeadImage.setImageDrawable(circularBitmapDrawable);
                                                }
                                            });
                                    // Refreshes the fields so the badge chosen here and later
                                    // clicks use the server's values instead of the cached ones.
                                    level = loginBean.getData().getShuju().getHuiyuan_level();
                                    daili_level = loginBean.getData().getShuju().getDaili_level();
                                    if (level.equals("1")) {
                                        Glide.with(mActivity.getApplicationContext())
                                                .load(R.mipmap.pu_tong_hui_yuan)
                                                .asGif()
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                                .into(ivVip);
                                    } else if (level.equals("2")) {
                                        Glide.with(mActivity.getApplicationContext())
                                                .load(R.mipmap.huang_jin)
                                                .asGif()
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                                .into(ivVip);
                                    } else if (level.equals("3")) {
                                        Glide.with(mActivity.getApplicationContext())
                                                .load(R.mipmap.zuan_shi)
                                                .asGif()
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                                .into(ivVip);
                                    }
                                   // Updated here so the renzheng checks in onViewClicked follow
                                   // the server's state without waiting for the next resume.
                                   renzheng = loginBean.getData().getShuju().getRenzheng();

                                    // The balance text takes the server value directly; the same
                                    // value is cached under "userMoney" below.
                                    tvMyBalance.setText(loginBean.getData().getShuju().getUser_money());

                                    // Each key written here must match the key read in onResume
                                    // ("rela_name", "headImage", "mobile", "userMoney", "level",
                                    // "daili_level", "renzheng"), otherwise the next resume shows
                                    // stale data. Note that "level" stores huiyuan_level.
                                    SharedPreferencesUtils.saveString(mActivity, "rela_name", loginBean.getData().getShuju().getReal_name());
                                    SharedPreferencesUtils.saveString(mActivity, "mobile", loginBean.getData().getShuju().getMobile());
                                    SharedPreferencesUtils.saveString(mActivity, "daili_level", loginBean.getData().getShuju().getDaili_level());
                                    SharedPreferencesUtils.saveString(mActivity, "level", loginBean.getData().getShuju().getHuiyuan_level());
                                    SharedPreferencesUtils.saveString(mActivity, "userMoney", loginBean.getData().getShuju().getUser_money());
                                    SharedPreferencesUtils.saveString(mActivity, "headImage", loginBean.getData().getShuju().getHead_pic());
                                    // This key and the oil card and bank card keys that follow are
                                    // stored but never read in this fragment.
                                    SharedPreferencesUtils.saveString(mActivity, "idCardNum", loginBean.getData().getShuju().getShenfen());

                                    SharedPreferencesUtils.saveString(mActivity, "oil_company", loginBean.getData().getShuju().getYouka_gs());
                                    SharedPreferencesUtils.saveString(mActivity, "oil_card_num", loginBean.getData().getShuju().getJiayouka());

                                    SharedPreferencesUtils.saveString(mActivity, "bank_card_name", loginBean.getData().getShuju().getKaihu());

                                    SharedPreferencesUtils.saveString(mActivity, "bank_card_num", loginBean.getData().getShuju().getYinhangka());
                                    SharedPreferencesUtils.saveString(mActivity, "renzheng", loginBean.getData().getShuju().getRenzheng());

                                }
                            }

                        } catch (Exception e) {
                            // Catches parse errors and null fields in the response, including a
                            // null level reaching equals, so a bad reply leaves the screen at its
                            // cached state instead of crashing.
                            e.printStackTrace();
                        }
                    }

                });
    }



    /**
     * Posts with no parameters and fills at most two banner views from the returned list.
     */
    private void getBanner() {

        OkHttpUtils.post()
                .url("https://www.fuelcard-app.example/jiekouapi/Public/jiayou_api/index.php?service=Order.guanggao3")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            try {
                                guangGao = JSON.parseObject(response, HomeBannerBean.class);
                                if (guangGao.getRet() == 200 && guangGao.getData().getMsgcode() == 0) {
                                    // An empty list loads nothing; with exactly one entry, only
                                    // yiImage gets a new image and erImage keeps its previous
                                    // content.
                                    if (guangGao.getData().getShuju().size() > 0) {
                                        Glide.with(mActivity)
                                                .load("https://www.fuelcard-app.example/" + guangGao.getData().getShuju().get(0).getAd_code())
                                                .asBitmap()
                                                .into(yiImage);
                                        if (guangGao.getData().getShuju().size() > 1) {
                                            Glide.with(mActivity)
                                                    .load("https://www.fuelcard-app.example/" + guangGao.getData().getShuju().get(1).getAd_code())
                                                    .asBitmap()
                                                    .into(erImage);
                                        }

                                    }
                                }

                            } catch (Exception e) {
                                // A malformed reply is only printed; guangGao keeps whatever the
                                // parse assigned before the failure.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }


    //更改名称与头像进入到个人资料页面（PersonDataActivity）
    @OnClick({R.id.tv_nickname, R.id.iv_head_image, R.id.tv_my_card, R.id.ll_my_balance
            , R.id.tv_prepaid_phone_records, R.id.tv_per_team,
            R.id.tv_per_upgrade, R.id.tv_per_dai, R.id.tv_per_about,
            R.id.tv_per_extension, R.id.tv_per_coupons, R.id.tv_per_question,
            R.id.tv_per_ren_zheng, R.id.iv_ge_ren_er, R.id.iv_ge_ren_yi,
            R.id.rl_ge_che_dai, R.id.rl_ge_jie_dai, R.id.rl_ge_ping_ce,
            R.id.rl_ge_xin_che, R.id.rl_ge_xi_che, R.id.rl_ge_cha_xun,
            R.id.tv_per_contact, R.id.tv_per_feed, R.id.ll_my_income,
            R.id.tv_per_set,})
    public void onViewClicked(View view) {
        // One handler serves every id in the annotation; an id listed there without a case here
        // does nothing.
        switch (view.getId()) {
            case R.id.tv_nickname:
            case R.id.iv_head_image:
                // Both the nickname and the avatar open the same profile screen, through the
                // fall-through from the case above.
                startActivity(new Intent(mActivity, PersonDataActivity.class));
                break;
            //跳转到加油卡列表页面
            case R.id.tv_my_card:
                startActivity(new Intent(mActivity, MyReFuelCardListActivity.class));
                break;
            case R.id.ll_my_balance:
                //跳转到我的余额页面
                startActivity(new Intent(mActivity, MyBalanceActivity.class));
                break;
            case R.id.ll_my_income:
                //跳转到我的收益页面
                startActivity(new Intent(mActivity, IncomeRecordActivity.class));
                break;
            //跳转到充值记录页面
            case R.id.tv_prepaid_phone_records:
                startActivity(new Intent(mActivity, RechargeRecordActivity.class));
                break;
            //升级会员
            case R.id.tv_per_upgrade:
                // Empty or "0" renzheng sends the user to MenuActivity; return and break have the
                // same effect here, as nothing follows the switch.
                if ((TextUtils.isEmpty(renzheng)||("0".equals(renzheng)))) {
                    Intent intent = new Intent(mActivity, MenuActivity.class);
                    startActivity(intent);
                    return;
                } else {
                    startActivity(new Intent(mActivity, UpgradeMembersActivity.class));
                }
                break;
            case R.id.iv_ge_ren_yi:
                //第一张广告详情
                if (guangGao == null || guangGao.getData() == null || guangGao.getData().getShuju() == null
                        || guangGao.getData().getShuju().size() < 1) {
                    break;
                }
                // WaiActivity receives a title and a url extra; here the url is the first entry's
                // ad_link, matching the image loaded into yiImage.
                Intent intent = new Intent(mActivity, WaiActivity.class);
                intent.putExtra("title", "详情");
                intent.putExtra("url", guangGao.getData().getShuju().get(0).getAd_link());
                startActivity(intent);
                break;
            //关于我们
            case R.id.tv_per_about:
                startActivity(new Intent(mActivity, AboutUsActivity.class));
                break;
            //申请代理
            case R.id.tv_per_dai:
                // Same renzheng gate as the upgrade entry: without a non-zero value, MenuActivity
                // opens instead of the agent application screen.
                if ((TextUtils.isEmpty(renzheng)||("0".equals(renzheng)))) {
                    Intent intent1 = new Intent(mActivity, MenuActivity.class);
                    startActivity(intent1);
                    return;
                } else {
                    startActivity(new Intent(mActivity, ApplyAgentActivity.class));
                }
                break;
            //跳转到我的推广
            case R.id.tv_per_extension:
                startActivity(new Intent(mActivity, MyPromotionActivity.class));
                break;
            //跳转到我的团队
            case R.id.tv_per_team:
                startActivity(new Intent(mActivity, MyTeamActivity.class));
                break;
            //跳转到我的优惠券
            case R.id.tv_per_coupons:
                Intent intents = new Intent(mActivity, YouHuiActivity.class);
                startActivity(intents);
                break;
            //常见问题
            case R.id.tv_per_question:
                startActivity(new Intent(mActivity, CommonProblemActivity.class));
                break;
            //意见反馈
            case R.id.tv_per_feed:
                startActivity(new Intent(mActivity, FeedBackActivity.class));
                break;
            //联系我们
            case R.id.tv_per_contact:
                startActivity(new Intent(mActivity, ContactUsActivity.class));
                break;
            //认证
            case R.id.tv_per_ren_zheng:
                // The certification entry uses the same renzheng gate, so certification itself
                // opens only when renzheng is already non-empty and not "0".
                if ((TextUtils.isEmpty(renzheng)||("0".equals(renzheng)))) {
                    Intent intent1 = new Intent(mActivity, MenuActivity.class);
                    startActivity(intent1);
                    return;
                } else {
                    Intent intent2 = new Intent(mActivity, CertificationActivity.class);
                    startActivity(intent2);
                }
                break;
            //设置
            case R.id.tv_per_set:
                Intent intent3 = new Intent(mActivity, SetActivity.class);
                startActivity(intent3);
                break;
            case R.id.iv_ge_ren_er:
                //第二张广告详情
                if (guangGao == null || guangGao.getData() == null || guangGao.getData().getShuju() == null
                        || guangGao.getData().getShuju().size() < 2) {
                    break;
                }
                Intent intent4 = new Intent(mActivity, WaiActivity.class);
                intent4.putExtra("title", "详情");
                intent4.putExtra("url", guangGao.getData().getShuju().get(1).getAd_link());
                startActivity(intent4);
                break;
            //大额信用卡
            case R.id.rl_ge_jie_dai:
                // From here on, each card opens WaiActivity with a fixed title and a fixed URL;
                // none of them depends on the fetched data.
                Intent jie = new Intent(mActivity, WaiActivity.class);
                jie.putExtra("title", "大额信用卡");
                jie.putExtra("url", "https://h5.gdt.qq.com/xjviewer/nemo/1100441?_wv=1&qz_gdt=szmjmxb4aaam6f35aqga");
                startActivity(jie);
                break;
            //车品大世界
            case R.id.rl_ge_ping_ce:
                Intent ping = new Intent(mActivity, WaiActivity.class);
                ping.putExtra("title", "车品大世界");
                ping.putExtra("url", "https://re.m.jd.com/search?keyword=%E6%B1%BD%E8%BD%A6%E7%94%A8%E5%93%81");
                startActivity(ping);
                break;
            //车贷申请
            case R.id.rl_ge_che_dai:
                Intent che = new Intent(mActivity, WaiActivity.class);
                che.putExtra("title", "汽车贷款");
                che.putExtra("url", "https://mj.autohome.com.cn/car_mortgage#pvareaid=3266287");
                startActivity(che);
                break;
            //特价新车
            case R.id.rl_ge_xin_che:
                Intent xin = new Intent(mActivity, WaiActivity.class);
                xin.putExtra("title", "特价新车");
                xin.putExtra("url", "https://m.maiche.com/order/offer.html?point=8&sr=siteinterest");
                startActivity(xin);
                break;
            //车评
            case R.id.rl_ge_xi_che:
                Intent xi = new Intent(mActivity, WaiActivity.class);
                xi.putExtra("title", "考拉车评");
                xi.putExtra("url", "http://m.30sche.com/");
                startActivity(xi);
                break;
            //信用查询
            case R.id.rl_ge_cha_xun:
                Intent cha = new Intent(mActivity, WaiActivity.class);
                cha.putExtra("title", "信用查询");
                cha.putExtra("url", "https://m.tianxiaxinyong.cn/cooperation/crp-v2/index.html?channel=CHANNEL_ID_PLACEHOLDER&t=1553568484437");
                startActivity(cha);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs after super.onCreateView returns the inflated root, so the @BindView fields
        // are set only once the view exists.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view references after the view hierarchy is torn down; the fields are
        // bound again when onCreateView runs next.
        unbinder.unbind();
    }

}
