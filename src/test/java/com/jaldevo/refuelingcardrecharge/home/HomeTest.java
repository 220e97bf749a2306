/*
 * Checks the home tab's content and the pages its views open. home() logs in and stores the
 * MainActivity in main, so it must run before a test uses main. It returns the tab0 fragment's
 * view. Carousels are reached through pager(), and content is awaited before any click. Each
 * started page is either checked from its Intent or started and inspected.
 */
package com.jaldevo.refuelingcardrecharge.home;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jaldevo.refuelingcardrecharge.AppTest;
import com.jaldevo.refuelingcardrecharge.MainActivity;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.activity.TongChengActivity;
import com.jaldevo.refuelingcardrecharge.activity.WaiActivity;
import com.jaldevo.refuelingcardrecharge.activity.WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {
    /**
     * Set by home(), and null until then.
     */
    private MainActivity main;

    private View home() {
        main = main("13800000002", "abc123456");
        return main.getSupportFragmentManager().findFragmentByTag("tab0").getView();
    }

    private static ViewPager pager(View home, int id) {
        // Each carousel holds its ViewPager as the first child of the view with this id.
        return (ViewPager) ((ViewGroup) home.findViewById(id)).getChildAt(0);
    }

    @Test
    public void homeShowsBannersHeadlineAndAds() {
        View home = home();
        ListView ads = home.findViewById(R.id.myListView);
        // The four signs of loaded content share one condition, so the asserts below run only once
        // banners, the second carousel, ads and the notice are all in.
        waitFor(() -> pager(home, R.id.banner).getAdapter().getCount() == 2 && pager(home, R.id.cb_shou).getAdapter().getCount() == 2
                && ads.getAdapter() != null && home.findViewById(R.id.ll_notice).getVisibility() == View.VISIBLE);
        assertEquals("五一期间充值到账时间顺延，敬请谅解", text(home, R.id.tv_home_announcement));
        assertEquals(2, ads.getAdapter().getCount());
        assertEquals("如何成为代理", text(ads.getAdapter().getView(1, null, ads), R.id.tv_title));
    }

    @Test
    public void bannersAndAdsOpenTheirDetails() throws Exception {
        View home = home();
        ViewPager top = pager(home, R.id.banner), second = pager(home, R.id.cb_shou);
        waitFor(() -> top.getChildCount() > 0 && second.getChildCount() > 0);
        click(top.getChildAt(0));
        WebActivity web = start(WebActivity.class, assertStarted(WebActivity.class));
        // The first banner opens a WebActivity whose loaded content must contain the promotion
        // text.
        assertTrue(read(loadedUrl(web.findViewById(R.id.webView))).contains("新用户充值立减"));

        click(second.getChildAt(0));
        assertEquals("https://www.fuelcard.example/mobile/user/ad/ad_id/3", assertStarted(WaiActivity.class).getStringExtra("url"));

        View me = tab(main, R.id.rb_main_personal, 3);
        // The click is repeated inside the condition, so clicks that start nothing are retried
        // until one starts an activity.
        waitFor(() -> {
            click(me.findViewById(R.id.iv_ge_ren_er));
            return shadowOf(app()).peekNextStartedActivity() != null;
        });
        Intent ad = assertStarted(WaiActivity.class);
        assertEquals("详情", ad.getStringExtra("title"));
        assertEquals("https://www.fuelcard.example/mobile/user/ad/ad_id/6", ad.getStringExtra("url"));
    }

    @Test
    public void gridOpensTheSixPartnerPages() {
        View home = home();
        // ids and titles are matched by index, so both arrays must keep the same order and length.
        int[] ids = {R.id.tv_di_jia, R.id.tv_shang_cheng, R.id.tv_ping_gu, R.id.tv_shou_xi_che, R.id.tv_dai_kuan, R.id.tv_jie_dai};
        String[] titles = {"考拉车市", "考拉商城", "二手车评估", "特价车险", "特约洗车", "个人借贷"};
        for (int i = 0; i < ids.length; i++) {
            click(home.findViewById(ids[i]));
            Intent intent = assertStarted(WaiActivity.class);
            WaiActivity page = start(WaiActivity.class, intent);
            assertEquals(titles[i], text(page, R.id.tv_title));
            // Each page must load exactly the url its Intent carried, and that url must be a web
            // address.
            assertTrue(loadedUrl(page.findViewById(R.id.wv_detail)).startsWith("http"));
            assertEquals(intent.getStringExtra("url"), loadedUrl(page.findViewById(R.id.wv_detail)));
        }
    }

    @Test
    public void customerServiceOffersToDial() {
        click(home().findViewById(R.id.iv_kefu));
        AlertDialog dialog = alert();
        assertEquals("400-0000000", message(dialog));
        // The positive button only opens the dialer with a tel: URI for the shown number; it
        // places no call.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-0000000", dial.getDataString());
    }

    @Test
    public void nearbyServicesOpenTheMapApp() {
        click(home().findViewById(R.id.tv_che_sheng_huo));
        TongChengActivity nearby = start(TongChengActivity.class, assertStarted(TongChengActivity.class));
        ViewGroup tags = nearby.findViewById(R.id.ftv_add_review);
        // Eight tags are expected, and tag 2 sends the 洗车 query.
        assertEquals(8, tags.getChildCount());
        click(tags.getChildAt(2));
        // Without the map app installed, the tag shows the an_zhuang_bai_du toast instead.
        toast(string(R.string.an_zhuang_bai_du));

        PackageInfo map = new PackageInfo();
        map.packageName = "com.baidu.BaiduMap";
        // Installing a package of that name in the shadow package manager lets the next click
        // start the map URI.
        shadowOf(app().getPackageManager()).installPackage(map);
        click(tags.getChildAt(2));
        assertEquals("baidumap://map/place/nearby?query=洗车&src=andr.examplecompany.fuelapp", started().getDataString());
        click(nearby, R.id.et_tong_search);
        // Tapping the search field itself starts nothing and shows no toast.
        assertTrue(shadowOf(app()).peekNextStartedActivity() == null && ShadowToast.getLatestToast() == null);
        click(nearby, R.id.tv_tong_sou);
        toast(string(R.string.qsr_sou_suo_nei_rong));
        type(nearby, R.id.et_tong_search, "补胎");
        click(nearby, R.id.tv_tong_sou);
        // Typed text goes into the query Uri-encoded, so 补胎 appears percent-escaped.
        assertEquals("baidumap://map/place/nearby?query=" + Uri.encode("补胎") + "&src=andr.examplecompany.fuelapp", started().getDataString());
    }
}
