// A stand-in for the Baidu face SDK's liveness screen: no camera and no verified licence here, so it only ever reports a failure; used because no registry serves the SDK.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;

import java.util.HashMap;

public class FaceLivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String message = FaceSDKManager.getInstance().isInitialized()
                ? "no camera frames, no face detected" : "face SDK not initialised: license not found";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onLivenessCompletion(FaceStatusEnum.Error_DetectTimeout, message, new HashMap<String, String>());
            }
        });
    }

    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
    }
}
