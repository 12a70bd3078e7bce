/*
 * Calls each native method that the hybrid web screens expose to their pages, sending the bridge
 * prompt straight to the screen through HybridPage. It then checks what follows: titles and
 * buttons, dialogs, the javascript: URLs loaded back into the page, started activities with their
 * extras, results handed to the opener, and events posted on the app's RxBus. Each test opens its
 * screen through the router and builds the activity from the intent Screens.next() returns. Events
 * is registered on the bus before each test and removed after it, so it only collects what that
 * test causes.
 */
package com.fentedor.medidoctorcbd.ui.webview;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.rxjava.rxbus.Subscribe;
import com.fentedor.maxim.rxjava.rxbus.annotation.Tag;
import com.fentedor.medidoctorcbd.HybridPage;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.Screens;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.bean.ChangedEvent;
import com.fentedor.medidoctorcbd.bean.OneKeyEssayBean;
import com.fentedor.medidoctorcbd.bean.SpecialtyBean;
import com.fentedor.medidoctorcbd.bean.TagBean;
import com.fentedor.medidoctorcbd.bean.UserListBean;
import com.fentedor.medidoctorcbd.bean.event.CommunityEvent;
import com.fentedor.medidoctorcbd.ui.call.CallPhoneActivity;
import com.fentedor.medidoctorcbd.ui.chat.ChattingActivity;
import com.fentedor.medidoctorcbd.ui.community.CommunityDetailsActivity;
import com.fentedor.medidoctorcbd.ui.login.BegoodAtActivity;
import com.fentedor.medidoctorcbd.ui.main.NewMainActivity;
import com.fentedor.medidoctorcbd.ui.order.OrderDetailActivity;
import com.fentedor.medidoctorcbd.ui.order.ProCommitOrderActivity;
import com.fentedor.medidoctorcbd.ui.patient.PatientDetailsActivity;
import com.fentedor.medidoctorcbd.ui.personal.PersonalDataActivity;
import com.fentedor.medidoctorcbd.ui.pro.home.ProSubmitOrderActivity;
import com.fentedor.medidoctorcbd.ui.referral.RefuseReferralActivity;
import com.fentedor.medidoctorcbd.ui.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The native methods pages call through the JS bridge (prompt("jsbridge://JsInvokeJavaScope:port/
 * method?{json}")), on the bridged web screens that use them.
 */
@RunWith(RobolectricTestRunner.class)
public class JsInvokeJavaScopeTest {
    /**
     * The scope part of every bridge call these tests send.
     */
    private static final String SCOPE = "JsInvokeJavaScope";
    private Application app;
    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test.
     * got.clear() is needed only between parts of a single test.
     */
    private final Events events = new Events();

    /** Stands for the screens listening to what the pages pass on: tag and event, in order. */
    public static class Events {
        /**
         * Each entry is {tag, event}, in the order the bus delivered them.
         */
        final List<Object[]> got = new ArrayList<>();

        private void add(String tag, Object event) {
            got.add(new Object[]{tag, event});
        }

        /**
         * Subscribers match on the tag as well as the parameter type. Each method only records, so
         * a test can see exactly what was posted under each tag.
         */
        @Subscribe(tags = {@Tag("120")})
        public void essay(OneKeyEssayBean e) {
            add("120", e);
        }

        @Subscribe(tags = {@Tag("121")})
        public void users(UserListBean e) {
            add("121", e);
        }

        /**
         * Takes Object because the back methods post a TagBean under tag 1003 and webViewBack
         * posts a ChangedEvent under the same tag.
         */
        @Subscribe(tags = {@Tag("1003")})
        public void patients(Object e) {
            add("1003", e);
        }

        @Subscribe(tags = {@Tag("1005")})
        public void patientDetail(String e) {
            add("1005", e);
        }

        @Subscribe(tags = {@Tag("1026")})
        public void labels(String e) {
            add("1026", e);
        }

        @Subscribe(tags = {@Tag("1021")})
        public void audited(CommunityEvent e) {
            add("1021", e);
        }

        @Subscribe(tags = {@Tag("1025")})
        public void comment(CommunityEvent e) {
            add("1025", e);
        }

        @Subscribe(tags = {@Tag("102")})
        public void orders(ChangedEvent e) {
            add("102", e);
        }

        @Subscribe(tags = {@Tag("103")})
        public void referrals(ChangedEvent e) {
            add("103", e);
        }

        /**
         * Returns the single event posted under tag, or null if there is none. A second event
         * under the same tag fails the test, so each check also proves the page's call posted
         * exactly once.
         */
        Object only(String tag) {
            Object found = null;
            for (Object[] e : got) {
                if (e[0].equals(tag)) {
                    assertNull("two events " + tag, found);
                    found = e[1];
                }
            }
            return found;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Screens.freshStart();
        // Registered before any screen opens, so events a screen posts while starting are caught
        // too.
        RxBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // The bus is the process-wide default, so a collector left registered would keep receiving
        // events in later tests.
        RxBus.getDefault().unRegister(events);
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(String route) throws Exception {
        // Routers.open only records the start. Screens.next() hands back the intent, and the
        // activity class comes from its component, so the router alone decides which activity a
        // route maps to.
        Routers.open(app, route);
        Intent intent = Screens.next();
        return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** The page calls method with the JSON data. */
    private static void js(Activity screen, String method, String json) {
        // prompt answers true when the bridge handled the call. "7" fills the port part of the
        // bridge URL.
        assertTrue(HybridPage.of(screen).prompt(SCOPE, "7", method, json));
        // Runs whatever the method posted to the main looper, so the checks after each call see
        // its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void pageSetsTheTitleTheCountAndTheHeaderButtons() throws Exception {
        // %23 keeps the fragment inside the url parameter, and the screen loads it decoded as #.
        NewWebViewActivity screen = open("router://addLabelWebView?url=http://h/ant/prm.html%23/addLabel&title=添加标签");
        assertEquals("添加标签", text(screen, R.id.tvTitle));
        assertEquals("http://h/ant/prm.html#/addLabel", HybridPage.of(screen).lastLoaded());

        js(screen, "changeTitle", "{\"title\":\"新建标签\"}");
        assertEquals("新建标签", text(screen, R.id.tvTitle));
        // When both fields are sent, params wins over title.
        js(screen, "changeTitle", "{\"params\":\"编辑标签\",\"title\":\"x\"}");
        assertEquals("编辑标签", text(screen, R.id.tvTitle));
        // changeTitles, with an s, is a separate method that also sets the title.
        js(screen, "changeTitles", "{\"title\":\"选择患者\"}");
        assertEquals("选择患者", text(screen, R.id.tvTitle));
        js(screen, "setLabelPatientCount", "{\"count\":\"12\"}");
        assertEquals("12", text(screen, R.id.tvNumbers));

        Button right = screen.findViewById(R.id.btnRight);
        // Type 1 shows the button but leaves it unclickable, type 2 makes it clickable, and type 0
        // hides it.
        js(screen, "rightBtn", "{\"type\":1}");
        assertEquals(View.VISIBLE, right.getVisibility());
        assertFalse(right.isClickable());
        js(screen, "rightBtn", "{\"type\":2}");
        assertTrue(right.isClickable());
        right.performClick();
        // saving asks the page to save its tag, then to post its patients
        assertEquals("javascript:RainbowBridge.postPatValue(null,{});", HybridPage.of(screen).lastLoaded());
        js(screen, "rightBtn", "{\"type\":0}");
        assertEquals(View.GONE, right.getVisibility());

        // False hides the left button altogether rather than disabling it; compare
        // setLeftButtonEnable below.
        js(screen, "isLeftBtnEnable", "{\"isLeftBtnEnable\":false}");
        assertEquals(View.GONE, screen.findViewById(R.id.btnLeft).getVisibility());
        // a page call without its field changes nothing
        js(screen, "rightBtn", "{}");
        assertEquals(View.GONE, right.getVisibility());
    }

    @Test
    public void leavingAnEditAsksFirstWhenThePageSaysSo() throws Exception {
        // Status 1 makes the left button ask before leaving instead of closing at once.
        NewWebViewActivity screen = open("router://registerWebView?url=http://h/ant/prm.html%23/basicsInfo");
        js(screen, "isShowAlt", "{\"status\":1}");
        screen.findViewById(R.id.btnLeft).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(Screens.withText(dialog.getWindow().getDecorView(), "放弃本次编辑"));
        Screens.withText(dialog.getWindow().getDecorView(), "放弃").performClick();
        // Giving up still ends with RESULT_OK and isRefresh true, so the opener reloads.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("isRefresh", false));

        // while choosing patients the question is asked too, and its button gives up the edit
        NewWebViewActivity choosing = open("router://registerWebView?url=http://h/ant/prm.html%23/basicsInfo");
        // isSelectEssay "0" puts the screen into patient choosing. In that mode the dialog asks
        // with a different, question-form text.
        js(choosing, "finishLoad", "{\"isSelectEssay\":\"0\"}");
        js(choosing, "isShowAlt", "{\"status\":1}");
        choosing.findViewById(R.id.btnLeft).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(Screens.withText(ask.getWindow().getDecorView(), "是否放弃本次编辑?"));
        Screens.withText(ask.getWindow().getDecorView(), "放弃").performClick();
        assertTrue(choosing.isFinishing());

        // on a hospital label the page goes back itself
        NewWebViewActivity hospital = open("router://registerWebView?url=http://h/ant/prm.html%23/basicsInfo");
        // Once the page reports a hospital label, the left button loads hospitalBack into the page
        // and keeps the screen open.
        js(hospital, "isHospital", "{\"isHospital\":true}");
        hospital.findViewById(R.id.btnLeft).performClick();
        assertEquals("javascript:RainbowBridge.hospitalBack(null,{});", HybridPage.of(hospital).lastLoaded());
        assertFalse(hospital.isFinishing());
    }

    @Test
    public void labelsPatientsAndEssaysGoBackAndForthWithThePage() throws Exception {
        // userList carries a URL-encoded JSON array holding one patient, P1. essayId E5 is what
        // the page receives when it asks for essays.
        NewWebViewActivity screen = open("router://patientListWebView?url=http://h/prm2.0/mission.html"
                + "&essayId=E5&userList=%5B%7B%22ID%22%3A%22P1%22%7D%5D");
        HybridPage page = HybridPage.of(screen);

        // The screen keeps this selection: the count shows at once, and finishSelect later sends
        // back only ids and page, without count or goback.
        js(screen, "all_label_value", "{\"page\":\"mission\",\"ids\":\"3,4\",\"count\":\"8\",\"goback\":\"http://h/back\"}");
        assertEquals("8", text(screen, R.id.tvNumbers));
        js(screen, "finishSelect", "{}");
        assertEquals("javascript:RainbowBridge.post_all_label_value(null,{\"ids\":\"3,4\",\"page\":\"mission\"});",
                page.lastLoaded());

        // finishLoad answers by mode. "1" sends the route's essayId. "0" sends the route's
        // userList as a JSON string, escaped inside the outer object.
        js(screen, "finishLoad", "{\"isSelectEssay\":\"1\"}");
        assertEquals("javascript:RainbowBridge.essayIdList(null,{\"essayId\":\"E5\"});", page.lastLoaded());
        js(screen, "finishLoad", "{\"isSelectEssay\":\"0\"}");
        assertEquals("javascript:RainbowBridge.getUserList(null,{\"userList\":\"[{\\\"ID\\\":\\\"P1\\\"}]\"});",
                page.lastLoaded());

        // Status "0" passes the essay on under tag 120 and keeps the screen open. The picker below
        // shows status "1" closing the screen instead.
        js(screen, "selectedEssay", "{\"essayId\":\"E9\",\"essayTitle\":\"高血压饮食\",\"essayIcon\":\"http://h/i.png\","
                + "\"status\":\"0\",\"essayLink\":\"http://h/e9\"}");
        OneKeyEssayBean essay = (OneKeyEssayBean) events.only("120");
        assertEquals("E9", essay.getEssayId());
        assertEquals("高血压饮食", essay.getEssayTitle());
        assertFalse(screen.isFinishing());

        // Patients go out as one UserListBean under tag 121, holding both the parsed list (P1,
        // then P2) and the raw text. This call also closes the screen.
        js(screen, "getUserValue", "{\"userList\":[{\"ID\":\"P1\",\"portrait\":\"\",\"realname\":\"张三\"},"
                + "{\"ID\":\"P2\",\"portrait\":\"\",\"realname\":\"李四\"}]}");
        UserListBean users = (UserListBean) events.only("121");
        assertEquals(2, users.getPatientBeanList().size());
        assertEquals("P2", users.getPatientBeanList().get(1).getId());
        assertTrue(users.getUserStr().contains("张三"));
        assertTrue(screen.isFinishing());

        // an essay chosen with status 1 closes the picker, telling the opener to refresh
        NewWebViewActivity picker = open("router://essayWebView?url=http://h/prm2.0/essayList.html");
        js(picker, "selectedEssay", "{\"essayId\":\"E2\",\"essayTitle\":\"t\",\"essayIcon\":\"\",\"status\":\"1\",\"essayLink\":\"l\"}");
        assertTrue(picker.isFinishing());
        assertTrue(shadowOf(picker).getResultIntent().getBooleanExtra("isRefresh", false));
    }

    @Test
    public void backTellsThePatientScreensAndClosesWhenOpenedFromAPatient() throws Exception {
        // Opened from a patient's details, back posts three refreshes (tags 1003, 1005 and 1026)
        // and closes only this screen, with isRemoveAllActivity left false.
        NewWebViewActivity fromPatient = open("router://addLabelWebView?url=http://h/a&isEnterFromPatientDetail=true");
        js(fromPatient, "back", "{}");
        assertTrue(fromPatient.isFinishing());
        TagBean tag = (TagBean) events.only("1003");
        assertTrue(tag.isChange());
        assertFalse(tag.isRemoveAllActivity());
        assertEquals("刷新患者详情", events.only("1005"));
        assertEquals("刷新标签", events.only("1026"));

        // opened from elsewhere: every screen above the home closes
        events.got.clear();
        // home is built directly, not routed, so it sits under both web screens and shows where
        // the closing stops.
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        NewWebViewActivity list = open("router://patientListWebView?url=http://h/prm2.0/mission.html");
        NewWebViewActivity other = open("router://addLabelWebView?url=http://h/a");
        js(other, "back", "{}");
        assertTrue(((TagBean) events.only("1003")).isRemoveAllActivity());
        assertTrue(other.isFinishing());
        assertTrue(list.isFinishing());
        assertFalse(home.isFinishing());

        events.got.clear();
        NewWebViewActivity pages = open("router://addLabelWebView?url=http://h/a");
        // The page is given a history of a then b, so webViewBack has a page to step back to.
        HybridPage page = HybridPage.of(pages).at("http://h/a").at("http://h/b");
        js(pages, "webViewBack", "{}");
        // Here tag 1003 carries a ChangedEvent, not a TagBean.
        assertTrue(((ChangedEvent) events.only("1003")).isChange());
        assertEquals("http://h/a", page.url());
        assertFalse(pages.isFinishing());
    }

    @Test
    public void pageOpensNativeScreensWithItsData() throws Exception {
        NewWebViewActivity screen = open("router://essayWebView?url=http://h/prm2.0/essayList.html");
        ShadowActivity shadow = shadowOf(screen);

        // goActivity opens mobilerouter and passes the remaining fields as extras. orderId arrives
        // as abstractId.
        js(screen, "goActivity", "{\"mobilerouter\":\"router://doctorOrderDetail\",\"orderId\":\"O17\",\"type\":\"2\"}");
        Intent order = Screens.next();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("O17", order.getStringExtra("abstractId"));
        assertEquals("2", order.getStringExtra("type"));

        js(screen, "routerGoToPage", "{\"saveNextRouter\":\"router://setting\"}");
        assertEquals(SettingActivity.class.getName(), Screens.next().getComponent().getClassName());

        // A relative submitOrderUrl is prefixed with the server's base URL.
        js(screen, "jumpSubmitProOrder", "{\"submitOrderUrl\":\"/ant/ccs.html#/service/order/100005\"}");
        Intent pro = Screens.next();
        assertEquals(ProSubmitOrderActivity.class.getName(), pro.getComponent().getClassName());
        assertEquals(BackendServer.getBaseUrl() + "/ant/ccs.html#/service/order/100005", pro.getStringExtra("url"));

        js(screen, "disEssayDetial", "{\"essayLink\":\"http://h/e1\",\"essayTitle\":\"糖尿病护理\"}");
        Intent essay = Screens.next();
        assertEquals(NewWebViewActivity.class.getName(), essay.getComponent().getClassName());
        assertEquals("http://h/e1", essay.getStringExtra("url"));
        assertEquals("糖尿病护理", essay.getStringExtra("title"));

        js(screen, "openUserDetial", "{\"id\":\"P3\",\"relationType\":\"1\"}");
        Intent patient = Screens.next();
        assertEquals(PatientDetailsActivity.class.getName(), patient.getComponent().getClassName());
        assertEquals("P3", patient.getStringExtra("id"));
        // relationType "1" becomes isShow true.
        assertTrue(patient.getBooleanExtra("isShow", false));

        js(screen, "callAction", "{\"phone\":\"13900000009\",\"realname\":\"张三\",\"orderId\":\"O17\",\"portrait\":\"\"}");
        Intent call = Screens.next();
        assertEquals(CallPhoneActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("13900000009", call.getStringExtra("phone"));
        // Here too, orderId is passed on as abstractId.
        assertEquals("O17", call.getStringExtra("abstractId"));

        js(screen, "chatAction", "{\"memberId\":\"M3\",\"abstractId\":\"O17\"}");
        Intent chat = Screens.next();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("M3", chat.getStringExtra("memberId"));
        Screens.started();

        js(screen, "refusedReferral", "{\"serveId\":\"S1\",\"task2Id\":\"T2\"}");
        // This and the next two calls start for a result, so they are read from the web screen's
        // shadow together with their request codes: 1, 2 and 4.
        ShadowActivity.IntentForResult refuse = shadow.getNextStartedActivityForResult();
        assertEquals(RefuseReferralActivity.class.getName(), refuse.intent.getComponent().getClassName());
        assertEquals(1, refuse.requestCode);
        assertEquals("T2", refuse.intent.getStringExtra("task2Id"));

        js(screen, "perfectAlumniInfo", "{}");
        ShadowActivity.IntentForResult personal = shadow.getNextStartedActivityForResult();
        assertEquals(PersonalDataActivity.class.getName(), personal.intent.getComponent().getClassName());
        assertEquals(2, personal.requestCode);

        // specialtyList is a JSON string inside the JSON. The screen groups its entries by
        // parentId into a map of lists in their given order: "1" gets two entries and "2" gets
        // one.
        js(screen, "speciallyData", "{\"specialtyList\":\"[{\\\"id\\\":\\\"11\\\",\\\"name\\\":\\\"心内科\\\",\\\"parentId\\\":\\\"1\\\"},"
                + "{\\\"id\\\":\\\"12\\\",\\\"name\\\":\\\"神经内科\\\",\\\"parentId\\\":\\\"1\\\"},"
                + "{\\\"id\\\":\\\"21\\\",\\\"name\\\":\\\"骨科\\\",\\\"parentId\\\":\\\"2\\\"}]\"}");
        ShadowActivity.IntentForResult skills = shadow.getNextStartedActivityForResult();
        assertEquals(BegoodAtActivity.class.getName(), skills.intent.getComponent().getClassName());
        assertEquals(4, skills.requestCode);
        @SuppressWarnings("unchecked")
        HashMap<String, List<SpecialtyBean>> map = (HashMap<String, List<SpecialtyBean>>) skills.intent.getSerializableExtra("data");
        assertEquals(2, map.get("1").size());
        assertEquals("神经内科", map.get("1").get(1).getName());
        assertEquals("骨科", map.get("2").get(0).getName());
    }

    @Test
    public void pageShowsMessagesPassesNewsOnAndCloses() throws Exception {
        NewWebViewActivity screen = open("router://essayWebView?url=http://h/prm2.0/essayList.html");
        js(screen, "nativeToast", "{\"messageHint\":\"已保存\"}");
        // The page's messageHint is shown as a toast, unchanged.
        assertEquals("已保存", TestSupport.latestToast());

        // finishAuditAction posts a change under tag 1021. updateCommentAction posts the topic id
        // under tag 1025.
        js(screen, "finishAuditAction", "{}");
        assertTrue(((CommunityEvent) events.only("1021")).isChange());
        js(screen, "updateCommentAction", "{\"topicid\":\"TP8\"}");
        assertEquals("TP8", ((CommunityEvent) events.only("1025")).getTopicid());
        // Unlike isLeftBtnEnable, this call leaves the left button visible.
        js(screen, "setLeftButtonEnable", "{\"isEnable\":false}");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnLeft).getVisibility());

        js(screen, "leftBack", "{}");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void labelManagerKeepsBackWhileThePageSaysSo() throws Exception {
        // This screen handles the back key itself. While backStatus is true, a back press is
        // consumed and the page stays. Once it is false, back walks the page history and closes
        // the screen only when no history is left.
        LabelManagerActivity screen = open("router://labelWebView?url=http://h/ant/prm.html%23/delLabel");
        HybridPage page = HybridPage.of(screen).at("http://h/a").at("http://h/b");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // isRefresh true also posts the label refresh under tag 1026.
        js(screen, "updateLabelActionStatus", "{\"backStatus\":true,\"isRefresh\":true}");
        assertEquals("刷新标签", events.only("1026"));
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("http://h/b", page.url());

        js(screen, "updateLabelActionStatus", "{\"backStatus\":false}");
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("http://h/a", page.url());
        // The history is now at a, with nothing before it, so this third press closes the screen.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void diagnosisRecordsAddsAPictureOrClosesAfterSaving() throws Exception {
        DiagnosisRecordsActivity screen = open("router://diagnosisRecords?url=http://h/ant/ccs.html%23/report/view");
        // addImage opens the photo source dialog, which offers an album button.
        js(screen, "addImage", "{}");
        Dialog photo = ShadowDialog.getLatestDialog();
        assertTrue(photo.isShowing());
        assertNotNull(photo.findViewById(R.id.btnAlbum));

        // refreshPage closes the screen with RESULT_OK.
        js(screen, "refreshPage", "{}");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void plainWebPageReturnsTheChoiceToItsOpener() throws Exception {
        WebViewJsActivity labels = open("router://webview?url=http://h/label.html");
        // This plain web screen puts the page's choice into its result intent and closes.
        js(labels, "SelectLabel", "{\"tagName\":\"高血压\"}");
        assertTrue(labels.isFinishing());
        assertEquals("高血压", shadowOf(labels).getResultIntent().getStringExtra("tagName"));

        WebViewJsActivity doctors = open("router://webview?url=http://h/doctors.html");
        js(doctors, "applyReferral", "{\"doctorId\":\"D7\",\"realname\":\"赵医生\"}");
        assertEquals("D7", shadowOf(doctors).getResultIntent().getStringExtra("doctorId"));
        assertEquals("赵医生", shadowOf(doctors).getResultIntent().getStringExtra("realname"));

        WebViewJsActivity done = open("router://webview?url=http://h/done.html");
        // seeOrder opens the given route, closes the screen with RESULT_OK, and posts changes
        // under both tag 102 and tag 103.
        js(done, "seeOrder", "{\"router\":\"router://doctorOrderDetail?abstractId=O5\"}");
        assertEquals(OrderDetailActivity.class.getName(), Screens.next().getComponent().getClassName());
        assertTrue(done.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(done).getResultCode());
        assertTrue(((ChangedEvent) events.only("102")).isChange());
        assertTrue(((ChangedEvent) events.only("103")).isChange());

        // going on to the referral form closes the doctor list
        WebViewJsActivity list = open("router://webview?url=http://h/doctors.html");
        // On this screen, goActivity also closes the doctor list after starting the form. The
        // form's class is matched by its name's ending only.
        js(list, "goActivity", "{\"mobilerouter\":\"router://determineRefferal\",\"doctorId\":\"D7\"}");
        Intent form = Screens.next();
        assertEquals("D7", form.getStringExtra("doctorId"));
        assertTrue(form.getComponent().getClassName().endsWith("ImmediatelyReferralActivity"));
        assertTrue(list.isFinishing());

        events.got.clear();
        WebViewJsActivity referral = open("router://webview?url=http://h/ok.html");
        // dealWithReferral posts only under tag 102. The clear above keeps the earlier tag 102
        // event from counting as a second one.
        js(referral, "dealWithReferral", "{}");
        assertTrue(referral.isFinishing());
        assertTrue(((ChangedEvent) events.only("102")).isChange());
    }

    @Test
    public void communityAndProOrderPagesUseTheirOwnMethods() throws Exception {
        CommunityDetailsActivity topic = open("router://communityWebview?url=http://h/ant/ptm.html%23/topicdetail"
                + "&topicid=TP1&shareTitle=病例讨论&shareUrl=http://h/t1");
        // isHiddenAudit true still leaves the right-hand area visible, and tapping its audit entry
        // opens checkRouter.
        js(topic, "isHiddenAuditButton", "{\"isHiddenAudit\":true,\"checkRouter\":\"router://setting\"}");
        assertEquals(View.VISIBLE, topic.findViewById(R.id.rlRight).getVisibility());
        Screens.started();
        topic.findViewById(R.id.tvAudit).performClick();
        assertEquals(SettingActivity.class.getName(), Screens.next().getComponent().getClassName());
        // shareAction shows the share picker dialog.
        js(topic, "shareAction", "{}");
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        assertNotNull(picker.findViewById(R.id.tvWechatFriends));

        ProSubmitOrderActivity order = open("router://proCommitOrder?url=http://h/ant/ccs.html");
        Screens.settle();
        // An order with no service items is refused with a toast, and no confirmation screen
        // starts.
        js(order, "submitProOrder", "{\"serviceItems\":[]}");
        assertEquals("请选择基本服务项", TestSupport.latestToast());
        assertFalse(Screens.wasStarted(ProCommitOrderActivity.class));
        js(order, "submitProOrder", "{\"serviceItems\":[{\"id\":\"S1\",\"name\":\"上门护理\"}]}");
        Intent confirm = Screens.next();
        assertEquals(ProCommitOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertTrue(confirm.getStringExtra("submitOrderData").contains("上门护理"));

        // the order's data reaches the confirmation whole, whatever characters its values hold
        String order2 = "{\"serviceItems\":[{\"id\":\"S2\",\"name\":\"换药&拆线 50%=1次\"}]}";
        // &, % and = would break a query string, so the assert compares the whole extra against
        // the data sent.
        js(order, "submitProOrder", order2);
        assertEquals(order2, Screens.next().getStringExtra("submitOrderData"));
    }
}
