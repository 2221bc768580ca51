package com.fenlatro.patient.ui.viewholder;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fenlatro.patient.R;
import com.fenlatro.patient.model.GroupList;
import com.fenlatro.patient.ui.chat.custom.CustomConversationAdapter;
import com.fenlatro.patient.ui.chat.custom.CustomConversationDataPool;
import com.yuntongxun.ecdemo.storage.ConversationSqlManager;
import com.yuntongxun.ecdemo.ui.chatting.base.EmojiconTextView;
import com.yuntongxun.ecdemo.ui.chatting.model.Conversation;

public class ChatGroupViewHolder extends BaseViewHolder<GroupList.GroupsEntity> {

    ImageView mAvatar;
    EmojiconTextView name_tv;
    EmojiconTextView mLastMsg;
    TextView mTime;
    TextView mTips;
    TextView mPerson;
    TextView mOwner;
    TextView mDesc;

    public ChatGroupViewHolder(View view) {
        super(view);
        initView(view);
        view.setOnClickListener(this);

    }

    @Override
    public void initView(View view) {
        mAvatar = (ImageView) view.findViewById(R.id.avatar_iv);
        name_tv = (EmojiconTextView) view.findViewById(R.id.nickname_tv);
        mLastMsg = (EmojiconTextView) view.findViewById(R.id.last_msg_tv);
        mTime = (TextView) view.findViewById(R.id.update_time_tv);
        mTips = (TextView) view.findViewById(R.id.tipcnt_tv);
        mPerson = (TextView) view.findViewById(R.id.tv_person);
        mOwner = (TextView) view.findViewById(R.id.tv_owner);
        mDesc = (TextView) view.findViewById(R.id.tv_desc);
    }

    @Override
    public void setViewData(GroupList.GroupsEntity data) {
        name_tv.setText(data.getName());
        mPerson.setText(data.getCount() + "人");
        mOwner.setText("群主: " + data.getOwnernickname());
        mDesc.setText("群公告: " + data.getDeclared());

        Conversation conversation = null;
        Cursor c = ConversationSqlManager.getConversationBySessionId(data.getGroupId());

        if (c != null && c.moveToFirst()) {
            conversation = CustomConversationDataPool.getInstance().getItem(c);
        }
        if (c != null) {
            c.close();
        }

        Log.d("ChatGroupViewHolder", "setViewData: " + conversation);
        if (conversation == null) {
            mLastMsg.setText("");
        } else {
            String nick = conversation.getUsername();
            if(!TextUtils.isEmpty(conversation.getUserdata())) {
                try {
                    nick = new Gson().fromJson(conversation.getUserdata(), JsonObject.class).getAsJsonObject("from").get("name").getAsString();
                } catch (Exception e) {
                }
            }

            // 未读信息
            int count = conversation.getUnreadCount();
            mTips.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            mTips.setText(count > 0 ? String.valueOf(count) : "");

            CustomConversationAdapter cca = new CustomConversationAdapter(context);
            String convertString = cca.getConversationSnippet(conversation, nick + ": ");

            mLastMsg.setText(convertString);
            mTime.setText(cca.getConversationTime(conversation));
        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
