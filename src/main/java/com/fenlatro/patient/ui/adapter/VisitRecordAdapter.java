/*
 * Feeds a list widget with visit records, one row per HosPatientEntity, showing name, case code,
 * date, doctor and diagnosis plus an import button. setData swaps in the list and refreshes it.
 * getView inflates or recycles a row, caches its child views in a ViewHolder stored as the row's
 * tag, and fills them. Taps on a row's button come back to the adapter, which reads the row
 * position from the button's tag and passes it to the OnListItemClickListener.
 */
package com.fenlatro.patient.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.interf.OnListItemClickListener;
import com.fenlatro.patient.model.HosPaitentList;

import java.util.ArrayList;
import java.util.List;

public class VisitRecordAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Starts as an empty list so getCount returns 0 before setData is called.
     */
    private List<HosPaitentList.HosPatientEntity> data = new ArrayList<>();
    private OnListItemClickListener itemClickListener;

    public VisitRecordAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setItemClickListener(OnListItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // A negative or out-of-range index gives null rather than throwing; for example, with 3
        // records, i = 3 returns null.
        if (i >= 0 && data != null && data.size() > i) {
            return data.get(i);
        }
        return null;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show up on the next
     * refresh.
     */
    public void setData(List<HosPaitentList.HosPatientEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        HosPaitentList.HosPatientEntity item;
        View view = convertView;
        // On a row's first use, its child views are looked up once and kept in the tag, so
        // recycled rows skip findViewById.
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_patient_rmz, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.tvUserName = (TextView) view.findViewById(R.id.tv_username);
            holder.tvCaseCode = (TextView) view.findViewById(R.id.tv_casecode);
            holder.tvDate = (TextView) view.findViewById(R.id.tv_date);
            holder.tvDoctor = (TextView) view.findViewById(R.id.tv_doctor);
            holder.tvDiag = (TextView) view.findViewById(R.id.tv_dis_type);
            holder.btnImport = (Button) view.findViewById(R.id.btn_add_inhos);
            view.setTag(holder);
            holder.btnImport.setTag(position);
            holder.btnImport.setOnClickListener(this);
            item = (HosPaitentList.HosPatientEntity) getItem(position);
            holder.setViewData(item);
        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // The tag is rewritten on every bind because a recycled button may have served another
            // position. A button made for row 0 and reused at row 7 must report 7.
            holder.btnImport.setTag(position);
            holder.btnImport.setOnClickListener(this);
            item = (HosPaitentList.HosPatientEntity) getItem(position);
            holder.setViewData(item);
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            // The tag holds the boxed Integer position set in getView.
            itemClickListener.onItemClick(((Integer) view.getTag()).intValue(), view);
        }
    }

    public class ViewHolder {

        public TextView tvUserName;
        public TextView tvCaseCode;
        public TextView tvDate;
        public TextView tvDoctor;
        public TextView tvDiag;
        public Button btnImport;

        public void setViewData(HosPaitentList.HosPatientEntity item) {
            tvUserName.setText(item.getName());
            // Case code, doctor and diagnosis get a fixed label prefix; name and date are shown as
            // they are.
            tvCaseCode.setText("门诊号: " + item.getCasecode());
            tvDate.setText(item.getVisitdate());
            tvDoctor.setText("医生: " + item.getDoctor(2));
            tvDiag.setText("诊断: "+ item.getDiagname());
        }

    }
}
