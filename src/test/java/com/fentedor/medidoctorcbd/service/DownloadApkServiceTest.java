/*
 * Checks the older apk download service from both ends. First the backend is seeded with a newer
 * app version, and that version's downloadUrl is read from the update check's JSON answer. The
 * service is then started with that address as its "url" extra. On success the next started intent
 * must be a view intent for the package installer, pointing at a saved file whose size equals the
 * Content-Length the server sends. The service must also have stopped itself and left no
 * notification. An empty address and an address with no package behind it are each checked for
 * their toast and for whether the service stops.
 */
package com.fentedor.medidoctorcbd.service;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fentedor.medidoctorcbd.Screens;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.ui.team.TeamBackend;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older apk download, started as the older update dialog starts it (extra "url", the
 * downloadUrl of the update check at the older base address): the package is fetched from the
 * stand-in with a progress notification, and the installer is opened with it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadApkServiceTest {

    @After
    public void tearDown() throws Exception {
        // JUnit runs @After even when the test fails, so the seeded backend is always cleaned
        // before the next test seeds its own.
        TeamBackend.cleanUp();
    }

    private static DownloadApkService start(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadApkService.class).putExtra("url", url);
        // The controller's create() only runs onCreate, so the start is delivered by hand on the
        // next line with the same intent and start id 1.
        DownloadApkService service = Robolectric.buildService(DownloadApkService.class, intent).create().get();
        service.onStartCommand(intent, 0, 1);
        return service;
    }

    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // response body as one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void theNewPackageIsDownloadedAndHandedToTheInstaller() throws Exception {
        TeamBackend.seed("{\"appVersions\":[{\"version\":\"9.9.0\",\"updateContent\":\"修复已知问题\"}]}");
        // The address is read from data.list[0].downloadUrl of the update check's answer.
        JsonObject info = new JsonParser().parse(get("http://m.service-host.example/device/supportservice/?version=1.0"))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        String url = info.get("downloadUrl").getAsString();
        assertTrue(url, url.endsWith("/files/apk/doctor-9.9.0.apk"));

        DownloadApkService service = start(url);
        Intent install = Screens.next();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("medisharedoctor.apk", apk.getName());
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // A second connection is opened only to read the Content-Length header; a shorter or
        // longer saved file fails here.
        assertEquals(c.getContentLengthLong(), apk.length());
        assertEquals("开始下载", TestSupport.latestToast());
        assertTrue(shadowOf(service).isStoppedBySelf());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size()); // the progress notice is gone once the installer opens
    }

    @Test
    public void noAddressOrAMissingPackageIsReported() throws Exception {
        DownloadApkService none = start("");
        // waitFor polls until the toast appears; with no address the service is expected to keep
        // running rather than stop itself.
        TestSupport.waitFor(() -> "下载地址不存在".equals(TestSupport.latestToast()));
        assertEquals(false, shadowOf(none).isStoppedBySelf());

        DownloadApkService missing = start("http://m.service-host.example/files/apk/doctor-0.0.1.apk");
        TestSupport.waitFor(() -> "下载失败".equals(TestSupport.latestToast()));
        assertTrue(shadowOf(missing).isStoppedBySelf());
        // Neither failure may start any activity, so the installer is never opened for a failed
        // download.
        assertTrue(Screens.started().isEmpty());
    }
}
