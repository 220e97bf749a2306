/*
 * Debounces clicks across the whole app: a click is accepted only if at least one second has
 * passed since the last accepted one, because lastClickTime is static and shared.
 */
package com.jaldevo.refuelingcardrecharge.utils;

public class ButtonUtils {
    private static long lastClickTime;
    public static boolean isClickAccepted() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return false;
        }
        lastClickTime = time;
        return true;
    }
}
