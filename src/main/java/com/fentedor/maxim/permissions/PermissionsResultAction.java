package com.fentedor.maxim.permissions;

/**
 * Result of a {@link PermissionsManager} request: onGranted once when every requested permission
 * is granted, or onDenied once with the first permission that was refused. Called on the main
 * thread.
 */
public abstract class PermissionsResultAction {

    /**
     * All requested permissions are granted; permission is the last of them.
     */
    public abstract void onGranted(String permission);

    /**
     * permission was refused; the request ends here.
     */
    public abstract void onDenied(String permission);
}
