/*
 * Exercises the bridge actions of NativeWebViewActivity under Robolectric. The open helper routes
 * to a hybrid page through Routers, takes the launch intent Screens recorded, and builds the
 * activity from it. HybridPage then calls one action by name with its JSON params and an optional
 * callback name, and reads back the answer given to each callback. Actions that post on RxBus
 * reach the Events subscriber, which is registered before each test and removed after it. Screens
 * started by actions are read through Screens, and dialogs through ShadowDialog. Many actions
 * finish later on the main looper, so tests idle it or poll with TestSupport.waitFor before
 * reading.
 */
package com.fentedor.medidoctorcbd.hybrid;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.fentedor.chat.helper.AVChatActivity;
import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.rxjava.rxbus.Subscribe;
import com.fentedor.maxim.rxjava.rxbus.annotation.Tag;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.HybridPage;
import com.fentedor.medidoctorcbd.Screens;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.WebLogin;
import com.fentedor.medidoctorcbd.audio.RecordDialogFragment;
import com.fentedor.medidoctorcbd.hybrid.action.HybridActionQrCode;
import com.fentedor.medidoctorcbd.hybrid.action.HybridActionRecord;
import com.fentedor.medidoctorcbd.hybrid.action.HybridActionSelectCity;
import com.fentedor.medidoctorcbd.hybrid.action.HybridActionThirdPlatformLogin;
import com.fentedor.medidoctorcbd.hybrid.param.HybridParamQrcode;
import com.fentedor.medidoctorcbd.ui.audio.RecordingFileActivity;
import com.fentedor.medidoctorcbd.ui.location.LocationCityActivity;
import com.fentedor.medidoctorcbd.ui.qrcode.ScanQrCodeActivity;
import com.fentedor.medidoctorcbd.ui.webview.CommonWebViewActivity;
import com.fentedor.medidoctorcbd.ui.webview.LabelManagerActivity;
import com.fentedor.medidoctorcbd.ui.webview.NativeWebViewActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hybridsdk.core.HybridApiConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

