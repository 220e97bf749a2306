/*
 * Application subclass with no lifecycle code; it only holds static, mutable settings for the face
 * check.
 */
package com.jaldevo.refuelingcardrecharge.base;

import android.app.Application;

import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.Arrays;
import java.util.List;

public class ExampleApplication extends Application {
    // 活体检测动作及是否随机顺序
    public static List<LivenessTypeEnum> livenessList = Arrays.asList(
            LivenessTypeEnum.Eye, LivenessTypeEnum.Mouth, LivenessTypeEnum.HeadLeftOrRight);
    /**
     * false keeps the actions in list order.
     */
    public static boolean isLivenessRandom = false;
}
