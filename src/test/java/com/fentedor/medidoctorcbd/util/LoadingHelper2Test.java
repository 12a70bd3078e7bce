/*
 * Robolectric tests of the older MainActivity's update check. offer seeds a signed-in account with
 * a single release 99.0.0 through OlderHome.signIn, builds the screen and waits for the
 * AlertDialog it shows. A plain release must keep the negative button and stay cancelable, while a
 * forced one hides the button and cannot be cancelled.
 */
package com.fentedor.medidoctorcbd.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.activity.MainActivity;
import com.fentedor.medidoctorcbd.activity.OlderHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older main screen's update check (GET /device/supportservice/): a newer release is offered
 * with its size and notes; a forced one cannot be put off.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingHelper2Test {

    private static AlertDialog offer(boolean forced) throws Exception {
        // The forced flag is written into the release JSON as the literal true or false.
        OlderHome.signIn("\"appVersions\":[{\"version\":\"99.0.0\",\"updateContent\":\"修复已知问题\",\"forced\":" + forced + "}]");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The check answers asynchronously, so this waits until a dialog is both present and
        // showing.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aNewerReleaseIsOfferedAndAForcedOneCannotBePutOff() throws Exception {
        AlertDialog dialog = offer(false);
        assertTrue(shadowOf(dialog).getMessage().toString().contains("最新版本:99.0.0"));
        assertTrue(shadowOf(dialog).getMessage().toString().contains("修复已知问题"));
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertTrue(shadowOf(dialog).isCancelable());
        // Dismissing matters: if the first dialog were still showing, the second offer's wait
        // would pass at once and return the old dialog.
        dialog.dismiss();

        dialog = offer(true);
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertTrue(!shadowOf(dialog).isCancelable());
    }
}
