/*
 * Closes the group member screen by calling finish on the held RPGroupMemberActivity when its
 * close view is clicked.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.view.View;

class GroupMemberCloseListener implements View.OnClickListener {
    final RPGroupMemberActivity activity;
    GroupMemberCloseListener(RPGroupMemberActivity groupMemberActivity) { this.activity = groupMemberActivity; }

    @Override
    public void onClick(View v) {
       activity.finish();
    }
}
