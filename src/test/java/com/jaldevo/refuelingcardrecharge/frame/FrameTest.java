/*
 * Checks that MainActivity's tab fragments, tagged by index with tab0 as home and tab3 as
 * personal, are switched without being recreated. Also checks that the bank-card dialog leads to
 * binding.
 */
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

import org.junit.Test;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class FrameTest extends AppTest {
    @Test
    public void tabsAreShownAndHiddenNotReplaced() {
        MainActivity main = main("13800000002", "abc123456");
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment home = fm.findFragmentByTag("tab0");
        // The home view is kept so it can be compared after switching back.
        View homeView = home.getView();
        click(main, R.id.rb_main_personal);
        assertTrue(home.isHidden() && fm.findFragmentByTag("tab3").isVisible());
        click(main, R.id.rb_main_home);
        // Switching hides and shows the tagged fragments, so the same home fragment and view come
        // back and its state survives a tab change.
        assertSame(home, fm.findFragmentByTag("tab0"));
        assertSame(homeView, home.getView());
        assertTrue(home.isVisible() && fm.findFragmentByTag("tab3").isHidden());
    }

    /** The setting dialog's code 6 (a bank card is missing) leads to binding one. */
    @Test
    public void bankCardDialogLeadsToBinding() {
        MainActivity main = main("13800000003", "abc123456");
        // For this account, the add-card click opens the add screen, whose alert's positive button
        // starts BindBankCardActivity.
        click(tab(main, R.id.rb_main_recharge, 1).findViewById(R.id.ll_add_card));
        start(AddReFuelCardActivity.class, started());
        click(alert().getButton(AlertDialog.BUTTON_POSITIVE));
        assertStarted(BindBankCardActivity.class);
    }
}
