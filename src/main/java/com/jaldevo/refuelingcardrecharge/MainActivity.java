/*
 * Main screen with four tab fragments in one container, shown only after a login check. initData
 * either sends the user to login or attaches the fragments, showing the one at current and hiding
 * the rest. Tab clicks then go through showTab, which swaps visibility and keeps current in step,
 * relying on initData having filled the array.
 */
package com.jaldevo.refuelingcardrecharge;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.jaldevo.refuelingcardrecharge.activity.LoginActivity;
import com.jaldevo.refuelingcardrecharge.base.BaseActivity;
import com.jaldevo.refuelingcardrecharge.fregment.HomeFragment;
import com.jaldevo.refuelingcardrecharge.fregment.IncomeFragment;
import com.jaldevo.refuelingcardrecharge.fregment.PersonalFragment;
import com.jaldevo.refuelingcardrecharge.fregment.RechargeFragment;
import com.jaldevo.refuelingcardrecharge.utils.DialogUtils;
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;

public class MainActivity extends BaseActivity {
    /**
     * Slot i holds tab i: 0 home, 1 recharge, 2 income, 3 personal, matching newTab and
     * onTabClicked.
     */
    private final Fragment[] fragments = new Fragment[4];
    private int current = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
        // 未登录先去登录
        if (TextUtils.isEmpty(SharedPreferencesUtils.getString(this, "id", ""))) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Lookup by the tag "tab"+i comes first, so fragments the manager restored after
            // recreation are reused, not added twice.
            fragments[i] = fm.findFragmentByTag("tab" + i);
            if (fragments[i] == null) {
                fragments[i] = newTab(i);
                ft.add(R.id.fl_main_content, fragments[i], "tab" + i);
            }
            // Visibility is set for every slot, restored or new, so after recreation tab 0 shows
            // again because current starts at 0.
            if (i == current) {
                ft.show(fragments[i]);
            } else {
                ft.hide(fragments[i]);
            }
        }
        ft.commit();

        if (getIntent().getBooleanExtra("tan", false)) {
            DialogUtils.showTipDialog(this, getString(R.string.main_tan_title), getString(R.string.main_tan_msg), null);
        }
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 1:
                return new RechargeFragment();
            case 2:
                return new IncomeFragment();
            case 3:
                return new PersonalFragment();
            default:
                return new HomeFragment();
        }
    }

    @OnClick({R.id.rb_main_home, R.id.rb_main_recharge, R.id.rb_main_income, R.id.rb_main_personal})
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_main_home:
                showTab(0);
                break;
            case R.id.rb_main_recharge:
                showTab(1);
                break;
            case R.id.rb_main_income:
                showTab(2);
                break;
            case R.id.rb_main_personal:
                showTab(3);
                break;
        }
    }

    private void showTab(int index) {
        // Clicking the visible tab does nothing; otherwise one transaction hides the old tab,
        // shows the new, and current follows.
        if (index == current) {
            return;
        }
        getSupportFragmentManager().beginTransaction().hide(fragments[current]).show(fragments[index]).commit();
        current = index;
    }
}
