/*
 * Robolectric tests for the screen a specialist uses to send a patient back to the GP. The open
 * helper seeds a serving referral and adds the specialist home fragment to a bare host activity.
 * It then reaches the screen through that fragment's menu, as a user would, and takes the started
 * screen from ReferralDesk. Each test fills or leaves empty the report field and drives the submit
 * button, the title-bar back button or the back key. It then checks the latest dialog and whether
 * the screen is finishing.
 */
package com.fentedor.medidoctorcbd.activity.specialty;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.activity.general.ReferralDesk;
import com.fentedor.medidoctorcbd.fragment.specialty.SpecialtyHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sending a patient back to the GP (the specialist home's "更多" menu, 转回全科): the report is
 * needed to submit, and leaving with a typed report asks first.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialtyTurnBackGeneralTest {

    /**
     * Seeds the referral before any view exists, so the fragment and the screen both find a
     * referral in the "serving" state on the specialist side. The title check confirms that the
     * first popup item led to the turn-back screen and not to another menu target.
     */
    private SpecialtyTurnBackGeneralActivity open() throws Exception {
        ReferralDesk.referral("serving", ReferralDesk.SP);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        SpecialtyHomeFragment home = new SpecialtyHomeFragment();
        // commitNow attaches the fragment synchronously, so getView() on the next line already
        // returns its inflated layout instead of null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        home.getView().findViewById(R.id.btn_more).performClick();
        PopupWindow menu = shadowOf(host.getApplication()).getLatestPopupWindow();
        shadowOf((ListView) menu.getContentView()).performItemClick(0);
        SpecialtyTurnBackGeneralActivity screen = ReferralDesk.open(SpecialtyTurnBackGeneralActivity.class);
        assertEquals("转回全科", ((android.widget.TextView) screen.findViewById(R.id.title_text)).getText().toString());
        return screen;
    }

    @Test
    public void theReportIsNeededToSubmit() throws Exception {
        SpecialtyTurnBackGeneralActivity screen = open();
        screen.findViewById(R.id.report_btn).performClick();
        // With the report field still empty, submit does not send; it shows a dialog carrying the
        // missing-report message.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("你未填写转回报告", shadowOf(ask).getMessage().toString());
        // The positive button only dismisses the dialog: after the looper runs, the screen is
        // still open and the report can still be typed.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.reason_et)).setText("病情稳定，转回社区随访");
        screen.findViewById(R.id.report_btn).performClick();
        // Submitting is asynchronous, so waitFor polls until the success toast appears; only after
        // that is the screen expected to be finishing.
        TestSupport.waitFor(() -> "你已成功安排出院".equals(TestSupport.latestToast()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void leavingWithATypedReportAsksFirst() throws Exception {
        SpecialtyTurnBackGeneralActivity screen = open();
        ((EditText) screen.findViewById(R.id.reason_et)).setText("待补充");
        // With text in the report field, the title-bar back button asks before leaving, and its
        // positive button keeps the screen open.
        screen.findViewById(R.id.back_ibtn).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(screen.isFinishing());

        // The back key handled by onKeyDown shows the same question; here the negative button is
        // the one that leaves and finishes the screen.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPressOfTheBackKeyKeepsTheTypedReportWhileItAsks() throws Exception {
        SpecialtyTurnBackGeneralActivity screen = open();
        ((EditText) screen.findViewById(R.id.reason_et)).setText("待补充");
        // Both the down and the up event go through dispatchKeyEvent, as a real key press does.
        // After the looper idles, the dialog must still be showing and the screen still open, so
        // neither event may finish the screen on its own.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
    }
}
