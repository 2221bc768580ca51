/*
 * Opens RPRecordActivity with the other user's nickname and avatar when the bottom row of item
 * type 3 in the red packet detail list is tapped; taps on other rows do nothing. It reads the
 * adapter and user fields directly from the owning RedPacketDetailFragment.
 */
package com.ralnebex.redpacketui.ui.change;

import android.content.Intent;
import android.view.View;

import com.ralnebex.redpacketui.callback.RecyclerItemClickListener;
import com.ralnebex.redpacketui.ui.activity.RPRecordActivity;

class DetailItemClickListener implements RecyclerItemClickListener.OnItemClickListener {
    final RedPacketDetailFragment owner;

    DetailItemClickListener(RedPacketDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View childView, int position) {
        int type = owner.adapter.getItemViewType(position);
        if (type == 3) {
            Intent intent = new Intent(owner.getActivity(), RPRecordActivity.class);
            intent.putExtra("user_name", owner.toNickname);
            intent.putExtra("user_to_avatar", owner.toAvatar);
            owner.startActivity(intent);
        }
    }
}
