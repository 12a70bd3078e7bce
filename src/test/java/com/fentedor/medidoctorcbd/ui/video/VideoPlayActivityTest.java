/*
 * Runs the video screen end to end against the in-process backend server: it seeds one doctor and
 * two videos, logs in, opens the second video through the router, and checks the screen's texts
 * and list. It then shares the video and reads the share record from the server's state. find
 * walks the decor view depth-first, and shareButton uses it to pick the image drawn from the
 * system share icon. The tear-down runs after every test and waits for OkHttp's dispatcher to
 * drain before it drops cookies, so no late answer lands in a later test's session.
 */
package com.fentedor.medidoctorcbd.ui.video;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fentedor.maxim.router.Routers;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.Screens;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.widget.view.MRecyclerView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

import static com.fentedor.medidoctorcbd.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A teaching video ("videoPlay"): its title, speaker and summary and the other videos come from
 * the server; a share to WeChat is recorded there.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    /** Lets the last answers arrive, then logs out: the app's cookies outlive a test. */
    @After
    public void tearDown() throws Exception {
        // This is the dispatcher of the app's shared OkHttp client. Both running and queued calls
        // count, because a call that is only queued now would still run later.
        okhttp3.Dispatcher dispatcher = com.fentedor.maxim.http.OkHttpManager.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0);
        // Cookies are cleared only after the wait, so a response still in flight cannot leave its
        // cookies behind.
        com.fentedor.medidoctorcbd.common.CookieManagers.getInstance().removeAllCookie();
    }

    /** The first view under root (itself included) that matches, or null. */
    private static View find(View root, Predicate<View> match) {
        // Pre-order search: the root is tested before its children, so a matching group wins over
        // any matching descendant.
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), match);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static View shareButton(View root) {
        // Matches on the drawable's source resource, not on a view id. getDrawable() is checked
        // first because an ImageView with no image gives shadowOf nothing to wrap.
        return find(root, v -> v instanceof ImageView && ((ImageView) v).getDrawable() != null
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == android.R.drawable.ic_menu_share);
    }

    @Test
    public void theVideoAndTheOtherVideosComeFromTheServerAndItsShareIsRecorded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // reset:true wipes earlier data, so this doctor is the only account.
        ServerCalls.seed("{\"reset\":true,\"accounts\":[{\"mobile\":\"13900000901\",\"password\":\"pass1234\","
                + "\"realname\":\"王医生\",\"doctorType\":1,\"isCertified\":2}]}");
        // The answer lists the new video ids in a videos array in the order given. Index 1 is the
        // second video, which is the one opened below.
        JsonObject ids = ServerCalls.admin("/__admin/seedVideos", "{\"videos\":["
                + "{\"title\":\"糖尿病足的早期识别\",\"speaker\":\"刘主任\",\"duration\":\"12:30\",\"recommend\":\"社区医生必看\"},"
                + "{\"title\":\"高血压的家庭管理\",\"speaker\":\"陈教授\",\"duration\":\"08:15\",\"recommend\":\"家庭血压怎么量\",\"shareUrl\":\"http://example.org/v2\"}]}");
        ServerCalls.login("13900000901", "pass1234");

        // Routers.open only starts an intent. The next line takes that intent from the shadow
        // application and builds the activity from it, so the screen gets the videoId extra the
        // route set.
        Routers.open(app, "router://videoPlay?videoId=" + ids.getAsJsonArray("videos").get(1).getAsString());
        VideoPlayActivity video = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View root = video.getWindow().getDecorView();
        // The screen loads asynchronously, so the test waits for the title first. The speaker line
        // joins speaker and duration with two spaces.
        waitFor(() -> Screens.withText(root, "高血压的家庭管理") != null);
        assertNotNull(Screens.withText(root, "陈教授  08:15"));
        assertNotNull(Screens.withText(root, "家庭血压怎么量"));
        MRecyclerView others = (MRecyclerView) find(root, v -> v instanceof MRecyclerView);
        waitFor(() -> others.getAdapter() != null);
        // One item: of the two seeded videos, the list of other videos leaves out the one being
        // shown.
        assertEquals(1, others.getAdapter().getItemCount());

        shareButton(root).performClick();
        // The share picker is a dialog, and its WeChat friends entry is what makes the server
        // record a share.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wechat_friends).performClick();
        waitFor(() -> ServerCalls.state().has("videoShares"));
        JsonObject share = ServerCalls.state().getAsJsonArray("videoShares").get(0).getAsJsonObject();
        assertEquals(ids.getAsJsonArray("videos").get(1).getAsString(), share.get("videoId").getAsString());
        // Type "1" is what the WeChat friends entry records.
        assertEquals("1", share.get("type").getAsString());
    }
}
