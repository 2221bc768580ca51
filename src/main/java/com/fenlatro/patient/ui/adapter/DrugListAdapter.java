/*
 * Shows drug entries, each a Gson JsonObject, in an AdapterView using the BaseAdapter view-holder
 * pattern. setmData swaps in the list and triggers a redraw. getView inflates each row once,
 * caches its ViewHolder in the row's tag, and fills the text fields for the current position.
 */
package com.fenlatro.patient.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.fenlatro.patient.R;

import java.util.List;

public class DrugListAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * Kept by reference as given; null counts as an empty list in getCount and getItem.
     */
    private List<JsonObject> mData;

    public DrugListAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the backing list and asks the attached view to redraw. Later edits to the same list
     * object only show after another redraw request.
     */
    public void setmData(List<JsonObject> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means no recycled row is on offer. A new row is built and its holder
        // stored as the tag, so reuse skips the findViewById lookups.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_drug_deta, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.setViewData(mData.get(position));
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvYF;
        TextView tvPC;
        TextView tvYL;
        TextView tvDuration;

        public ViewHolder(View itemView) {
            tvName = (TextView) itemView.findViewById(R.id.tv_drugname);
            tvYF = (TextView) itemView.findViewById(R.id.tv_yf);
            tvPC = (TextView) itemView.findViewById(R.id.tv_pc);
            tvYL = (TextView) itemView.findViewById(R.id.tv_yl);
            tvDuration = (TextView) itemView.findViewById(R.id.tv_duration);
        }

        public void setViewData(JsonObject obj) {
            // A null item leaves the row showing whatever it held before.
            if (obj != null) {
                // "name" is read with no has check, so every item must carry it. Each other key
                // falls back to an empty string when absent.
                String name = obj.get("name").getAsString();
                String gg = (obj.has("gg") ? obj.get("gg").getAsString() : "");
                String bz = (obj.has("bz") ? obj.get("bz").getAsString() : "");
                String yf = (obj.has("yf") ? obj.get("yf").getAsString() : "");
                String pc = (obj.has("pc") ? obj.get("pc").getAsString() : "");
                String yl = (obj.has("yl") ? obj.get("yl").getAsString() : "");
                String duration = (obj.has("duration") ? obj.get("duration").getAsString() : "");
                // Joins name, gg and bz with three spaces each, so the spacing stays even when gg
                // or bz is empty.
                tvName.setText(name + "   " + gg + "   " + bz);
                tvYF.setText("用法:" + yf);
                tvPC.setText("频次:" + pc);
                tvYL.setText("用量:" + yl);
                tvDuration.setText("持续" + duration);
            }
        }
    }
}
