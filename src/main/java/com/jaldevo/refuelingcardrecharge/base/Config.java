package com.jaldevo.refuelingcardrecharge.base;

public class Config {
    // 人脸识别 SDK 的 License ID 与 assets 中的 License 文件名
    public static String licenseID = "refuelingcardrecharge-face-android";
    public static String licenseFileName = "idl-license.face-android";
}
