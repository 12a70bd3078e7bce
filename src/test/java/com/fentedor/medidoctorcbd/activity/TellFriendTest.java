/*
 * Walks the share flow from the tell-a-friend screen. Its share button opens a dialog of targets,
 * and item 3 starts ShareContentActivity. That screen is then built from the captured intent, and
 * its prefilled text, character counter and post button are checked.
 */
package com.fentedor.medidoctorcbd.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.Screens;
import com.fentedor.medidoctorcbd.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Telling friends about the app: the share targets, and the Weibo page with the text to post and
 * its remaining characters; posting reports that it was shared.
 */
@RunWith(RobolectricTestRunner.class)
public class TellFriendTest {

    @Test
    public void sharesToWeibo() throws Exception {
        TellFriendActivity tell = Robolectric.buildActivity(TellFriendActivity.class).setup().get();
        assertEquals("告诉朋友", ((TextView) tell.findViewById(R.id.activity_title)).getText().toString());
        tell.findViewById(R.id.btn_share).performClick();
        AlertDialog targets = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Item 3 is the target expected to start ShareContentActivity.
        shadowOf(targets).clickOnItem(3);
        Intent i = Screens.next();
        assertEquals(ShareContentActivity.class.getName(), i.getComponent().getClassName());

        // Built from the captured intent so it receives whatever extras the tell-friend screen
        // passed.
        ShareContentActivity weibo = Robolectric.buildActivity(ShareContentActivity.class, i).setup().get();
        String text = ((EditText) weibo.findViewById(R.id.share_weibo_edit)).getText().toString();
        // The prefilled text must begin with the app's share_text string directly followed by the
        // download page link.
        assertTrue(text, text.startsWith(tell.getString(R.string.share_text) + "http://203.0.113.5/downloadDoctorAdd.html"));
        // The counter shows the characters left from a limit of 140; for example, a 60-character
        // text shows 80.
        assertEquals(String.valueOf(140 - text.length()),
                ((TextView) weibo.findViewById(R.id.share_weibo_count)).getText().toString());
        weibo.findViewById(R.id.navigation_dropdown).performClick();
        // Posting finishes asynchronously, so the test waits for the page to finish before reading
        // the toast.
        TestSupport.waitFor(weibo::isFinishing);
        assertEquals("分享成功", TestSupport.latestToast());
    }
}
