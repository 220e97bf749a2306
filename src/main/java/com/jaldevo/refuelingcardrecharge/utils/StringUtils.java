/*
 * Checks input with whole-string regular expressions: null fails, and matches() rejects any extra
 * characters, so "13800000001x" is not a valid number.
 */
package com.jaldevo.refuelingcardrecharge.utils;

public class StringUtils {
    /**
     * 11 位手机号：1 开头，第二位 3-9
     */
    public static boolean isPhoneNumberValid(String phoneNum) {
        return phoneNum != null && phoneNum.matches("1[3-9]\\d{9}");
    }

    /**
     * 6-16 位字母或数字
     */
    public static boolean isPassword(String password) {
        return password != null && password.matches("[A-Za-z0-9]{6,16}");
    }
}
