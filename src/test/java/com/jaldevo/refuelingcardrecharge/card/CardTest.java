/*
 * Drives the fuel-card screens through AppTest's helpers, with each test opening the app under its
 * own account. A test reaches a screen by the clicks a user makes, then replays the started Intent
 * through start to get the next activity. loaded is also imported by RechargeTest. fill works on
 * an AddReFuelCardActivity that has already started. Some tests depend on the order of their
 * steps, because a skipped company pick keeps the earlier choice.
 */
package com.jaldevo.refuelingcardrecharge.card;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jaldevo.refuelingcardrecharge.AppTest;
import com.jaldevo.refuelingcardrecharge.MainActivity;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.activity.AddReFuelCardActivity;
import com.jaldevo.refuelingcardrecharge.activity.MenuActivity;
import com.jaldevo.refuelingcardrecharge.activity.MyReFuelCardListActivity;
import com.jaldevo.refuelingcardrecharge.bean.MyRefuelingCardBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Fuel cards: the recharge tab's list, the certification prompt, adding, changing and the card pager. */
public class CardTest extends AppTest {

    /**
     * Returns the list only once its adapter exists and reports exactly count rows. A list that
     * loads more rows than count never meets the condition, so count must match the data rather
     * than bound it.
     */
    static AdapterView<?> loaded(View root, int id, int count) {
        AdapterView<?> list = root.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /** Fills the add/change screen: company (0 = 中石油, 1 = 中石化, -1 = keep), number twice, phone, then 添加/更换. */
    static void fill(AddReFuelCardActivity add, int company, String number, String repeat, String phone) {
        // A negative company skips the picker, so the screen keeps whatever company an earlier
        // fill chose, or none on a fresh screen.
        if (company >= 0) {
            click(add, R.id.tv_oil_companies);
            // The picker dialog is found by its cancel view, then the row at position company is
            // picked from its list.
            pick(dialog(R.id.tv_cancel).findViewById(R.id.listView), company);
        }
        // The two number fields are filled separately so callers can send a mismatching repeat;
        // the phone may be empty.
        type(add, R.id.et_refueling_card_num, number);
        type(add, R.id.et_refueling_card_num_1, repeat);
        type(add, R.id.et_add_phone, phone);
        click(add, R.id.tv_add);
    }

    @Test
    public void rechargeTabListsMyCards() {
        View recharge = tab(main("13800000001", "abc123456"), R.id.rb_main_recharge, 1);
        AdapterView<?> cards = loaded(recharge, R.id.listView, 2);
        assertEquals("中石油", text(cards.getAdapter().getView(0, null, cards), R.id.tv_company));
        assertEquals(View.GONE, recharge.findViewById(R.id.ll_rechargfe).getVisibility());
    }

    @Test
    public void uncertifiedUserIsSentToCertification() {
        View recharge = tab(main("13900000001", "abc123456"), R.id.rb_main_recharge, 1);
        // A hidden card list is the no-card state, and waiting for it makes the click below act on
        // the loaded tab.
        waitFor(() -> recharge.findViewById(R.id.listView).getVisibility() == View.GONE);
        click(recharge.findViewById(R.id.ll_add_card));
        // The prompt is found by the platform message view, and its text must be the gong_xin_bu
        // string.
        AlertDialog prompt = (AlertDialog) dialog(android.R.id.message);
        assertEquals(string(R.string.gong_xin_bu), message(prompt));
        click(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
        assertStarted(MenuActivity.class);
    }

    @Test
    public void addsACardOfEachCompany() {
        MainActivity main = main("13800000005", "abc123456");
        View recharge = tab(main, R.id.rb_main_recharge, 1);
        waitFor(() -> recharge.findViewById(R.id.listView).getVisibility() == View.GONE);
        // Row 0 is a 16-digit number with a phone for company 0, and row 1 is a 19-digit number
        // with no phone for company 1. Each number is also its own repeat.
        String[][] cards = {{"9030000055556666", "13800000005"}, {"1000113200055556666", ""}};
        for (int i = 0; i < 2; i++) {
            click(recharge.findViewById(R.id.ll_add_card));
            AddReFuelCardActivity add = start(AddReFuelCardActivity.class, started());
            assertEquals("请先绑定银行卡", message(dialog(android.R.id.message)));
            fill(add, i, cards[i][0], cards[i][0], cards[i][1]);
            toast("添加成功");
            assertTrue(add.isFinishing());
            // After the add screen finishes, the tab's list must hold i + 1 rows, e.g. 2 after the
            // second pass, with the new number at row i.
            AdapterView<?> list = loaded(recharge, R.id.listView, i + 1);
            assertEquals(cards[i][0], text(list.getAdapter().getView(i, null, list), R.id.tv_card_num));
        }
        assertEquals(View.GONE, recharge.findViewById(R.id.ll_rechargfe).getVisibility());
    }

    @Test
    public void cardNumberRules() {
        login("13800000003", "abc123456");
        AddReFuelCardActivity add = start(AddReFuelCardActivity.class, new Intent(app(), AddReFuelCardActivity.class).putExtra("tag", 1));
        assertEquals("请先绑定银行卡", message(dialog(android.R.id.message)));
        // The screen stays open between steps and keeps its state. This first entry fails only
        // because no company has been picked yet.
        fill(add, -1, "9030000033334444", "9030000033334444", "13800000003");
        toast("请选择加油公司");
        // Under company 0 a 15-digit number is refused. The next two steps keep company 0 and
        // check a mismatched repeat and a 10-digit phone.
        fill(add, 0, "903000003333444", "903000003333444", "13800000003");
        toast(string(R.string.ka_hao_bu_dui));
        fill(add, -1, "9030000033334444", "9030000033334445", "13800000003");
        toast(string(R.string.bu_yi_zhi));
        fill(add, -1, "9030000033334444", "9030000033334444", "1380000000");
        toast("手机号格式错误");
        // After switching to company 1, the 16-digit number is refused; the empty phone is not
        // what fails here.
        fill(add, 1, "9030000033334444", "9030000033334444", "");
        toast(string(R.string.ka_hao_bu_dui));
        // The kept company 1 and a 19-digit number pass every check, empty phone included, and
        // reach the already-bound answer, so the screen stays open.
        fill(add, -1, "1000113200001234567", "1000113200001234567", "");
        toast("该油卡已被绑定");
        assertFalse(add.isFinishing());
    }

    static MyReFuelCardListActivity myCards(MainActivity main, int count) {
        // Tab index 3 is the personal tab. The page count is checked only after the pager has an
        // adapter.
        click(tab(main, R.id.rb_main_personal, 3).findViewById(R.id.tv_my_card));
        MyReFuelCardListActivity cards = start(MyReFuelCardListActivity.class, started());
        waitFor(() -> ((ViewPager) cards.findViewById(R.id.viewpager)).getAdapter() != null);
        assertEquals(count, ((ViewPager) cards.findViewById(R.id.viewpager)).getAdapter().getCount());
        return cards;
    }

    @Test
    public void myCardsAsAPager() {
        MyReFuelCardListActivity cards = myCards(main("13800000001", "abc123456"), 2);
        View root = cards.getWindow().getDecorView();
        assertEquals("9030000012345678", text(root, R.id.tv_card_ka_hao));
        // ll_ka_shou is shown for the first card and hidden for the second.
        assertEquals(View.VISIBLE, cards.findViewById(R.id.ll_ka_shou).getVisibility());
        ((ViewPager) cards.findViewById(R.id.viewpager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals("中石化", text(root, R.id.tv_card_gong_si));
        assertEquals("1000113200001234567", text(root, R.id.tv_card_ka_hao));
        assertEquals(View.GONE, cards.findViewById(R.id.ll_ka_shou).getVisibility());
        assertEquals(View.GONE, cards.findViewById(R.id.tv_add).getVisibility());
        // After a pause and resume, the test expects the first card back, not page 1 where the
        // pager was left.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(cards);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(cards);
        waitFor(() -> "9030000012345678".equals(text(root, R.id.tv_card_ka_hao)));
        click(cards, R.id.tv_card_alter);
        // The change click passes the shown card as the Serializable refuelCard extra, so after
        // the resume it carries the first card.
        MyRefuelingCardBean.DataBean.ShujuBean card = (MyRefuelingCardBean.DataBean.ShujuBean) started().getSerializableExtra("refuelCard");
        assertEquals("9030000012345678", card.getJiayouka());
    }

    @Test
    public void changesACard() {
        MainActivity main = main("13900000002", "abc123456");
        MyReFuelCardListActivity cards = myCards(main, 1);
        click(cards, R.id.tv_card_alter);
        AddReFuelCardActivity change = start(AddReFuelCardActivity.class, started());
        // A change reuses the add screen under the 更换 title with the phone prefilled, and the
        // company is left as the screen set it.
        assertEquals("更换", text(change, R.id.tv_title));
        assertEquals("13900000002", text(change, R.id.et_add_phone));
        fill(change, -1, "9030000077778888", "9030000077778888", "13900000002");
        toast("修改成功");
        assertTrue(change.isFinishing());
        // Reopening my-cards still finds one page, now with the new number, so a change replaces
        // the card rather than adding one.
        assertEquals("9030000077778888", text(myCards(main, 1), R.id.tv_card_ka_hao));
    }
}
