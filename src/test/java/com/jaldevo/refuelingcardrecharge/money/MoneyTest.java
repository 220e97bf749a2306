/*
 * Tests the money flows of the income tab and the balance screen. bindWithdrawTwiceAndUnbind
 * carries one account through binding a bank card with an SMS code, two withdrawals of 100 (one
 * from the income tab, one from the balance screen), the withdrawal records and unbinding,
 * checking each balance against the starting figure. choose hands the card picked on the
 * management screen back to the withdrawal screen, since Robolectric does not deliver activity
 * results between screens by itself; withdraw submits 100 and waits for the screen to close.
 */
package com.jaldevo.refuelingcardrecharge.money;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jaldevo.refuelingcardrecharge.AppTest;
import com.jaldevo.refuelingcardrecharge.MainActivity;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.activity.BankCardManagementActivity;
import com.jaldevo.refuelingcardrecharge.activity.BindBankCardActivity;
import com.jaldevo.refuelingcardrecharge.activity.IncomeRecordActivity;
import com.jaldevo.refuelingcardrecharge.activity.MyBalanceActivity;
import com.jaldevo.refuelingcardrecharge.activity.WithdrawCashActivity;
import com.jaldevo.refuelingcardrecharge.activity.WithdrawCashRecordActivity;
import com.jaldevo.refuelingcardrecharge.bean.MyIncomeBean;
import com.jaldevo.refuelingcardrecharge.bean.WithdrawRecordBean;

