/*
 * Covers paying for a fuel-card recharge: choosing a card and package, paying from the balance,
 * handling Alipay and WeChat Pay results, and reading records. rechargeScreen and payFromBalance
 * follow the user's clicks, taking each screen from the Intent the previous click started, so any
 * account and package can be used. The test builds the results the payment apps would send. It
 * posts an Alipay result string to the screen's handler and delivers a WeChat response Intent to
 * WXPayEntryActivity. The WeChat test also listens on a local broadcast and on EventBus, and its
 * subscription is undone before the test ends.
 */
package com.jaldevo.refuelingcardrecharge.card;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.jaldevo.refuelingcardrecharge.AppTest;
import com.jaldevo.refuelingcardrecharge.MainActivity;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.activity.MyBalanceActivity;
import com.jaldevo.refuelingcardrecharge.activity.RechargeActivity;
import com.jaldevo.refuelingcardrecharge.activity.RechargeRecordActivity;
import com.jaldevo.refuelingcardrecharge.activity.RefuelingCardListActivity;
import com.jaldevo.refuelingcardrecharge.utils.AlipayTools;
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;
import com.jaldevo.refuelingcardrecharge.wxapi.WXPayEntryActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.opensdk.modelpay.PayResp;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.jaldevo.refuelingcardrecharge.card.CardTest.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Recharging a fuel card: packages, order, the pay sheet, the balance payment, pay results and records. */
public class RechargeTest extends AppTest {
    /**
     * Strings posted on the default EventBus while this instance is registered, gathered by
     * onEvent.
     */
    private final List<String> events = new ArrayList<>();

    /** Recharge tab → first card → package at this position (confirming a slow package's tip) → RechargeActivity. */
    static RechargeActivity rechargeScreen(MainActivity main, int packages, int position) {
        View recharge = tab(main, R.id.rb_main_recharge, 1);
        AdapterView<?> cards = recharge.findViewById(R.id.listView);
        // Only the adapter's presence is awaited; row 0 is then picked whatever the count.
        waitFor(() -> cards.getAdapter() != null);
        pick(cards, 0);
        RefuelingCardListActivity list = start(RefuelingCardListActivity.class, started());
        pick(loaded(list.getWindow().getDecorView(), R.id.gv, packages), position);
        // Only the last package, e.g. position 3 of 4, brings up the shi_you tip, which must be
        // confirmed before RechargeActivity starts; position 0 goes straight on.
        if (position == packages - 1) {
            AlertDialog tip = (AlertDialog) dialog(android.R.id.message);
            assertEquals(list.getString(R.string.shi_you), message(tip));
            click(tip.getButton(DialogInterface.BUTTON_POSITIVE));
        }
        return start(RechargeActivity.class, started());
    }

    static void payFromBalance(RechargeActivity recharge, String password) {
        click(recharge, R.id.tv_pay);
        // The pay sheet is found by its balance option, which is selected before confirming.
        Dialog sheet = dialog(R.id.line_yu);
        click(sheet.findViewById(R.id.line_yu));
        click(sheet.findViewById(R.id.tv_confirm_pay));
        // The whole password goes into the grid's first child EditText. Nothing is clicked
        // afterwards, so callers check the toast right away.
        ViewGroup grid = dialog(R.id.gpv_dialog_pwd).findViewById(R.id.gpv_dialog_pwd);
        ((EditText) grid.getChildAt(0)).setText(password);
    }

    @Test
    public void rechargesFromTheBalance() {
        MainActivity main = main("13800000001", "abc123456");
        // The balance before paying comes from the stored userMoney. An empty value would make
        // BigDecimal throw, so this needs a stored amount.
        BigDecimal before = new BigDecimal(SharedPreferencesUtils.getString(app(), "userMoney", ""));
        RechargeActivity recharge = rechargeScreen(main, 4, 0);
        View root = recharge.getWindow().getDecorView();
        assertEquals("9030000012345678", text(root, R.id.tv_card_num));
        assertEquals("¥ 98.00", text(root, R.id.tv_pay_money));
        payFromBalance(recharge, "123456");
        toast("支付成功");
        assertTrue(recharge.isFinishing());
        View me = tab(main, R.id.rb_main_personal, 3);
        click(me.findViewById(R.id.ll_my_balance));
        MyBalanceActivity balance = start(MyBalanceActivity.class, started());
        // The shown balance must equal the old one minus 98.00 as plain text, e.g. 500.00 becomes
        // 402.00. The two decimal places survive the subtraction, so the strings match.
        waitFor(() -> text(balance, R.id.tv_money).equals(before.subtract(new BigDecimal("98.00")).toPlainString()));
        click(me.findViewById(R.id.tv_prepaid_phone_records));
        RechargeRecordActivity records = start(RechargeRecordActivity.class, started());
        AdapterView<?> rows = ((PullToRefreshListView) records.findViewById(R.id.refresh_listView)).getRefreshableView();
        waitFor(() -> rows.getAdapter() != null);
        // The first record row is checked against 100.00元, a different figure from the 98.00 taken
        // from the balance.
        assertEquals("100.00元", text(rows.getAdapter().getView(0, null, rows), R.id.tv_money));
    }

