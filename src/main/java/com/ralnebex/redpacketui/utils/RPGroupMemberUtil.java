package com.ralnebex.redpacketui.utils;

import com.ralnebex.redpacketui.callback.GroupMemberCallback;

/**
 * Holds the host's provider of group members (the chat app sets it): the group packet offers the
 * exclusive-member choice only while one is set.
 */
public final class RPGroupMemberUtil {
    private static final RPGroupMemberUtil INSTANCE = new RPGroupMemberUtil();
    private RPGroupMemberListener listener;

    public static RPGroupMemberUtil getInstance() {
        return INSTANCE;
    }

    public void setGroupMemberListener(RPGroupMemberListener listener) {
        this.listener = listener;
    }

    public RPGroupMemberListener getGroupMemberListener() {
        return listener;
    }

    public interface RPGroupMemberListener {
        /** Answers with callback.setGroupMember(members) or callback.groupMemberError(code, message). */
        void getGroupMember(String groupId, GroupMemberCallback callback);
    }
}
