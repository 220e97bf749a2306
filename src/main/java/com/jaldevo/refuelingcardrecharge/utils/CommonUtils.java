/*
 * Small static helpers: a check for whether a package is installed, integer parsing with a
 * fallback value, and two soft-keyboard toggles.
 */
package com.jaldevo.refuelingcardrecharge.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.inputmethod.InputMethodManager;

public class CommonUtils {
    public static boolean isAppInstall(Context context, String packageName) {
        try {
            // The lookup throws NameNotFoundException for an unknown package, and the catch turns
            // that into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getInt(String value, int defValue) {
        try {
            // null, "", "12.5" and "2147483648" all throw NumberFormatException and return
            // defValue, while "-7" returns -7.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static void toogleKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With HIDE_NOT_ALWAYS, a keyboard opened by showSystemKeyBoard with SHOW_FORCED is not
        // hidden by this toggle.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void showSystemKeyBoard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
