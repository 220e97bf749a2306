/*
 * Tests the help screens of the personal tab: the question list and answer pages, feedback with
 * and without a picture, the contact details and the about page. Each test opens its screen from a
 * logged-in user's personal tab and waits for backend data before asserting.
 */
package com.jaldevo.refuelingcardrecharge.profile;

import android.view.View;
import android.widget.ListView;

import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.activity.AboutUsActivity;
import com.jaldevo.refuelingcardrecharge.activity.CommonProblemActivity;
import com.jaldevo.refuelingcardrecharge.activity.ContactUsActivity;
import com.jaldevo.refuelingcardrecharge.activity.FeedBackActivity;
import com.jaldevo.refuelingcardrecharge.activity.ProblemDetailsActivity;
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J40 common problems, J41 feedback, J42 contact us, J43 about us. */
public class HelpTest extends ProfileTest {

    @Test
    public void readsTwoAnswers() {
        CommonProblemActivity faq = open(personal("13800000001"), R.id.tv_per_question, CommonProblemActivity.class);
        ListView list = faq.findViewById(R.id.listView);
        // Waiting for all three rows shows the list came from the backend rather than an empty
        // adapter.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            list.performItemClick(row, i, i);
            ProblemDetailsActivity answer = start(ProblemDetailsActivity.class, started());
            // The answer page's URL ends in the 1-based row number, so row 0 loads article 1.
            assertEquals("https://app.example/mobile/user/common_problem/article_id/" + (i + 1), loadedUrl(answer.findViewById(R.id.webView)));
        }
        assertEquals("可以绑定几张加油卡？", text(list.getAdapter().getView(1, null, list), R.id.tv_title));
    }

    @Test
    public void sendsFeedbackWithAndWithoutAPicture() throws Exception {
        View me = personal("13800000001");
        FeedBackActivity feed = open(me, R.id.tv_per_feed, FeedBackActivity.class);
        click(feed, R.id.tv_submit);
        toast("请输入反馈内容");
        type(feed, R.id.et_content, "充值到账很快");
        click(feed, R.id.tv_submit);
        toast("提交成功，感谢您的反馈");
        // Text-only feedback finishes right after the toast, while the version with a picture is
        // awaited with waitFor.
        assertTrue(feed.isFinishing());
        FeedBackActivity withPicture = open(me, R.id.tv_per_feed, FeedBackActivity.class);
        // This time the camera route is used.
        pickPicture(withPicture, R.id.iv_add, true);
        type(withPicture, R.id.et_content, "希望增加发票功能");
        click(withPicture, R.id.tv_submit);
        waitFor(withPicture::isFinishing);
    }

    @Test
    public void contactUsShowsTheServiceContacts() {
        ContactUsActivity contact = open(personal("13800000001"), R.id.tv_per_contact, ContactUsActivity.class);
        waitFor(() -> "电话：400-0000000".equals(text(contact, R.id.tv_mobile)));
        assertEquals("QQ：800000000", text(contact, R.id.tv_qq));
        // The contact picture is stored as a relative path.
        assertEquals("Uploads/contact/qrcode.png", SharedPreferencesUtils.getString(app(), "contactImage", ""));
    }

    @Test
    public void aboutUsShowsThePage() {
        AboutUsActivity about = open(personal("13800000001"), R.id.tv_per_about, AboutUsActivity.class);
        assertEquals(string(R.string.about_us_title), text(about, R.id.tv_title));
    }
}
