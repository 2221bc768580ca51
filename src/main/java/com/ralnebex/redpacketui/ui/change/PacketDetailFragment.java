/*
 * Shows the details of one red packet passed as a Parcelable argument, choosing between a sender
 * view and a receiver view from moneyMsgDirect. The sender view shows the status line and, once
 * the packet is taken, the recipient row. The receiver view shows the amount, adds an exclusive
 * icon for member packets and records the recipient's name and avatar. onClick passes those two
 * values on when the check-records link opens RPRecordActivity.
 */
package com.ralnebex.redpacketui.ui.change;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.ui.activity.RPRecordActivity;
import com.ralnebex.redpacketui.ui.base.RPBaseFragment;
import com.ralnebex.redpacketui.utils.AvatarTransformation;
import com.ralnebex.redpacketui.utils.DateFormatter;

public class PacketDetailFragment extends RPBaseFragment implements View.OnClickListener {

    /**
     * Starts as an empty object and is replaced by the argument in initViews whenever arguments
     * exist.
     */
    private RedPacketInfo packetInfo = new RedPacketInfo();
    /**
     * Set only in the RECEIVE branch; otherwise it is still null when passed to the record screen.
     */
    private String toUserName;
    private String toAvatarUrl;

    /**
     * Stores the packet under money_detail, the key initViews reads back.
     */
    public static PacketDetailFragment newInstance(RedPacketInfo packetInfo) {
        PacketDetailFragment packetDetailFragment = new PacketDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("money_detail", packetInfo);
        packetDetailFragment.setArguments(bundle);
        return packetDetailFragment;

    }

