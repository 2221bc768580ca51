package com.ralnebex.redpacketui.callback;

import com.ralnebex.redpacketsdk.bean.RPUserBean;

import java.util.List;

/**
 * The answer of the host to a request for the members of a group.
 */
public interface GroupMemberCallback {
    void setGroupMember(List<RPUserBean> groupMember);

    void groupMemberError(String code, String message);
}
