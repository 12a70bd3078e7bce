/*
 * Writes three PNGs filled with red, green and blue to the cache directory and opens the browser
 * on them, starting from the second. It then checks that a fast leftward drag pages to the third,
 * and that two double taps first double and then restore its zoom. The helpers find a page's
 * PhotoView by its position beside the current item, and read its centre colour and its matrix
 * scale. They also send touch events with explicit times. A page's view is read only after waiting
 * for its picture to load.
 */
package com.fentedor.medidoctorcbd.ui.preview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.widget.toolbar.TitleBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import common.gallery.zoomview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The picture browser ("imageBrowser"), opened by the feedback and referral screens with the
 * pictures' paths and the 1-based number of the one tapped: pages through the pictures and zooms
 * one with a double tap.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageBrowserActivityTest {

    /**
     * Every pixel has the one colour, so any pixel of the loaded picture tells which file a page
     * shows; PNG is lossless and ignores the quality argument.
     */
    private static String picture(String name, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    /** The picture a page shows once loaded: its colour in the middle. */
    private static int shownColor(ViewPager pager, int page) {
        PhotoView view = photo(pager, page);
        // Gives 0 while the page has no view or no bitmap yet; the test colours are opaque and so
        // never 0, which keeps a waiting check polling.
        if (view == null || !(view.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** The view of a page the pager holds (pages lie side by side, the current one in view). */
    private static PhotoView photo(ViewPager pager, int page) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // Pages lie one pager width apart: with current item 1 and a width of 480, page 2's
            // left edge minus the scroll must be 480.
            if (child.getLeft() - pager.getScrollX() == (page - pager.getCurrentItem()) * pager.getWidth()) {
                return (PhotoView) child;
            }
        }
        return null;
    }

    private static void touch(View v, int action, float x, float y, long downTime, long time) {
        MotionEvent e = MotionEvent.obtain(downTime, time, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void doubleTap(View v) {
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, x, y, t, t);
        touch(v, MotionEvent.ACTION_UP, x, y, t, t + 50);
        // The second press starts 20 ms past the minimum gap after the first release, so the pair
        // counts as a double tap; each press lasts 50 ms.
        long t2 = t + 50 + ViewConfiguration.getDoubleTapMinTime() + 20;
        touch(v, MotionEvent.ACTION_DOWN, x, y, t2, t2);
        touch(v, MotionEvent.ACTION_UP, x, y, t2, t2 + 50);
        // Lets whatever the gesture posted to the main looper, such as an animated zoom, run
        // before the scale is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static float scale(PhotoView v) {
        float[] values = new float[9];
        new Matrix(v.getImageMatrix()).getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void picturesArePagedFromTheTappedOneAndZoomedWithADoubleTap() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture("a.png", Color.RED));
        paths.add(picture("b.png", Color.GREEN));
        paths.add(picture("c.png", Color.BLUE));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageBrowserActivity.class);
        intent.putStringArrayListExtra("path", paths);
        // The index is 1-based, so 2 opens the green picture, which is pager item 1.
        intent.putExtra("index", 2);
        ImageBrowserActivity screen = Robolectric.buildActivity(ImageBrowserActivity.class, intent).setup().get();
        assertEquals("预览", ((TitleBarView) screen.findViewById(R.id.titleBar)).getNavTitle());
        ViewPager pager = screen.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        TestSupport.waitFor(() -> shownColor(pager, 1) == Color.GREEN);

        // the user swipes to the next picture
        float y = pager.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Drags from 90% to 10% of the width in eight steps 10 ms apart, all sharing down time t,
        // far and fast enough for the pager to move on.
        touch(pager, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.9f, y, t, t);
        for (int i = 1; i <= 8; i++) {
            touch(pager, MotionEvent.ACTION_MOVE, pager.getWidth() * (0.9f - 0.1f * i), y, t, t + 10 * i);
        }
        touch(pager, MotionEvent.ACTION_UP, pager.getWidth() * 0.1f, y, t, t + 90);
        // the screen draws frames while the page slides into place
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Each 16 ms frame runs due main-looper work and then computeScroll, which steps the
            // pager toward the page it settles on; 60 frames cover about a second.
            pager.computeScroll();
        }
        assertEquals(2, pager.getCurrentItem());
        TestSupport.waitFor(() -> shownColor(pager, 2) == Color.BLUE);

        PhotoView picture = photo(pager, 2);
        // The scale the picture is fitted at before any zoom: e.g. 4.5 must become 9 after the
        // first double tap and 4.5 again after the second, within 0.01.
        float fitted = scale(picture);
        doubleTap(picture);
        assertEquals(2 * fitted, scale(picture), 0.01f);
        doubleTap(picture);
        assertEquals(fitted, scale(picture), 0.01f);
        // Without this, a scale of zero throughout would pass both checks above.
        assertTrue(fitted > 0);
    }
}
