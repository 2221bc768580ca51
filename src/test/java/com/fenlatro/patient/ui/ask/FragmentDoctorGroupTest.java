/*
 * Runs the doctor profile's groups tab against the stub patient server and the IM stub, both
 * started before each test and stopped after it. showGroupsOf hosts the fragment for one doctor
 * and waits until its group rows are added. A member's tap goes straight to ChattingActivity with
 * the group id and name. A non-member's tap opens GroupProfileActivity, where joining finishes the
 * profile, starts the chat, stores the group locally and lets a doctor's message arrive as unread,
 * and a second join is refused.
 */
package com.fenlatro.patient.ui.ask;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.stub.PatientServer;
import com.fenlatro.patient.ui.chat.ChatSeed;
import com.fenlatro.patient.ui.chat.GroupProfileActivity;
import com.yuntongxun.ecdemo.storage.ConversationSqlManager;
import com.yuntongxun.ecdemo.storage.GroupSqlManager;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.stub.ImServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.fenlatro.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The doctor profile's "groups" tab: the doctor's groups; a member chats, anyone else sees the group profile and joins. */
@RunWith(RobolectricTestRunner.class)
public class FragmentDoctorGroupTest {
    private PatientServer server;
    private ImServer im;

    @Before
    public void start() throws Exception {
        server = ChatSeed.startPatientServer();
        im = new ImServer();
        im.start(18090);
    }

    @After
    public void stop() {
        server.stop();
        im.stop();
    }

    /** the tab as DoctorProfileActivity adds it: newInstance(duid, doctor's username) */
    private FragmentActivity showGroupsOf(String duid, String dname) throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, FragmentDoctorGroup.newInstance(duid, dname)).commitNow();
        final LinearLayout groups = (LinearLayout) host.findViewById(R.id.ll_container);
        // The wait needs at least one row, so this helper only suits doctors who have groups.
        waitFor(() -> groups.getChildCount() > 0);
        return host;
    }

    @Test
    public void memberOpensTheGroupChat() throws Exception {
        ChatSeed.login("13800000001", "123456");
        final FragmentActivity host = showGroupsOf("3001", "王建国");
        LinearLayout groups = (LinearLayout) host.findViewById(R.id.ll_container);
        assertEquals(1, groups.getChildCount());
        // Each row shows the group name with its member count in parentheses; the chat extra at
        // CONTACT_USER drops the count.
        assertEquals("高血压患者交流群(2)", ((TextView) groups.getChildAt(0).findViewById(R.id.tv_username)).getText().toString());
        groups.getChildAt(0).performClick();
        // peek leaves the intent in place so that getNextStartedActivity can still take it.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g601", chat.getStringExtra(ChattingActivity.RECIPIENTS));
        assertEquals("高血压患者交流群", chat.getStringExtra(ChattingActivity.CONTACT_USER));
    }

    @Test
    public void nonMemberJoinsFromTheGroupProfileAndGetsItsMessages() throws Exception {
        ChatSeed.login("13800000002", "abc123");
        final FragmentActivity host = showGroupsOf("3002", "刘芳");
        ((LinearLayout) host.findViewById(R.id.ll_container)).getChildAt(0).performClick();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent profileIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(GroupProfileActivity.class.getName(), profileIntent.getComponent().getClassName());

        final GroupProfileActivity profile = Robolectric.buildActivity(GroupProfileActivity.class, profileIntent).setup().get();
        // The test treats the enabled join button as the sign that the profile has loaded.
        waitFor(() -> profile.findViewById(R.id.btn_join).isEnabled());
        assertEquals("糖尿病健康管理群", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
        // Before joining the group has 1 member; the second profile below shows 2 after this user
        // joined.
        assertEquals("1人", ((TextView) profile.findViewById(R.id.tv_count)).getText().toString());
        profile.findViewById(R.id.btn_join).performClick();
        waitFor(profile::isFinishing);
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals("g602", chat.getStringExtra(ChattingActivity.RECIPIENTS));
        assertNotNull(GroupSqlManager.getECGroup2("g602"));
        // A message to g602 from the doctor's IM account, sent through ChatSeed's stub.
        ChatSeed.doctorSends("80030002", "刘芳", "g602", "欢迎新朋友");
        // Advancing the main looper's clock by four seconds runs main-thread work that was posted
        // with a delay, before the unread count is polled.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        waitFor(() -> ConversationSqlManager.getInstance().qureyUnreadCountBySessionId(new String[]{"g602"}) == 1);

        // joining again is refused by the server
        final GroupProfileActivity again = Robolectric.buildActivity(GroupProfileActivity.class, profileIntent).setup().get();
        waitFor(() -> again.findViewById(R.id.btn_join).isEnabled());
        assertEquals("2人", ((TextView) again.findViewById(R.id.tv_count)).getText().toString());
        again.findViewById(R.id.btn_join).performClick();
        // The refusal arrives asynchronously, so the toast text is polled instead of asserted
        // once.
        waitFor(() -> "已经加入该群".equals(ShadowToast.getTextOfLatestToast()));
    }
}
