package com.ralnebex.redpacketui.adapter;

import android.content.Context;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.utils.DateFormatter;

import java.util.ArrayList;

/**
 * The red packet records of one user: a header with the user and the totals (count and amount of
 * the list), then one row a packet with its sender (or greeting), time and amount (the share the
 * user got, else the packet's amount).
 */
public class RecordAdapter extends PacketListAdapter {
    private final String userName;
    private final String avatar;

    public RecordAdapter(Context context, String userName, String avatar) {
        super(context);
        this.userName = userName;
        this.avatar = avatar;
    }

    public void addData(ArrayList<RedPacketInfo> list) {
        addAll(list);
    }

    @Override
    void bindHeader(RowHolder holder, RedPacketInfo header) {
        holder.texts(userName, context.getString(R.string.rp_record_count, header.totalCount),
                context.getString(R.string.money_detail_money_unit, header.redPacketAmount));
        holder.avatar(avatar);
    }

    @Override
    void bindItem(RowHolder holder, RedPacketInfo item) {
        String who = item.fromNickName == null || item.fromNickName.isEmpty() ? item.redPacketGreeting : item.fromNickName;
        String amount = item.myAmount == null || item.myAmount.isEmpty() ? item.redPacketAmount : item.myAmount;
        holder.texts(who, DateFormatter.formatDate(item.date), context.getString(R.string.money_detail_money_unit, amount));
    }
}
