/*
 * Reloads the group member list when its refresh view is clicked, guarded by a network check.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.view.View;

import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.netstatus.NetStatusUtil;
import com.ralnebex.redpacketui.utils.RPGroupMemberUtil;

class GroupMemberRefreshListener implements View.OnClickListener {
    final RPGroupMemberActivity activity;
    GroupMemberRefreshListener(RPGroupMemberActivity groupMemberActivity){ this.activity = groupMemberActivity; }
    @Override
    public void onClick(View v) {
        // When online, the progress indicator is shown and the group member listener held by
        // RPGroupMemberUtil is asked for the members of activity.groupId, with the activity passed
        // along. When offline, only a no-connection toast appears and nothing is requested.
        if (NetStatusUtil.isNetworkAvailable(activity)) {
            activity.showProgress();
            RPGroupMemberUtil.getInstance().getGroupMemberListener().getGroupMember(activity.groupId, activity);
        } else {
            activity.showToastMsg(activity.getString(R.string.error_not_net_connect));
        }
    }
}
