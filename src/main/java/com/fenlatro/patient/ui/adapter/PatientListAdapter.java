/*
 * RecyclerView adapter for visit records whose row layout is chosen by the caller, each row shown
 * by a HosPatientViewHolder. Items may be User.UserEntity or HosPaitentList.HosPatientEntity, and
 * binding picks the matching setViewData overload by the item's runtime type.
 */
package com.fenlatro.patient.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenlatro.patient.model.HosPaitentList;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.ui.base.BaseRecyViewAdapter;
import com.fenlatro.patient.ui.viewholder.HosPatientViewHolder;

/**
 * 就诊(住院/门诊)记录列表, 行布局由调用者给出(item_patient_invite, item_diag_record)
 */
public class PatientListAdapter extends BaseRecyViewAdapter {
    private final int layoutId;

    public PatientListAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(layoutId, parent, false);
        HosPatientViewHolder holder = new HosPatientViewHolder(view);
        // The listener is read when the holder is created, so it must be set on the adapter first.
        holder.setItemClickListener(itemOptionClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any item that is not a UserEntity is cast to HosPatientEntity, so a list must hold only
        // these two types.
        Object item = getItem(position);
        // FragmentPatientList's rows are users (getHosPatientUser)
        if (item instanceof User.UserEntity) {
            ((HosPatientViewHolder) holder).setViewData((User.UserEntity) item);
        } else {
            ((HosPatientViewHolder) holder).setViewData((HosPaitentList.HosPatientEntity) item);
        }
    }
}
