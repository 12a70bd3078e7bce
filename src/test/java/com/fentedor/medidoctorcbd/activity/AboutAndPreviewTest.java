/*
 * Each test builds one screen from an explicit intent through PersonalTests.build, checks its
 * shown texts and views, then taps a button and checks how the screen finishes. The preview test
 * writes a real 200×120 PNG into the cache directory and passes its path, so the screen has a file
 * to load and copy. PersonalTests.cleanUp runs after each test.
 */
package com.fentedor.medidoctorcbd.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.ui.personal.PersonalTests;
import com.fentedor.medidoctorcbd.utils.ScreenUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static com.fentedor.medidoctorcbd.ui.personal.PersonalTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older about page (opened from the older settings without extras) and the picture preview
 * (opened with the picture's "path"; "选择" hands a saved copy back).
 */
@RunWith(RobolectricTestRunner.class)
public class AboutAndPreviewTest {

    @After
    public void tearDown() throws Exception {
        // JUnit runs this after every test, whether it passed or failed.
        PersonalTests.cleanUp();
    }

    /**
     * An explicit intent with no extras; the preview test adds "path" to it.
     */
    private static Intent start(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void theAboutPageShowsTheAppsWords() {
        AboutActivity about = PersonalTests.build(AboutActivity.class, start(AboutActivity.class));
        assertEquals("关于我们", text(about, R.id.tvTitle));
        String content = text(about, R.id.txtContent);
        assertTrue(content, content.startsWith("本应用为签约家庭医生和专科医生提供移动工作平台:")); // full-width colon made plain
        // Integer division: a 1920-pixel-high screen gives a 640-pixel header, and 1000 pixels
        // would give 333.
        assertEquals(ScreenUtils.getScreenHeight(about) / 3, about.findViewById(R.id.llyTitle).getLayoutParams().height);
        about.findViewById(R.id.btnBack).performClick();
        // isFinishing is true once finish() has been called, before the activity is destroyed.
        assertTrue(about.isFinishing());
    }

    @Test
    public void aPreviewedPictureIsShownAndItsCopyHandedBack() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.CYAN);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImagePreviewActivity preview = PersonalTests.build(ImagePreviewActivity.class,
                start(ImagePreviewActivity.class).putExtra("path", picture.getAbsolutePath()));
        assertEquals("图片预览", text(preview, R.id.tvTitle));
        assertEquals("选择", text(preview, R.id.btnFunction));
        // Advances the main looper's clock by 250 ms and runs the tasks that fall due, so work the
        // screen delays on the main thread can finish before the drawable is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertNotNull(((ImageView) preview.findViewById(R.id.photoview)).getDrawable());
        // The loading view being gone shows the screen has finished loading.
        assertEquals(View.GONE, preview.findViewById(R.id.imgLoading).getVisibility());

        preview.findViewById(R.id.btnFunction).performClick();
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        File copy = new File(shadowOf(preview).getResultIntent().getStringExtra("path"));
        assertTrue(copy.getPath(), copy.length() > 0);
        // File.equals compares paths, not contents, so this only shows the copy lies at a
        // different path.
        assertFalse(copy.equals(picture));
    }

    @Test
    public void withoutAPictureThePreviewClosesAtOnce() throws Exception {
        // Without a "path" extra the screen has nothing to load.
        ImagePreviewActivity preview = PersonalTests.build(ImagePreviewActivity.class, start(ImagePreviewActivity.class));
        // The screen is already finishing by the end of setup.
        assertTrue(preview.isFinishing());
        // The toast may be shown only after later main-thread work, so the test waits up to 10 s
        // for it instead of checking once.
        TestSupport.waitFor(() -> "图片读取失败".equals(TestSupport.latestToast()));
        preview.findViewById(R.id.btnFunction).performClick(); // nothing loaded: nothing handed back
        // RESULT_CANCELED is an activity's result when setResult was never called.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(preview).getResultCode());
    }
}
