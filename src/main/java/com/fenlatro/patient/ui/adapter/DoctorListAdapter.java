/*
 * Shows doctor entries in a RecyclerView through its own inner holder. The holder fills avatar,
 * name, title, hospital with department, and specialty from a DoctorList.DoctorEntity. A tap on a
 * row goes to the base adapter's item click listener together with the row's current adapter
 * position.
 */
package com.fenlatro.patient.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.model.DoctorList;
import com.fenlatro.patient.ui.base.BaseRecyViewAdapter;

/**
 * 医生列表: 头像、姓名、职称、医院科室、擅长
 */
public class DoctorListAdapter extends BaseRecyViewAdapter {

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Only item rows get a holder; other view types get null.
        return viewType == TYPE_ITEM ? new Holder(inflater.inflate(R.layout.item_doctor, parent, false)) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Holder) {
            ((Holder) holder).bind((DoctorList.DoctorEntity) getItem(position));
        }
    }

    /**
     * Inner (non-static) class so it can read the adapter's itemOptionClickListener at click time.
     */
    private class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView avatar;
        final TextView name;
        final TextView title;
        final TextView dept;
        final TextView good;

        Holder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.avatar_view);
            name = (TextView) view.findViewById(R.id.tv_name);
            title = (TextView) view.findViewById(R.id.tv_title);
            dept = (TextView) view.findViewById(R.id.tv_dept);
            good = (TextView) view.findViewById(R.id.tv_good);
            view.setOnClickListener(this);
        }

        void bind(DoctorList.DoctorEntity d) {
            // Every row shows the same bundled drawable; no image is loaded from the entry.
            avatar.setImageResource(R.drawable.doctor_photo);
            name.setText(d.getNickname());
            DoctorList.DoctorEntity.BaseEntity base = d.getBase();
            // The base block may be null; title and specialty are then set to empty text so a
            // recycled row does not keep its previous values.
            title.setText(base == null ? "" : base.getTitle());
            dept.setText(d.getHosname() + " " + d.getDeptname());
            good.setText(base == null ? "" : "擅长: " + base.getGood());
        }

        @Override
        public void onClick(View v) {
            // The listener is read and the position taken at click time, so later listener changes
            // and row moves are both reflected.
            if (itemOptionClickListener != null) {
                itemOptionClickListener.onItemClick(getAdapterPosition(), v);
            }
        }
    }
}
