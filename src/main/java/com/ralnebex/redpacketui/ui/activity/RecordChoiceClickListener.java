/*
 * Handles taps inside the filter popup: it switches the record list between sent and received and
 * sets the title to match.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.view.View;

import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.ui.change.RecordListFragment;
import com.ralnebex.redpacketui.ui.change.SentRecordListFragment;

class RecordChoiceClickListener implements View.OnClickListener {
    final RecordPopupClickListener popupClick;
    RecordChoiceClickListener(RecordPopupClickListener clickListener){
        this.popupClick = clickListener;
    }
    @Override
    public void onClick(View v) {
        // The two checks are separate, so a view with neither id changes nothing but still
        // dismisses the popup below.
        if (v.getId() == R.id.tv_choose_send) {
            popupClick.titleBar.setTitle(popupClick.activity.appContext.getString(R.string.money_send_text));
            // replace removes the current list fragment from the container and adds a new one
            // built from the stored user name and avatar.
            popupClick.activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.record_fragment_container, SentRecordListFragment.newInstance(popupClick.userName, popupClick.userAvatar)).commit();
        }
        if (v.getId() == R.id.tv_choose_received) {
            popupClick.titleBar.setTitle(popupClick.activity.appContext.getString(R.string.money_received_text));
            popupClick.activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.record_fragment_container, RecordListFragment.newInstance(popupClick.userName, popupClick.userAvatar)).commit();
        }
        // RecordPopupClickListener sets filterPopup before the popup can be shown, so it is
        // non-null whenever a popup item is clicked.
        popupClick.activity.filterPopup.dismiss();
    }
}
