/*
 * Scrolls the group member list to the first entry under the letter picked on the side bar.
 */
package com.ralnebex.redpacketui.ui.activity;

import com.ralnebex.redpacketui.widget.RPSideBar;

class GroupMemberSideBarListener implements RPSideBar.SideBarListener {
    final RPGroupMemberActivity activity;
    GroupMemberSideBarListener(RPGroupMemberActivity groupMemberActivity){ this.activity = groupMemberActivity; }
    @Override
    public void onLetterSelected(String s) {
        // Only the first character of the selected string is used. A position of -1 means no
        // member falls under that section, so the list stays where it is.
        int position = activity.memberAdapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            activity.memberList.scrollToPosition(position);
        }
    }
}
