/*
 * Binds one drug entry held in a Gson JsonObject to a list row of five text views, and passes row
 * taps to an optional item listener. The constructor finds the views and registers the row click
 * once. setViewData then runs on each bind and may run many times on the same holder as rows are
 * recycled.
 */
package com.fenlatro.patient.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.fenlatro.patient.R;
import com.fenlatro.patient.interf.OnListItemClickListener;

public class ArchDrugViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private OnListItemClickListener itemClickListener;

    TextView tvName;
    TextView tvYF;
    TextView tvPC;
    TextView tvYL;
    TextView tvDuration;

    public ArchDrugViewHolder(View view) {
        super(view);
        initView(view);
    }

    public void initView(View view) {
        tvName = (TextView) view.findViewById(R.id.tv_drugname);
        tvYF = (TextView) view.findViewById(R.id.tv_yf);
        tvPC = (TextView) view.findViewById(R.id.tv_pc);
        tvYL = (TextView) view.findViewById(R.id.tv_yl);
        tvDuration = (TextView) view.findViewById(R.id.tv_duration);
        view.setOnClickListener(this);
    }

    /**
     * The name key must be present, because its value is read directly. Every other key falls back
     * to an empty string, so an entry with only a name shows the bare labels with nothing after
     * them.
     */
    public void setViewData(JsonObject item) {
        String drugname = item.get("name").getAsString();
        String gg = "";
        if (item.has("gg")) {
            gg = item.get("gg").getAsString();
        }
        String bz = "";
        if (item.has("bz")) {
            bz = item.get("bz").getAsString();
        }

        String yf = "";
        if (item.has("yf")) {
            yf = item.get("yf").getAsString();
        }
        String pc = "";
        if (item.has("pc")) {
            pc = item.get("pc").getAsString();
        }
        String yl = "";
        if (item.has("yl")) {
            yl = item.get("yl").getAsString();
        }
        String duration = "";
        if (item.has("duration")) {
            duration = item.get("duration").getAsString();
        }

        // The three parts are joined by three spaces each, so missing gg and bz values leave
        // trailing spaces after the name.
        tvName.setText(drugname + "   " + gg + "   " + bz);
        tvYF.setText("用法:" + yf);
        tvPC.setText("频次:" + pc);
        tvYL.setText("用量:" + yl);
        tvDuration.setText("持续" + duration);

    }

    public void setItemClickListener(OnListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        // The position is read at click time, not bind time, so it stays correct after items above
        // this one are inserted or removed.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(this.getAdapterPosition(), v);
        }

    }
}
