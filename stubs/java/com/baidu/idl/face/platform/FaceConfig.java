// A stand-in for the Baidu face SDK's FaceConfig (holds the detection settings); used because no registry serves the SDK.
package com.baidu.idl.face.platform;

import java.util.List;

/**
 * These setters only store values in private fields with no getters, so nothing in this stub reads
 * the settings back or applies them.
 */
public class FaceConfig {
    private float blurnessValue;
    private float brightnessValue;
    private int cropFaceValue;
    private int headPitchValue;
    private int headRollValue;
    private int headYawValue;
    private int minFaceSize;
    private float notFaceValue;
    private float occlusionValue;
    private boolean checkFaceQuality;
    private int faceDecodeNumberOfThreads;
    private List<LivenessTypeEnum> livenessTypeList;
    private boolean livenessRandom;

    public void setBlurnessValue(float v) {
        blurnessValue = v;
    }

    public void setBrightnessValue(float v) {
        brightnessValue = v;
    }

    public void setCropFaceValue(int v) {
        cropFaceValue = v;
    }

    public void setHeadPitchValue(int v) {
        headPitchValue = v;
    }

    public void setHeadRollValue(int v) {
        headRollValue = v;
    }

    public void setHeadYawValue(int v) {
        headYawValue = v;
    }

    public void setMinFaceSize(int v) {
        minFaceSize = v;
    }

    public void setNotFaceValue(float v) {
        notFaceValue = v;
    }

    public void setOcclusionValue(float v) {
        occlusionValue = v;
    }

    public void setCheckFaceQuality(boolean v) {
        checkFaceQuality = v;
    }

    public void setFaceDecodeNumberOfThreads(int v) {
        faceDecodeNumberOfThreads = v;
    }

    public void setLivenessTypeList(List<LivenessTypeEnum> v) {
        livenessTypeList = v;
    }

    public void setLivenessRandom(boolean v) {
        livenessRandom = v;
    }
}
