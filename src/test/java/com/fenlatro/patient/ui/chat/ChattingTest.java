/*
 * Robolectric tests of one-to-one chat with a doctor. Each test runs against the local patient and
 * IM servers, logs the seed patient in, opens ChattingActivity through ChatUtils.chat2 and drives
 * the send box. The first test follows a message out to the doctor's account through the IM sync
 * operation and a reply back, checking the stored conversation row at each step. The second test
 * stops the IM server first and checks that a failed send keeps the typed text.
 */
package com.fenlatro.patient.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.stub.PatientServer;
import com.fenlatro.patient.ui.chat.custom.ChatUtils;
import com.fenlatro.patient.ui.chat.custom.CustomConversationAdapter;
import com.fenlatro.patient.ui.chat.custom.CustomConversationDataPool;
import com.google.gson.JsonObject;
import com.yuntongxun.ecdemo.storage.ConversationSqlManager;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.ecdemo.ui.chatting.model.Conversation;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChattingTest {
    private PatientServer server;
    private ImServer im;

    @Before
    public void start() throws Exception {
        // The patient server starts first because the IM server start may still throw; stop() then
        // has a server to stop.
        server = ChatSeed.startPatientServer();
        im = new ImServer();
        im.start(18090);
    }

    @After
    public void stop() {
        server.stop();
        if (im != null) {
            im.stop();
        }
    }

    /** chat2 as the doctor's profile calls it: the doctor's sub-account, duid, name, duuid, "0" */
    private ChattingActivity openChatWithDoctor() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        ChatUtils.chat2(caller, "80030001", "3001", "王建国", "d3001", "0");
        // The intent is consumed here and must name ChattingActivity before the chat screen is
        // built from it.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
    }

    /**
     * Returns null when no row exists for the session. The cursor is closed in finally even when
     * getItem throws.
     */
    private static Conversation conversation(String sessionId) {
        Cursor c = ConversationSqlManager.getConversationBySessionId(sessionId);
        try {
            return c.moveToFirst() ? CustomConversationDataPool.getInstance().getItem(c) : null;
        } finally {
            c.close();
        }
    }

    @Test
    public void sentMessageReachesTheDoctorAndHisReplyIsShownRead() throws Exception {
        ChatSeed.login("13800000001", "123456");
        final ChattingActivity chat = openChatWithDoctor();
        final ListView list = (ListView) chat.findViewById(R.id.chatting_history_lv);
        ((EditText) chat.findViewById(R.id.chatting_content_et)).setText("王医生您好");
        chat.findViewById(R.id.chatting_send_btn).performClick();
        // Sending is asynchronous, so the test polls until the message shows as the single history
        // row; after that the input box must be empty.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("", ((EditText) chat.findViewById(R.id.chatting_content_et)).getText().toString());

        // the conversation row: its snippet and time come from the sent message
        Conversation conv = conversation("80030001");
        CustomConversationAdapter cca = new CustomConversationAdapter(chat);
        // The snippet is the prefix followed by the message text: "张小明: " plus "王医生您好" gives "张小明:
        // 王医生您好".
        assertEquals("张小明: 王医生您好", cca.getConversationSnippet(conv, "张小明: "));
        // A message sent just now is shown as a two-digit clock time such as 09:05, not as a date.
        assertTrue(cca.getConversationTime(conv).toString().matches("\\d\\d:\\d\\d"));
        // The patient's own outgoing message adds nothing to the unread count.
        assertEquals(0, conv.getUnreadCount());

        // the doctor's side receives it in the patient's session
        ChatSeed.im("login", "{\"account\":\"80030001\"}");
        JsonObject got = ChatSeed.im("sync", "{\"account\":\"80030001\",\"since\":0}");
        assertEquals(1, got.getAsJsonArray("messages").size());
        JsonObject m = got.getAsJsonArray("messages").get(0).getAsJsonObject();
        assertEquals("80010001", m.get("from").getAsString());
        assertEquals("王医生您好", m.get("text").getAsString());

        // his reply arrives while the chat is open: shown, and the session stays read
        ChatSeed.doctorSends("80030001", "王建国", "80010001", "按时服药");
        // Advances the main looper's clock four seconds, so that main-thread tasks delayed within
        // that span run before the test waits for the second row.
        shadowOf(chat.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        waitFor(() -> list.getAdapter().getCount() == 2);
        // With the chat open, the incoming reply does not raise the unread count, and it becomes
        // the conversation's latest content.
        assertEquals(0, conversation("80030001").getUnreadCount());
        assertEquals("按时服药", conversation("80030001").getContent());
    }

    @Test
    public void sendingWhileTheImServiceIsDownKeepsTheText() throws Exception {
        ChatSeed.login("13800000001", "123456");
        // The field is cleared after stopping, so @After skips a second stop.
        im.stop();
        im = null;
        ChattingActivity chat = openChatWithDoctor();
        ((EditText) chat.findViewById(R.id.chatting_content_et)).setText("在吗");
        chat.findViewById(R.id.chatting_send_btn).performClick();
        // Waits for any toast, then checks that it reports the failure. The text stays in the box
        // and the history list stays empty.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
        assertEquals("在吗", ((EditText) chat.findViewById(R.id.chatting_content_et)).getText().toString());
        assertEquals(0, ((ListView) chat.findViewById(R.id.chatting_history_lv)).getAdapter().getCount());
    }
}
