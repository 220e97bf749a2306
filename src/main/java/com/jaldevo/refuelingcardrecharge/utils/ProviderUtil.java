/*
 * Builds the FileProvider authority from the running app's package name plus ".provider".
 */
package com.jaldevo.refuelingcardrecharge.utils;

import android.content.Context;

public class ProviderUtil {

    /**
     *  返回FileProvider的authority（包名+".provider"）
     */
    public static String getFileProviderName(Context context) {
        return context.getPackageName()+".provider";
    }
}
