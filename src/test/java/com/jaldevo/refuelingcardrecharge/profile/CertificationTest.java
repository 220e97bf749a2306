/*
 * Tests real-name certification for a freshly registered user and the certification info screen of
 * an already certified one. scan writes OCR text as key=value lines into the file the app asks the
 * camera screen to fill, runs that screen and hands its result back; submit taps submit and
 * expects a message. In the first test the order of scans and submits matters: each submit names
 * the next item still missing or wrong, and only the last one succeeds.
 */
package com.jaldevo.refuelingcardrecharge.profile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.activity.CertificationActivity;
import com.jaldevo.refuelingcardrecharge.activity.FaceLivenessExpActivity;
import com.jaldevo.refuelingcardrecharge.activity.MenuActivity;
import com.jaldevo.refuelingcardrecharge.activity.RegisterActivity;
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J21 real-name certification, J23 my certification info. */
public class CertificationTest extends ProfileTest {

    /** Takes a "photo" (key=value lines read by the OCR stand-in) through the OCR camera screen that the view opens. */
    static void scan(Activity menu, int id, String words) throws Exception {
        click(menu, id);
        Intent camera = started();
        // The path comes from the camera intent, so the text lands where the app reads the
        // picture; UTF-8 keeps the Chinese keys intact.
        try (OutputStream out = new FileOutputStream(camera.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH))) {
            out.write(words.getBytes("UTF-8"));
        }
        Activity shot = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
        // The camera screen's result is delivered to the menu under the request that opened it.
        shadowOf(menu).receiveResult(camera, shadowOf(shot).getResultCode(), shadowOf(shot).getResultIntent());
    }

    static void submit(Activity menu, String message) {
        click(menu, R.id.tv_submit);
        toast(message);
    }

    @Test
    public void newUserCertifiesInOrder() throws Exception {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.et_phoneNum, "13700000021");
        click(register, R.id.tv_obtain_code);
        waitFor(() -> sms("13700000021") != null);
        type(register, R.id.et_code, sms("13700000021"));
        type(register, R.id.et_password, "abc123456");
        type(register, R.id.et_confirm_password, "abc123456");
        type(register, R.id.et_invitation_code, "100001");
        click(register, R.id.ck_agree);
        click(register, R.id.tv_register);
        toast("注册成功");

        MenuActivity menu = open(personal("13700000021"), R.id.tv_per_ren_zheng, MenuActivity.class);
        submit(menu, "请扫描身份证正面");
        // Back-side text scanned into the front slot raises an alert and leaves the name label
        // empty.
        scan(menu, R.id.ll_menu_yi, "签发机关=北京市公安局朝阳分局");
        alert();
        assertEquals("姓名:", text(menu, R.id.tv_menu_xing));
        scan(menu, R.id.ll_menu_yi, "姓名=刘洋\n公民身份号码=110105199908081236");
        waitFor(() -> "姓名:刘洋".equals(text(menu, R.id.tv_menu_xing)));
        assertEquals("身份证号码:110105199908081236", text(menu, R.id.tv_menu_shen));
        submit(menu, "请扫描身份证反面");
        scan(menu, R.id.tv_menu_qian, "签发机关=北京市公安局朝阳分局");
        waitFor(() -> "签发机关:北京市公安局朝阳分局".equals(text(menu, R.id.tv_menu_qian)));
        submit(menu, "请扫描行驶证");
        scan(menu, R.id.ll_menu_san, "号牌号码=京B54321\n车辆识别代号=LSVCC2A40HN654321\n所有人=王芳");
        waitFor(() -> "所有人:王芳".equals(text(menu, R.id.tv_menu_jia)));
        // The licence owner differs from the scanned ID name, so submit reports the mismatch until
        // a matching licence is scanned.
        submit(menu, "行驶证与身份证信息不符");
        scan(menu, R.id.ll_menu_san, "号牌号码=京B54321\n车辆识别代号=LSVCC2A40HN654321\n所有人=刘洋");
        waitFor(() -> "所有人:刘洋".equals(text(menu, R.id.tv_menu_jia)));
        submit(menu, "请先进行人脸检测");
        click(menu, R.id.tv_menu_lian);
        Intent face = assertStarted(FaceLivenessExpActivity.class);
        // A RESULT_OK from the face check marks it passed.
        shadowOf(menu).receiveResult(face, Activity.RESULT_OK, new Intent());
        assertEquals("检测通过", text(menu, R.id.tv_menu_lian));
        // Submitting offline gives the server-failure toast and leaves the stored certification
        // flag at "0"; the online retry then succeeds.
        offline(() -> click(menu, R.id.tv_submit));
        toast(string(R.string.request_server_fail));
        assertEquals("0", SharedPreferencesUtils.getString(app(), "renzheng", ""));
        submit(menu, "实名认证成功");
        acceptNextClick();
        // Logging in again reloads the user, whose flag is now "1" and whose name is the scanned
        // one.
        login("13700000021", "abc123456");
        assertEquals("1", SharedPreferencesUtils.getString(app(), "renzheng", ""));
        assertEquals("刘洋", SharedPreferencesUtils.getString(app(), "rela_name", ""));
    }

    @Test
    public void certificationInfoShowsTheDataAndSavesANewAvatar() throws Exception {
        View me = personal("13800000003");
        CertificationActivity cert = open(me, R.id.tv_per_ren_zheng, CertificationActivity.class);
        waitFor(() -> "13800000003".equals(text(cert, R.id.tv_cert_mobile)));
        assertEquals("王强", text(cert, R.id.et_cert_name));
        assertEquals("110101198803033456", text(cert, R.id.tv_cert_id));
        // The album route is used (camera false) to set a new avatar.
        pickPicture(cert, R.id.iv_cert, false);
        click(cert, R.id.tv_cert_sure);
        toast("实名认证成功");
        open(me, R.id.tv_per_ren_zheng, CertificationActivity.class);
        // After reopening the screen, the stored head image path ends in .jpg once the new avatar
        // is saved.
        waitFor(() -> SharedPreferencesUtils.getString(app(), "headImage", "").endsWith(".jpg"));
    }
}
