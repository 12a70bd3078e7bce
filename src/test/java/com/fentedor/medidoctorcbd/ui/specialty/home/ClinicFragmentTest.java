/*
 * Tests of the specialist's clinic tab against a test server. setUp seeds accounts, banners, tools
 * and one message, signs the specialist in, and stores the login flags the app reads. openClinic
 * routes to the specialist main screen and finds the ClinicFragment. It then waits until the four
 * lists are bound and the title-bar status icon shows in-service. Finally it drains the intents
 * started while loading. The tests click views and then check either the next started screen
 * through nextStarted or the server's stored records through record.
 */
package com.fentedor.medidoctorcbd.ui.specialty.home;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.ui.location.LocationCityActivity;
import com.fentedor.medidoctorcbd.ui.main.SpecialtyMainActivity;
import com.fentedor.medidoctorcbd.ui.message.MessageCenterActivity;
import com.fentedor.medidoctorcbd.ui.order.MyOrderActivity;
import com.fentedor.medidoctorcbd.ui.personal.PersonalCenterActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The specialist's clinic tab: the specialist's banners, tools, messages (under a header that
 * opens the message centre), doctors and the order-taking switch come from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ClinicFragmentTest {
    /**
     * The application context, shared by routing, preferences and the shadow that records started
     * screens.
     */
    private Application app;
    /**
     * Server-assigned id of the seeded message, used later to find its record and check its read
     * flag.
     */
    private String message;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // reset clears data from earlier tests. The homeDoctorCount setting of 1 is why the doctor
        // list later holds one practitioner plus the "more" tile, although two general
        // practitioners are seeded.
        JsonObject ids = ServerCalls.seed("{\"reset\":true,"
                + "\"accounts\":[{\"mobile\":\"13900000002\",\"password\":\"sp1234\",\"realname\":\"李专家\",\"doctorType\":2,\"isCertified\":2,\"inService\":true},"
                + "{\"mobile\":\"13900000001\",\"password\":\"gp1234\",\"realname\":\"王医生\",\"doctorType\":1,\"isCertified\":2},"
                + "{\"mobile\":\"13900000003\",\"password\":\"gp1234\",\"realname\":\"赵医生\",\"doctorType\":1,\"isCertified\":2}],"
                + "\"settings\":{\"homeDoctorCount\":1},"
                + "\"banners\":[{\"place\":\"home\",\"type\":2,\"uri\":\"\",\"route\":\"router://myOrder\"},{\"place\":\"home\",\"type\":2,\"uri\":\"\",\"route\":\"router://earnings\"}],"
                + "\"tools\":[{\"home\":\"sp\",\"name\":\"订单\",\"mobilerouter\":\"router://myOrder\"},{\"home\":\"all\",\"name\":\"暂未开放\",\"mobilerouter\":\"\"}],"
                + "\"messages\":[{\"mobile\":\"13900000002\",\"type\":\"订单\",\"content\":\"您有新的订单\",\"route\":\"router://myOrder\"}]}");
        // seed answers with the ids of the records it created, keyed by list name; the first entry
        // under messages is the id of the one seeded message.
        message = ids.getAsJsonArray("messages").get(0).getAsString();
        // The server login comes before the preference flags. DoctorType 2 matches the seeded
        // doctorType of the signed-in account.
        ServerCalls.login("13900000002", "sp1234");
        SharedPrefUtils.saveTempData(app, "is_Login", true);
        SharedPrefUtils.saveTempData(app, "DoctorType", 2);
    }

    private ClinicFragment openClinic() throws Exception {
        // Routers.open only records the start intent; that intent is then taken from the
        // application's shadow and built through setup, which runs create, start and resume.
        Routers.open(app, "router://specialtyMain");
        SpecialtyMainActivity activity = Robolectric.buildActivity(SpecialtyMainActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ClinicFragment clinic = null;
        // If no ClinicFragment is attached, clinic stays null and the getView() call below throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClinicFragment) {
                clinic = (ClinicFragment) f;
            }
        }
        final View root = clinic.getView();
        // The ic_work check passes only once the server's status has reached the switch, since the
        // seeded account has inService true.
        TestSupport.waitFor(() -> ((GridView) root.findViewById(R.id.ivGuideView)).getAdapter() != null
                && ((ListView) root.findViewById(R.id.lvMessage)).getAdapter() != null
                && ((ViewPager) root.findViewById(R.id.vpBanner)).getAdapter() != null
                && ((RecyclerView) root.findViewById(R.id.xRecyclerView)).getAdapter() != null
                && shadowOf(status(root).getDrawable()).getCreatedFromResId() == R.drawable.ic_work);
        // Drains every intent started while loading, so later nextStarted calls see only screens
        // opened by the test's own clicks.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop the screens started so far
        }
        return clinic;
    }

    /** The order-taking switch in the title bar (the doctor rows have status icons of the same id). */
    private static ImageView status(View root) {
        return (ImageView) root.findViewById(R.id.rlTitle).findViewById(R.id.ivStatus);
    }

    private String nextStarted() throws Exception {
        TestSupport.waitFor(() -> true);
        Intent next = shadowOf(app).getNextStartedActivity();
        // Returns null when nothing was started, which lets a test assert that a tap opened no
        // screen.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static JsonObject record(String list, String key, String value) throws Exception {
        // Scans the server's current state for the first record in the named list whose field,
        // read as a string, equals value. If none matches, the AssertionError names both the list
        // and the value.
        for (JsonElement e : ServerCalls.state().getAsJsonArray(list)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + list + " " + value);
    }

    @Test
    public void clinicShowsTheSpecialistsDataAndTheSwitchChangesTheStatus() throws Exception {
        ClinicFragment clinic = openClinic();
        View root = clinic.getView();
        // Both seeded banners show. Both tools show as well, the specialist-only one and the one
        // marked for all.
        assertEquals(2, ((ViewPager) root.findViewById(R.id.vpBanner)).getAdapter().getCount());
        assertEquals(2, ((GridView) root.findViewById(R.id.ivGuideView)).getAdapter().getCount());
        // the header row and the one message
        ListView messages = (ListView) root.findViewById(R.id.lvMessage);
        assertEquals(2, messages.getAdapter().getCount());
        assertEquals("消息中心", ((TextView) messages.getAdapter().getView(0, null, messages).findViewById(R.id.tvName)).getText().toString());
        // one of the two practitioners, then the "more" tile
        assertEquals(2, ((RecyclerView) root.findViewById(R.id.xRecyclerView)).getAdapter().getItemCount());

        final ImageView status = status(root);
        // The tap sends the change to the server. The wait ends when the icon turns to ic_rest,
        // and the stored account then has inService false.
        status.performClick();
        TestSupport.waitFor(() -> shadowOf(status.getDrawable()).getCreatedFromResId() == R.drawable.ic_rest);
        // Accounts are matched on username, which holds the seeded mobile number.
        assertEquals(false, record("accounts", "username", "13900000002").get("inService").getAsBoolean());
    }

    @Test
    public void headerMessagesToolsAndTitleButtonsOpenWhatTheyName() throws Exception {
        ClinicFragment clinic = openClinic();
        View root = clinic.getView();
        ListView messages = (ListView) root.findViewById(R.id.lvMessage);

        // Position 0 is the header row, which opens the message centre rather than a message.
        messages.performItemClick(messages.getAdapter().getView(0, null, messages), 0, 0);
        assertEquals(MessageCenterActivity.class.getName(), nextStarted());

        // the header shifts the rows by one: row 1 is the first message
        messages.performItemClick(messages.getAdapter().getView(1, null, messages), 1, 1);
        assertEquals(MyOrderActivity.class.getName(), nextStarted());
        // Opening the message marks it read on the server; the flag is polled because the update
        // arrives after the screen has started.
        TestSupport.waitFor(() -> record("messages", "id", message).get("isRead").getAsInt() == 1);

        GridView tools = (GridView) root.findViewById(R.id.ivGuideView);
        // a tool without a route does nothing
        tools.performItemClick(tools.getAdapter().getView(1, null, tools), 1, 1);
        // The second tool has an empty route, so the tap starts nothing and nextStarted returns
        // null.
        assertEquals(null, nextStarted());
        tools.performItemClick(tools.getAdapter().getView(0, null, tools), 0, 0);
        assertEquals(MyOrderActivity.class.getName(), nextStarted());

        root.findViewById(R.id.ivPersonal).performClick();
        assertEquals(PersonalCenterActivity.class.getName(), nextStarted());
    }

    @Test
    public void theCityChosenOnTheLocationScreenIsShown() throws Exception {
        ClinicFragment clinic = openClinic();
        TextView location = (TextView) clinic.getView().findViewById(R.id.tvLocation);
        // No location is stored yet, so the placeholder shows.
        assertEquals("请选择", location.getText().toString());

        location.performClick();
        // The city chooser's intent is taken straight from the shadow, so the result can be
        // delivered against that same request.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(LocationCityActivity.class.getName(), chooser.getComponent().getClassName());
        // the city screen stores the choice and answers OK
        SharedPrefUtils.saveTempData(app, "location", "杭州市");
        // The result intent is empty, so the city shown can only come from the stored location
        // preference.
        shadowOf(clinic.getActivity()).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        assertEquals("杭州市", location.getText().toString());
    }
}
