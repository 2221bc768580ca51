/*
 * Lists hot chat groups in a recycler list and opens either a chat or a group profile when a row
 * is tapped. The base fragment drives loading through onLoad. Only the first page goes to the
 * server, sending the user's hosid and uid, and later pages get an empty list. On a tap, a group
 * the user owns opens its chat at once, while for any other group isJoinGroup is asked first.
 * EventBus event 263 redraws the rows so their unread badges update.
 */
package com.fenlatro.patient.ui.chat;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.JsonUtil;
import com.fenlatro.patient.manager.GroupDataManager;
import com.fenlatro.patient.model.GroupList;
import com.fenlatro.patient.model.MessageEvent;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.rest.RespSubscriber;
import com.fenlatro.patient.ui.adapter.CommonListAdapter;
import com.fenlatro.patient.ui.base.BaseRecyViewFragment;
import com.fenlatro.patient.ui.chat.custom.ChatUtils;
import com.fenlatro.patient.ui.chat.custom.CustomConversationDataPool;
import com.fenlatro.patient.ui.viewholder.ChatGroupViewHolder;
import com.yuntongxun.ecdemo.storage.ConversationSqlManager;
import com.yuntongxun.ecdemo.ui.chatting.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;

public class FragmentHotGroupList extends BaseRecyViewFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call made in initData.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setAdapter() {
        // Rows are inflated from item_chat_group and bound by ChatGroupViewHolder, and this
        // fragment receives their item option clicks.
        mAdapter = new CommonListAdapter(getActivity(), R.layout.item_chat_group, ChatGroupViewHolder.class);
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Registration happens here, not in initView, and onRefresh then starts the first load.
        EventBus.getDefault().register(this);
        onRefresh();
    }

    @Override
    protected void onLoad(int curPage, int pageLimit) {
        // For curPage 1 or higher no request is made at all.
        if (curPage > 0) {
            // the whole list is loaded at once
            onSuccess(new ArrayList());
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // The signed-in user is read without a null check, so loading needs a user; usertype is
        // always sent as 1.
        params.put("hosid", AppContext.context().getUser_2().getHosid());
        params.put("uid", AppContext.context().getUser_2().getUid());
        params.put("usertype", "1");
        Subscriber<RespEntity<GroupList>> subscribe = new RespSubscriber<GroupList>() {
            @Override
            public void onSucceed(GroupList value, String msg) {
                // A null body or a null groups list goes to onFailed with a message for the user,
                // not to onSuccess as an empty list.
                if (null != value && null != value.getGroups()) {
                    FragmentHotGroupList.this.onSuccess(value.getGroups());
                } else onFailed("查询错误，请稍后再试");
            }
        };
        GroupDataManager.newInstance(getActivity()).getHotGroups(subscribe, params);
    }

    @Override
    public void onItemClick(int position, View view) {
        // The tapped row's unread badge is hidden at once, before any server reply.
        TextView mTvTips = (TextView) view.findViewById(R.id.tipcnt_tv);
        mTvTips.setVisibility(View.GONE);
        String content = mTvTips.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            Integer.parseInt(content);
        }

        final GroupList.GroupsEntity e = mAdapter.getItem(position);
        final String uid = AppContext.context().getUser_2().getUid();
        // Ownership is decided locally by comparing owner with the uid, so only groups the user
        // does not own cost a network call.
        if (e.getOwner().equals(uid)) {
            chat2(e);
        } else {
            Subscriber<RespEntity<JsonObject>> subscribe = new RespSubscriber<JsonObject>() {
                @Override
                public void onSucceed(JsonObject value, String msg) {
                    // A count above zero means the user is already a member and goes straight to
                    // chat; zero or less opens the profile screen for that groupId.
                    int isJoin = JsonUtil.getInt(value, "count");
                    if (isJoin > 0) {
                        chat2(e);
                    } else {
                        GroupProfileActivity.startAty(getActivity(), e.getGroupId());
                    }
                }
            };
            GroupDataManager.newInstance(getActivity()).isJoinGroup(subscribe, uid, e.getGroupId());
        }
    }

    /**
     * Marks the group's local conversation as read, if one exists, then opens the chat. The
     * conversation is looked up with groupId as the session id, and the cursor is closed whether
     * or not a row was found. When no conversation exists, only the read marking is skipped.
     */
    private void chat2(GroupList.GroupsEntity e) {
        Log.d(TAG, "[FragmentHotGroupList-> chat2] " + new Gson().toJson(e));
        Conversation conversation = null;
        Cursor cursor = ConversationSqlManager.getConversationBySessionId(e.getGroupId());
        if (cursor != null && cursor.moveToFirst()) {
            conversation = CustomConversationDataPool.getInstance().getItem(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        if (conversation != null) {
            ChatUtils.setChatSessionRead(conversation);
        }
        ChatUtils.chat2(getActivity(), e.getGroupId(), e.getGroupId(), e.getName(), e.getUuid(), String.valueOf(0));
    }

    @Subscribe
    public void updateUnReadMsgCount(MessageEvent messageEvent) {
        // Only code 263 triggers a redraw; notifyDataSetChanged rebinds the existing rows without
        // asking the server again.
        if (messageEvent.message == 263) {
            mAdapter.notifyDataSetChanged();
        }
    }

}
