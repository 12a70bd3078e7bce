package com.fentedor.medidoctorcbd.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

/**
 * Asks for runtime permissions on behalf of another screen and finishes at once: the caller's
 * onActivityResult gets its request code with result 0 when every permission was granted and 1
 * when one was refused.
 */
public class PermissionActivity extends Activity {

    public static final int RESULT_GRANTED = 0;
    public static final int RESULT_DENIED = 1;
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 0;

    /**
     * Starts the request for the activity; the answer comes back with requestCode.
     */
    public static void startForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions == null || permissions.length == 0) {
            finishWith(RESULT_GRANTED);
        } else if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        finishWith(granted ? RESULT_GRANTED : RESULT_DENIED);
    }

    private void finishWith(int result) {
        setResult(result);
        finish();
    }
}
