/*
 * Shows one chat session's messages and sends typed text, emoji codes, red packets and transfers
 * into it. init reads the session id and name from the intent. initView wires the list, the send
 * button, the emoji keyboard, the packet buttons and EventBus, and initData does the first reload.
 * Every send goes through send(text, extra, fromInput), which calls IMChatManager.sendText and
 * reloads on success. reload rebuilds the adapter rows from ConversationSqlManager.getMessages and
 * marks the session read; the click handler and getView both read the four slots of each row
 * array.
 */
package com.yuntongxun.ecdemo.ui.chatting;

import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.helper.DeviceHelper;
import com.fenlatro.patient.model.MessageEvent;
import com.fenlatro.patient.ui.base.BaseActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.sdk.BQMM;
import com.ixdetec.bqmmsdk.sdk.listener.EmojiSelectListener;
import com.ixdetec.bqmmsdk.ui.keyboard.EmojiKeyboard;
import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;
import com.yuntongxun.ecdemo.core.IMChatManager;
import com.yuntongxun.ecdemo.storage.ConversationSqlManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面: 会话的消息, 输入文字发送. 打开和收到新消息时会话记为已读.
 */
public class ChattingActivity extends BaseActivity {
    /** 会话 id: 对方的子账号或群 id */
    public static final String RECIPIENTS = "recipients";
    /** 会话名称 */
    public static final String CONTACT_USER = "contact_user";

