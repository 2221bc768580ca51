/*
 * Holds an optional header plus a list of packets; subclasses supply only bindHeader and bindItem.
 * While a header is set, every adapter position is shifted by one, and getItemViewType, removeItem
 * and onBindViewHolder each apply that shift. Footer rows are ordinary entries in items, told
 * apart by their itemType. Each change calls notifyDataSetChanged, so the whole list is rebound.
 */
package com.ralnebex.redpacketui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list of packets under a header: view type 0 is the header, 1 a packet, 2 the loading
 * footer the scroll listeners add while the next page loads, 3 the "see my records" footer (types 2
 * and 3 come from RedPacketInfo.itemType). Positions count the header.
 */
abstract class PacketListAdapter extends RecyclerView.Adapter<RowHolder> {
    static final int TYPE_HEADER = 0;
    static final int TYPE_ITEM = 1;
    static final int TYPE_LOADING = 2;
    static final int TYPE_RECORDS = 3;
    final Context context;
    RedPacketInfo header;
    final List<RedPacketInfo> items = new ArrayList<>();

    PacketListAdapter(Context context) {
        this.context = context;
    }

    abstract void bindHeader(RowHolder holder, RedPacketInfo header);

    abstract void bindItem(RowHolder holder, RedPacketInfo item);

    public void setHeaderInfo(RedPacketInfo header) {
        this.header = header;
        notifyDataSetChanged();
    }

    public void addItem(RedPacketInfo item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Converts an adapter position to an index in items. With a header, position 3 removes
        // items[2]. A position that falls on the header or past the end is ignored.
        int index = position - (header == null ? 0 : 1);
        if (index >= 0 && index < items.size()) {
            items.remove(index);
            notifyDataSetChanged();
        }
    }

    void addAll(List<RedPacketInfo> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size() + (header == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (header != null && position == 0) {
            return TYPE_HEADER;
        }
        int type = items.get(position - (header == null ? 0 : 1)).itemType;
        // Any other itemType, 0 included, maps to TYPE_ITEM, so a packet never renders as the
        // header.
        return type == TYPE_LOADING || type == TYPE_RECORDS ? type : TYPE_ITEM;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both footer kinds share rp_item_footer; only the binding step tells them apart.
        int layout = viewType == TYPE_HEADER ? R.layout.rp_item_header
                : viewType == TYPE_ITEM ? R.layout.rp_item_row : R.layout.rp_item_footer;
        return new RowHolder(parent, layout);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            bindHeader(holder, header);
        } else if (type == TYPE_ITEM) {
            bindItem(holder, items.get(position - (header == null ? 0 : 1)));
        } else {
            holder.texts(context.getString(type == TYPE_LOADING ? R.string.rp_loading_more : R.string.rp_see_my_records),
                    null, null);
            // 0 and 8 are View.VISIBLE and View.GONE, so the spinner shows only in the loading
            // footer.
            holder.itemView.findViewById(R.id.rp_footer_progress).setVisibility(type == TYPE_LOADING ? 0 : 8);
        }
    }
}
