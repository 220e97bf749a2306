/*
 * Drives the traffic-violation query screen through Robolectric against the backend that runs in
 * the same JVM. The first test picks a province and city, fills the car numbers, pays the 5.00
 * query fee by WeChat and expects the records screen to list two violations for the plate. Because
 * no payment server answers, weChatNotifiesPaid updates the backend order directly before the app
 * gets a successful PayResp. The second test walks the screen's input checks in order (province
 * before city, city before query, plate before query) and then shows that a payment broadcast
 * alone does not release the results.
 */
package com.jaldevo.refuelingcardrecharge.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldevo.refuelingcardrecharge.AppTest;
import com.jaldevo.refuelingcardrecharge.MainActivity;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.activity.ChaXunActivity;
import com.jaldevo.refuelingcardrecharge.activity.WeiZhangActivity;
import com.jaldevo.refuelingcardrecharge.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class WeiZhangTest extends AppTest {

    /**
     * Only the plate differs between tests; the engine and frame numbers are fixed values reused
     * by every query.
     */
    private static void fill(WeiZhangActivity page, String plate) {
        type(page, R.id.et_wz_che_pai, plate);
        type(page, R.id.et_wz_fa_dong, "E123456");
        type(page, R.id.et_wz_che_jia, "F654321");
    }

    /** Marks the plate's unpaid violation order paid in the backend (it runs in this JVM), as WeChat's payment notice would. */
    private static void weChatNotifiesPaid(String plate) throws Exception {
        Object store = backend();
        // markPaid is private and takes a fastjson JSONObject, so it is looked up by reflection,
        // with the parameter type loaded by name so getDeclaredMethod matches its signature.
        Method markPaid = store.getClass().getDeclaredMethod("markPaid", ClassLoader.getSystemClassLoader().loadClass("com.alibaba.fastjson.JSONObject"), String.class);
        markPaid.setAccessible(true);
        // Holding the store's monitor keeps the scan of orders and the update together as one step
        // against other code that locks the same store.
        synchronized (store) {
            Object order = null;
            for (Object row : rows(store, "orders")) {
                Map<?, ?> o = (Map<?, ?>) row;
                // A row matches only as a violation query for this plate with status "0"; the loop
                // does not break, so with several matches the last one is marked paid.
                if ("weizhang".equals(o.get("kind")) && plate.equals(o.get("carno")) && "0".equals(o.get("status"))) order = row;
            }
            // If confirming payment created no unpaid order, the test fails here rather than later
            // on the records screen.
            assertNotNull(order);
            markPaid.invoke(store, order, "weixin");
        }
    }

    @Test
    public void queryPaidThroughWeChatShowsTheViolations() throws Exception {
        MainActivity main = main("13800000001", "abc123456");
        click(main, R.id.tv_wei_zhang);
        ActivityController<WeiZhangActivity> controller = Robolectric.buildActivity(WeiZhangActivity.class, started()).setup();
        WeiZhangActivity page = controller.get();
        click(page, R.id.tv_wz_sheng);
        // Row 0 of the province list and then row 0 of the city list give the city asserted below.
        pick(alert().getListView(), 0);
        click(page, R.id.tv_wz_shi);
        pick(alert().getListView(), 0);
        assertEquals("北京", text(page, R.id.tv_wz_shi));
        fill(page, "京A12345");
        click(page, R.id.tv_wz_cha);
        Dialog pay = dialog(R.id.tv_pay_money);
        assertEquals("5.00", ((TextView) pay.findViewById(R.id.tv_pay_money)).getText().toString());
        click(pay.findViewById(R.id.tv_confirm_pay));
        // Pending work is run first so the order made by confirming payment exists before the
        // backend is searched.
        settle();
        weChatNotifiesPaid("京A12345");
        PayResp paid = new PayResp();
        // errCode 0 is the WeChat SDK's success code; with the order already paid, the app is
        // expected to open the records screen.
        paid.errCode = 0;
        start(WXPayEntryActivity.class).onResp(paid);
        toast("支付完成");
        ChaXunActivity records = start(ChaXunActivity.class, assertStarted(ChaXunActivity.class));
        ListView list = records.findViewById(R.id.lv_wei_zhang);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("京A12345", text(list.getAdapter().getView(0, null, list), R.id.tv_pai));
        controller.destroy();
    }

    @Test
    public void queryChecksItsInputsAndThePayment() {
        login("13800000003", "abc123456");
        ActivityController<WeiZhangActivity> controller = Robolectric.buildActivity(WeiZhangActivity.class).setup();
        WeiZhangActivity page = controller.get();
        // Tapping the city before any province is chosen gives the province prompt, and querying
        // with no city gives the city prompt.
        click(page, R.id.tv_wz_shi);
        toast(string(R.string.qxz_sheng));
        click(page, R.id.tv_wz_cha);
        toast(string(R.string.qxz_cheng_shi));
        click(page, R.id.tv_wz_sheng);
        pick(alert().getListView(), 2);
        click(page, R.id.tv_wz_shi);
        // Province row 2 and city row 1 give the city asserted on the next line.
        pick(alert().getListView(), 1);
        assertEquals("深圳", text(page, R.id.tv_wz_shi));
        click(page, R.id.tv_wz_cha);
        toast(string(R.string.qsr_che_pai_hao));

        fill(page, "粤B00001");
        click(page, R.id.tv_wz_cha);
        dialog(R.id.tv_pay_money);
        // The broadcast is sent while the backend order is still unpaid, so the screen answers
        // with the pay-first message instead of showing results.
        LocalBroadcastManager.getInstance(page).sendBroadcast(new Intent("com.jaldevo.refuelingcardrecharge.PAY_ACTION").putExtra("type", 0));
        toast("请先支付查询费用");
        controller.destroy();
    }
}
