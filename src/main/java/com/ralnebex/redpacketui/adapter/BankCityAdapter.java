/*
 * Lists the choices of one level of the bank picker, showing for each BankInfo the field that
 * eventTag selects: province for 276, city for 286 and branchName for any other tag. The tag is
 * fixed when the adapter is built, so each level needs its own adapter. setData and updateList
 * replace the whole list and refresh all rows.
 */
package com.ralnebex.redpacketui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The choices of the bank picker: provinces (event tag 276), cities (286) or branches (296).
 */
public class BankCityAdapter extends RecyclerView.Adapter<RowHolder> {
    private final int eventTag;
    private final List<BankInfo> data = new ArrayList<>();

    public BankCityAdapter(int eventTag) {
        this.eventTag = eventTag;
    }

    /**
     * A null list just empties the adapter and refreshes it, without throwing.
     */
    public void setData(ArrayList<BankInfo> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void updateList(ArrayList<BankInfo> list) {
        setData(list);
    }

    /**
     * Returns the adapter's own list, not a copy; changing it directly does not notify the
     * RecyclerView.
     */
    public List getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(parent, R.layout.rp_item_text);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        BankInfo info = data.get(position);
        // Any tag other than 276 or 286 falls through to branchName, including 296.
        holder.texts(eventTag == 276 ? info.province : eventTag == 286 ? info.city : info.branchName, null, null);
    }
}
