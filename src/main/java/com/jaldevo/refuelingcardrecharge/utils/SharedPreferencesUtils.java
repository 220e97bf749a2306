/*
 * Reads and writes strings in one private preferences file, user_info, looked up by name on each
 * call. Writes use apply(), so they update memory at once and reach disk in the background.
 */
package com.jaldevo.refuelingcardrecharge.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    private static final String NAME = "user_info";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static void clear(Context context) {
        getSp(context).edit().clear().apply();
    }
}
