/*
 * Wraps the face liveness screen so that a caller waiting for a result gets RESULT_OK only when
 * the check passes.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.content.Intent;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.jaldevo.refuelingcardrecharge.utils.ToastUtils;

import java.util.HashMap;

/**
 * 活体检测：通过后以 RESULT_OK 返回，未通过则提示并返回
 */
public class FaceLivenessExpActivity extends FaceLivenessActivity {

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);
        // Only status OK counts as success; any other status shows the SDK's message as a toast,
        // and the screen closes in both cases.
        if (status == FaceStatusEnum.OK) {
            setResult(RESULT_OK, new Intent());
        } else {
            ToastUtils.showToast(this, message);
        }
        finish();
    }
}
