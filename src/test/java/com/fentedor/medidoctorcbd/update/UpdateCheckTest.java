/*
 * Robolectric tests of the update check that AssistantMainActivity runs as it starts, against a
 * test server whose release list each test seeds. setUp sends the app's version in a common
 * user-agent header, reports a Wi-Fi connection, marks the app as logged in and points external
 * storage at the app's cache folder. openMainScreen routes to the screen and waits for the network
 * to go quiet. The dialog's buttons and text are then found by their visible strings, and
 * installRequest polls the started activities for the package-install intent. tearDown resets the
 * server so no release leaks into other tests.
 */
package com.fentedor.medidoctorcbd.update;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.maxim.http.params.ParamsHeaders;
import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.util.FileUtil;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.ui.main.AssistantMainActivity;
import com.fentedor.medidoctorcbd.utils.Utils;

import common.dialog.UpdateTipDialog;
import common.numberprogressbar.NumberProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.zip.ZipFile;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check a main screen runs: the server compares the app's version with its newest
 * release; a newer release offers an update (forced or not), which downloads the package from the
 * server with its progress and hands it to the installer; the same version shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * Robolectric's application, used as the context for services, the connectivity shadow and the
     * file provider.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the app's version travels in the user-agent header its start-up adds (as
        // LocationManager.init does): "...-hybrid-2.7.3-fentedorDoctor"
        ParamsHeaders headers = new ParamsHeaders();
        headers.put("user-agent", Utils.getUserAgent(app));
        // Every request the app sends carries this header, and that is how the server learns the
        // app version 2.7.3 that the seeded releases are compared with.
        OkHttpManager.getInstance().addCommonHeaders(headers);
        // Wi-Fi by default, so the download starts without a mobile-data question;
        // decliningDownloadsNothing switches to mobile to get that question.
        network(ConnectivityManager.TYPE_WIFI);
        SharedPrefUtils.saveTempData(app, "is_Login", true);
        // Each Robolectric test has its own storage folder, but the app's folder paths
        // (FileUtil.CACHE_PATH) and FileProvider's roots are fixed once per JVM: point this test's
        // storage at the app's folder and let FileProvider read its roots again.
        ShadowEnvironment.setExternalStorageDirectory(new File(FileUtil.CACHE_PATH).getParentFile().toPath());
        // This reflection relies on the support library's private static field named sCache; if
        // that field is missing, getDeclaredField throws and every test fails in setUp.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() throws Exception {
        // no release stays behind for the main screens of other tests
        ServerCalls.admin("/__admin/reset", "");
    }

    /**
     * Makes a connected network of the given type the active one; the other arguments are subtype
     * 0, available true and state CONNECTED.
     */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void seed(String releases) throws Exception {
        // reset true clears what earlier tests stored; releases is inserted raw into the JSON, so
        // callers must pass a complete JSON array.
        ServerCalls.seed("{\"reset\":true,\"accounts\":[{\"mobile\":\"13900000007\",\"password\":\"as1234\",\"doctorType\":99,\"isCertified\":2}],"
                + "\"appVersions\":" + releases + "}");
        ServerCalls.login("13900000007", "as1234");
    }

    /** Opens a main screen (it checks for updates as it starts) and waits for the check's answer. */
    private AssistantMainActivity openMainScreen() throws Exception {
        // Clearing the shadow's dialogs means getLatestDialog stays null unless this screen shows
        // one, which theSameVersionShowsNothing relies on.
        ShadowDialog.reset();
        Routers.open(app, "router://assistant");
        // The activity is built from the intent the route started, so it gets the same extras a
        // real launch would.
        AssistantMainActivity activity = Robolectric.buildActivity(AssistantMainActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        networkIdle();
        return activity;
    }

    /** Waits until no request of the app is under way and their answers are delivered. */
    private static void networkIdle() throws Exception {
        okhttp3.Dispatcher d = OkHttpManager.getInstance().getOkHttpClient().dispatcher();
        TestSupport.waitFor(() -> d.runningCallsCount() == 0 && d.queuedCallsCount() == 0);
        TestSupport.waitFor(() -> true);
    }

    private static UpdateTipDialog updateDialog() throws Exception {
        // The check answers asynchronously, so this polls until the latest dialog is an
        // UpdateTipDialog before casting it.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateTipDialog);
        return (UpdateTipDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals text, or null; callers use
     * the result directly, so a missing label fails the test with a NullPointerException.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Concatenates each TextView's text plus a newline in tree order; views that are neither
     * TextView nor ViewGroup add nothing, so callers can search with contains.
     */
    private static String allText(View root) {
        if (root instanceof TextView) {
            return ((TextView) root).getText().toString() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                sb.append(allText(((ViewGroup) root).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Waits for the installer to be asked to install a package and returns that request. */
    private Intent installRequest() throws Exception {
        // A one-element array because the lambda may capture only effectively final locals and
        // still needs to hand back the intent.
        final Intent[] found = {null};
        TestSupport.waitFor(() -> {
            // getNextStartedActivity removes each intent as it returns it, so started activities
            // that are not installs are dropped while polling.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && "application/vnd.android.package-archive".equals(next.getType())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static File downloaded(String name) {
        // Files the app downloads are expected under FileUtil.CACHE_PATH, the folder setUp pointed
        // storage at.
        return new File(new File(FileUtil.CACHE_PATH), name);
    }

    @Test
    public void aNewerReleaseDownloadsThroughTheServiceAndOpensTheInstaller() throws Exception {
        // The server's newest release, 2.8.0, is above the app's 2.7.3 from the header, so an
        // optional update is offered.
        seed("[{\"version\":\"2.7.3\"},{\"version\":\"2.8.0\",\"updateContent\":\"修复已知问题\"}]");
        openMainScreen();
        UpdateTipDialog dialog = updateDialog();
        View root = dialog.getWindow().getDecorView();
        assertTrue(allText(root).contains("最新版本:2.8.0"));
        assertTrue(allText(root).contains("修复已知问题"));
        // an optional update can be skipped
        assertEquals(View.VISIBLE, withText(root, "以后再说").getVisibility());

        withText(root, "立即更新").performClick();
        // Clicking starts DownLoadApkService; this release has no downloadUrl, so the expected URL
        // is the server's /files/apk/doctor-2.8.0.apk.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadApkService.class.getName(), service.getComponent().getClassName());
        assertEquals(BackendServer.getBaseUrl() + "/files/apk/doctor-2.8.0.apk", service.getStringExtra("url"));

        // Robolectric does not run started services by itself, so the service is built from the
        // captured intent and driven with flags 0 and start id 1.
        Robolectric.buildService(DownLoadApkService.class, service).create().startCommand(0, 1);
        Intent install = installRequest();
        File apk = new File(service.getStringExtra("path"));
        assertEquals(downloaded("download/医+医生版.apk"), apk);
        assertEquals(FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", apk), install.getData());
        // Finding META-INF/MANIFEST.MF in the file shows that a real package was saved, not an
        // error body.
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("META-INF/MANIFEST.MF"));
        }
    }

    @Test
    public void aForcedReleaseCannotBeSkippedAndShowsTheDownloadProgress() throws Exception {
        // Only 2.8.0 is forced, while the newest 2.9.0 is not; the test expects the offer to be
        // forced anyway, because a forced release lies between the app's version and the newest
        // one.
        seed("[{\"version\":\"2.8.0\",\"forced\":true},{\"version\":\"2.9.0\",\"updateContent\":\"新功能\"}]");
        openMainScreen();
        UpdateTipDialog dialog = updateDialog();
        View root = dialog.getWindow().getDecorView();
        assertEquals(View.GONE, withText(root, "以后再说").getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());

        withText(root, "立即更新").performClick();
        // A forced update downloads inside the app with a progress dialog instead of starting the
        // service.
        assertNull(shadowOf(app).getNextStartedService());
        // Waits for a dialog other than the offer, which is the progress dialog.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(progress).isCancelable());
        Intent install = installRequest();
        NumberProgressBar bar = (NumberProgressBar) progress.findViewById(R.id.numerProgress);
        // The bar's private progress field is read by reflection, and it must be 100 once the
        // install request arrives.
        Field value = NumberProgressBar.class.getDeclaredField("progress");
        value.setAccessible(true);
        assertEquals(100, value.getInt(bar));
        assertFalse(progress.isShowing());
        File apk = downloaded("download/医+医生版.apk");
        assertTrue(apk.isFile());
        assertEquals(FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", apk), install.getData());
    }

    @Test
    public void theSameVersionShowsNothing() throws Exception {
        // The forced 2.7.0 is older than the app's 2.7.3 and the newest equals it, so no dialog
        // and no toast may appear.
        seed("[{\"version\":\"2.7.0\",\"forced\":true},{\"version\":\"2.7.3\"}]");
        openMainScreen();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(TestSupport.latestToast());
    }

    @Test
    public void decliningDownloadsNothing() throws Exception {
        seed("[{\"version\":\"2.8.0\"}]");
        openMainScreen();
        UpdateTipDialog dialog = updateDialog();
        withText(dialog.getWindow().getDecorView(), "以后再说").performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedService());

        // on mobile data the download asks first; cancel stops it
        network(ConnectivityManager.TYPE_MOBILE);
        openMainScreen();
        withText(updateDialog().getWindow().getDecorView(), "立即更新").performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        View askRoot = ask.getWindow().getDecorView();
        assertTrue(allText(askRoot).contains(app.getString(R.string.mobile_network_help)));
        withText(askRoot, app.getString(R.string.cancel)).performClick();
        assertFalse(ask.isShowing());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aReleaseWithoutADownloadLinkOrWithAMissingFileIsReported() throws Exception {
        // An empty downloadUrl is expected to give the link_error toast without starting any
        // download.
        seed("[{\"version\":\"2.8.0\",\"downloadUrl\":\"\"}]");
        openMainScreen();
        withText(updateDialog().getWindow().getDecorView(), "立即更新").performClick();
        TestSupport.waitFor(() -> true);
        assertEquals(app.getString(R.string.link_error), TestSupport.latestToast());
        assertNull(shadowOf(app).getNextStartedService());

        // A forced release whose file does not exist on the server: the in-app download fails,
        // shows the error toast and closes its progress dialog.
        seed("[{\"version\":\"2.9.0\",\"forced\":true,\"downloadUrl\":\"" + BackendServer.getBaseUrl() + "/files/apk/none.apk\"}]");
        openMainScreen();
        withText(updateDialog().getWindow().getDecorView(), "立即更新").performClick();
        TestSupport.waitFor(() -> "下载出错啦".equals(TestSupport.latestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
