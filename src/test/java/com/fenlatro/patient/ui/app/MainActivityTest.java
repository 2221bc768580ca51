/*
 * Drives the main screen against one seeded server for the class. Most tests log in by calling the
 * login API and saving the user, not through the login screen. They cover the nine home tiles and
 * the tabs, the reminders path to the follow-up calendar, and the common fragment host opened from
 * the mine tab's rows. They also cover that a recreated screen shows a single tab page, that a
 * logged-out tile click leads to login, and the banner and the hot-group unread badge.
 */
package com.fenlatro.patient.ui.app;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.model.MessageEvent;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.stub.PatientServer;
import com.fenlatro.patient.ui.ask.AskListActivity;
import com.fenlatro.patient.ui.ask.DoctorProfileActivity;
import com.fenlatro.patient.ui.ask.FragmentMainAsk;
import com.fenlatro.patient.ui.chat.HotGroupActivity;
import com.fenlatro.patient.ui.common.WebActivity;
import com.fenlatro.patient.ui.health.DiseaArchActivity;
import com.fenlatro.patient.ui.kbase.FragmentKnBase;
import com.fenlatro.patient.ui.kbase.FragmentKnowList;
import com.fenlatro.patient.ui.topic.FragmentTopicList;
import com.fenlatro.patient.ui.mine.FragmentMyInfo;
import com.fenlatro.patient.ui.mine.MyDoctorsActivity;
import com.fenlatro.patient.ui.plan.PlanRemindActivity;
import com.fenlatro.patient.ui.plan.PlanTipsActivity;
import com.fenlatro.patient.ui.query.LivelectureActivity;
import com.fenlatro.patient.ui.query.QueryMainActivity;
import com.fenlatro.patient.ui.topic.TopicActivity;
import com.fenlatro.patient.ui.visit.VisitMangeActivity;
import com.jude.rollviewpager.RollPagerView;
import com.yuntongxun.ecdemo.storage.ConversationSqlManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import static com.fenlatro.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tall screen lets the grid lay out all nine tiles as child views. A GridView only creates
 * children for rows that fit, so with fewer rows the count of 9 and getChildAt would fail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class MainActivityTest {
    private static PatientServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new PatientServer();
        server.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Logs in on the test thread with a blocking call and stores the returned user with saveUser,
     * so the screens start logged in.
     */
    private static void login() throws Exception {
        HashMap<String, String> p = new HashMap<>();
        p.put("username", "13800000001");
        p.put("password", "123456");
        User user = RestClient.createService(ApiService.class).login(p).execute().body().getResponse_params();
        AppContext.context().saveUser(user);
    }

    /**
     * Class name of the oldest started intent not yet read, or null when nothing was started.
     */
    private static String next(ShadowActivity aty) {
        Intent intent = aty.getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void tilesAndTabsOpenTheirScreens() throws Exception {
        login();
        MainActivity aty = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(aty);
        final GridView grid = (GridView) aty.findViewById(R.id.fl_container);
        // The tiles are not there at once, so the test waits until all nine are children of the
        // grid.
        waitFor(() -> grid.getChildCount() == 9);
        // The screen each tile must open, in grid order from position 0 to 8.
        Class<?>[] screens = {DiseaArchActivity.class, VisitMangeActivity.class, PlanTipsActivity.class,
                AskListActivity.class, MyDoctorsActivity.class, TopicActivity.class, HotGroupActivity.class,
                LivelectureActivity.class, QueryMainActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Position and id are both i. Each click must start exactly the next expected screen,
            // so a tile that starts nothing shifts every later check.
            grid.performItemClick(grid.getChildAt(i), i, i);
            assertEquals(screens[i].getName(), next(shadow));
        }

        TabLayout tabs = (TabLayout) aty.findViewById(R.id.tab_main);
        Class<?>[] tabFragments = {FragmentMainAsk.class, FragmentKnBase.class, FragmentMyInfo.class};
        for (int i = 0; i < tabFragments.length; i++) {
            // Tabs 1 to 3 must show the three fragments in this order. Tab 0 is the home page with
            // the grid.
            tabs.getTabAt(i + 1).select();
            // Fragment changes run on the main looper, so it is idled before visibility is
            // checked.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(visible(aty, tabFragments[i]));
        }
        // the home grid's "knowledge" request switches to the knowledge tab
        tabs.getTabAt(0).select();
        EventBus.getDefault().post(new MessageEvent(1281));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Position 2 is the tab of FragmentKnBase: its index 1 in the loop plus 1.
        assertEquals(2, tabs.getSelectedTabPosition());
        // so does the knowledge base's own start helper, on the main screen
        tabs.getTabAt(0).select();
        // On the main screen, startAty starts MainActivity again rather than another screen, and
        // the tab must still switch to 2 once the looper runs.
        FragmentKnBase.startAty(aty);
        assertEquals(MainActivity.class.getName(), next(shadow));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, tabs.getSelectedTabPosition());
    }

    @Test
    public void remindersScreenOpensTheFollowUpCalendar() throws Exception {
        login();
        MainActivity aty = Robolectric.setupActivity(MainActivity.class);
        final GridView grid = (GridView) aty.findViewById(R.id.fl_container);
        // Also waits for the user.patient property to be set before the reminders tile is used.
        waitFor(() -> grid.getChildCount() == 9 && AppContext.context().getProperty("user.patient") != null);
        // Tile 2 opens PlanTipsActivity, per the order in the first test.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        // Robolectric only records started intents, so each next screen is built and set up from
        // the recorded intent.
        PlanTipsActivity tips = Robolectric.buildActivity(PlanTipsActivity.class, shadowOf(aty).getNextStartedActivity()).setup().get();
        tips.findViewById(R.id.tv_calendar).performClick();
        final PlanRemindActivity calendar = Robolectric.buildActivity(PlanRemindActivity.class,
                shadowOf(tips).getNextStartedActivity()).setup().get();
        waitFor(() -> calendar.getSupportFragmentManager().findFragmentById(R.id.fl_container) != null);
        // Going back one month must show last month's year and long month name in the Chinese
        // locale, computed from today. In January this gives December of the previous year.
        calendar.findViewById(R.id.tv_pre_month).performClick();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        assertEquals(c.get(Calendar.YEAR) + " " + c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.CHINA),
                ((TextView) calendar.findViewById(R.id.tv_month)).getText().toString());
    }

    @Test
    public void commonHostShowsTheListsTheMineRowsAsk() throws Exception {
        login();
        MainActivity aty = Robolectric.setupActivity(MainActivity.class);
        ((TabLayout) aty.findViewById(R.id.tab_main)).getTabAt(3).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Each row starts CommonFragmentActivity. The host is built from that intent, and its
        // container must hold the matching list fragment.
        int[] rows = {R.id.rl_use_help, R.id.rl_in_topic};
        Class<?>[] lists = {FragmentKnowList.class, FragmentTopicList.class};
        for (int i = 0; i < rows.length; i++) {
            aty.findViewById(rows[i]).performClick();
            Intent intent = shadowOf(aty).getNextStartedActivity();
            CommonFragmentActivity host = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
            assertTrue(lists[i].isInstance(host.getSupportFragmentManager().findFragmentById(R.id.fl_container)));
        }
    }

    @Test
    public void recreatedScreenShowsOneTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabLayout) controller.get().findViewById(R.id.tab_main)).getTabAt(1).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After recreate the restored fragments are back in the manager, and exactly one page in
        // fl_main_content may be visible.
        controller.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int shown = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            // Null entries are skipped, since the support fragment list can hold nulls where
            // fragments were removed.
            if (f != null && f.getId() == R.id.fl_main_content && f.isVisible()) {
                shown++;
            }
        }
        assertEquals("tab screens shown after recreate", 1, shown);
    }

    /**
     * True when any fragment of the class is added and visible. A hidden tab page counts as not
     * visible.
     */
    private static boolean visible(MainActivity aty, Class<?> cls) {
        for (Fragment f : aty.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.isVisible()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loggedOutTilesOpenTheLoginScreens() {
        // No login in this test, so tile 1 must lead to the login entry screen instead of its own
        // screen.
        MainActivity aty = Robolectric.setupActivity(MainActivity.class);
        GridView grid = (GridView) aty.findViewById(R.id.fl_container);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(LoginEntryActivity.class.getName(), next(shadowOf(aty)));
    }

    @Test
    public void bannerOpensPageOrDoctorAndHotGroupTileCountsUnread() throws Exception {
        login();
        MainActivity aty = Robolectric.setupActivity(MainActivity.class);
        final RollPagerView banner = (RollPagerView) aty.findViewById(R.id.rpv_view);
        // Waits until the three seeded banners are loaded.
        waitFor(() -> banner.getViewPager().getAdapter().getCount() == 3);
        // Per the seeded banners, item 1 must open a web page and item 2 a doctor profile.
        banner.getOnItemClickListener().onItemClick(1);
        assertEquals(WebActivity.class.getName(), next(shadowOf(aty)));
        banner.getOnItemClickListener().onItemClick(2);
        assertEquals(DoctorProfileActivity.class.getName(), next(shadowOf(aty)));

        // Puts one received group message straight into the IM conversation store, without any
        // chat screen.
        ConversationSqlManager.insertMessage("m1", "g601", "高血压患者交流群", "80030001", "明天复诊",
                "{}", System.currentTimeMillis(), ConversationSqlManager.BOX_RECEIVED);
        // After the insert the test posts code 263 and expects the home grid to update.
        EventBus.getDefault().post(new MessageEvent(263));
        GridView grid = (GridView) aty.findViewById(R.id.fl_container);
        // Tile 6 is the hot group tile, per the order in the first test. Its badge must show the
        // single unread message.
        final TextView badge = (TextView) grid.getChildAt(6).findViewById(R.id.tv_unread_count);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
    }
}
