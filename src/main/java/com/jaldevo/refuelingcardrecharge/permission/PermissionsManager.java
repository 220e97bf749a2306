/*
 * Tracks runtime permission requests for the whole app. requestPermissionsIfNecessaryForResult
 * asks the system only for permissions still missing and parks the PermissionsResultAction;
 * notifyPermissionsChange later feeds each system result to every parked action until that action
 * reports it is finished. Only these two synchronized methods touch the pending list, so the
 * shared instance serializes all access to it.
 */
package com.jaldevo.refuelingcardrecharge.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PermissionsManager {
    private static final int REQUEST_CODE = 1;
    private static PermissionsManager instance;
    private final List<PermissionsResultAction> pendingActions = new ArrayList<>();

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    /**
     * 只申请尚未授予的权限；都已授予时直接回调 onGranted
     */
    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When nothing is missing, no system dialog appears and nothing is parked; onGranted runs
        // at once on the caller's thread.
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        action.registerPermissions(missing);
        pendingActions.add(action);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
    }

    /**
     * Must be called with the arrays delivered to the activity's permission result callback, or
     * parked actions never resolve; the request code is not checked, so results are routed by
     * permission name alone.
     */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        Iterator<PermissionsResultAction> iterator = pendingActions.iterator();
        while (iterator.hasNext()) {
            PermissionsResultAction action = iterator.next();
            // With CAMERA and STORAGE requested and results GRANTED then DENIED, CAMERA is removed
            // from the action's set without resolving it, then STORAGE calls onDenied and the
            // action is dropped; results must be at least as long as permissions.
            for (int i = 0; i < permissions.length; i++) {
                Permissions result = results[i] == PackageManager.PERMISSION_GRANTED ? Permissions.GRANTED : Permissions.DENIED;
                if (action.onResult(permissions[i], result)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }
}