    @Test
    public void balancePaymentRefusals() {
        RechargeActivity recharge = rechargeScreen(main("13800000001", "abc123456"), 4, 0);
        payFromBalance(recharge, "654321");
        toast("支付密码错误");
        assertFalse(recharge.isFinishing());
        // A second account buying the last package, with the tip confirmed, is refused for low
        // balance.
        recharge = rechargeScreen(main("13900000002", "abc123456"), 4, 3);
        payFromBalance(recharge, "123456");
        toast("余额不足");
        assertFalse(recharge.isFinishing());
    }

    /** The answer Alipay's PayTask would hand back is given to the screen's handler by test code. */
    @Test
    public void alipayResultEndsTheScreenOnlyOnSuccess() throws Exception {
        RechargeActivity recharge = rechargeScreen(main("13800000001", "abc123456"), 4, 0);
        // handler is read by reflection, and setAccessible lets the test reach it whatever its
        // access.
        Field field = RechargeActivity.class.getDeclaredField("handler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(recharge);
        // The 6001 result is handled and the looper drained, yet the screen must stay open; only
        // the 9000 result below ends it with the pay_su toast.
        handler.obtainMessage(AlipayTools.ALIPAY_RESULT, "resultStatus={6001};memo={};result={}").sendToTarget();
        ShadowLooper.idleMainLooper();
        assertFalse(recharge.isFinishing());
        handler.obtainMessage(AlipayTools.ALIPAY_RESULT, "resultStatus={9000};memo={};result={}").sendToTarget();
        toast(recharge.getString(R.string.pay_su));
        assertTrue(recharge.isFinishing());
    }

    @Test
    public void rechargeRecords() {
        click(tab(main("13800000001", "abc123456"), R.id.rb_main_personal, 3).findViewById(R.id.tv_prepaid_phone_records));
        RechargeRecordActivity records = start(RechargeRecordActivity.class, started());
        PullToRefreshListView refresh = records.findViewById(R.id.refresh_listView);
        AdapterView<?> rows = refresh.getRefreshableView();
        waitFor(() -> rows.getAdapter() != null);
        Object first = rows.getAdapter();
        refresh.setRefreshing();
        // Comparing against the first adapter means a refresh that kept the old adapter never
        // meets the condition. Refreshing must also have stopped.
        waitFor(() -> rows.getAdapter() != first && !refresh.isRefreshing());
        View last = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
        assertEquals("中石油 9030000012345678", text(last, R.id.tv_title));
        assertEquals("200.00元", text(last, R.id.tv_money));
    }

    /**
     * de.greenrobot EventBus finds subscribers by public methods named onEvent, matched on the
     * posted type, so this must stay public and take a String.
     */
    public void onEvent(String event) {
        events.add(event);
    }

    /**
     * Builds the Intent a WeChat pay response would arrive with: errCode and errStr go through
     * PayResp.toBundle, and the _mmessage extras carry content, SDK version and sending package.
     */
    static Intent weChatResult(int code, String error) {
        PayResp resp = new PayResp();
        resp.errCode = code;
        resp.errStr = error;
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        // The checksum call's arguments repeat the content, SDK version 1 and package given in the
        // other extras, so changing one of those needs the same change there.
        return new Intent(app(), WXPayEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, "com.tencent.mm"));
    }

    @Test
    public void weChatPayResultIsShownAndPassedOn() {
        final List<Integer> types = new ArrayList<>();
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without type would record -9 and break the list check below.
                types.add(intent.getIntExtra("type", -9));
            }
        }, new IntentFilter("com.jaldevo.refuelingcardrecharge.PAY_ACTION"));
        // The default EventBus is shared by the whole process, so the finally block unregisters
        // even when an assert fails.
        EventBus.getDefault().register(this);
        try {
            // errCode 0 must broadcast type 0, and errCode -1 must toast its errStr and broadcast
            // type 1.
            assertTrue(start(WXPayEntryActivity.class, weChatResult(0, null)).isFinishing());
            toast("支付完成");
            assertTrue(start(WXPayEntryActivity.class, weChatResult(-1, "签名错误")).isFinishing());
            toast("支付出错：签名错误");
            assertEquals(Arrays.asList(0, 1), types);
            // Only one of the two results posts pay_finish on the bus.
            assertEquals(Arrays.asList("pay_finish"), events);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
