/*
 * Base class for the callback of one permission request: it keeps the set of permissions still
 * waiting for an answer and turns the individual results into a single onGranted or onDenied call.
 */
package com.jaldevo.refuelingcardrecharge.permission;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public abstract class PermissionsResultAction {
    private final Set<String> mPermissions = new HashSet<>();

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    synchronized void registerPermissions(Collection<String> permissions) {
        mPermissions.addAll(permissions);
    }

    /**
     * 返回 true 表示此次请求已有结果（全部允许或某项被拒绝）
     */
    synchronized boolean onResult(String permission, Permissions result) {
        // A name not in the set returns false, so results that belong to other actions, and
        // repeated results, are ignored.
        if (!mPermissions.remove(permission)) {
            return false;
        }
        if (result == Permissions.DENIED) {
            onDenied(permission);
            return true;
        }
        if (mPermissions.isEmpty()) {
            onGranted();
            return true;
        }
        return false;
    }
}
