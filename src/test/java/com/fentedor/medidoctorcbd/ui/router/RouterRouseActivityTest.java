package com.fentedor.medidoctorcbd.ui.router;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.fentedor.medidoctorcbd.ui.main.NewMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A link in the app's route form (router://...) from a browser or another app opens the deep-link
 * entry, which brings up the main page.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterRouseActivityTest {

    @Test
    public void aRouteLinkOpensTheEntryWhichBringsUpTheMainPage() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("router://doctorMain"));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertNotNull(handler);
        assertEquals(RouterRouseActivity.class.getName(), handler.activityInfo.name);
        // links of other schemes are not the app's
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.org/"));
        // Restricting the lookup to this package makes a null result show that none of the app's
        // screens accepts https links.
        web.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(null, RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(web, 0));

        // The link is aimed at the resolved class explicitly, so the built entry receives the same
        // data and category a browser would send.
        link.setClassName(RuntimeEnvironment.getApplication(), handler.activityInfo.name);
        RouterRouseActivity entry = Robolectric.buildActivity(RouterRouseActivity.class, link).setup().get();
        Intent main = shadowOf(entry).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen opens in a new task, and the entry finishes at once instead of staying
        // beneath it.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(entry.isFinishing());
    }
}
