/*
 * A fresh MainActivity finishes and starts LoginActivity. After a real login, each bottom tab is
 * clicked, and its fragment must be both visible and shown.
 */
package com.jaldevo.refuelingcardrecharge;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldevo.refuelingcardrecharge.activity.LoginActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** The app's start: `mvn -B test -Dtest=AppStart` prints what the login screen and each of the four tabs show. */
public class AppStart extends AppTest {
    @Test
    public void start() {
        MainActivity first = start(MainActivity.class);
        assertTrue(first.isFinishing());
        assertStarted(LoginActivity.class);
        System.out.println("Login screen: " + texts(start(LoginActivity.class).findViewById(android.R.id.content)));

        MainActivity main = main("13800000001", "abc123456");
        int[] tabs = {R.id.rb_main_home, R.id.rb_main_recharge, R.id.rb_main_income, R.id.rb_main_personal};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            // Lets the tab's requests finish first, so the printed text includes what they loaded.
            settle();
            // The tags run from tab0 to tab3 in the same order as the tabs array.
            Fragment tab = main.getSupportFragmentManager().findFragmentByTag("tab" + i);
            assertTrue(tab.isVisible() && tab.getView().isShown());
            System.out.println(((TextView) main.findViewById(tabs[i])).getText() + " tab: " + texts(tab.getView()));
        }
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Walks depth-first in child order. A shown, non-empty TextView (buttons included) gives
        // its text and stops there, hidden or empty ones give nothing, and other groups recurse.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
