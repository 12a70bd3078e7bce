/*
 * Tests the general practitioner's home tab inside GeneralMainActivity against the seeded server.
 * setUp resets the server with settings, a GP and a specialist, two banners, two tools and two
 * messages, keeps the message ids, signs the GP in and marks a logged-in GP in preferences.
 * openHome waits until all four lists have adapters and the switch shows rest. It then drops the
 * screens started so far, so each test sees only the screens its own clicks start. account and
 * readFlag read the server's state to confirm what the tab wrote.
 */
package com.fentedor.medidoctorcbd.ui.general.home;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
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
import com.fentedor.medidoctorcbd.ui.doctorinfo.DoctorDetailsActivity;
import com.fentedor.medidoctorcbd.ui.location.LocationCityActivity;
import com.fentedor.medidoctorcbd.ui.main.GeneralMainActivity;
import com.fentedor.medidoctorcbd.ui.message.MessageCenterActivity;
import com.fentedor.medidoctorcbd.ui.order.MyOrderActivity;
import com.fentedor.medidoctorcbd.ui.personal.EarningsActivity;
import com.fentedor.medidoctorcbd.ui.personal.PersonalCenterActivity;
import com.fentedor.medidoctorcbd.ui.questionnaire.QuestionnaireListActivity;
import com.fentedor.medidoctorcbd.ui.webview.AddDoctorTeamWebviewActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The general practitioner's home tab: banners, tools, messages, doctors and the order-taking
 * switch come from the server; its buttons, tools, banners and messages open what they name.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private Application app;
    private String messageUnread;
    /**
     * Ids of the two seeded messages, taken from seed order: index 0 is the unread questionnaire,
     * index 1 the read notice.
     */
    private String messageRead;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // "reset" clears earlier server state. The settings give the tools section title and the
        // message section name checked later.
        JsonObject ids = ServerCalls.seed("{\"reset\":true,\"settings\":{\"gpToolsTitle\":\"诊所工具\",\"messageModelName\":\"站内消息\"},"
                + "\"accounts\":[{\"mobile\":\"13900000001\",\"password\":\"gp1234\",\"realname\":\"王医生\",\"doctorType\":1,\"isCertified\":2,\"inService\":false},"
                + "{\"mobile\":\"13900000002\",\"password\":\"sp1234\",\"realname\":\"李专家\",\"doctorType\":2,\"isCertified\":2,\"titleType\":\"主任医师\",\"departmentName\":\"心内科\"}],"
                + "\"banners\":[{\"place\":\"home\",\"type\":1,\"uri\":\"\",\"route\":\"router://earnings\"},{\"place\":\"home\",\"type\":2,\"uri\":\"\",\"route\":\"router://myOrder\"}],"
                + "\"tools\":[{\"home\":\"gp\",\"name\":\"我的订单\",\"img_url\":\"\",\"mobilerouter\":\"router://myOrder\"},{\"home\":\"sp\",\"name\":\"专科工具\",\"mobilerouter\":\"router://earnings\"}],"
                + "\"messages\":[{\"mobile\":\"13900000001\",\"type\":\"问卷\",\"content\":\"新的问卷待填写\",\"color\":\"D43E72\",\"route\":\"router://questionnaireList\",\"createTime\":\"2024-01-02 09:00:00\"},"
                + "{\"mobile\":\"13900000001\",\"type\":\"通知\",\"content\":\"系统维护通知\",\"isRead\":1,\"createTime\":\"2024-01-01 09:00:00\"}]}");
        messageUnread = ids.getAsJsonArray("messages").get(0).getAsString();
        messageRead = ids.getAsJsonArray("messages").get(1).getAsString();
        // The server session and the local "is_Login"/"DoctorType" preferences are both set, one
        // for requests and one for what the app reads locally.
        ServerCalls.login("13900000001", "gp1234");
        SharedPrefUtils.saveTempData(app, "is_Login", true);
        SharedPrefUtils.saveTempData(app, "DoctorType", 1);
    }

    /** Opens the GP main screen and waits until the home tab shows the server's data. */
    private HomeFragment openHome() throws Exception {
        Routers.open(app, "router://generalMain");
        GeneralMainActivity activity = Robolectric.buildActivity(GeneralMainActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        HomeFragment home = null;
        // Picks the HomeFragment among the activity's fragments. If there is none, home stays null
        // and getView() throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                home = (HomeFragment) f;
            }
        }
        final View root = home.getView();
        // All four adapters must be set and the switch must show ic_rest (the GP is seeded with
        // inService false) before the data counts as loaded.
        TestSupport.waitFor(() -> ((GridView) root.findViewById(R.id.ivGuideView)).getAdapter() != null
                && ((ListView) root.findViewById(R.id.lvMessage)).getAdapter() != null
                && ((ViewPager) root.findViewById(R.id.vpBanner)).getAdapter() != null
                && ((RecyclerView) root.findViewById(R.id.xRecyclerView)).getAdapter() != null
                && shadowOf(status(root).getDrawable()).getCreatedFromResId() == R.drawable.ic_rest);
        drainStarted();
        return home;
    }

    private void drainStarted() {
        // getNextStartedActivity removes each intent as it returns it, so this loop empties the
        // queue.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop the screens started so far
        }
    }

    private String nextStarted() throws Exception {
        TestSupport.waitFor(() -> true);
        Intent next = shadowOf(app).getNextStartedActivity();
        // Returns null when nothing was started, which lets a test assert that a click opened
        // nothing.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The order-taking switch in the title bar (the doctor rows have status icons of the same id). */
    private static ImageView status(View root) {
        // Searches only inside R.id.rlTitle because the doctor rows use the same view id; a search
        // from the root could return a row's icon.
        return (ImageView) root.findViewById(R.id.rlTitle).findViewById(R.id.ivStatus);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static JsonObject account(String mobile) throws Exception {
        for (JsonElement e : ServerCalls.state().getAsJsonArray("accounts")) {
            // Accounts in the server state are matched on "username", which holds the mobile
            // number. A missing account fails the test with an AssertionError rather than
            // returning null.
            if (mobile.equals(e.getAsJsonObject().get("username").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no account " + mobile);
    }

    @Test
    public void theCityChosenOnTheLocationScreenIsShown() throws Exception {
        HomeFragment home = openHome();
        TextView location = (TextView) home.getView().findViewById(R.id.tvLocation);
        location.performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(LocationCityActivity.class.getName(), chooser.getComponent().getClassName());
        // the city screen stores the choice and answers OK
        SharedPrefUtils.saveTempData(app, "location", "杭州市");
        // Delivers RESULT_OK for the chooser's request, which makes the tab re-read the stored
        // city.
        shadowOf(home.getActivity()).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        assertEquals("杭州市", location.getText().toString());
    }

    @Test
    public void homeShowsTheServersDataAndTheSwitchChangesTheStatus() throws Exception {
        HomeFragment home = openHome();
        View root = home.getView();
        assertEquals(app.getString(R.string.main_tab_room), text(root.findViewById(R.id.rlTitle), R.id.tvTitle));
        // no city stored yet
        assertEquals("请选择", text(root, R.id.tvLocation));
        // the GP banner and the GP tool only
        assertEquals(1, ((ViewPager) root.findViewById(R.id.vpBanner)).getAdapter().getCount());
        GridView tools = (GridView) root.findViewById(R.id.ivGuideView);
        assertEquals(1, tools.getAdapter().getCount());
        assertEquals("诊所工具", ((TextView) root.findViewById(R.id.viewTools).findViewById(R.id.tvTag)).getText().toString());
        // messages, newest first, under the server's section name
        assertEquals("站内消息", text(root.findViewById(R.id.rlMessage), R.id.tvName));
        ListView messages = (ListView) root.findViewById(R.id.lvMessage);
        // Both messages are listed, read and unread. The first row is the one created on
        // 2024-01-02, the later of the two dates.
        assertEquals(2, messages.getAdapter().getCount());
        View first = messages.getAdapter().getView(0, null, messages);
        assertEquals("新的问卷待填写", text(first, R.id.tvMessage));
        // the specialist shown as a cooperating doctor
        assertEquals(1, ((RecyclerView) root.findViewById(R.id.xRecyclerView)).getAdapter().getItemCount());

        final ImageView status = status(root);
        assertEquals("接单状态", status.getContentDescription().toString());
        // Each click flips the switch, and the icon changes only after the server has stored the
        // new inService value: rest to work, then back to rest.
        status.performClick();
        TestSupport.waitFor(() -> shadowOf(status.getDrawable()).getCreatedFromResId() == R.drawable.ic_work);
        assertEquals(true, account("13900000001").get("inService").getAsBoolean());

        status.performClick();
        TestSupport.waitFor(() -> shadowOf(status.getDrawable()).getCreatedFromResId() == R.drawable.ic_rest);
        assertEquals(false, account("13900000001").get("inService").getAsBoolean());
    }

    @Test
    public void buttonsToolsBannersAndDoctorsOpenWhatTheyName() throws Exception {
        HomeFragment home = openHome();
        View root = home.getView();

        root.findViewById(R.id.ivPersonal).performClick();
        assertEquals(PersonalCenterActivity.class.getName(), nextStarted());

        root.findViewById(R.id.rlMessage).performClick();
        assertEquals(MessageCenterActivity.class.getName(), nextStarted());

        GridView tools = (GridView) root.findViewById(R.id.ivGuideView);
        // Clicks the first, and only, tool, whose route opens the orders screen.
        tools.performItemClick(tools.getAdapter().getView(0, null, tools), 0, 0);
        assertEquals(MyOrderActivity.class.getName(), nextStarted());

        ViewPager banners = (ViewPager) root.findViewById(R.id.vpBanner);
        // findViewById on the pager returns the first banner's image, whose route is earnings.
        banners.findViewById(R.id.ivBanner).performClick();
        assertEquals(EarningsActivity.class.getName(), nextStarted());

        RecyclerView doctors = (RecyclerView) root.findViewById(R.id.xRecyclerView);
        // The RecyclerView has no child rows until it is measured and laid out; the 1000×400 box
        // just gives the first row room.
        doctors.measure(0, 0);
        doctors.layout(0, 0, 1000, 400);
        doctors.getChildAt(0).performClick();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(DoctorDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives the specialist's server id as "doctorId".
        assertEquals(account("13900000002").get("id").getAsString(), details.getExtras().getString("doctorId"));

        root.findViewById(R.id.viewDoctor).performClick();
        assertEquals(AddDoctorTeamWebviewActivity.class.getName(), nextStarted());
    }

    @Test
    public void aMessageIsMarkedReadOnlyWhenUnreadAndOpensItsRoute() throws Exception {
        HomeFragment home = openHome();
        ListView messages = (ListView) home.getView().findViewById(R.id.lvMessage);

        // the read one without a route: nothing is sent, nothing opens
        messages.performItemClick(messages.getAdapter().getView(1, null, messages), 1, 1);
        assertNull(nextStarted());

        messages.performItemClick(messages.getAdapter().getView(0, null, messages), 0, 0);
        assertEquals(QuestionnaireListActivity.class.getName(), nextStarted());
        // Opening the unread message marks it read on the server, and the read one keeps its 1.
        TestSupport.waitFor(() -> readFlag(messageUnread) == 1);
        assertEquals(1, readFlag(messageRead));
    }

    private static int readFlag(String id) throws Exception {
        for (JsonElement e : ServerCalls.state().getAsJsonArray("messages")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                // Fails with an AssertionError when no message has the id.
                return e.getAsJsonObject().get("isRead").getAsInt();
            }
        }
        throw new AssertionError("no message " + id);
    }

    @Test
    public void withoutNetworkTheSwitchSendsNothing() throws Exception {
        HomeFragment home = openHome();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        status(home.getView()).performClick();
        TestSupport.waitFor(() -> true);
        // The stored status is still false, so no request reached the server.
        assertEquals(false, account("13900000001").get("inService").getAsBoolean());
    }

    @Test
    public void pullToRefreshLoadsTheHomeAgain() throws Exception {
        HomeFragment home = openHome();
        // Seeding without "reset". The expected count of 2 assumes the GP tool stays and the "all"
        // tool is added and shown to the GP.
        ServerCalls.seed("{\"tools\":[{\"home\":\"all\",\"name\":\"健康宣教\",\"mobilerouter\":\"router://oneKeyEducation\"}]}");
        // Calls the pull-to-refresh callback directly instead of simulating a swipe.
        home.onRefresh();
        // the reload starts one second after the pull
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final GridView tools = (GridView) home.getView().findViewById(R.id.ivGuideView);
        TestSupport.waitFor(() -> tools.getAdapter().getCount() == 2);
    }
}
