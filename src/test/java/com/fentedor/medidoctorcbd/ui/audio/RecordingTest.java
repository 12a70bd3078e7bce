/*
 * Drives the page's startRecord bridge call in four modes and checks the onRecord answer the page
 * receives. Setup signs a doctor in, grants the microphone permission and makes the shadow media
 * player report a file's duration from its size. The speak helper writes a header and frames into
 * the path the current MediaRecorder records to. MediaLibrary answers media store queries with
 * rows the test gives it. Mode 3 opens the record sheet with its countdown, mode 2 a
 * hold-to-record button, mode 4 a picker screen and mode 1 the speech dialog. Uploaded results are
 * downloaded again and compared byte for byte or by length.
 */
package com.fentedor.medidoctorcbd.ui.audio;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentedor.maxim.router.Routers;
import com.fentedor.medidoctorcbd.HybridPage;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.Screens;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.audio.VoiceManager;
import com.fentedor.medidoctorcbd.common.data.DataManager;
import com.fentedor.medidoctorcbd.ui.team.TeamBackend;
import com.fentedor.medidoctorcbd.ui.webview.NativeWebViewActivity;
import com.fentedor.medidoctorcbd.widget.toolbar.TitleBarView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.cloud.ui.RecognizerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;

import backend.BackendServer;
import common.audio.AudioRecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recording for a page's startRecord bridge call: the recording sheet (mode 3: record, pause,
 * resume, save and upload), the list of recordings on the phone (mode 4: pick one and upload it)
 * and speech to text (mode 1: the speech dialog hears only what the test gives it). The microphone
 * and the media codec are devices: the test writes AMR frames where the recorder writes, and tells
 * the media player how long a file plays (20 ms per 32-byte AMR frame).
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

    /**
     * Every AMR file written here begins with this six-byte header; the duration provider
     * subtracts its length before counting frames.
     */
    private static final byte[] HEADER = "#!AMR\n".getBytes();

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Screens.freshStart();
        TeamBackend.seed("{\"accounts\":[" + TeamBackend.DOCTORS + "]}");
        TeamBackend.login("13900000001", "pass1234");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            File f = new File((String) ReflectionHelpers.getField(source, "dataSource"));
            // Duration is (size minus header) / 32 frames × 20 ms. For example, 4806 bytes gives
            // 4800 / 32 = 150 frames, which is 3000 ms. Math.max turns a file shorter than the
            // header into 0, and integer division drops a partial frame.
            return new ShadowMediaPlayer.MediaInfo((int) (Math.max(0, f.length() - HEADER.length) / 32 * 20), 0);
        });
    }

    @After
    public void tearDown() throws Exception {
        // VoiceManager is fetched through getInstance, so it is closed after each test before the
        // next one records.
        VoiceManager.getInstance(app).closeVoice();
        TeamBackend.cleanUp();
    }

    private HybridPage page() throws Exception {
        Routers.open(app, "router://doctorHybridWebView?url=/matrix/user.html#/a");
        // Routers.open only records the start intent; Screens.next takes that intent, the activity
        // is built from it, and the result is wrapped so bridge calls and their answers can be
        // made.
        return HybridPage.of(Robolectric.buildActivity(NativeWebViewActivity.class, Screens.next()).setup().get());
    }

    private static JsonObject answer(HybridPage page) {
        String a = page.answer("onRecord");
        // Returns null while the page has had no onRecord answer; the tests poll on that.
        return a == null ? null : new JsonParser().parse(a).getAsJsonObject();
    }

    /** AMR frames of one second each (50 frames of 32 bytes). */
    private static byte[] seconds(int n, int fill) {
        // One second is 50 frames of 32 bytes, so n = 3 gives 4800 bytes. The fill byte tells
        // joined stretches apart.
        byte[] b = new byte[n * 50 * 32];
        Arrays.fill(b, (byte) fill);
        return b;
    }

    /** The microphone: what the recorder now records into gets a header and the frames. */
    private static void speak(byte[] frames) throws Exception {
        // Reads VoiceManager's private "recorder" field; if it is null nothing is recording, and
        // the assert fails with "recording".
        MediaRecorder recorder = ReflectionHelpers.getField(VoiceManager.getInstance(RuntimeEnvironment.getApplication()), "recorder");
        assertNotNull("recording", recorder);
        // Overwrites whatever is at the recorder's current output path, so each stretch after a
        // resume gets its own file with its own header.
        try (FileOutputStream out = new FileOutputStream(shadowOf(recorder).getOutputPath())) {
            out.write(HEADER);
            out.write(frames);
        }
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static int icon(View sheet, int id) {
        // Icons are compared by the resource id the drawable was created from.
        return shadowOf(((ImageView) sheet.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aRecordingIsMadePausedResumedSavedAndHandedToThePage() throws Exception {
        HybridPage page = page();
        page.call("startRecord", "{\"recordMode\":\"3\"}", "onRecord");
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View sheet = popup.getContentView();
        TextView countdown = sheet.findViewById(R.id.tv_countdown);
        assertEquals("00:10:00", countdown.getText().toString());
        // The save row stays hidden until a recording has started.
        assertEquals(View.INVISIBLE, sheet.findViewById(R.id.lin_save).getVisibility());

        sheet.findViewById(R.id.iv_play).performClick();
        assertEquals(VoiceManager.STATE_RECORDING, VoiceManager.getInstance(app).getDeviceState());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.lin_save).getVisibility());
        assertEquals(R.drawable.ic_now_playing, icon(sheet, R.id.iv_play));
        speak(seconds(3, 1));
        // 3100 ms is just over three seconds, so the third one-second tick surely runs; 10:00
        // minus 3 s gives 09:57.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals("00:09:57", countdown.getText().toString());

        sheet.findViewById(R.id.iv_play).performClick();
        assertEquals(VoiceManager.STATE_PAUSED, VoiceManager.getInstance(app).getDeviceState());
        assertEquals(R.drawable.ic_record_suspend, icon(sheet, R.id.iv_play));
        // Five seconds pass while paused, and the countdown must not move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("00:09:57", countdown.getText().toString());

        sheet.findViewById(R.id.iv_play).performClick();
        assertEquals(R.drawable.ic_now_playing, icon(sheet, R.id.iv_play));
        speak(seconds(2, 2));
        // After resuming, 2 more seconds bring the countdown to 09:55.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("00:09:55", countdown.getText().toString());

        sheet.findViewById(R.id.iv_save).performClick();
        TestSupport.waitFor(() -> answer(page) != null);
        JsonObject answer = answer(page);
        // five seconds of sound, both stretches joined behind one header
        assertEquals("5000", answer.get("duration").getAsString());
        // The stored upload must equal the header, then 3 s filled with 1, then 2 s filled with 2.
        byte[] stored = download(answer.get("result").getAsString());
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.write(HEADER);
        expected.write(seconds(3, 1));
        expected.write(seconds(2, 2));
        assertTrue(Arrays.equals(expected.toByteArray(), stored));
        // Saving also closes the sheet.
        assertFalse(popup.isShowing());
    }

    @Test
    public void savingNeedsARecordingAndCancellingSendsNothing() throws Exception {
        HybridPage page = page();
        page.call("startRecord", "{\"recordMode\":\"3\"}", "onRecord");
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        View sheet = popup.getContentView();
        // Saving before anything is recorded only shows a toast and leaves the sheet open.
        sheet.findViewById(R.id.iv_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先录音", TestSupport.latestToast());
        assertTrue(popup.isShowing());

        sheet.findViewById(R.id.iv_play).performClick();
        speak(seconds(1, 3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Cancelling a one-second recording closes the sheet, sends no answer and returns the
        // device to idle.
        sheet.findViewById(R.id.iv_cancel).performClick();
        Screens.settle();
        assertFalse(popup.isShowing());
        assertNull(answer(page));
        assertEquals(VoiceManager.STATE_IDLE, VoiceManager.getInstance(app).getDeviceState());
        JsonObject files = BackendServer.backend().store().snapshot().getAsJsonObject("files");
        // No backend file key may start with "voice/"; the files entry may be null if the store
        // never held any file.
        assertTrue(files == null || files.keySet().stream().noneMatch(k -> k.startsWith("voice/")));
    }

    private static void touch(View view, int action) {
        // Builds a single-pointer event at the view's centre with the same down time and event
        // time.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void aHeldButtonRecordsAClipAndATapSendsNothing() throws Exception {
        HybridPage page = page();
        page.call("startRecord", "{\"recordMode\":\"2\"}", "onRecord");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        View button = sheet.findViewById(R.id.ivRecord);

        // a tap is too short to be a recording
        touch(button, MotionEvent.ACTION_DOWN);
        // Releasing at once gives a recording too short to send, and the sheet stays open.
        touch(button, MotionEvent.ACTION_UP);
        Screens.settle();
        assertNull(answer(page));
        assertTrue(sheet.isShowing());

        touch(button, MotionEvent.ACTION_DOWN);
        // The clip file the audio recorder now holds is written directly, two seconds long.
        File clip = AudioRecorder.getInstance().getAudioFile();
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(HEADER);
            out.write(seconds(2, 5));
        }
        // The button is held for 2100 ms before it is released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        touch(button, MotionEvent.ACTION_UP);
        TestSupport.waitFor(() -> answer(page) != null);
        // In this mode duration is in whole seconds ("2"), unlike the milliseconds in mode 3.
        assertEquals("2", answer(page).get("duration").getAsString());
        assertEquals(clip.length(), download(answer(page).get("result").getAsString()).length);
        assertFalse(sheet.isShowing());
    }

    private static File appRecording(String name, int secondsLong, long modified) throws Exception {
        // Writes an AMR file of the given length into the app's audio folder and sets its
        // last-modified time in milliseconds.
        File dir = new File(DataManager.getInstance(RuntimeEnvironment.getApplication()).getAudioPath());
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(HEADER);
            out.write(seconds(secondsLong, 4));
        }
        f.setLastModified(modified);
        return f;
    }

    /** The phone's media library: answers the audio query with the rows it was given. */
    public static class MediaLibrary extends ContentProvider {
        /**
         * Rows passed to mediaLibrary must follow this column order; query picks values by column
         * name.
         */
        static final String[] COLUMNS = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DATE_MODIFIED, MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Media.DATA};
        /**
         * This field is static so mediaLibrary can set it before Robolectric creates the provider,
         * and it keeps its value across tests until it is set again.
         */
        static Object[][] rows = new Object[0][];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A null projection returns every column.
            MatrixCursor cursor = new MatrixCursor(projection == null ? COLUMNS : projection);
            for (Object[] row : rows) {
                Object[] picked = new Object[cursor.getColumnCount()];
                for (int i = 0; i < picked.length; i++) {
                    // Each requested column's value is copied from the row position its name has
                    // in COLUMNS. A name not in COLUMNS gives index -1 and throws.
                    picked[i] = row[Arrays.asList(COLUMNS).indexOf(cursor.getColumnName(i))];
                }
                cursor.addRow(picked);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The recordings the media library holds (id, name, title, ms, bytes, modified s, type, path). */
    private static void mediaLibrary(Object[]... rows) {
        MediaLibrary.rows = rows;
        // The provider is registered under the media store authority, so the app's audio queries
        // reach it.
        Robolectric.setupContentProvider(MediaLibrary.class, MediaStore.AUTHORITY);
    }

    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Returns the first laid-out child that shows the title, or null if there is none.
            if (Screens.withText(list.getChildAt(i), title) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private RecordingFileActivity openRecordings(HybridPage page) throws Exception {
        page.call("startRecord", "{\"recordMode\":\"4\"}", "onRecord");
        // The bridge call starts the picker; it is built from the started intent, and the main
        // looper is idled so the list is filled.
        RecordingFileActivity screen = Robolectric.buildActivity(RecordingFileActivity.class, Screens.next()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void aRecordingOnThePhoneIsPickedAndUploaded() throws Exception {
        long now = System.currentTimeMillis();
        File ward = appRecording("查房记录.amr", 4, now - 3600_000L);
        File consult = appRecording("会诊录音.amr", 2, now);
        mediaLibrary(new Object[]{"7", "门诊.amr", "门诊录音", 61000L, 2048L, (now - 86400_000L) / 1000, "audio/amr",
                consult.getPath()});
        HybridPage page = page();
        RecordingFileActivity screen = openRecordings(page);
        assertEquals("选择录音", ((TitleBarView) screen.findViewById(R.id.titleBar)).getNavTitle());
        RecyclerView list = screen.findViewById(R.id.rv_audio_files);
        View first = row(list, "会诊录音");
        View second = row(list, "查房记录");
        View system = row(list, "门诊录音");
        assertNotNull(system);
        assertTrue(list.indexOfChild(first) < list.indexOfChild(second));
        // Rows must be ordered newest first: consult, then ward, then the library row.
        assertTrue(list.indexOfChild(second) < list.indexOfChild(system));
        assertEquals("00:00:04", ((TextView) second.findViewById(R.id.tv_duration)).getText().toString());
        // 4 s shows as 00:00:04, and 61 000 ms as 00:01:01.
        assertEquals("00:01:01", ((TextView) system.findViewById(R.id.tv_duration)).getText().toString());

        second.performClick();
        TestSupport.waitFor(screen::isFinishing);
        JsonObject answer = answer(page);
        // Picking the four-second ward file answers "4000" ms and uploads a file of the same
        // length.
        assertEquals("4000", answer.get("duration").getAsString());
        byte[] stored = download(answer.get("result").getAsString());
        assertEquals(ward.length(), stored.length);
    }

    @Test
    public void aTooLargeOrUnreadableRecordingIsNotSent() throws Exception {
        File dir = new File(DataManager.getInstance(app).getAudioPath());
        dir.mkdirs();
        File mp3 = new File(dir, "讲座.mp3");
        try (FileOutputStream out = new FileOutputStream(mp3)) {
            out.write("ID3".getBytes());
            out.write(new byte[2000]);
        }
        long now = System.currentTimeMillis() / 1000;
        // The library row claims 12 MiB for one hour, at a path this test never writes.
        mediaLibrary(new Object[]{"8", "年会.amr", "年会录音", 3600000L, 12L * 1024 * 1024, now, "audio/amr", "/sdcard/年会.amr"});
        HybridPage page = page();
        RecordingFileActivity screen = openRecordings(page);
        RecyclerView list = screen.findViewById(R.id.rv_audio_files);

        row(list, "年会录音").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The oversized row is refused with a toast on its size alone.
        assertEquals("录音文件过大", TestSupport.latestToast());
        row(list, "讲座").performClick();
        // The mp3 with an "ID3" header is refused for its format; the toast is polled for, and the
        // screen stays open with no answer.
        TestSupport.waitFor(() -> "录音格式不正确".equals(TestSupport.latestToast()));
        assertFalse(screen.isFinishing());
        assertNull(answer(page));
    }

    @Test
    public void speechToTextAnswersWhatWasHeardOrSaysTheServiceIsUnavailable() throws Exception {
        HybridPage page = page();
        page.call("startRecord", "{\"recordMode\":\"1\"}", "onRecord");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // heard is not set here yet, so the dialog shows the unavailable text and the page gets no
        // answer.
        assertNotNull(Screens.withText(dialog.getWindow().getDecorView(), "语音识别服务不可用"));
        assertNull(answer(page));
        dialog.dismiss();

        // Once heard is set, the next dialog reports that text; the answer carries it as result
        // with an empty duration.
        RecognizerDialog.heard = "患者血压偏高";
        page.call("startRecord", "{\"recordMode\":\"1\"}", "onRecord");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("患者血压偏高", answer(page).get("result").getAsString());
        assertEquals("", answer(page).get("duration").getAsString());
    }
}