    @Override
    protected View getTargetLayout() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.rp_fragment_single_packet_detail;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {

        if (getArguments() != null) {
            packetInfo = getArguments().getParcelable("money_detail");
        }
        ImageView ivDetailBg = (ImageView) view.findViewById(R.id.iv_detail_bg);
        ImageView avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        ImageView ivGroupRandomIcon = (ImageView) view.findViewById(R.id.iv_group_random);
        TextView tvMoneySender = (TextView) view.findViewById(R.id.tv_money_sender);
        TextView tvGreeting = (TextView) view.findViewById(R.id.tv_greeting);
        TextView tvMoneyAmount = (TextView) view.findViewById(R.id.tv_money_amount);
        TextView tvMoneyUse = (TextView) view.findViewById(R.id.tv_money_use);
        TextView tvCheckRecord = (TextView) view.findViewById(R.id.tv_check_records);
        TextView tvMoneyStatus = (TextView) view.findViewById(R.id.tv_money_status);
        View statusLayout = view.findViewById(R.id.status_layout);
        View layoutItem = view.findViewById(R.id.layout_item);
        ImageView ivItemAvatar = (ImageView) view.findViewById(R.id.iv_item_avatar_icon);
        TextView tvMoneyToUser = (TextView) view.findViewById(R.id.tv_money_to_user);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
        TextView tvMoneyItemAmount = (TextView) view.findViewById(R.id.tv_item_money_amount);

        tvCheckRecord.setOnClickListener(this);

        // The background is replaced only when a URL is stored; a failed load falls back to
        // rp_open_packet_bg.
        if (!TextUtils.isEmpty(RPPreferenceManager.getInstance().getBgUrl())) {
            Glide.with(context).load(RPPreferenceManager.getInstance().getBgUrl())
                    .error(R.drawable.rp_open_packet_bg).into(ivDetailBg);
        }

        // Sender view: the status line carries the amount and its state, while the large amount,
        // usage note and records link are hidden.
        if (packetInfo.moneyMsgDirect.equals("SEND")) {
            tvMoneySender.setText(String.format(getResources().getString(R.string.money_detail_nickname),
                    packetInfo.fromNickName));
            tvGreeting.setText(packetInfo.redPacketGreeting);
            // Status 0 uses the not-taken wording, and 1 uses the taken wording and is the only
            // case that shows the recipient row. Any other value uses the expired wording.
            if (packetInfo.status == 0) {
                tvMoneyStatus.setText(String.format(getResources().getString(R.string.money_status_no_taken),
                        packetInfo.redPacketAmount));
                layoutItem.setVisibility(View.GONE);
            } else if (packetInfo.status == 1) {
                tvMoneyStatus.setText(String.format(getResources().getString(R.string.money_status_taken),
                        packetInfo.redPacketAmount));
                layoutItem.setVisibility(View.VISIBLE);
            } else {
                tvMoneyStatus.setText(String.format(getResources().getString(R.string.money_status_expired),
                        packetInfo.redPacketAmount));
                layoutItem.setVisibility(View.GONE);
            }

            // Each avatar loads only for a non-empty URL; both placeholder and error use
            // rp_avatar, with AvatarTransformation applied to the loaded image.
            if (!TextUtils.isEmpty(packetInfo.fromAvatarUrl)) {
                Glide.with(context).load(packetInfo.fromAvatarUrl).error(R.drawable.rp_avatar).placeholder(
                        R.drawable.rp_avatar).transform(new AvatarTransformation(context)).into(avatar);
            }
            if (!TextUtils.isEmpty(packetInfo.toAvatarUrl)) {
                Glide.with(context).load(packetInfo.toAvatarUrl).error(R.drawable.rp_avatar).placeholder(
                        R.drawable.rp_avatar).transform(new AvatarTransformation(context)).into(ivItemAvatar);
            }
            tvMoneyToUser.setText(packetInfo.toNickName);
            tvTime.setText(DateFormatter.formatDate(packetInfo.date));

            // The recipient row repeats the full packet amount in the money unit format.
            tvMoneyItemAmount.setText(String.format(getString(R.string.money_detail_money_unit),
                    packetInfo.redPacketAmount));

            tvMoneyAmount.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);
            tvMoneyUse.setVisibility(View.GONE);
            tvCheckRecord.setVisibility(View.GONE);
        } else if (packetInfo.moneyMsgDirect.equals("RECEIVE")) {

            // Receiver view: the status line and recipient row are hidden and the usage note is
            // shown, while the records link keeps its layout visibility. A direction other than
            // SEND or RECEIVE sets nothing beyond the background.
            statusLayout.setVisibility(View.GONE);
            layoutItem.setVisibility(View.GONE);
            tvMoneyUse.setVisibility(View.VISIBLE);
            tvMoneySender.setText(String.format(getResources().getString(R.string.money_detail_nickname),
                    packetInfo.fromNickName));
            tvGreeting.setText(packetInfo.redPacketGreeting);
            // A null or member type shows the packet's total, redPacketAmount, while other group
            // types show the receiver's own share, myAmount.
            if (TextUtils.isEmpty(packetInfo.groupMoneyType) || packetInfo.groupMoneyType.equals(
                    "member")) {
                tvMoneyAmount.setText(
                        String.format(getString(R.string.money_detail_money_unit), packetInfo.redPacketAmount));
            } else {
                tvMoneyAmount.setText(
                        String.format(getString(R.string.money_detail_money_unit), packetInfo.myAmount));
            }
            // Only the member type gets the exclusive icon; otherwise the icon view stays as the
            // layout defines it.
            if (!TextUtils.isEmpty(packetInfo.groupMoneyType) && packetInfo.groupMoneyType.equals(
                    "member")) {
                ivGroupRandomIcon.setVisibility(View.VISIBLE);
                ivGroupRandomIcon.setBackgroundResource(R.drawable.rp_exclusive_icon);
            }
            // Remembered for onClick, which forwards them to the records screen.
            toUserName = packetInfo.toNickName;
            toAvatarUrl = packetInfo.toAvatarUrl;
            if (!TextUtils.isEmpty(packetInfo.fromAvatarUrl)) {
                Glide.with(context)
                        .load(packetInfo.fromAvatarUrl)
                        .error(R.drawable.rp_avatar)
                        .placeholder(R.drawable.rp_avatar)
                        .transform(new AvatarTransformation(context))
                        .into(avatar);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Sends the recipient name and avatar recorded in initViews as the extras user_name and
        // user_to_avatar.
        if (v.getId() == R.id.tv_check_records) {
            Intent checkIntent = new Intent(getActivity(), RPRecordActivity.class);
            checkIntent.putExtra("user_name", toUserName);
            checkIntent.putExtra("user_to_avatar", toAvatarUrl);
            startActivity(checkIntent);
        }
    }
}
