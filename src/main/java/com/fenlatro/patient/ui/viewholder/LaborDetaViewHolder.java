/*
 * Fills one lab-result row from a JSON object: the name as "eng(name)", the value followed by the
 * result mark, then the range and the unit. Clicks on the whole row go to an optional listener
 * with the adapter position.
 */
package com.fenlatro.patient.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.fenlatro.patient.R;
import com.fenlatro.patient.interf.OnListItemClickListener;

public class LaborDetaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private OnListItemClickListener itemClickListener;
    TextView mTvName;
    TextView mTvRange;
    TextView mTvResult;
    TextView mTvUnit;


    public LaborDetaViewHolder(View view) {
        super(view);
        initView(view);
    }

    public void initView(View view) {
        view.setOnClickListener(this);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvResult = (TextView) view.findViewById(R.id.tv_result);
        mTvRange = (TextView) view.findViewById(R.id.tv_range);
        mTvUnit = (TextView) view.findViewById(R.id.tv_unit);
    }

    /**
     * All six keys must be present. JsonObject.get returns null for a missing key, so getAsString
     * would then throw.
     */
    public void setViewData(JsonObject json) {
        String eng = json.get("eng").getAsString();
        String name = json.get("name").getAsString();
        String result = json.get("result").getAsString();
        String range = json.get("range").getAsString();
        String unit = json.get("unit").getAsString();
        String value=json.get("value").getAsString();
        // For example, eng "ABC" and name "x" give "ABC(x)".
        String tx1 = eng+"("+name+")";
        mTvName.setText(tx1);
        // Only the up and down arrows are wrapped in a red font tag. Any other result text reaches
        // Html.fromHtml unchanged.
        if("↑".equals(result)||"↓".equals(result)){
            result="<font color='red'>"+result+"</font>";
        }
        // Two spaces separate the value from the mark. For example, value "5.2" with result "↑"
        // shows "5.2" followed by a red arrow.
        mTvResult.setText(Html.fromHtml(value+"  "+result));
        mTvRange.setText(range);
        mTvUnit.setText(unit);
    }

    public void setItemClickListener(OnListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(getAdapterPosition(), v);
        }
    }
}
