/*
 * Keeps one process-wide manager that turns permission requests into single onGranted or onDenied
 * calls. request keeps only the permissions not yet granted. When none are left, or none can be
 * asked for, it answers at once; otherwise it stores a Pending entry and asks the activity.
 * notifyPermissionsChange later matches the system's answer against every stored entry, removes
 * the ones it settles and runs their actions. Both paths share the pending list and lock on it,
 * and every action call goes through runOnMain.
 */
package com.fentedor.maxim.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Runtime permission requests. Permissions already granted are reported at once; the others are
 * requested from the activity, whose onRequestPermissionsResult must hand the answer to
 * {@link #notifyPermissionsChange(String[], int[])}. Each request's action gets exactly one call:
 * onGranted when all its permissions are granted, or onDenied for the first refused one.
 */
public final class PermissionsManager {

    /** Request code used for ActivityCompat.requestPermissions. */
    public static final int REQUEST_CODE = 0x4d58;

    /**
     * Volatile so the double-checked creation in getInstance never hands out a reference before
     * the constructor has finished.
     */
    private static volatile PermissionsManager sInstance;

    /**
     * Posts result calls to the main thread when they are produced on another thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Requests sent to the system and not yet settled, in the order they were made; only touched
     * while holding its own lock.
     */
    private final List<Pending> pending = new ArrayList<>();

    private PermissionsManager() {
    }

    public static PermissionsManager getInstance() {
        // The unlocked check skips locking once the instance exists; the second check inside the
        // lock stops two threads that both saw null from creating two instances.
        if (sInstance == null) {
            synchronized (PermissionsManager.class) {
                if (sInstance == null) {
                    sInstance = new PermissionsManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * True when the permission is granted to the app.
     */
    public boolean hasPermission(Context context, String permission) {
        // A null context or permission counts as not granted, so request treats such a permission
        // as missing.
        return context != null && permission != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests the permissions not yet granted from the activity and reports to action.
     */
    public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                       PermissionsResultAction action) {
        request(activity, activity, permissions, action);
    }

    /**
     * As for an activity, using the fragment's activity.
     */
    public void requestPermissionsIfNecessaryForResult(Fragment fragment, String[] permissions,
                                                       PermissionsResultAction action) {
        // A null fragment, or one not attached to an activity, gives a null activity, so any
        // missing permission ends in onDenied.
        Activity activity = fragment == null ? null : fragment.getActivity();
        request(activity, activity, permissions, action);
    }

    /**
     * As for an activity when context is one; with any other context the permissions not yet
     * granted cannot be asked for and are reported as denied.
     */
    public void requestPermissionsIfNecessaryForResult(Context context, String[] permissions,
                                                       PermissionsResultAction action) {
        request(context, context instanceof Activity ? (Activity) context : null, permissions, action);
    }

    /**
     * Same as requestPermissionsIfNecessaryForResult with a context, reporting to a
     * {@link PermissionsResult}.
     */
    public void applyPermission(Context context, String[] permissions, final PermissionsResult result) {
        // Adapts to the argument-less PermissionsResult callbacks, dropping the permission name; a
        // null result still makes the request but ignores its answer.
        requestPermissionsIfNecessaryForResult(context, permissions, new PermissionsResultAction() {
            @Override
            public void onGranted(String permission) {
                if (result != null) {
                    result.onGranted();
                }
            }

            @Override
            public void onDenied(String permission) {
                if (result != null) {
                    result.onDenied();
                }
            }
        });
    }

    /**
     * Hands the answer of a permission request to the waiting actions. Call from
     * onRequestPermissionsResult.
     */
    public void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        // A call without arrays leaves all pending requests waiting.
        if (permissions == null || grantResults == null) {
            return;
        }
        // Only indices present in both arrays are compared, so the shorter array bounds the loop.
        int n = Math.min(permissions.length, grantResults.length);
        // Actions are collected and run only after the lock is released, so an action that starts
        // a new request cannot change pending while it is being iterated.
        List<Runnable> calls = new ArrayList<>();
        synchronized (pending) {
            for (Iterator<Pending> it = pending.iterator(); it.hasNext(); ) {
                final Pending p = it.next();
                // An empty answer denies every pending request, naming the first permission it was
                // still waiting for; waiting is never empty here because entries are removed as
                // soon as it empties.
                if (n == 0) {
                    final String first = p.waiting.iterator().next();
                    it.remove();
                    calls.add(new Runnable() {
                        @Override
                        public void run() {
                            p.action.onDenied(first);
                        }
                    });
                    continue;
                }
                // Example: waiting {CAMERA, RECORD_AUDIO} with answer [CAMERA granted,
                // RECORD_AUDIO denied] removes CAMERA, then hits the refusal and calls
                // onDenied(RECORD_AUDIO). An entry whose permissions are not all in this answer
                // stays pending.
                for (int i = 0; i < n; i++) {
                    final String permission = permissions[i];
                    if (!p.waiting.contains(permission)) {
                        continue;
                    }
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        p.waiting.remove(permission);
                        // onGranted fires only when the last waiting permission is granted, and
                        // names that permission.
                        if (p.waiting.isEmpty()) {
                            it.remove();
                            calls.add(new Runnable() {
                                @Override
                                public void run() {
                                    p.action.onGranted(permission);
                                }
                            });
                            break;
                        }
                    } else {
                        // The first refusal in answer order ends the request, even if later
                        // entries would grant others.
                        it.remove();
                        calls.add(new Runnable() {
                            @Override
                            public void run() {
                                p.action.onDenied(permission);
                            }
                        });
                        break;
                    }
                }
            }
        }
        // runOnMain runs each action inline when already on the main thread, so such callers see
        // the actions before this method returns.
        for (Runnable r : calls) {
            runOnMain(r);
        }
    }

    private void request(Context context, Activity activity, String[] permissions,
                         final PermissionsResultAction action) {
        // Without an action there is nothing to report, so nothing is requested.
        if (action == null) {
            return;
        }
        // An empty list counts as fully granted and is reported straight away.
        if (permissions == null || permissions.length == 0) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    action.onGranted("");
                }
            });
            return;
        }
        // Grants are checked against context, or the activity when context is null.
        Context check = context != null ? context : activity;
        // LinkedHashSet keeps array order, so the first missing permission is the earliest in the
        // array, and it drops duplicates so each permission is asked for once.
        Set<String> missing = new LinkedHashSet<>();
        for (String p : permissions) {
            if (!hasPermission(check, p)) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            // When all are already granted, the last permission of the array is the one named.
            final String last = permissions[permissions.length - 1];
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    action.onGranted(last);
                }
            });
            return;
        }
        // Permissions cannot be requested at runtime below API 23 or without an activity, so the
        // request is denied at once, naming the first missing permission.
        if (activity == null || Build.VERSION.SDK_INT < 23) {
            final String first = missing.iterator().next();
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    action.onDenied(first);
                }
            });
            return;
        }
        // The entry is stored before asking the system, so the answer can find it when it arrives.
        synchronized (pending) {
            pending.add(new Pending(missing, action));
        }
        // Only the missing permissions go to the system, so the answer lists just what the Pending
        // entry waits for.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }

    /**
     * One outstanding request: waiting shrinks as grants arrive, and the entry is dropped when it
     * empties or on a refusal.
     */
    private static final class Pending {
        final Set<String> waiting;
        final PermissionsResultAction action;

        Pending(Set<String> waiting, PermissionsResultAction action) {
            this.waiting = waiting;
            this.action = action;
        }
    }
}
