/*
 * Covers the member screens reached from the personal tab: membership upgrade, agency application
 * and renewal, the promotion poster, the team list and coupons. Two helpers carry the flow: pick
 * opens the level sheet and selects a row, and order confirms, reads the pay sheet's amount and
 * closes the sheet so the same screen can order again. appliesWhenOneAgentLevelIsOffered edits the
 * backend's agent_levels rows directly and restores them in finally, so other tests still see the
 * full list.
 */
package com.jaldevo.refuelingcardrecharge.member;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldevo.refuelingcardrecharge.AppTest;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.activity.ApplyAgentActivity;
import com.jaldevo.refuelingcardrecharge.activity.MyPromotionActivity;
import com.jaldevo.refuelingcardrecharge.activity.MyTeamActivity;
import com.jaldevo.refuelingcardrecharge.activity.UpgradeMembersActivity;
import com.jaldevo.refuelingcardrecharge.activity.YouHuiActivity;
import com.jaldevo.refuelingcardrecharge.utils.ViewUtils;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MemberTest extends AppTest {

    /** Picks row `row` of the level sheet and returns its shown name. */
    private static String pick(Activity a, int row) {
        click(a, R.id.tv_level);
        // The inner call is the inherited list overload of pick, which returns the chosen row's
        // view; its name label is what this helper returns.
        return text(pick(dialog(R.id.listView).findViewById(R.id.listView), row), R.id.tv_name);
    }

    /** Confirms, waits for the pay sheet (balance row hidden) and returns the order's amount. */
    private static String order(Activity a, int confirm) {
        click(a, confirm);
        Dialog pay = dialog(R.id.tv_pay_money);
        // The amount is read only once the loading dialog has closed, so it comes from the
        // server's answer rather than an earlier value.
        assertFalse(ViewUtils.loadingDialog.isShowing());
        // These orders may not be paid from the balance, so the balance row must stay hidden.
        assertEquals(View.GONE, pay.findViewById(R.id.line_yu).getVisibility());
        String money = ((TextView) pay.findViewById(R.id.tv_pay_money)).getText().toString();
        // Closing the sheet leaves the screen usable for the next pick and order within the same
        // test.
        click(pay.findViewById(R.id.iv_close));
        return money;
    }

    @Test
    public void upgradesToEachMembershipLevel() {
        UpgradeMembersActivity a = open(personal("13900000002"), R.id.tv_per_upgrade, UpgradeMembersActivity.class);
        // The screen first shows the user's current level from the backend; waiting for it keeps
        // the first pick from racing that load.
        waitFor(() -> "黄金会员".equals(text(a, R.id.tv_level)));
        assertEquals("钻石会员", pick(a, 1));
        assertEquals("钻石会员", text(a, R.id.tv_level));
        // Row 1 costs 199.00; picking row 0 afterwards must reset both the price label and the
        // order amount to 99.00.
        assertEquals("199.00", order(a, R.id.tv_confirm_upgrade));
        assertEquals("黄金会员", pick(a, 0));
        assertEquals("99.00", text(a, R.id.tv_money));
        assertEquals("99.00", order(a, R.id.tv_confirm_upgrade));
        click(a, R.id.iv_top_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void appliesForAnAgency() {
        ApplyAgentActivity a = open(personal("13800000003"), R.id.tv_per_dai, ApplyAgentActivity.class);
        settle();
        assertEquals(string(R.string.buy), text(a, R.id.tv_confirm));
        assertEquals("二级代理", text(a, R.id.tv_level));
        // Another level is preselected for this user; row 0 is priced at 999.00 on the label and
        // on the order.
        assertEquals("一级代理", pick(a, 0));
        assertEquals("999.00", text(a, R.id.tv_money));
        assertEquals("999.00", order(a, R.id.tv_confirm));
    }

    @Test
    public void appliesWhenOneAgentLevelIsOffered() throws Exception {
        Object store = backend();
        List<Object> levels = rows(store, "agent_levels");
        Object second;
        synchronized (store) {
            // Removing index 1 leaves a single level, which the screen must preselect; it is put
            // back at the same index in finally so later tests are unaffected even if an assertion
            // fails.
            second = levels.remove(1);
        }
        try {
            ApplyAgentActivity a = open(personal("13800000003"), R.id.tv_per_dai, ApplyAgentActivity.class);
            settle();
            assertEquals("一级代理", text(a, R.id.tv_level));
            assertEquals("999.00", order(a, R.id.tv_confirm));
        } finally {
            synchronized (store) {
                levels.add(1, second);
            }
        }
    }

    @Test
    public void checksTheAgentFormThenRenews() {
        ApplyAgentActivity a = open(personal("13800000005"), R.id.tv_per_dai, ApplyAgentActivity.class);
        settle();
        // For this user the button reads renew and the agent fee row is hidden.
        assertEquals(string(R.string.renew), text(a, R.id.tv_confirm));
        assertEquals(View.GONE, a.findViewById(R.id.ll_agent_fee).getVisibility());
        // The form is checked in order: empty name, empty phone, then a badly formed phone, one
        // message per tap; only a valid form reaches the 299.00 renewal order.
        type(a, R.id.et_name, "");
        click(a, R.id.tv_confirm);
        toast(string(R.string.input_name));
        type(a, R.id.et_name, "赵敏");
        type(a, R.id.et_phoneNum, "");
        click(a, R.id.tv_confirm);
        toast(string(R.string.please_input_phoneNum));
        type(a, R.id.et_phoneNum, "12345678901");
        click(a, R.id.tv_confirm);
        toast(string(R.string.phoneNum_error));
        type(a, R.id.et_phoneNum, "13800000005");
        assertEquals("299.00", order(a, R.id.tv_confirm));
    }

    @Test
    public void showsThePoster() {
        MyPromotionActivity a = open(personal("13800000001"), R.id.tv_per_extension, MyPromotionActivity.class);
        ImageView poster = a.findViewById(R.id.iv_tui_guang);
        waitFor(() -> poster.getDrawable() != null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_top_share).getVisibility());
    }

    @Test
    public void showsMyTeam() {
        MyTeamActivity a = open(personal("13800000001"), R.id.tv_per_team, MyTeamActivity.class);
        ListView lv = a.findViewById(R.id.listView);
        waitFor(() -> lv.getAdapter() != null);
        // Each count is taken by stripping every non-digit from its label, so a label such as
        // "a12b" gives 12; the two counts together must equal the list rows.
        int members = Integer.parseInt(text(a, R.id.tv_hy_num).replaceAll("\\D", ""));
        int agents = Integer.parseInt(text(a, R.id.tv_num).replaceAll("\\D", ""));
        assertTrue(lv.getCount() >= 5);
        assertEquals(lv.getCount(), members + agents);
        // The last row of the list is built and its phone label checked.
        View row = lv.getAdapter().getView(lv.getCount() - 1, null, lv);
        assertEquals("13800000002", text(row, R.id.tv_mobile));
    }

    @Test
    public void showsMyCoupons() {
        YouHuiActivity a = open(personal("13800000001"), R.id.tv_per_coupons, YouHuiActivity.class);
        ListView lv = a.findViewById(R.id.lv_you_hui);
        waitFor(() -> lv.getAdapter() != null);
        // The user has three coupons; the first row's condition label is checked.
        assertEquals(3, lv.getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("满200元可用", text(row, R.id.tv_condition));
    }
}