import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoneyTest extends AppTest {

    // J30 bind, J29 pick, J28 withdraw (from the income tab and from my balance, J27), J24 refresh, J26 records, J31 unbind
    @Test
    public void bindWithdrawTwiceAndUnbind() throws Exception {
        MainActivity main = main("13800000002", "abc123456");
        View income = tab(main, R.id.rb_main_income, 2);
        waitFor(() -> text(income, R.id.tv_money).length() > 0);
        // The start balance is kept as a BigDecimal so later expected values keep its two-decimal
        // scale.
        BigDecimal before = new BigDecimal(text(income, R.id.tv_money));

        click(income.findViewById(R.id.tv_withdraw));
        WithdrawCashActivity w = start(WithdrawCashActivity.class, started());
        click(w, R.id.tv_select_bank_card);
        // The intent that opened the management screen is kept because receiveResult needs it to
        // answer that request.
        Intent pick = started();
        BankCardManagementActivity m = start(BankCardManagementActivity.class, pick);
        // The account has no card yet, so the empty-list label is visible.
        assertEquals(View.VISIBLE, m.findViewById(R.id.tv_no_data).getVisibility());
        click(m, R.id.tv_bind);
        BindBankCardActivity b = start(BindBankCardActivity.class, started());
        click(b, R.id.tv_obtain_code);
        toast("验证码已发送");
        // sms supplies the code sent for this phone number.
        type(b, R.id.et_verification_code, sms("13800000002"));
        type(b, R.id.et_bankCard_num, "6217000011112222333");
        type(b, R.id.et_bank_name, "中国建设银行");
        click(b, R.id.tv_confirm_binding);
        toast("绑定成功");
        // The card list shows only the last four digits, "2333" of the number typed above; waiting
        // on them and on the visible card row shows the list reloaded after binding.
        waitFor(() -> "2333".equals(text(m, R.id.tv_bank_num)) && m.findViewById(R.id.rl_bank_card).isShown());
        assertEquals("中国建设银行", text(m, R.id.tv_bank_name));
        choose(w, pick, m);
        assertEquals("中国建设银行", text(w, R.id.tv_select_bank_card));
        withdraw(w);

        click(tab(main, R.id.rb_main_personal, 3).findViewById(R.id.ll_my_balance));
        MyBalanceActivity balance = start(MyBalanceActivity.class, started());
        // If the start balance were 500.00, subtracting 100 gives "400.00", since subtract keeps
        // the larger scale and so matches the two-decimal label.
        String once = before.subtract(new BigDecimal(100)).toString();
        waitFor(() -> once.equals(text(balance, R.id.tv_money)));
        click(balance, R.id.tv_withdraw);
        w = start(WithdrawCashActivity.class, started());
        click(w, R.id.tv_select_bank_card);
        pick = started();
        choose(w, pick, start(BankCardManagementActivity.class, pick));
        withdraw(w);

        // Leaving the income tab and returning shows it again, so its balance after both
        // withdrawals can be awaited.
        click(main, R.id.rb_main_home);
        click(main, R.id.rb_main_income);
        String twice = before.subtract(new BigDecimal(200)).toString();
        waitFor(() -> twice.equals(text(income, R.id.tv_money)));
        click(income.findViewById(R.id.tv_withdraw_record));
        ListView records = start(WithdrawCashRecordActivity.class, started()).findViewById(R.id.listView);
        waitFor(() -> records.getAdapter() != null);
        // Each withdrawal added one record, both of 100.00.
        assertEquals(2, records.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            assertEquals("100.00", ((WithdrawRecordBean.DataBean.ShujuBean) records.getAdapter().getItem(i)).getMoney());
        }

        click(income.findViewById(R.id.tv_withdraw));
        w = start(WithdrawCashActivity.class, started());
        click(w, R.id.tv_select_bank_card);
        // The opening intent is not kept here because the card is unbound, not chosen, so no
        // result is handed back.
        BankCardManagementActivity m2 = start(BankCardManagementActivity.class, started());
        assertEquals("解除绑定", text(m2, R.id.tv_bind));
        click(m2, R.id.tv_bind);
        // The positive button confirms the unbinding.
        click(alert().getButton(DialogInterface.BUTTON_POSITIVE));
        toast("解绑成功");
        assertEquals("绑定银行卡", text(m2, R.id.tv_bind));
        assertEquals(View.GONE, m2.findViewById(R.id.rl_bank_card).getVisibility());
        assertEquals(View.VISIBLE, m2.findViewById(R.id.tv_no_data).getVisibility());
    }

    // J25
    @Test
    public void incomeRecordsFromMe() {
        MainActivity main = main("13800000001", "abc123456");
        click(tab(main, R.id.rb_main_personal, 3).findViewById(R.id.ll_my_income));
        ListView list = start(IncomeRecordActivity.class, started()).findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null);
        boolean found = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // found is OR-ed over every row, so the commission record may sit at any position.
            found |= "下级13800000005消费返佣".equals(((MyIncomeBean.DataBean.ShujuBean) list.getAdapter().getItem(i)).getRemark());
        }
        assertTrue(found);
    }

    // J28 checks
    @Test
    public void withdrawChecks() {
        MainActivity main = main("13900000002", "abc123456");
        click(tab(main, R.id.rb_main_income, 2).findViewById(R.id.tv_withdraw));
        WithdrawCashActivity w = start(WithdrawCashActivity.class, started());
        // Submitting checks, in order, an empty amount, an amount below 100 (99 fails, 100 passes)
        // and a missing bank card.
        click(w, R.id.tv_submit);
        toast("请输入提现金额");
        type(w, R.id.et_withdrawals_money, "99");
        click(w, R.id.tv_submit);
        toast("提现金额小于100");
        type(w, R.id.et_withdrawals_money, "100");
        click(w, R.id.tv_submit);
        toast("请选择银行卡");
    }

    // taps the card in the management screen and hands its result back to the withdrawal screen
    private static void choose(WithdrawCashActivity w, Intent pick, BankCardManagementActivity m) {
        click(m, R.id.rl_bank_card);
        assertTrue(m.isFinishing());
        // The management screen's result code and intent are delivered to the withdrawal screen
        // under its original request.
        shadowOf(w).receiveResult(pick, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
    }

    private static void withdraw(WithdrawCashActivity w) {
        type(w, R.id.et_withdrawals_money, "100");
        click(w, R.id.tv_submit);
        // The screen finishes only after the backend accepts the request, so its closing is
        // awaited before the toast is checked.
        waitFor(w::isFinishing);
        toast("提现申请已提交");
    }
}
