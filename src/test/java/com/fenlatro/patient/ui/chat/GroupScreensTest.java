/*
 * Tests of the group screens against the local patient and IM servers. The first test loads group
 * contacts into local storage, has the doctor's account post into group g601, and waits until that
 * session shows exactly one unread message. It then opens HotGroupActivity to check each row's
 * badge and last line, and checks where a click on each row leads. The second test opens
 * MineGroupActivity and clicks the only child of its second section to reach the g601 chat.
 */
package com.fenlatro.patient.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.manager.DataCacheManager;
import com.fenlatro.patient.stub.PatientServer;
import com.yuntongxun.ecdemo.storage.ConversationSqlManager;
import com.yuntongxun.ecdemo.storage.GroupSqlManager;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.stub.ImServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.fenlatro.patient.TestSupport.waitFor;
import static com.fenlatro.patient.ui.chat.ChatSeed.caller;
import static com.fenlatro.patient.ui.chat.ChatSeed.next;
import static com.fenlatro.patient.ui.chat.ChatSeed.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Hot groups (from the home grid) with unread counts of group messages, and my groups (from "mine"). */
@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest {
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
        // No test here clears im, so it is stopped unconditionally.
        im.stop();
    }

    @Test
    public void hotGroupShowsUnreadOfAnotherMembersMessageUntilOpened() throws Exception {
        ChatSeed.login("13800000001", "123456");
        // Group contacts load asynchronously. The test waits until g601 is stored, so the group
        // exists locally before its message arrives.
        DataCacheManager.getInstance().onLoadGroupContact();
        waitFor(() -> GroupSqlManager.getECGroup2("g601") != null);
        ChatSeed.doctorSends("80030001", "王建国", "g601", "明天上午义诊");
        // Advances the main looper four seconds so delayed main-thread work for the incoming
        // message runs, then polls until g601 has exactly one unread message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitFor(() -> ConversationSqlManager.getInstance().qureyUnreadCountBySessionId(new String[]{"g601"}) == 1);

        Activity from = caller();
        // The screen is started only because a user is logged in; next() asserts that the started
        // screen is HotGroupActivity.
        UIHelper.showAtyIfLogged(from, HotGroupActivity.class);
        final HotGroupActivity hot = next(from, HotGroupActivity.class);
        final RecyclerView rv = (RecyclerView) hot.findViewById(R.id.recyclerView);
        // Waits for both items to be laid out as child views, because getChildAt sees only
        // laid-out rows, not adapter items.
        waitFor(() -> rv.getAdapter().getItemCount() == 2 && rv.getChildCount() == 2);
        View row = rv.getChildAt(0);
        assertEquals("高血压患者交流群", text(row, R.id.nickname_tv));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tipcnt_tv).getVisibility());
        assertEquals("1", text(row, R.id.tipcnt_tv));
        // The last line is prefixed with the sender name carried in userdata: 王建国 plus the text.
        assertEquals("王建国: 明天上午义诊", text(row, R.id.last_msg_tv));
        // The second group has no unread messages, so its badge is hidden rather than showing 0.
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.tipcnt_tv).getVisibility());

        // a member opens the group chat; the session is read
        row.performClick();
        // peekNextStartedActivity leaves the start in place, and getNextStartedActivity then
        // consumes it, so the check after the next click sees only that click's start.
        waitFor(() -> shadowOf(hot).peekNextStartedActivity() != null);
        assertEquals("g601", shadowOf(hot).getNextStartedActivity().getStringExtra(ChattingActivity.RECIPIENTS));
        // Opening a group the user belongs to clears its unread count immediately.
        assertEquals(0, ConversationSqlManager.getInstance().qureyUnreadCountBySessionId(new String[]{"g601"}));
        // not a member of g602: its profile
        rv.getChildAt(1).performClick();
        waitFor(() -> shadowOf(hot).peekNextStartedActivity() != null);
        assertEquals(GroupProfileActivity.class.getName(), shadowOf(hot).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myGroupsOpenTheGroupChat() throws Exception {
        ChatSeed.login("13800000001", "123456");
        Activity from = caller();
        UIHelper.showAtyIfLogged(from, MineGroupActivity.class);
        final MineGroupActivity groups = next(from, MineGroupActivity.class);
        final ExpandableListView lv = (ExpandableListView) groups.findViewById(R.id.expandableListView);
        // Polls until the adapter exists, with two sections and one child in the second; the first
        // section must then be empty.
        waitFor(() -> lv.getExpandableListAdapter() != null && lv.getExpandableListAdapter().getGroupCount() == 2
                && lv.getExpandableListAdapter().getChildrenCount(1) == 1);
        assertEquals(0, lv.getExpandableListAdapter().getChildrenCount(0));
        // Converts section 1, child 0 into the list's flat position before clicking, because that
        // position depends on which sections are expanded.
        lv.performItemClick(null, lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        // The click starts the chat synchronously, so no wait is needed before reading the intent.
        Intent chat = shadowOf(groups).getNextStartedActivity();
        assertEquals("g601", chat.getStringExtra(ChattingActivity.RECIPIENTS));
    }
}
