/*
 * Tests the doctor's card code, the group code and the scanner. Codes drawn by the personal
 * centre's card dialog and by the group screen are decoded back to their addresses, then handed to
 * the camera as NV21 preview frames built by frameShowing. A hybrid page's QRcode call opens the
 * scanner. The scanner answers the page's onScan callback with the route the server gives, or
 * shows a toast and keeps scanning. setUp logs in a seeded doctor, grants the camera and registers
 * one back camera. pageAskingForAScan must run before view or cameraWithPreview, which read the
 * scanner it stores.
 */
package com.fentedor.medidoctorcbd.ui.qrcode;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedor.maxim.router.Routers;
import com.fentedor.medidoctorcbd.HybridPage;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.Screens;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.ui.chat.GroupErCodeActivity;
import com.fentedor.medidoctorcbd.ui.personal.PersonalCenterActivity;
import com.fentedor.medidoctorcbd.ui.team.TeamBackend;
import com.fentedor.medidoctorcbd.ui.webview.NativeWebViewActivity;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;
import common.zxing.QRCodeDecoder;
import common.zxing.core.QRCodeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * QR codes: the doctor's card and a group's code are drawn with the zxing encoder; the scanner
 * ("docScanQrCode", opened by a page's QRcode bridge call) reads a code from the camera's preview
 * frames (the camera is a device: the test hands the camera a frame showing the code), asks the
 * server where the code leads and answers the page with that route.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanQrCodeActivityTest {

    /**
     * An NV21 frame of this size holds 640 × 480 = 307200 luma bytes followed by half as many
     * interleaved chroma bytes, 460800 in all.
     */
    private static final int FRAME_WIDTH = 640;
    private static final int FRAME_HEIGHT = 480;

    private Application app;
    /**
     * The scanner the latest pageAskingForAScan built; tearDown destroys it unless the test
     * already did.
     */
    private ActivityController<ScanQrCodeActivity> scanner;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Screens.freshStart();
        TeamBackend.seed("{\"accounts\":[" + TeamBackend.DOCTORS + "]}");
        TeamBackend.login("13900000001", "pass1234");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Camera 0 is registered as a back camera with orientation 0, so the scanner finds one to
        // open; the last test clears it to see the scanner without one.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 0;
        ShadowCamera.addCameraInfo(0, back);
    }

    @After
    public void tearDown() throws Exception {
        if (scanner != null && !scanner.get().isDestroyed()) {
            scanner.pause().stop().destroy();
        }
        // ShadowCamera's camera list is static state, so it is cleared for the next test.
        ShadowCamera.clearCameraInfo();
        TeamBackend.cleanUp();
    }

    /** A hybrid page that asks for a scan; answers the page and the scanner it opened. */
    private HybridPage pageAskingForAScan() throws Exception {
        Routers.open(app, "router://doctorHybridWebView?url=/matrix/user.html#/a");
        NativeWebViewActivity web = Robolectric.buildActivity(NativeWebViewActivity.class, Screens.next()).setup().get();
        HybridPage page = HybridPage.of(web);
        // The bridge call carries the scanner's title, the tip shown in the scan box and the
        // module labels, and names onScan as the callback whose answer scanned() reads.
        page.call("QRcode", "{\"qrcodeTitle\":\"扫一扫\",\"tips\":\"对准医生二维码\",\"module\":[{\"text\":\"扫描医生名片\",\"color\":\"#FF0000\"}]}", "onScan");
        Intent open = Screens.next();
        assertEquals(ScanQrCodeActivity.class.getName(), open.getComponent().getClassName());
        scanner = Robolectric.buildActivity(ScanQrCodeActivity.class, open).setup();
        return page;
    }

    private QRCodeView view() {
        return scanner.get().findViewById(R.id.zxingview);
    }

    /** The preview surface comes up, so the camera starts its preview and the scanner asks for frames. */
    private Camera cameraWithPreview() {
        QRCodeView view = view();
        // The view's first child is taken as its preview surface; surfaceCreated is called
        // directly, as the surface coming up would call it, and the idle lets the camera open and
        // its preview start.
        SurfaceView surface = (SurfaceView) view.getChildAt(0);
        view.surfaceCreated(surface.getHolder());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The opened camera is read from the view's private field camera.
        Camera camera = ReflectionHelpers.getField(view, "camera");
        assertNotNull("camera opened", camera);
        assertTrue(shadowOf(camera).isPreviewing());
        return camera;
    }

    /** The camera sees the picture: an NV21 preview frame with the picture's brightness in the middle. */
    private static byte[] frameShowing(Bitmap picture) {
        byte[] frame = new byte[FRAME_WIDTH * FRAME_HEIGHT * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 0xEB);
        // Chroma 128 is neutral, so only luma matters; the light luma left around the code gives
        // it a pale border to be found against.
        java.util.Arrays.fill(frame, FRAME_WIDTH * FRAME_HEIGHT, frame.length, (byte) 128);
        int side = 400;
        int left = (FRAME_WIDTH - side) / 2;
        // A 400-pixel square in the middle: left = (640 − 400) / 2 = 120, top = (480 − 400) / 2 =
        // 40.
        int top = (FRAME_HEIGHT - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Nearest pixel of the picture: for a 300-pixel code, frame column x = 200 reads
                // picture column 200 × 300 / 400 = 150.
                int c = picture.getPixel(x * picture.getWidth() / side, y * picture.getHeight() / side);
                // Integer luma with the BT.601 weights 0.299, 0.587 and 0.114: black gives 0,
                // white gives 255.
                int luma = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                frame[(top + y) * FRAME_WIDTH + left + x] = (byte) luma;
            }
        }
        return frame;
    }

    private static Bitmap shownBy(ImageView view) {
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static String scanned(HybridPage page) {
        String answer = page.answer("onScan");
        // Null until the page is answered; otherwise the route is the answer's qrcodeData string.
        return answer == null ? null : new JsonParser().parse(answer).getAsJsonObject().get("qrcodeData").getAsString();
    }

    @Test
    public void theDoctorsCardCodeIsScannedAndLeadsToHisPage() throws Exception {
        // the card the personal centre shows holds the server's address of the doctor's page
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        centre.findViewById(R.id.rlBusiness).performClick();
        ImageView code = ShadowDialog.getLatestDialog().findViewById(R.id.image_encode);
        // The card opens in a dialog whose code image is filled later, hence the wait.
        TestSupport.waitFor(() -> code.getDrawable() instanceof BitmapDrawable);
        String myId = TeamBackend.idOf("13900000001");
        assertEquals(BackendServer.getBaseUrl() + "/qr/doctor?id=" + myId, QRCodeDecoder.syncDecodeQRCode(shownBy(code)));

        HybridPage page = pageAskingForAScan();
        ScanQrCodeActivity screen = scanner.get();
        assertEquals("扫一扫", ((com.fentedor.medidoctorcbd.widget.toolbar.TitleBarView) screen.findViewById(R.id.titleBar)).getNavTitle());
        // The module's text and the tips from the QRcode call show on the scanner.
        assertEquals("扫描医生名片", ((TextView) screen.findViewById(R.id.tvName)).getText().toString());
        assertEquals("对准医生二维码", view().getScanBoxView().getQRCodeTipText());

        // The card's own bitmap is shown to the camera; the server turns its address into the
        // doctor-details route and the scanner closes.
        shadowOf(cameraWithPreview()).invokePreviewCallback(frameShowing(shownBy(code)));
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("router://doctorDetails?doctorId=" + myId, scanned(page));
    }

    @Test
    public void aGroupsCodeLeadsToTheGroupsJoinPage() throws Exception {
        String join = BackendServer.getBaseUrl() + "/matrix/doctor.html#/group/join?groupId=G1001";
        Intent intent = new Intent(app, GroupErCodeActivity.class);
        intent.putExtra("groupName", "心内科协作组");
        intent.putExtra("groupQr", join);
        GroupErCodeActivity group = Robolectric.buildActivity(GroupErCodeActivity.class, intent).setup().get();
        assertEquals("心内科协作组", ((TextView) group.findViewById(R.id.tvGroupName)).getText().toString());
        Bitmap code = shownBy(group.findViewById(R.id.ivQrCode));
        assertEquals(join, QRCodeDecoder.syncDecodeQRCode(code));

        HybridPage page = pageAskingForAScan();
        shadowOf(cameraWithPreview()).invokePreviewCallback(frameShowing(code));
        // Waits for the answer itself; it carries only the path of the server address, encoded
        // into a hybrid web view route.
        TestSupport.waitFor(() -> scanned(page) != null);
        assertEquals("router://doctorHybridWebView?url=" + Uri.encode("/matrix/doctor.html#/group/join?groupId=G1001"),
                scanned(page));
    }

    @Test
    public void aCodeChosenFromTheAlbumIsReadFromThePicture() throws Exception {
        HybridPage page = pageAskingForAScan();
        ScanQrCodeActivity screen = scanner.get();
        screen.findViewById(R.id.submit).performClick();
        // The album button starts a pick for a result; the test answers it with a file URI to a
        // code written to the cache.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File picture = new File(app.getCacheDir(), "card.png");
        Bitmap code = common.zxing.QRCodeEncoder.syncEncodeQRCode("https://www.example.org/about", 300, Color.BLACK);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TestSupport.waitFor(screen::isFinishing);
        // An address outside the server is passed whole, encoded into the hybrid web view route.
        assertEquals("router://doctorHybridWebView?url=" + Uri.encode("https://www.example.org/about"), scanned(page));
    }

    @Test
    public void aCodeTheServerCannotPlaceIsRefusedAndScanningGoesOn() throws Exception {
        HybridPage page = pageAskingForAScan();
        ScanQrCodeActivity screen = scanner.get();
        Camera camera = cameraWithPreview();
        shadowOf(camera).invokePreviewCallback(
                frameShowing(common.zxing.QRCodeEncoder.syncEncodeQRCode("挂号单 20240101", 300, Color.BLACK)));
        // Text that is no address draws a toast, and the scanner stays open with no answer to the
        // page.
        TestSupport.waitFor(() -> "无法识别的二维码".equals(TestSupport.latestToast()));
        Screens.settle();
        assertFalse(screen.isFinishing());
        assertNull(scanned(page));

        // the card of a doctor the server does not know
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        shadowOf(camera).invokePreviewCallback(frameShowing(common.zxing.QRCodeEncoder.syncEncodeQRCode(
                BackendServer.getBaseUrl() + "/qr/doctor?id=D9999", 300, Color.BLACK)));
        // A doctor address the server has no doctor for draws a different toast; the scanner still
        // stays open.
        TestSupport.waitFor(() -> "该医生不存在".equals(TestSupport.latestToast()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void withoutACameraTheScannerSaysSoAndTheLightTogglesWithACamera() throws Exception {
        // With no camera registered the scanner shows the camera toast although the permission was
        // granted; that scanner is destroyed before a second one is opened with a camera.
        ShadowCamera.clearCameraInfo();
        pageAskingForAScan();
        assertEquals("需要开启相机权限", TestSupport.latestToast());
        scanner.pause().stop().destroy();

        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        pageAskingForAScan();
        Camera camera = cameraWithPreview();
        Camera.Parameters torch = camera.getParameters();
        // Camera.Parameters reads the supported flash modes from flash-mode-values, so listing
        // torch here lets the light button turn it on.
        torch.set("flash-mode-values", "off,torch");
        camera.setParameters(torch);
        ImageView light = scanner.get().findViewById(R.id.ivLight);
        // Each click swaps the button's picture and the flash mode: pressed with torch, then
        // normal with off.
        light.performClick();
        assertEquals(R.drawable.ic_light_pressed, shadowOf(light.getDrawable()).getCreatedFromResId());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        light.performClick();
        assertEquals(R.drawable.ic_light_normal, shadowOf(light.getDrawable()).getCreatedFromResId());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
    }
}
