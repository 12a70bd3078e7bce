/*
 * Robolectric tests of the community screen. setUp seeds the team backend with doctor accounts,
 * four projects, two topics and one pending application on P4, then logs in as the account that
 * wrote P4 and T2. Most tests open the screen through its route and find rows by title in the
 * projects tab (0) or the topics tab (1), scrolling as needed. They click row buttons and check
 * labels, backend records and started intents. The last two tests build the post page directly and
 * drive its script bridge through HybridPage.
 */
package com.fentedor.medidoctorcbd.ui.community;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.router.Routers;
import com.fentedor.medidoctorcbd.HybridPage;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.Screens;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.doctorinfo.DoctorDetailsActivity;
import com.fentedor.medidoctorcbd.ui.team.TeamBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The community ("community"): collaborative projects and discussion topics from the server,
 * joining a project, putting one's own post on top, paging, and a post's page
 * ("communityWebview").
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 86400000L;

    private Application app;

    /**
     * Formats now plus offsetDays as yyyy-MM-dd. A negative offset gives a past day, so day(-10)
     * is ten days back.
     */
    private static String day(long offsetDays) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offsetDays * DAY));
    }

    /**
     * Builds a type 1 post. created is a millisecond timestamp createdDaysAgo days back, and start
     * and end are day offsets. For example, P1 with -10 and 10 runs from ten days ago to ten days
     * ahead.
     */
    private static String project(String id, String author, String title, long createdDaysAgo, long start, long end) {
        return "{\"id\":\"" + id + "\",\"type\":1,\"title\":\"" + title + "\",\"author\":\"" + author + "\",\"created\":\""
                + (System.currentTimeMillis() - createdDaysAgo * DAY) + "\",\"startDate\":\"" + day(start)
                + "\",\"endDate\":\"" + day(end) + "\",\"label\":[\"慢病\"],\"replyCount\":4}";
    }

    /**
     * Builds a type 2 post with one image at /files/topic/<id>.png on the backend.
     */
    private static String topic(String id, String author, String title, long createdDaysAgo) {
        return "{\"id\":\"" + id + "\",\"type\":2,\"title\":\"" + title + "\",\"author\":\"" + author + "\",\"created\":\""
                + (System.currentTimeMillis() - createdDaysAgo * DAY) + "\",\"replyCount\":2,"
                + "\"contentImg\":[\"" + BackendServer.getBaseUrl() + "/files/topic/" + id + ".png\"]}";
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Screens.freshStart();
        // The creation ages put the projects in the order P1 (1 day), P3 (2), P4 (3), P2 (5),
        // which the newest-first checks rely on. P2 ended 30 days ago and P3 starts in 5 days. The
        // one status 0 application on P4 gives its review badge the count 1.
        TeamBackend.seed("{\"accounts\":[" + TeamBackend.DOCTORS + "],\"topics\":["
                + project("P1", "13900000002", "基层高血压管理课题", 1, -10, 10) + ","
                + project("P2", "13900000003", "糖尿病随访研究", 5, -60, -30) + ","
                + project("P3", "13900000002", "冠心病康复课题", 2, 5, 40) + ","
                + project("P4", "13900000001", "社区慢病协作", 3, -1, 30) + ","
                + topic("T1", "13900000002", "如何提高患者依从性", 1) + ","
                + topic("T2", "13900000001", "基层首诊经验分享", 2) + "],"
                + "\"topicApplies\":[{\"topicid\":\"P4\",\"applicant\":\"13900000003\",\"status\":0}]}");
        // Logs in as the author of P4 and T2, so those are the doctor's own posts.
        TeamBackend.login("13900000001", "pass1234");
    }

    @After
    public void tearDown() throws Exception {
        TeamBackend.cleanUp();
    }

    private CommunityActivity open() throws Exception {
        Routers.open(app, "router://community");
        // Screens.next supplies the intent the route fired, and setup runs the activity through
        // creation and resume.
        CommunityActivity screen = Robolectric.buildActivity(CommunityActivity.class, Screens.next()).setup().get();
        // The screen is returned only once the doctor's own project is listed.
        TestSupport.waitFor(() -> row(list(screen, 0), "社区慢病协作") != null);
        return screen;
    }

    /** The list of tab 0 (projects) or tab 1 (topics). */
    private static RecyclerView list(CommunityActivity screen, int tab) {
        // The fragments are taken by index, on the assumption that the manager lists them in tab
        // order.
        Fragment f = screen.getSupportFragmentManager().getFragments().get(tab);
        return f.getView().findViewById(R.id.xRecyclerView);
    }

    /** The row showing the title, scrolled into view; null when the list has none. */
    private static View row(RecyclerView list, String title) {
        // Checks the rows currently attached, then scrolls one position further and idles so new
        // rows bind. The item count bounds the scrolling, so a title that never appears yields
        // null.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Screens.withText(list.getChildAt(i), title) != null) {
                    return list.getChildAt(i);
                }
            }
            list.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The posts in a list (the list adds a pull-to-refresh header and a loading footer). */
    private static int items(RecyclerView list) {
        // Subtracts the header and the footer, so 12 posts give an item count of 14.
        return list.getAdapter().getItemCount() - 2;
    }

    /** The post's place in the list, -1 when not listed. */
    private static int position(RecyclerView list, String title) {
        View row = row(list, title);
        // The adapter position includes the header, so positions can be compared with each other
        // but are not post indexes.
        return row == null ? -1 : list.getChildAdapterPosition(row);
    }

    @Test
    public void projectsAndTopicsAreListedAndAPostOpensItsPage() throws Exception {
        CommunityActivity screen = open();
        assertEquals("协作课题", ((android.support.design.widget.TabLayout) screen.findViewById(R.id.mTabLayout)).getTabAt(0).getText().toString());
        RecyclerView projects = list(screen, 0);
        // newest first
        assertTrue(position(projects, "基层高血压管理课题") < position(projects, "冠心病康复课题"));
        assertTrue(position(projects, "冠心病康复课题") < position(projects, "社区慢病协作"));

        View mine = row(projects, "社区慢病协作");
        assertEquals("王医生", text(mine, R.id.tvName));
        Button top = mine.findViewById(R.id.btnFunction);
        // His own project offers the top button, and its audit area shows 1, the single pending
        // application seeded on P4.
        assertEquals("置顶", top.getText().toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rlAudit).getVisibility());
        assertEquals("1", text(mine, R.id.tvAudit));

        View open = row(projects, "基层高血压管理课题");
        assertEquals("李专家", text(open, R.id.tvName));
        // Another doctor's running project offers joining and shows the reply count 4 from the
        // seed.
        assertEquals("申请加入", ((Button) open.findViewById(R.id.btnFunction)).getText().toString());
        assertEquals("4", text(open, R.id.tvComments));
        assertNotNull(Screens.withText(open, "慢病"));
        assertEquals(View.GONE, open.findViewById(R.id.rlAudit).getVisibility());

        View later = row(projects, "冠心病康复课题");
        // P3 starts in 5 days. It shows the not-started label with its date range, and its button
        // is hidden.
        assertEquals("未开始 :" + day(5) + "-" + day(40), text(later, R.id.tvEndTime));
        assertEquals(View.GONE, later.findViewById(R.id.btnFunction).getVisibility());
        assertEquals("已结束 :" + day(-60) + "-" + day(-30), text(row(projects, "糖尿病随访研究"), R.id.tvEndTime));

        // the topics tab
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView topics = list(screen, 1);
        TestSupport.waitFor(() -> row(topics, "基层首诊经验分享") != null);
        // Another doctor's topic has no button, while his own topic T2 offers top.
        assertEquals(View.GONE, row(topics, "如何提高患者依从性").findViewById(R.id.btnFunction).getVisibility());
        assertEquals("置顶", ((Button) row(topics, "基层首诊经验分享").findViewById(R.id.btnFunction)).getText().toString());

        // a post opens its page, which shows how many applications wait for review
        row(projects, "社区慢病协作").performClick();
        // Clicking the row starts the details page with the topicid and a url built on the backend
        // base URL.
        Intent page = Screens.next();
        assertEquals(CommunityDetailsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("P4", page.getStringExtra("topicid"));
        String url = BackendServer.getBaseUrl() + "/ant/ptm.html#/topicdetail?id=P4";
        assertEquals(url, page.getStringExtra("url"));
        CommunityDetailsActivity details = Robolectric.buildActivity(CommunityDetailsActivity.class, page).setup().get();
        // The page loads exactly the url it was given.
        assertEquals(url, HybridPage.of(details).lastLoaded());
        // The pending count appears only once the page's server call returns.
        TestSupport.waitFor(() -> details.findViewById(R.id.tvAuditNum).getVisibility() == View.VISIBLE);
        assertEquals("1", text(details.getWindow().getDecorView(), R.id.tvAuditNum));
    }

    @Test
    public void joiningAProjectSendsAnApplicationThatWaitsForReview() throws Exception {
        CommunityActivity screen = open();
        RecyclerView projects = list(screen, 0);
        // Joining sends the application. The list then reloads, and the button switches to the
        // waiting label.
        row(projects, "基层高血压管理课题").findViewById(R.id.btnFunction).performClick();
        TestSupport.waitFor(() -> "申请发送成功".equals(TestSupport.latestToast()));
        TestSupport.waitFor(() -> {
            View r = row(projects, "基层高血压管理课题");
            return r != null && "审核中".equals(((Button) r.findViewById(R.id.btnFunction)).getText().toString());
        });
        Button waiting = row(projects, "基层高血压管理课题").findViewById(R.id.btnFunction);
        // The waiting button is disabled, so the application cannot be sent twice from it.
        assertFalse(waiting.isEnabled());
        // The backend stores the applicant by account id, not by mobile number.
        assertEquals(TeamBackend.idOf("13900000001"), TeamBackend.find("topicApplies", "topicid", "P1").get("_applicant").getAsString());
        // the list was read again, not added to
        assertEquals(4, items(projects));
    }

    @Test
    public void anApplicationAlreadySentElsewhereIsRefused() throws Exception {
        CommunityActivity screen = open();
        RequestParams params = new RequestParams();
        params.put("topicid", "P1");
        params.put("status", 0);
        // The application for P1 is posted straight to the server first, so the click in the list
        // meets one already pending.
        ServerCalls.appPost(Urls.APPLY_JOIN_PROJECT, params);

        row(list(screen, 0), "基层高血压管理课题").findViewById(R.id.btnFunction).performClick();
        TestSupport.waitFor(() -> "您已申请，请等待审核".equals(TestSupport.latestToast()));
        Screens.settle();
        // After the refusal, the button keeps its join label.
        assertEquals("申请加入", ((Button) row(list(screen, 0), "基层高血压管理课题").findViewById(R.id.btnFunction)).getText().toString());
    }

    @Test
    public void aDoctorPutsHisOwnPostOnTop() throws Exception {
        CommunityActivity screen = open();
        RecyclerView projects = list(screen, 0);
        row(projects, "社区慢病协作").findViewById(R.id.btnFunction).performClick();
        // Once put on top, P4 (3 days old) is listed before P1 (1 day old), although P1 is newer.
        TestSupport.waitFor(() -> position(projects, "社区慢病协作") >= 0
                && position(projects, "社区慢病协作") < position(projects, "基层高血压管理课题"));
        // The backend record now has a topTime set.
        assertTrue(TeamBackend.find("topics", "id", "P4").get("topTime").getAsLong() > 0);

        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView topics = list(screen, 1);
        TestSupport.waitFor(() -> row(topics, "基层首诊经验分享") != null);
        // T1 is newer, so it sits above T2 until T2 is put on top.
        assertTrue(position(topics, "如何提高患者依从性") < position(topics, "基层首诊经验分享"));
        row(topics, "基层首诊经验分享").findViewById(R.id.btnFunction).performClick();
        TestSupport.waitFor(() -> position(topics, "基层首诊经验分享") >= 0
                && position(topics, "基层首诊经验分享") < position(topics, "如何提高患者依从性"));
    }

    @Test
    public void repliesNeedMembershipAndTheAuthorReviewsApplications() throws Exception {
        CommunityActivity screen = open();
        RecyclerView projects = list(screen, 0);
        row(projects, "基层高血压管理课题").findViewById(R.id.llComments).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("加入课题后才能参与讨论", TestSupport.latestToast());
        // Replying to a project the doctor has not joined shows a toast and starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        View mine = row(projects, "社区慢病协作");
        mine.findViewById(R.id.llComments).performClick();
        Intent reply = Screens.next();
        assertEquals(CommunityDetailsActivity.class.getName(), reply.getComponent().getClassName());
        // For his own project the reply link adds reply=1 to the same details url, and the audit
        // area adds audit=1.
        assertTrue(reply.getStringExtra("url").endsWith("/ant/ptm.html#/topicdetail?id=P4&reply=1"));
        mine.findViewById(R.id.rlAudit).performClick();
        assertTrue(Screens.next().getStringExtra("url").endsWith("/ant/ptm.html#/topicdetail?id=P4&audit=1"));
        mine.findViewById(R.id.ivAvatar).performClick();
        Intent author = Screens.next();
        assertEquals(DoctorDetailsActivity.class.getName(), author.getComponent().getClassName());
        // The avatar opens the author's profile with his account id.
        assertEquals(TeamBackend.idOf("13900000001"), author.getStringExtra("doctorId"));
    }

    @Test
    public void morePostsArriveAPageAtATime() throws Exception {
        StringBuilder many = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            // Twelve topics M1 to M12, created 1 to 12 days ago, so 讨论1 is the newest. A comma is
            // added only before every entry after the first.
            many.append(i > 1 ? "," : "").append(topic("M" + i, "13900000002", "讨论" + i, i));
        }
        // Reseeding replaces setUp's data with these topics plus the doctor's own project P4, so
        // the login is repeated afterwards.
        TeamBackend.seed("{\"accounts\":[" + TeamBackend.DOCTORS + "],\"topics\":[" + many
                + "," + project("P4", "13900000001", "社区慢病协作", 3, -1, 30) + "]}");
        TeamBackend.login("13900000001", "pass1234");
        CommunityActivity screen = open();
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView topics = list(screen, 1);
        TestSupport.waitFor(() -> row(topics, "讨论1") != null);
        // The first page holds 10 of the 12 topics.
        assertEquals(10, items(topics));

        scrollToEnd(topics);
        // The next page brings the remaining 2.
        TestSupport.waitFor(() -> items(topics) == 12);
        // the last page said there is no more: the next pull asks nothing
        scrollToEnd(topics);
        Screens.settle();
        // After settling, the count is still 12, so the second pull added nothing.
        assertEquals(12, items(topics));
    }

    /** The user scrolls the list to its end: the list asks for more after its 1 s pause. */
    private static void scrollToEnd(RecyclerView list) {
        // Scrolls to the footer and idles so the rows bind. It then reports the idle scroll state,
        // which starts the load-more check.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // 1100 ms passes the list's 1 s pause with 100 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void thePostPageFollowsItsScriptAndShares() throws Exception {
        Intent intent = new Intent(app, CommunityDetailsActivity.class);
        intent.putExtra("topicid", "P1");
        intent.putExtra("url", BackendServer.getBaseUrl() + "/ant/ptm.html#/topicdetail?id=P1");
        intent.putExtra("shareTitle", "基层高血压管理课题");
        // The page is built straight from an intent, without a route, for another doctor's project
        // P1.
        CommunityDetailsActivity details = Robolectric.buildActivity(CommunityDetailsActivity.class, intent).setup().get();
        Screens.settle();
        shadowOf(Looper.getMainLooper()).idle();
        // another doctor's project: nothing to review
        assertEquals(View.GONE, details.findViewById(R.id.tvAuditNum).getVisibility());

        // HybridPage, pinned to the page's url, lets the test call the bridge as the page script
        // would. Each call names a scope, the argument 1, a method and JSON arguments.
        HybridPage page = HybridPage.of(details).at(intent.getStringExtra("url"));
        page.prompt("JsInvokeJavaScope", "1", "changeTitle", "{\"title\":\"课题详情\"}");
        assertEquals("课题详情", ((TextView) details.findViewById(R.id.tvTitle)).getText().toString());
        // isHiddenAuditButton with a checkRouter shows the right-hand area. Its audit link then
        // opens that router target, here a doctor's details.
        page.prompt("JsInvokeJavaScope", "1", "isHiddenAuditButton",
                "{\"isHiddenAudit\":true,\"checkRouter\":\"router://doctorDetails?doctorId=" + TeamBackend.idOf("13900000002") + "\"}");
        assertEquals(View.VISIBLE, details.findViewById(R.id.rlRight).getVisibility());
        details.findViewById(R.id.tvAudit).performClick();
        assertEquals(DoctorDetailsActivity.class.getName(), Screens.next().getComponent().getClassName());

        // shareAction opens the share dialog, which must show and offer the friends option.
        page.prompt("JsInvokeJavaScope", "1", "shareAction", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tvWechatFriends));

        details.findViewById(R.id.ivBack).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void aMissingPostAnswersNothingToReview() throws Exception {
        Intent intent = new Intent(app, CommunityDetailsActivity.class);
        intent.putExtra("topicid", "GONE");
        intent.putExtra("url", BackendServer.getBaseUrl() + "/ant/ptm.html#/topicdetail?id=GONE");
        CommunityDetailsActivity details = Robolectric.buildActivity(CommunityDetailsActivity.class, intent).setup().get();
        // For a missing post the server's answer shows a toast.
        TestSupport.waitFor(() -> "内容不存在或已删除".equals(TestSupport.latestToast()));
        assertEquals(View.GONE, details.findViewById(R.id.tvAuditNum).getVisibility());
        // The page still loads the url it was given, compared in the form Uri.parse returns.
        assertEquals(Uri.parse(intent.getStringExtra("url")).toString(), HybridPage.of(details).lastLoaded());
    }
}