import common.base.BaseAppManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each bridge action a page can call, called the way a page does (hybrid://action?params=..)
 * from a hybrid page opened by the route "doctorHybridWebView".
 */
@RunWith(RobolectricTestRunner.class)
public class HybridActionsTest {
    /**
     * The Robolectric application, used for routing, permission grants, system services and the
     * stored temp data.
     */
    private Application app;
    /**
     * A new subscriber comes with each test instance. Its list therefore starts empty in every
     * test, and events.got.get(0) is that test's first event.
     */
    private final Events events = new Events();

    /** Stands for the screens listening to what the pages pass on. */
    public static class Events {
        /**
         * Each event's tag and params in order of arrival, so tests read them by index.
         */
        final List<String> got = new ArrayList<>();

        /**
         * Tag 1025 is what sendCard posts, with the page's params passed on unchanged.
         */
        @Subscribe(tags = {@Tag("1025")})
        public void card(String params) {
            got.add("1025 " + params);
        }

        /**
         * Tag 1036 is what videoChat posts; the video test expects it with empty params.
         */
        @Subscribe(tags = {@Tag("1036")})
        public void videoChat(String params) {
            got.add("1036 " + params);
        }

        /**
         * Tag 1037 is what sendShelves posts, again with the params unchanged.
         */
        @Subscribe(tags = {@Tag("1037")})
        public void shelves(String params) {
            got.add("1037 " + params);
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Screens.freshStart();
        // RxBus.getDefault is one shared bus, so the subscriber is registered here and taken off
        // in tearDown; one left registered would keep collecting later tests' events.
        RxBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        RxBus.getDefault().unRegister(events);
    }

    private NativeWebViewActivity open(String path) throws Exception {
        // Opens the route the way the app does, then builds the activity from the intent the
        // router started, so the page gets the url extra the router set.
        Routers.open(app, "router://doctorHybridWebView?url=" + path);
        Intent intent = Screens.next();
        return Robolectric.buildActivity(NativeWebViewActivity.class, intent).setup().get();
    }

    private static JsonObject json(String text) {
        // Parses an answer string into an object; the answers checked here are JSON objects.
        return new JsonParser().parse(text).getAsJsonObject();
    }

    private static void idle() {
        // Runs every task queued on the main looper, where several actions post their answer,
        // dialog or screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void forwardOpensANativeRouteOrTheScreenOfAWebPage() throws Exception {
        NativeWebViewActivity screen = open("/matrix/user.html#/doctor/team");
        HybridPage page = HybridPage.of(screen);

        // A native route carries its own query, and its url and isShare arrive as extras, with
        // isShare read as a boolean.
        page.call("openNewPage", "{\"router\":\"router://shareWebview?url=http://example.org/a&isShare=true\"}", null);
        Intent share = Screens.next();
        assertEquals(CommonWebViewActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("http://example.org/a", share.getStringExtra("url"));
        assertTrue(share.getBooleanExtra("isShare", false));

        // a web page that has a native screen opens that screen
        page.call("openNewPage", "{\"router\":\"router://doctorHybridWebView?url=/ant/prm.html#/delLabel\"}", null);
        Intent label = Screens.next();
        assertEquals(LabelManagerActivity.class.getName(), label.getComponent().getClassName());
        // The web url is passed on unchanged to the native screen that stands for it.
        assertEquals("/ant/prm.html#/delLabel", label.getStringExtra("url"));

        // any other web page opens in a new hybrid page
        page.call("openNewPage", "{\"router\":\"router://doctorHybridWebView?url=/matrix/user.html#/doctor/basic\"}", null);
        Intent web = Screens.next();
        assertEquals(NativeWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("/matrix/user.html#/doctor/basic", web.getStringExtra("url"));
        // Without isClose, opening pages leaves the calling page open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void forwardClosesThePagesItIsToldToAndIgnoresAnEmptyRoute() throws Exception {
        // Three stacked pages, so how many close can be checked by depth.
        NativeWebViewActivity first = open("/matrix/a.html");
        NativeWebViewActivity second = open("/matrix/b.html");
        NativeWebViewActivity third = open("/matrix/c.html");

        // An empty router starts nothing and, even with isClose set, leaves the caller open.
        HybridPage.of(third).call("openNewPage", "{\"router\":\"\",\"isClose\":true}", null);
        assertFalse(third.isFinishing());
        assertTrue(Screens.started().isEmpty());

        // index 1 closes one more page from the top after the caller
        HybridPage.of(third).call("openNewPage",
                "{\"router\":\"router://doctorHybridWebView?url=/matrix/d.html\",\"isClose\":true,\"index\":1}", null);
        // With index 1, two pages finish, the caller and the one below it, while the first page
        // stays open.
        assertEquals(NativeWebViewActivity.class.getName(), Screens.next().getComponent().getClassName());
        assertTrue(third.isFinishing());
        assertTrue(second.isFinishing());
        assertFalse(first.isFinishing());
    }

    @Test
    public void backWalksThePageHistoryThenClosesThePage() throws Exception {
        NativeWebViewActivity screen = open("/matrix/user.html#/a");
        // at loads two urls in turn, giving the page a history it can walk back through.
        HybridPage page = HybridPage.of(screen).at("http://h/a").at("http://h/b");

        // With an earlier url in the history, back returns to it and keeps the screen open.
        page.call("back", "{}", null);
        idle();
        assertEquals("http://h/a", page.url());
        assertFalse(screen.isFinishing());

        // Null params are accepted too. With no earlier url left, back finishes the screen with
        // RESULT_OK.
        page.call("back", null, null);
        idle();
        assertTrue(screen.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void closeFinishesThePage() throws Exception {
        NativeWebViewActivity screen = open("/matrix/user.html#/a");
        HybridPage.of(screen).call("close", null, null);
        assertTrue(screen.isFinishing());
        // close also takes the screen off the app's activity list, not only finishing it.
        assertFalse(BaseAppManager.getInstance().getActivities().contains(screen));
    }

    @Test
    public void showDialogShowsItsButtonsAndAnswersThroughTheirCallbacks() throws Exception {
        HybridPage page = HybridPage.of(open("/matrix/user.html#/a"));
        // The message holds HTML markup, which the dialog renders, so the text found is the
        // message without its tags. cancel false makes the dialog not cancelable.
        page.call("showDialog", "{\"title\":\"提示\",\"message\":\"确定<b>删除</b>该标签?\",\"cancel\":false,"
                + "\"left\":{\"buttonText\":\"取消\",\"callback\":\"onCancel\"},"
                + "\"right\":{\"buttonText\":\"删除\",\"callback\":\"onDelete\"}}", "cb");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        android.view.View root = dialog.getWindow().getDecorView();
        assertNotNull(Screens.withText(root, "确定删除该标签?"));
        assertNotNull(Screens.withText(root, "取消"));

        // The right button answers on its own callback name, onDelete, rather than the call's cb,
        // and dismisses the dialog; its answer is an empty string.
        Screens.withText(root, "删除").performClick();
        assertFalse(dialog.isShowing());
        assertEquals("", page.answer("onDelete"));
    }

    @Test
    public void shareStraightToAChannelAnswersThatItWasShared() throws Exception {
        HybridPage page = HybridPage.of(open("/matrix/user.html#/a"));
        // hideDialog together with a sharePipe shares straight to that channel without the picker.
        // The answer arrives later, so the test waits for it.
        page.call("share", "{\"title\":\"义诊活动\",\"content\":\"周六社区义诊\",\"link\":\"http://example.org/e\","
                + "\"hideDialog\":true,\"sharePipe\":\"wxFriends\",\"hideToast\":true}", "onShared");
        TestSupport.waitFor(() -> page.answer("onShared") != null);
        JsonObject answer = json(page.answer("onShared"));
        // Code 0 marks a successful share, paired with its message.
        assertEquals(0, answer.get("code").getAsInt());
        assertEquals("分享成功", answer.get("msg").getAsString());

        // without hideDialog the share picker is shown
        page.call("share", "{\"title\":\"义诊活动\",\"link\":\"http://example.org/e\"}", "onShared");
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        assertNotNull(picker.findViewById(com.fentedor.medidoctorcbd.R.id.tvWechatFriends));
    }

    @Test
    public void locationAnswersWithThePositionOrSaysLocatingIsOff() throws Exception {
        // Permissions are granted, so the providers being off is the only reason locating fails.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE));
        // With both providers off, the action answers at once with code -1, so no wait is needed
        // before reading.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        HybridPage page = HybridPage.of(open("/matrix/user.html#/a"));

        page.call("getLocation", "{}", "onLocation");
        JsonObject off = json(page.answer("onLocation"));
        assertEquals(-1, off.get("code").getAsInt());
        assertEquals("未开启定位", off.get("msg").getAsString());

        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        // The last known GPS fix is what the action reads once the GPS provider is on.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        page.call("getLocation", "{}", "onLocation");
        // The earlier code -1 answer is still stored under onLocation, so waiting for any answer
        // would pass too soon; the wait is for one holding a latitude.
        TestSupport.waitFor(() -> page.answer("onLocation") != null && json(page.answer("onLocation")).has("latitude"));
        JsonObject at = json(page.answer("onLocation"));
        // Baidu coordinates lie within a few hundredths of a degree of the device's
        assertEquals(31.2304, at.get("latitude").getAsDouble(), 0.02);
        assertEquals(121.4737, at.get("longitude").getAsDouble(), 0.02);
    }

    @Test
    public void selectCityAnswersTheStoredCityOrOpensTheCityList() throws Exception {
        // Type 1 answers with the city stored under the location key in temp data.
        SharedPrefUtils.saveTempData(app, "location", "杭州市");
        HybridPage page = HybridPage.of(open("/matrix/user.html#/a"));

        page.call("selectLocationCity", "{\"type\":\"1\"}", "onCity");
        idle();
        assertEquals("杭州市", json(page.answer("onCity")).get("cityName").getAsString());

        // Type 2 opens the city list instead, and the answer waits for the city chosen there.
        page.call("selectLocationCity", "{\"type\":\"2\"}", "onCity");
        assertEquals(LocationCityActivity.class.getName(), Screens.next().getComponent().getClassName());
        // the city list hands the choice back this way
        HybridActionSelectCity.handleJsCallback("宁波市");
        idle();
        assertEquals("宁波市", json(page.answer("onCity")).get("cityName").getAsString());
    }

    @Test
    public void qrCodeOpensTheScannerAndAnswersWithWhatItRead() throws Exception {
        // Grants the camera first; the scanner screen is started only after the looper runs.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        HybridPage page = HybridPage.of(open("/matrix/user.html#/a"));

        page.call("QRcode", "{\"qrcodeTitle\":\"扫一扫\",\"tips\":\"对准二维码\"}", "onScan");
        idle();
        Intent scan = Screens.next();
        assertEquals(ScanQrCodeActivity.class.getName(), scan.getComponent().getClassName());
        // The call's params travel to the scanner as a parcelable under data.
        HybridParamQrcode param = scan.getParcelableExtra("data");
        assertEquals("扫一扫", param.getQrcodeTitle());

        // the scanner hands the text back this way
        HybridActionQrCode.callBackJsData("DOC-1001");
        // The scanned text is answered under qrcodeData at once, without idling.
        assertEquals("DOC-1001", json(page.answer("onScan")).get("qrcodeData").getAsString());
    }

    @Test
    public void recordOpensTheRecorderTheModeNamesAndAnswersWithTheFile() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        NativeWebViewActivity screen = open("/matrix/user.html#/a");
        HybridPage page = HybridPage.of(screen);

        // Mode 4 opens the recording file screen, while mode 2 shows the record dialog fragment on
        // the page itself.
        page.call("startRecord", "{\"recordMode\":\"4\"}", "onRecord");
        assertEquals(RecordingFileActivity.class.getName(), Screens.next().getComponent().getClassName());

        page.call("startRecord", "{\"recordMode\":\"2\"}", "onRecord");
        idle();
        // The dialog is found by its fragment tag in the page's own fragment manager.
        Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("record_dialog");
        assertTrue(dialog instanceof RecordDialogFragment);

        // the recording screens hand the file back this way
        HybridActionRecord.callBackJsData("/files/voice/1.amr", 12);
        JsonObject answer = json(page.answer("onRecord"));
        assertEquals("/files/voice/1.amr", answer.get("result").getAsString());
        // The duration is answered as a string, so 12 comes back as "12".
        assertEquals("12", answer.get("duration").getAsString());
    }

    @Test
    public void updateChcLoginConfigStoresTheAccountOfThePage() throws Exception {
        // The page sits on the chc login url when it calls, and the action stores the account
        // fields from the params in temp data.
        HybridPage page = HybridPage.of(open("/matrix/chc.html#/login")).at("http://h/matrix/chc.html#/login");
        page.call("updateChcLoginConfig", "{\"pushKey\":\"pk9\",\"memberId\":\"M9\",\"portrait\":\"http://h/p.png\","
                + "\"doctorType\":99,\"id\":\"D9\"}", null);
        // Each param goes to its own key, and is_Login is set to true. doctorType stays a number,
        // so the int read returns 99.
        assertEquals(true, SharedPrefUtils.readTempData(app, "is_Login", false));
        assertEquals("pk9", SharedPrefUtils.readTempData(app, "PushKey", ""));
        assertEquals("M9", SharedPrefUtils.readTempData(app, "MemberId", ""));
        assertEquals("http://h/p.png", SharedPrefUtils.readTempData(app, "MemberUrl", ""));
        assertEquals(99, SharedPrefUtils.readTempData(app, "DoctorType", 0));
        assertEquals("D9", SharedPrefUtils.readTempData(app, "ID", ""));
    }

    @Test
    public void sendCardAndSendShelvesPassTheChoiceOnAndCloseWhenAsked() throws Exception {
        NativeWebViewActivity screen = open("/matrix/user.html#/a");
        HybridPage page = HybridPage.of(screen);
        String card = "{\"realname\":\"李医生\",\"hospitalName\":\"市一院\",\"isClose\":false}";
        // With isClose false, the card is posted on tag 1025 with its params unchanged and the
        // page stays open.
        page.call("sendCard", card, null);
        idle();
        assertEquals("1025 " + card, events.got.get(0));
        assertFalse(screen.isFinishing());

        String shelf = "{\"serviceName\":\"上门护理\",\"servicePrice\":\"99\",\"isClose\":true}";
        // With isClose true, the shelf is posted on tag 1037 and the page finishes.
        page.call("sendShelves", shelf, null);
        idle();
        assertEquals("1037 " + shelf, events.got.get(1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void videoChatOpensARoomForTheListedAccountsThenTellsTheChat() throws Exception {
        // Resets the server and seeds a GP whose account carries chat credentials, then signs him
        // in through the web login before any page opens.
        ServerCalls.seed("{\"reset\":true,\"accounts\":[{\"mobile\":\"13900000001\",\"password\":\"gp1234\","
                + "\"realname\":\"王医生\",\"doctorType\":1,\"isCertified\":2,\"nimAccount\":\"nim001\",\"nimToken\":\"tok001\"}]}");
        WebLogin.signIn(WebLogin.open(app), "13900000001", "gp1234", WebLogin.HOME_PATH);
        // Takes the screens the sign-in started, so that the next one read is the call room.
        Screens.started();
        NativeWebViewActivity screen = open("/matrix/user.html#/a");
        // The list holds one id and one empty id; only the non-empty one goes into
        // avchat_accounts.
        HybridPage.of(screen).call("videoChat", "{\"list\":[{\"wyyId\":\"nim002\"},{\"wyyId\":\"\"}],\"isClose\":true}", null);
        idle();
        Intent room = Screens.next();
        assertEquals(AVChatActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(java.util.Collections.singletonList("nim002"), room.getStringArrayListExtra("avchat_accounts"));
        // Tag 1036 is posted with empty params, and isClose finishes the page.
        assertEquals("1036 ", events.got.get(0));
        assertTrue(screen.isFinishing());

        // the room is open on the call screen
        AVChatActivity call = Robolectric.buildActivity(AVChatActivity.class, room).setup().get();
        assertNotNull(Screens.withText(call.getWindow().getDecorView(), "视频会议中"));
        // Backs out of the call screen before the test ends.
        call.onBackPressed();
    }

    @Test
    public void downloadOpensTheLinkInTheBrowser() throws Exception {
        HybridPage page = HybridPage.of(open("/matrix/user.html#/a"));
        // An empty url starts nothing.
        page.call("download", "{\"url\":\"\"}", null);
        assertTrue(Screens.started().isEmpty());

        // A given url is opened with ACTION_VIEW, with the url unchanged as its data.
        page.call("download", "{\"url\":\"http://example.org/app.apk\"}", null);
        Intent view = Screens.next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.org/app.apk", view.getDataString());
    }

    @Test
    public void thirdPlatformLoginIsNotABridgeAction() {
        // Every action name the pages use must map to an action class, and none of them may map to
        // the third-party login action.
        for (String name : new String[]{"openNewPage", "share", "getLocation", "showDialog", "updateChcLoginConfig",
                "startRecord", "selectLocationCity", "back", "QRcode", "download", "loginConfig", "videoChat",
                "sendCard", "sendShelves", "close", "logout"}) {
            assertNotNull(name, HybridApiConfig.getActionClass(name));
            assertFalse(name, HybridApiConfig.getActionClass(name) == HybridActionThirdPlatformLogin.class);
        }
        // The third-party login name has no entry at all, so a page calling it finds no action.
        assertNull(HybridApiConfig.getActionClass("thirdPlatformLogin"));
    }
}
