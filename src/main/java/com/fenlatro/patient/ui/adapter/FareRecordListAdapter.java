/*
 * Lists JsonObject records in a RecyclerView with sticky date headers. Items come from the store
 * inherited from BaseRecyViewAdapter, and every row uses the constructor's layout with an
 * ArchFareViewHolder. getHeaderId turns each record's "faretime" into a date-based id so that
 * records with equal ids share a header. onBindHeaderViewHolder parses the same field with the
 * same pattern and writes the formatted date into the header row.
 */
package com.fenlatro.patient.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.fenlatro.patient.R;
import com.fenlatro.patient.helper.DateUtils;
import com.fenlatro.patient.helper.JsonUtil;
import com.fenlatro.patient.interf.OnListItemClickListener;
import com.fenlatro.patient.ui.adapter.sticky_adapter.StickyRecyclerHeadersAdapter;
import com.fenlatro.patient.ui.base.BaseRecyViewAdapter;
import com.fenlatro.patient.ui.viewholder.ArchFareViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FareRecordListAdapter extends BaseRecyViewAdapter implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    private int layout;

    public FareRecordListAdapter(int layout) {
        this.layout = layout;
    }

    /**
     * Set this before rows are created, because getViewHolder copies the current listener into
     * each new holder.
     */
    @Override
    public void setItemOptionClickListener(OnListItemClickListener listener) {
        this.itemOptionClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        if (viewHolder.getItemViewType() == TYPE_ITEM) {
            if (viewHolder != null) {
                JsonObject data = (JsonObject) getItem(pos);
                ArchFareViewHolder viewHodler = (ArchFareViewHolder) viewHolder;
                viewHodler.setViewData(data);
            }
        }
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(layout, parent, false);
        ArchFareViewHolder viewHodler = new ArchFareViewHolder(view);
        viewHodler.setItemClickListener(this.itemOptionClickListener);
        return viewHodler;
    }

    @Override
    public long getHeaderId(int position) {
        // Stays -1 when the item is null or has no faretime, so all such items share one header
        // id.
        long id = -1;
        JsonObject data = (JsonObject) getItem(position);
        if (data != null) {
            String fdt = JsonUtil.getString(data, "faretime");
            if (!TextUtils.isEmpty(fdt)) {
                // The id is the millisecond value of the date parsed with a day-level pattern.
                // Items whose faretime yields the same parsed date get equal ids and fall under
                // one header.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date fdate = DateUtils.toDate(fdt, sdf);
                id = fdate.getTime();
            }
        }
        return id;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_header, parent, false);
        // The inflated view itself is the header, wrapped in an anonymous subclass because
        // RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        JsonObject data = (JsonObject) getItem(position);
        if (data != null) {
            // Assumes the root of item_header is a TextView; any other root makes this cast throw.
            TextView tvHead = (TextView) holder.itemView;
            String fdt = JsonUtil.getString(data, "faretime");
            // Uses the same pattern as getHeaderId, so the label matches the date used for
            // grouping.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date d = DateUtils.toDate(fdt, sdf);
            tvHead.setText(DateUtils.formatDate(d));
        }
    }
}
