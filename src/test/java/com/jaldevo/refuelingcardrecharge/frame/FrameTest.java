package com.jaldevo.refuelingcardrecharge.frame;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.jaldevo.refuelingcardrecharge.AppTest;
import com.jaldevo.refuelingcardrecharge.MainActivity;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.activity.AddReFuelCardActivity;
import com.jaldevo.refuelingcardrecharge.activity.BindBankCardActivity;
import com.jaldevo.refuelingcardrecharge.activity.ForgetPasswordActivity;

import org.junit.Test;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class FrameTest extends AppTest {
    @Test
    public void tabsAreShownAndHiddenNotReplaced() {
        MainActivity main = main("13800000002", "abc123456");
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment home = fm.findFragmentByTag("tab0");
        View homeView = home.getView();
        click(main, R.id.rb_main_personal);
        assertTrue(home.isHidden() && fm.findFragmentByTag("tab3").isVisible());
        click(main, R.id.rb_main_home);
        assertSame(home, fm.findFragmentByTag("tab0"));
        assertSame(homeView, home.getView());
        assertTrue(home.isVisible() && fm.findFragmentByTag("tab3").isHidden());
    }

    /** The setting dialog's code 6 (a bank card is missing) leads to binding one. */
    @Test
    public void bankCardDialogLeadsToBinding() {
        MainActivity main = main("13800000003", "abc123456");
        click(tab(main, R.id.rb_main_recharge, 1).findViewById(R.id.ll_add_card));
        start(AddReFuelCardActivity.class, started());
        click(alert().getButton(AlertDialog.BUTTON_POSITIVE));
        assertStarted(BindBankCardActivity.class);
    }

    /** The backend takes only passwords the login screen accepts, and each SMS code once. */
    @Test
    public void backendRefusesAPasswordLoginRejectsAndAUsedCode() throws Exception {
        ForgetPasswordActivity f = start(ForgetPasswordActivity.class);
        type(f, R.id.et_phoneNum, "13800000003");
        click(f, R.id.tv_obtain_code);
        toast("验证码已发送");
        type(f, R.id.et_verification_code, sms("13800000003"));
        type(f, R.id.et_password, "abc-12345");
        type(f, R.id.et_second_password, "abc-12345");
        submit(f, "密码须为6-16位字母或数字");
        type(f, R.id.et_password, "abc123456");
        type(f, R.id.et_second_password, "abc123456");
        submit(f, "密码重置成功");
        submit(f, "验证码已使用，请重新获取");
    }

    private void submit(ForgetPasswordActivity f, String says) throws Exception {
        acceptNextClick();
        click(f, R.id.tv_submit);
        toast(says);
    }
}
