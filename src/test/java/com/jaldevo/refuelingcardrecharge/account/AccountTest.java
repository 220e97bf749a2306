/*
 * Drives the account screens through their real UI against the backend: login, registration, the
 * agreement page, password reset and change, payment password, mobile rebinding, logout and
 * settings. Success paths register a fresh number and use the SMS code the backend really
 * generated. They then prove the change by logging in with the new details. Check tests fill one
 * form field by field and assert each toast, which pins down the order of the screen's checks and
 * the backend's. The backend starts once per run, so each test uses its own numbers.
 */
package com.jaldevo.refuelingcardrecharge.account;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.jaldevo.refuelingcardrecharge.AppTest;
import com.jaldevo.refuelingcardrecharge.MainActivity;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.activity.BindMobileActivity;
import com.jaldevo.refuelingcardrecharge.activity.CertificationActivity;
import com.jaldevo.refuelingcardrecharge.activity.ForgetPasswordActivity;
import com.jaldevo.refuelingcardrecharge.activity.LoginActivity;
import com.jaldevo.refuelingcardrecharge.activity.ModifyPasswordActivity;
import com.jaldevo.refuelingcardrecharge.activity.PayPasswordActivity;
import com.jaldevo.refuelingcardrecharge.activity.RegisterActivity;
import com.jaldevo.refuelingcardrecharge.activity.RegisterAgreementActivity;
import com.jaldevo.refuelingcardrecharge.activity.SetActivity;
import com.jaldevo.refuelingcardrecharge.activity.VerifyphoneNumberActivity;
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {
    /**
     * The password of the existing 138 accounts used here, and of every account that register()
     * creates.
     */
    private static final String PW = "abc123456";

    /** Clicks and waits for this toast, even when the last toast had the same text. */
    private void says(Activity activity, int id, String text) throws Exception {
        // Clearing the throttle's last click time keeps this click from being dropped as too
        // quick, which would leave toast() waiting until it times out.
        acceptNextClick();
        ShadowToast.reset();
        click(activity, id);
        toast(text);
    }

    /** Asks for an SMS code on this screen and returns the code the backend sent. */
    private String code(Activity activity, int id, String mobile) throws Exception {
        says(activity, id, "验证码已发送");
        // Read after the toast, by which point the backend has made the code for this number.
        return sms(mobile);
    }

    private void register(String mobile) throws Exception {
        RegisterActivity r = start(RegisterActivity.class);
        type(r, R.id.et_phoneNum, mobile);
        // code() runs before type() fills et_code, so obtain-code is tapped with the mobile
        // already entered.
        type(r, R.id.et_code, code(r, R.id.tv_obtain_code, mobile));
        type(r, R.id.et_password, PW);
        type(r, R.id.et_confirm_password, PW);
        // An invitation code the backend accepts, unlike 999999 in registerChecksItsInput.
        type(r, R.id.et_invitation_code, "100001");
        // Without this tick, the register button stops at the agree_agreement toast.
        click(r, R.id.ck_agree);
        says(r, R.id.tv_register, "注册成功");
        assertTrue(r.isFinishing());
    }

    @Test
    public void logsInFromTheStart() {
        // Before any login, MainActivity closes at once and hands over to LoginActivity.
        assertTrue(start(MainActivity.class).isFinishing());
        assertStarted(LoginActivity.class);
        login("13800000001", PW);
        // Login saves the account's fields under these keys in user_info; the values are the ones
        // the backend holds for the account with id 1.
        assertEquals("1", SharedPreferencesUtils.getString(app(), "id", ""));
        assertEquals("13800000001", SharedPreferencesUtils.getString(app(), "mobile", ""));
        assertEquals("1000.00", SharedPreferencesUtils.getString(app(), "userMoney", ""));
        assertEquals("1", SharedPreferencesUtils.getString(app(), "renzheng", ""));
        // With the saved login, the same start now keeps MainActivity open.
        assertFalse(start(MainActivity.class).isFinishing());
    }

    @Test
    public void loginChecksItsInput() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        // Each step corrects the previous complaint, so the toasts follow the screen's check
        // order: empty number, bad number, empty password and disallowed characters, then the
        // backend's answers.
        says(login, R.id.tv_login, string(R.string.please_input_phoneNum));
        // The second digit is 2, which the number check rejects.
        type(login, R.id.et_phoneNum, "12800000001");
        says(login, R.id.tv_login, string(R.string.phoneNum_error));
        type(login, R.id.et_phoneNum, "13800000002");
        says(login, R.id.tv_login, string(R.string.please_input_password));
        // The hyphen makes this invalid; its length of 7 on its own would pass.
        type(login, R.id.et_password, "abc-123");
        says(login, R.id.tv_login, string(R.string.please_input_letter_num));
        type(login, R.id.et_password, "abc12345");
        // A registered number with the wrong password.
        says(login, R.id.tv_login, "密码错误");
        type(login, R.id.et_phoneNum, "13700000002");
        // The same password on a number the backend does not know.
        says(login, R.id.tv_login, "该手机号未注册");
        assertFalse(login.isFinishing());
    }

    @Test
    public void registersAndTheNewUserIsWelcomedOnFirstLogin() throws Exception {
        register("15700000001");
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_phoneNum, "15700000001");
        type(login, R.id.et_password, PW);
        // Clicked directly instead of through login(), so the started intent can be inspected.
        click(login, R.id.tv_login);
        Intent main = started();
        // The "tan" extra is true on this first login of a new account.
        assertTrue(main.getBooleanExtra("tan", false));
        start(MainActivity.class, main);
        boolean welcomed = false;
        // Looks through every shown dialog and accepts one that is still showing the main_tan_msg
        // text.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView msg = d.findViewById(android.R.id.message);
            welcomed |= d.isShowing() && msg != null && string(R.string.main_tan_msg).equals(msg.getText().toString());
        }
        assertTrue(welcomed);
        // A new account gets "0" here, where the account with id 1 had "1".
        assertEquals("0", SharedPreferencesUtils.getString(app(), "renzheng", ""));
    }

    @Test
    public void registerChecksItsInput() throws Exception {
        RegisterActivity r = start(RegisterActivity.class);
        // The obtain-code button checks the number before asking the backend for a code.
        says(r, R.id.tv_obtain_code, string(R.string.please_input_phoneNum));
        // Ten digits, one short of a mobile number.
        type(r, R.id.et_phoneNum, "1570000000");
        says(r, R.id.tv_obtain_code, string(R.string.phoneNum_error));
        type(r, R.id.et_phoneNum, "15700000002");
        // From here the register button reports, in order: code, password, length, confirmation,
        // match, invitation code and agreement.
        says(r, R.id.tv_register, string(R.string.please_input_code));
        type(r, R.id.et_code, "000000");
        says(r, R.id.tv_register, string(R.string.please_input_password));
        type(r, R.id.et_password, "abc12");
        // Five characters, under the length the screen requires.
        says(r, R.id.tv_register, string(R.string.password_length));
        type(r, R.id.et_password, "abc123");
        says(r, R.id.tv_register, string(R.string.please_input_second_password));
        type(r, R.id.et_confirm_password, "abc124");
        says(r, R.id.tv_register, string(R.string.password_not_equally));
        type(r, R.id.et_confirm_password, "abc123");
        says(r, R.id.tv_register, string(R.string.input_invitation_code));
        type(r, R.id.et_invitation_code, "999999");
        says(r, R.id.tv_register, string(R.string.agree_agreement));
        click(r, R.id.ck_agree);
        // Once all of the screen's own checks pass, the backend rejects 999999.
        says(r, R.id.tv_register, "邀请码不存在");
        type(r, R.id.et_invitation_code, "100002");
        // 000000 is not a code the backend sent for this number.
        says(r, R.id.tv_register, "验证码错误");
        type(r, R.id.et_phoneNum, "13800000003");
        // The same wrong code now gives the already-registered toast, so the backend checks the
        // number before the code.
        says(r, R.id.tv_register, "该手机号已注册");
        assertFalse(r.isFinishing());
    }

    @Test
    public void readsTheRegistrationAgreement() throws Exception {
        RegisterAgreementActivity a = open(start(RegisterActivity.class), R.id.tv_registration_agreement, RegisterAgreementActivity.class);
        assertEquals("注册协议", text(a, R.id.tv_title));
        // Fetches the URL the WebView loaded and checks the page body for the agreement heading.
        assertTrue(read(loadedUrl(a.findViewById(R.id.webView))).contains("用户服务协议"));
    }

    @Test
    public void resetsAForgottenPassword() throws Exception {
        register("15700000003");
        ForgetPasswordActivity f = open(start(LoginActivity.class), R.id.tv_forget_password, ForgetPasswordActivity.class);
        type(f, R.id.et_phoneNum, "15700000003");
        type(f, R.id.et_verification_code, code(f, R.id.tv_obtain_code, "15700000003"));
        type(f, R.id.et_password, "new123456");
        type(f, R.id.et_second_password, "new123457");
        // The mismatch comes first, to show that the reset needs both entries to be equal.
        says(f, R.id.tv_submit, string(R.string.password_not_equally));
        type(f, R.id.et_second_password, "new123456");
        says(f, R.id.tv_submit, "密码重置成功");
        assertTrue(f.isFinishing());
        // Logging in with the new password shows that the backend stored it.
        login("15700000003", "new123456");
    }

    @Test
    public void changesTheLoginPassword() throws Exception {
        register("15700000004");
        // Opened from SetActivity's login-password row without logging in first.
        ModifyPasswordActivity m = open(start(SetActivity.class), R.id.ll_set_deng, ModifyPasswordActivity.class);
        type(m, R.id.et_phoneNum, "15700000004");
        type(m, R.id.et_verification_code, code(m, R.id.tv_obtain_code, "15700000004"));
        // On this screen, et_password takes the current password and et_second_password the new
        // one, as the check toasts in passwordScreensCheckTheirInput show.
        type(m, R.id.et_password, PW);
        type(m, R.id.et_second_password, "chg123456");
        says(m, R.id.tv_submit, "密码修改成功");
        assertTrue(m.isFinishing());
        login("15700000004", "chg123456");
    }

    @Test
    public void passwordScreensCheckTheirInput() throws Exception {
        // Number and code are filled first so the checks reach the password fields; no login is
        // done.
        ModifyPasswordActivity m = start(ModifyPasswordActivity.class);
        type(m, R.id.et_phoneNum, "13800000004");
        type(m, R.id.et_verification_code, "000000");
        says(m, R.id.tv_submit, string(R.string.please_input_oldPassword));
        type(m, R.id.et_password, "abc12");
        says(m, R.id.tv_submit, string(R.string.password_length));
        type(m, R.id.et_password, "abc999999");
        says(m, R.id.tv_submit, string(R.string.please_input_newPassword));
        type(m, R.id.et_second_password, "abc123456");
        // Both the old password and the code are wrong, yet the old password is reported, so it is
        // checked first.
        says(m, R.id.tv_submit, "原密码错误");

        PayPasswordActivity p = start(PayPasswordActivity.class);
        says(p, R.id.tv_pay_submit, string(R.string.please_input_phoneNum));
        type(p, R.id.et_pay_phone, "13800000004");
        type(p, R.id.et_pay_code, "000000");
        says(p, R.id.tv_pay_submit, string(R.string.please_enter_withdrawal_password));
        type(p, R.id.et_pay_new, "654321");
        says(p, R.id.tv_pay_submit, string(R.string.please_enter_your_password_again));
        type(p, R.id.et_pay_again, "65432");
        // A five-digit confirmation gets the length toast rather than a mismatch complaint.
        says(p, R.id.tv_pay_submit, string(R.string.password_length));
        type(p, R.id.et_pay_again, "654321");
        // With every field filled, the backend answers and rejects the code.
        says(p, R.id.tv_pay_submit, "验证码错误");
        assertFalse(m.isFinishing() || p.isFinishing());
    }

    @Test
    public void setsThePaymentPassword() throws Exception {
        register("15700000005");
        // SetActivity's payment-password row opens this screen.
        PayPasswordActivity p = open(start(SetActivity.class), R.id.ll_set_ti, PayPasswordActivity.class);
        type(p, R.id.et_pay_phone, "15700000005");
        type(p, R.id.et_pay_code, code(p, R.id.tv_pay_code, "15700000005"));
        type(p, R.id.et_pay_new, "246810");
        type(p, R.id.et_pay_again, "246810");
        says(p, R.id.tv_pay_submit, "支付密码设置成功");
        assertTrue(p.isFinishing());
    }

    @Test
    public void changesTheBoundMobile() throws Exception {
        register("15700000006");
        // Logs in so that the stored mobile, which the verify screen shows, belongs to this
        // account.
        login("15700000006", PW);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        VerifyphoneNumberActivity v = open(start(CertificationActivity.class), R.id.ll_cert_mobile, VerifyphoneNumberActivity.class);
        assertEquals("15700000006", text(v, R.id.tv_old_mobile));
        // This code goes to the current number; the next one is sent to the new number.
        type(v, R.id.et_code, code(v, R.id.tv_obtain_code, "15700000006"));
        BindMobileActivity b = open(v, R.id.tv_next, BindMobileActivity.class);
        type(b, R.id.et_new_mobile, "15700000007");
        type(b, R.id.et_code, code(b, R.id.tv_obtain_code, "15700000007"));
        says(b, R.id.tv_sure1, "手机号修改成功");
        assertTrue(b.isFinishing());
        assertEquals("15700000007", SharedPreferencesUtils.getString(app(), "mobile", ""));
        // Logging in with the new number and the old password shows that the backend moved the
        // account.
        login("15700000007", PW);
    }

    @Test
    public void mobileScreensCheckTheirInput() throws Exception {
        // Logs in first so the stored mobile can be checked as unchanged at the end.
        login("13800000004", PW);
        VerifyphoneNumberActivity v = start(VerifyphoneNumberActivity.class);
        says(v, R.id.tv_next, string(R.string.input_verification_code));
        type(v, R.id.et_code, "000000");
        says(v, R.id.tv_next, "验证码错误");
        BindMobileActivity b = start(BindMobileActivity.class);
        says(b, R.id.tv_sure1, string(R.string.please_input_phoneNum));
        // Too short; the format is checked through the obtain-code button.
        type(b, R.id.et_new_mobile, "158");
        says(b, R.id.tv_obtain_code, string(R.string.phoneNum_error));
        type(b, R.id.et_new_mobile, "13800000001");
        says(b, R.id.tv_sure1, string(R.string.input_verification_code));
        type(b, R.id.et_code, "000000");
        // This number belongs to another account, and that is reported even with a wrong code, so
        // the backend checks it first.
        says(b, R.id.tv_sure1, "该手机号已被使用");
        assertFalse(v.isFinishing() || b.isFinishing());
        assertEquals("13800000004", SharedPreferencesUtils.getString(app(), "mobile", ""));
    }

    @Test
    public void logsOut() {
        // The main screen is kept so the test can check that logout closes it too.
        MainActivity main = main("13800000002", PW);
        SetActivity set = start(SetActivity.class);
        click(set, R.id.tv_set_logout);
        toast("退出成功");
        // The stored id is gone or empty after logout.
        assertEquals("", SharedPreferencesUtils.getString(app(), "id", ""));
        assertTrue(main.isFinishing() && set.isFinishing());
        assertStarted(LoginActivity.class);
    }

    @Test
    public void opensTheSettingsMenuFromMe() {
        MainActivity main = main("13800000003", PW);
        // Switches to the Me tab so its settings entry is on screen.
        click(main, R.id.rb_main_personal);
        SetActivity set = open(main, R.id.tv_per_set, SetActivity.class);
        assertEquals(string(R.string.set), text(set, R.id.tv_title));
        // The title bar's back button closes the settings screen.
        click(set, R.id.iv_back);
        assertTrue(set.isFinishing());
    }
}
