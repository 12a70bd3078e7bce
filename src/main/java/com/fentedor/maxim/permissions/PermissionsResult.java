package com.fentedor.maxim.permissions;

/**
 * Simpler result for {@link PermissionsManager#applyPermission}: onGranted runs when every
 * requested permission is granted; on a refusal onDenied runs, which does nothing unless
 * overridden.
 */
public abstract class PermissionsResult {

    public abstract void onGranted();

    public void onDenied() {
    }
}
