/*
 * Shows one fee entry from a JsonObject as name with spec, quantity with unit, and amount. Row
 * taps go to an optional item listener together with the adapter position.
 */
package com.fenlatro.patient.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.fenlatro.patient.R;
import com.fenlatro.patient.helper.JsonUtil;
import com.fenlatro.patient.interf.OnListItemClickListener;

public class ArchFareViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private OnListItemClickListener itemClickListener;

    TextView mTvName;
    TextView mTvNum;
    TextView mTvMoney;

    public ArchFareViewHolder(View view) {
        super(view);
        initView(view);
    }

    public void initView(View view) {
        view.setOnClickListener(this);
        mTvName = (TextView) view.findViewById(R.id.tv_text);
        mTvNum = (TextView) view.findViewById(R.id.tv_num);
        mTvMoney = (TextView) view.findViewById(R.id.tv_money);
    }

    public void setViewData(JsonObject data) {
        // The name and spec values are read directly, so both keys must be present. The num, unit
        // and fareMoney values are read through JsonUtil.getString.
        mTvName.setText(data.get("name").getAsString() + " " + data.get("spec").getAsString());
        // Quantity and unit are joined with no separator, so num 2 and unit box show as 2box.
        mTvNum.setText(JsonUtil.getString(data, "num") + JsonUtil.getString(data, "unit"));
        mTvMoney.setText(JsonUtil.getString(data, "fareMoney"));
    }

    public void setItemClickListener(OnListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(this.getAdapterPosition(), v);
        }

    }
}
