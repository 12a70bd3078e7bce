package com.fentedor.medidoctorcbd.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import backend.BackendServer;
import common.wheelview.lib.WheelView;

import static com.fentedor.medidoctorcbd.ui.personal.PersonalTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The payment account ("paymentAccount"): an account type picked from the server's list, the
 * account number and the ID photo uploaded, saved to the server; a complete account is shown
 * locked; leaving with unsaved edits asks first.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentAccountActivityTest {

    @After
    public void tearDown() throws Exception {
        PersonalTests.cleanUp();
    }

    private static PaymentAccountActivity open() throws Exception {
        PaymentAccountActivity screen = PersonalTests.open(PaymentAccountActivity.class, "router://paymentAccount");
        // Loading is complete once the payee field is filled from the doctor's data.
        TestSupport.waitFor(() -> !text(screen, R.id.tvPayee).isEmpty());
        return screen;
    }

    private static View save(PaymentAccountActivity screen) {
        return screen.findViewById(R.id.save);
    }

    @Test
    public void setsUpAnAlipayAccountWithTheIdPhoto() throws Exception {
        PersonalTests.doctor("");
        PaymentAccountActivity screen = open();
        assertEquals("王医生", text(screen, R.id.tvPayee));
        assertEquals(View.VISIBLE, save(screen).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvUpload).getVisibility());

        // one tap fetches the list and opens the wheel
        screen.findViewById(R.id.rlAccountType).performClick();
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow banks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) banks.getContentView().findViewById(R.id.wheelView1)).setCurrentItem(7);
        banks.getContentView().findViewById(R.id.btnConfirm).performClick();
        assertEquals("支付宝", text(screen, R.id.tvCollection));
        ((EditText) screen.findViewById(R.id.etAccount)).setText("13900000001");

        screen.findViewById(R.id.tvUpload).performClick();
        // The upload prompt offers a source; the album choice starts a picker for a result.
        PersonalTests.clickInDialog("从相册选择");
        ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        // Writes a real 80×50 grey PNG into the cache directory so the screen has an actual image
        // file behind the returned Uri.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id.png");
        Bitmap bitmap = Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns the file's Uri as the album result, then runs the main looper so the image can
        // be handled before the wait.
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.waitFor(() -> screen.findViewById(R.id.ivImage).getVisibility() == View.VISIBLE);
        // Once a photo is shown, the upload prompt is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.tvUpload).getVisibility());

        save(screen).performClick();
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("保存成功", TestSupport.latestToast());
        // Saving finishes the screen with RESULT_OK for its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        List<JsonObject> cards = PersonalTests.records("cards", "_owner", PersonalTests.myId());
        assertEquals(1, cards.size());
        // This account is stored with type "2", and the photo as a URL under the backend's
        // "/files/upload/".
        assertEquals("2", cards.get(0).get("type").getAsString());
        assertEquals("13900000001", cards.get(0).get("cardNo").getAsString());
        assertTrue(cards.get(0).get("cardUrl").getAsString().startsWith(BackendServer.getBaseUrl() + "/files/upload/"));
    }

    @Test
    public void aCompleteAccountIsShownLocked() throws Exception {
        // card(true) seeds a complete card, which the screen shows locked.
        PersonalTests.doctor(WalletTests.card(true));
        PaymentAccountActivity screen = open();
        assertEquals("中国工商银行", text(screen, R.id.tvCollection));
        assertEquals("6222020012341234", text(screen, R.id.etAccount));
        assertFalse(screen.findViewById(R.id.etAccount).isEnabled());
        assertFalse(screen.findViewById(R.id.rlAccountType).isEnabled());
        assertFalse(screen.findViewById(R.id.ivImage).isEnabled());
        // The type arrow is INVISIBLE rather than GONE, and save is hidden altogether.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.ivArrow).getVisibility());
        assertEquals(View.GONE, save(screen).getVisibility());
        // leaving asks nothing
        screen.findViewById(R.id.titlebar_navigation).performClick();
        // A locked account has no edits to lose, so back finishes at once.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void leavingWithUnsavedEditsAsksFirst() throws Exception {
        PersonalTests.doctor("");
        PaymentAccountActivity screen = open();
        // Opening the type wheel and dismissing it without a pick is enough to count as an unsaved
        // edit.
        screen.findViewById(R.id.rlAccountType).performClick();
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        screen.findViewById(R.id.titlebar_navigation).performClick();
        assertFalse(screen.isFinishing());
        // "否" keeps the screen open; a second back followed by "是" leaves without saving.
        PersonalTests.clickInDialog("否");
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.titlebar_navigation).performClick();
        PersonalTests.clickInDialog("是");
        assertTrue(screen.isFinishing());
        assertEquals(0, PersonalTests.records("cards", "_owner", PersonalTests.myId()).size());
    }

    @Test
    public void theBackKeyWithUnsavedEditsAsksFirstToo() throws Exception {
        PersonalTests.doctor("");
        PaymentAccountActivity screen = open();
        screen.findViewById(R.id.rlAccountType).performClick();
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        // the whole key press: down, then up
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(screen.isFinishing());
        PersonalTests.clickInDialog("否");
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theServerRefusesAnAccountWithoutABank() throws Exception {
        PersonalTests.doctor("");
        PaymentAccountActivity screen = open();
        ((EditText) screen.findViewById(R.id.etAccount)).setText("6222020012341234");
        save(screen).performClick();
        TestSupport.waitFor(() -> "请选择开户银行".equals(TestSupport.latestToast()));
        assertFalse(screen.isFinishing());
    }
}
