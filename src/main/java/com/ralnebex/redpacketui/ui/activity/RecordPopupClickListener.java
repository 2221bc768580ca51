/*
 * Opens the record filter popup just below the title bar when the right text is clicked. It keeps
 * the activity, the title bar, the user name, the avatar and the pixel offset.
 * RecordChoiceClickListener reads these to set the title and rebuild the list fragment.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.view.Gravity;
import android.view.View;

import com.ralnebex.redpacketui.widget.FilterPopupWindow;
import com.ralnebex.redpacketui.widget.RPTitleBar;

class RecordPopupClickListener implements View.OnClickListener {
    final RPRecordActivity activity;
    final RPTitleBar titleBar;
    final String userName;
    final String userAvatar;
    final int offsetX;
    RecordPopupClickListener(RPRecordActivity recordActivity, RPTitleBar rpTitleBar, String user_name, String avatar, int offsetx){
        this.activity = recordActivity;
        this.titleBar = rpTitleBar;
        this.userName = user_name;
        this.userAvatar = avatar;
        this.offsetX = offsetx;
    }
    @Override
    public void onClick(View v) {
        // The popup is created on the first click and stored in the activity's filterPopup, so
        // later clicks reuse the same window.
        if (activity.filterPopup == null) {
            activity.filterPopup = new FilterPopupWindow(activity.appContext, new RecordChoiceClickListener(this));
            // show the popup at the top right, just below the title bar
            int[] offsetLocation = new int[2];
            titleBar.getLocationOnScreen(offsetLocation);
            // The vertical offset is the title bar's top on screen plus its height, e.g. top 72 px
            // and height 144 px give 216. It is computed only on the first click and reused after
            // that.
            activity.popupOffsetY = offsetLocation[1] + titleBar.getHeight();
            // With TOP|RIGHT gravity the x offset is measured from the right edge. The same
            // offsetX also adds a gap below the bar, e.g. 216 + 10 = 226.
            activity.filterPopup.showAtLocation(titleBar, Gravity.TOP | Gravity.RIGHT, offsetX, activity.popupOffsetY + offsetX);
        } else {
            activity.filterPopup.showAtLocation(titleBar, Gravity.TOP | Gravity.RIGHT, offsetX, activity.popupOffsetY + offsetX);
        }
    }
}
