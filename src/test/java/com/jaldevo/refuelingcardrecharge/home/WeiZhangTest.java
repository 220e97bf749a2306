package com.jaldevo.refuelingcardrecharge.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

public class WeiZhangTest extends AppTest {

    private static void pick(int index) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        ShadowLooper.idleMainLooper();
    }

    private static void fill(WeiZhangActivity page, String plate) {
        type(page, R.id.et_wz_che_pai, plate);
        type(page, R.id.et_wz_fa_dong, "E123456");
        type(page, R.id.et_wz_che_jia, "F654321");
    }

    @Test
    public void paidQueryShowsTheViolations() {
        MainActivity main = main("13800000001", "abc123456");
        click(main, R.id.tv_wei_zhang);
        ActivityController<WeiZhangActivity> controller = Robolectric.buildActivity(WeiZhangActivity.class, started()).setup();
        WeiZhangActivity page = controller.get();
        click(page, R.id.tv_wz_sheng);
        pick(0);
        click(page, R.id.tv_wz_shi);
        pick(0);
        assertEquals("北京", ((TextView) page.findViewById(R.id.tv_wz_shi)).getText().toString());
        fill(page, "京A12345");
        click(page, R.id.tv_wz_cha);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_money) != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("5.00", ((TextView) pay.findViewById(R.id.tv_pay_money)).getText().toString());
        click(pay.findViewById(R.id.tv_confirm_pay));

        PayResp paid = new PayResp();
        paid.errCode = 0;
        start(WXPayEntryActivity.class).onResp(paid);
        toast("支付完成");
        Intent result = started();
        assertEquals(ChaXunActivity.class.getName(), result.getComponent().getClassName());
        ChaXunActivity records = start(ChaXunActivity.class, result);
        ListView list = records.findViewById(R.id.lv_wei_zhang);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("京A12345", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_pai)).getText().toString());
        controller.destroy();
    }

    @Test
    public void queryChecksItsInputsAndThePayment() {
        login("13800000003", "abc123456");
        ActivityController<WeiZhangActivity> controller = Robolectric.buildActivity(WeiZhangActivity.class).setup();
        WeiZhangActivity page = controller.get();
        click(page, R.id.tv_wz_shi);
        toast(string(R.string.qxz_sheng));
        click(page, R.id.tv_wz_cha);
        toast(string(R.string.qxz_cheng_shi));
        click(page, R.id.tv_wz_sheng);
        pick(2);
        click(page, R.id.tv_wz_shi);
        pick(1);
        assertEquals("深圳", ((TextView) page.findViewById(R.id.tv_wz_shi)).getText().toString());
        click(page, R.id.tv_wz_cha);
        toast(string(R.string.qsr_che_pai_hao));

        fill(page, "粤B00001");
        click(page, R.id.tv_wz_cha);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_money) != null);
        LocalBroadcastManager.getInstance(page).sendBroadcast(new Intent("com.jaldevo.refuelingcardrecharge.PAY_ACTION").putExtra("type", 0));
        toast("请先支付查询费用");
        controller.destroy();
    }
}
