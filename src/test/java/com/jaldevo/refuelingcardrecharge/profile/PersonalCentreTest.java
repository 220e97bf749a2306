/*
 * Checks the personal tab: the user's name, balance, membership badge and ads load from the
 * backend, and each of its 24 entries opens its screen; the personal data screen shows the stored
 * profile fields.
 */
package com.jaldevo.refuelingcardrecharge.profile;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.activity.*;
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** J37 the personal centre, J38 my personal data. */
public class PersonalCentreTest extends ProfileTest {

    @Test
    public void personalCentreShowsTheUserAdsAndOpensEveryEntry() {
        View me = personal("13800000003");
        // Waiting for the stored bank card number shows the user's data has arrived before the
        // labels are checked.
        waitFor(() -> SharedPreferencesUtils.getString(app(), "bank_card_num", null) != null);
        assertEquals("王强", text(me, R.id.tv_nickname));
        assertEquals("0.00", text(me, R.id.tv_my_balance));
        // The membership badge is loaded as an animated GIF.
        waitFor(() -> ((ImageView) me.findViewById(R.id.iv_vip)).getDrawable() instanceof GifDrawable);
        waitFor(() -> ((ImageView) me.findViewById(R.id.iv_ge_ren_er)).getDrawable() != null);
        click(me.findViewById(R.id.iv_ge_ren_yi));
        // The first ad opens a web screen with ad 5's page as the "url" extra.
        assertEquals("https://www.fuelcard.example/mobile/user/ad/ad_id/5", started().getStringExtra("url"));
        // entries and screens are parallel arrays: clicking entries[i] must start screens[i], so
        // both need the same length and order; the last seven entries all lead to WaiActivity.
        int[] entries = {R.id.tv_nickname, R.id.iv_head_image, R.id.tv_my_card, R.id.ll_my_balance, R.id.ll_my_income,
                R.id.tv_prepaid_phone_records, R.id.tv_per_upgrade, R.id.tv_per_dai, R.id.tv_per_ren_zheng, R.id.tv_per_about,
                R.id.tv_per_extension, R.id.tv_per_team, R.id.tv_per_coupons, R.id.tv_per_question, R.id.tv_per_feed,
                R.id.tv_per_contact, R.id.tv_per_set, R.id.iv_ge_ren_er, R.id.rl_ge_jie_dai, R.id.rl_ge_ping_ce,
                R.id.rl_ge_che_dai, R.id.rl_ge_xin_che, R.id.rl_ge_xi_che, R.id.rl_ge_cha_xun};
        Class<?>[] screens = {PersonDataActivity.class, PersonDataActivity.class, MyReFuelCardListActivity.class,
                MyBalanceActivity.class, IncomeRecordActivity.class, RechargeRecordActivity.class, UpgradeMembersActivity.class,
                ApplyAgentActivity.class, CertificationActivity.class, AboutUsActivity.class, MyPromotionActivity.class,
                MyTeamActivity.class, YouHuiActivity.class, CommonProblemActivity.class, FeedBackActivity.class,
                ContactUsActivity.class, SetActivity.class, WaiActivity.class, WaiActivity.class, WaiActivity.class,
                WaiActivity.class, WaiActivity.class, WaiActivity.class, WaiActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(me.findViewById(entries[i]));
            assertStarted(screens[i]);
        }
    }

    @Test
    public void personalDataShowsTheStoredData() {
        // The nickname opens the data screen, which shows the stored name, ID number, phone and
        // agent level.
        PersonDataActivity data = open(personal("13800000002"), R.id.tv_nickname, PersonDataActivity.class);
        assertEquals("李娜", text(data, R.id.tv_nickname));
        assertEquals("110101199202022345", text(data, R.id.tv_identity_num));
        assertEquals("13800000002", text(data, R.id.tv_mobile));
        assertEquals("二级代理", text(data, R.id.tv_agent));
    }
}
