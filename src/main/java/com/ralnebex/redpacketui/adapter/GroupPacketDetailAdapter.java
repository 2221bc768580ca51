package com.ralnebex.redpacketui.adapter;

import android.content.Context;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.utils.DateFormatter;

import java.util.ArrayList;

/**
 * Who took how much of a group packet: a header with the sender, the greeting and how much was
 * taken (for the sender) or the own share (for a receiver), then one row a taker.
 */
public class GroupPacketDetailAdapter extends PacketListAdapter {
    private final String msgDirect;

    public GroupPacketDetailAdapter(Context context, String msgDirect) {
        super(context);
        this.msgDirect = msgDirect;
    }

    public void addDetailList(ArrayList<RedPacketInfo> list) {
        addAll(list);
    }

    @Override
    void bindHeader(RowHolder holder, RedPacketInfo header) {
        String value = "RECEIVE".equals(msgDirect) && header.myAmount != null && !header.myAmount.isEmpty()
                ? context.getString(R.string.money_detail_money_unit, header.myAmount)
                : context.getString(header.status == 1 ? R.string.money_status_taken : R.string.money_status_no_taken,
                header.redPacketAmount);
        holder.texts(context.getString(R.string.money_detail_nickname, header.fromNickName), header.redPacketGreeting, value);
        holder.avatar(header.fromAvatarUrl);
    }

    @Override
    void bindItem(RowHolder holder, RedPacketInfo item) {
        holder.texts(item.toNickName, DateFormatter.formatDate(item.date),
                context.getString(R.string.money_detail_money_unit, item.redPacketAmount));
        holder.avatar(item.toAvatarUrl);
    }
}