    /**
     * Comes from the RECIPIENTS extra and is null if that extra is missing. It selects the
     * messages, the send target and whether the transfer button shows.
     */
    private String sessionId;
    private String sessionName;
    private ListView mListView;
    private EditText mEdtContent;
    private final MessageAdapter mAdapter = new MessageAdapter();

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_chatting);
    }

    @Override
    protected void init() {
        super.init();
        sessionId = getIntent().getStringExtra(RECIPIENTS);
        sessionName = getIntent().getStringExtra(CONTACT_USER);
        ConversationSqlManager.ensureSession(sessionId, sessionName, sessionId);
    }

    @Override
    protected void initView() {
        super.initView();
        // The title falls back to the id when no name was passed.
        setActionBar(TextUtils.isEmpty(sessionName) ? sessionId : sessionName);
        mListView = (ListView) findViewById(R.id.chatting_history_lv);
        mEdtContent = (EditText) findViewById(R.id.chatting_content_et);
        mListView.setAdapter(mAdapter);
        findViewById(R.id.chatting_send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // 表情键盘: 表情输入到文本中, 大表情直接发送
        EmojiKeyboard keyboard = new EmojiKeyboard(this);
        keyboard.setEditText(mEdtContent);
        keyboard.setEmojiSelectListener(new EmojiSelectListener() {
            @Override
            public void onEmojiSelected(Emoji emoji) {
                // A selected large emoji is sent at once as its code in brackets: code abc becomes
                // "[abc]". fromInput is false, so any typed draft stays.
                send("[" + emoji.getEmoCode() + "]", null, false);
            }
        });
        final ViewGroup emojiPanel = (ViewGroup) findViewById(R.id.chatting_emoji_panel);
        emojiPanel.addView(keyboard);
        findViewById(R.id.chatting_emoji_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the panel. The soft keyboard is hidden only when the panel is about to
                // open.
                boolean show = emojiPanel.getVisibility() != View.VISIBLE;
                if (show) {
                    DeviceHelper.hideSoftKeyboard(mEdtContent);
                }
                emojiPanel.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
        // 红包, 转账 (单聊): 结果在 onActivityResult 作为消息发出; 点红包或转账消息打开它
        findViewById(R.id.chatting_red_packet_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedPacketUtil.startRedPacket(ChattingActivity.this, sessionId);
            }
        });
        View transfer = findViewById(R.id.chatting_transfer_btn);
        // Transfers are built as one-to-one (chatType 1), so the button is hidden for group
        // sessions.
        transfer.setVisibility(IMChatManager.isGroup(sessionId) ? View.GONE : View.VISIBLE);
        transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedPacketUtil.startTransfer(ChattingActivity.this, sessionId, sessionName);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // row[3] holds the message userdata. Rows whose userdata is not a red packet or
                // transfer give null, and the tap is ignored. row[2] equal to "1" marks the user's
                // own message.
                String[] row = mAdapter.getItem(position);
                JsonObject packet = RedPacketUtil.packetData(row[3]);
                if (packet != null) {
                    RedPacketUtil.open(ChattingActivity.this, sessionId, packet, "1".equals(row[2]));
                }
            }
        });
        // reload touches mListView, so registration comes after the list is set. The matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are examined. resultData returns null for request codes other
        // than the two packet ones, so any other result sends nothing.
        JsonObject packet = resultCode == RESULT_OK ? RedPacketUtil.resultData(requestCode, data) : null;
        if (packet != null) {
            // The packet JSON goes out as the message extra, and its text is built from the
            // greeting or the amount.
            send(RedPacketUtil.messageText(this, packet), packet, false);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        reload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IMChatManager.sync();
    }

    private void send() {
        // The text is trimmed, so input of only spaces sends nothing.
        final String text = mEdtContent.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        send(text, null, true);
    }

    /** 发送文本: 输入框的 (发送后清空), 表情键盘选中的大表情 [code], 或红包/转账 (extra 随消息发出) */
    private void send(final String text, JsonObject extra, final boolean fromInput) {
        // With no signed-in client user, nothing is sent and a toast is shown.
        if (CCPAppManager.getClientUser() == null) {
            ToastUtil.showMessage("未登录聊天服务, 不能发送");
            return;
        }
        IMChatManager.sendText(sessionId, sessionName, text, extra, new IMChatManager.OnSendListener() {
            @Override
            public void onSendResult(boolean ok, String msg) {
                // The result can arrive after the screen has begun finishing; in that case the
                // views are left alone.
                if (isFinishing()) {
                    return;
                }
                if (ok) {
                    if (fromInput) {
                        // Only typed text clears the input; emoji and packet sends keep any draft.
                        mEdtContent.setText("");
                    }
                    // The list is rebuilt from the store rather than appended to locally.
                    reload();
                } else {
                    // On failure the listener's message is shown and the input keeps its text.
                    ToastUtil.showMessage(msg);
                }
            }
        });
    }

    /** 重新读出消息, 会话记为已读 */
    private void reload() {
        List<String[]> rows = new ArrayList<>();
        Cursor c = ConversationSqlManager.getMessages(sessionId);
        try {
            while (c.moveToNext()) {
                // Column 5 is compared with BOX_SENT. Sent rows get an empty sender, so getView
                // hides the name, and slot 2 becomes "1" for end alignment.
                boolean sent = c.getInt(5) == ConversationSqlManager.BOX_SENT;
                // Each row is [sender name, text from column 2, "1" or "0", userdata from column
                // 3]. Received rows take the name from the userdata and fall back to column 1.
                rows.add(new String[]{sent ? "" : senderName(c.getString(3), c.getString(1)), c.getString(2), sent ? "1" : "0",
                        c.getString(3)});
            }
        } finally {
            c.close();
        }
        // The session is marked read on every reload: when the screen opens, after each successful
        // send and on each matching event.
        ConversationSqlManager.setChatSessionRead(sessionId);
        mAdapter.rows = rows;
        mAdapter.notifyDataSetChanged();
        // Scrolls to the last row in cursor order.
        mListView.setSelection(rows.size() - 1);
    }

    /**
     * Reads from.name out of the userdata JSON, so {"from":{"name":"A"}} gives "A". A null,
     * unparsable or differently shaped string raises a RuntimeException, and def is returned
     * instead.
     */
    private static String senderName(String userdata, String def) {
        try {
            return new JsonParser().parse(userdata).getAsJsonObject().getAsJsonObject("from").get("name").getAsString();
        } catch (RuntimeException e) {
            return def;
        }
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        // Only events whose message equals 263 trigger a reload; all others are ignored.
        if (event.message == 263) {
            reload();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so that no further event reaches this screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** 一行: 发送者 (自己发的为空), 文本, 是否自己发的 (靠右), userdata; 红包和转账消息显示为红底 */
    private class MessageAdapter extends BaseAdapter {
        /**
         * reload replaces this list as a whole; it is never edited in place.
         */
        List<String[]> rows = new ArrayList<>();

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public String[] getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since rows carry no stable id.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                // Views are recycled, so every field below is set again for each row and a reused
                // view keeps nothing from its previous row.
                view = getLayoutInflater().inflate(R.layout.item_chatting, parent, false);
            }
            // The inflated root must be a LinearLayout, because its gravity is set to END for own
            // messages and START for others.
            String[] row = rows.get(position);
            TextView user = (TextView) view.findViewById(R.id.chatting_user_tv);
            TextView content = (TextView) view.findViewById(R.id.chatting_content_itv);
            user.setText(row[0]);
            user.setVisibility(TextUtils.isEmpty(row[0]) ? View.GONE : View.VISIBLE);
            // A red packet or transfer row shows plain text on the red background. All other rows
            // go through BQMM so that bracketed emoji codes render as images.
            boolean packet = RedPacketUtil.packetData(row[3]) != null;
            content.setBackgroundResource(packet ? R.color.msg_red : R.color.bg_gray);
            content.setTextColor(getResources().getColor(packet ? R.color.background_white : R.color.text_primary));
            if (packet) {
                content.setText(row[1]);
            } else {
                // [code] 表情显示为图片
                BQMM.getInstance().showMessage(content, row[1]);
            }
            ((LinearLayout) view).setGravity("1".equals(row[2]) ? Gravity.END : Gravity.START);
            return view;
        }
    }
}
