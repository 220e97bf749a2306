// A stand-in for the Baidu face SDK's FaceSDKManager: the licence file must lie in the app's assets, else it stays uninitialised; used because no registry serves the SDK.
package com.baidu.idl.face.platform;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class FaceSDKManager {
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();
    private FaceConfig faceConfig = new FaceConfig();
    private boolean initialized;

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String licenseID, String licenseFileName) {
        try (InputStream in = context.getAssets().open(licenseFileName)) {
            initialized = true;
        } catch (IOException e) {
            initialized = false;
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig config) {
        faceConfig = config;
    }
}
