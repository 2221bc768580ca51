/*
 * Relays the adapter's full-change notification to a DataChangeCallback, so the owner can react
 * when the member data is reset.
 */
package com.ralnebex.redpacketui.ui.activity;

import com.ralnebex.redpacketui.callback.DataChangeCallback;
import android.support.v7.widget.RecyclerView;

class GroupMemberDataObserver extends RecyclerView.AdapterDataObserver {

    final RPGroupMemberActivity activity;
    final DataChangeCallback callback;
    GroupMemberDataObserver(RPGroupMemberActivity groupMemberActivity,DataChangeCallback callback){
        this.activity = groupMemberActivity;
        this.callback = callback;
    }
    /**
     * Only onChanged is overridden. Item-range notifications fall through to AdapterDataObserver's
     * empty defaults and never reach the callback.
     */
    @Override
    public void onChanged() {
        callback.onDataChanged();
    }
}
