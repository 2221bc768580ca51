/*
 * Shows one kind of record row in a RecyclerView, with the holder class chosen by the layout id
 * given to the constructor. getViewHolder maps each supported layout to its holder and attaches
 * the click listener only for the item_list_text and item_arch_sub holders. onBindViewHolder then
 * matches the holder's exact class and hands it the JsonObject at that position. Every row of one
 * adapter instance therefore uses the same layout and holder type.
 */
package com.fenlatro.patient.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.fenlatro.patient.R;
import com.fenlatro.patient.interf.OnListItemClickListener;
import com.fenlatro.patient.ui.base.BaseRecyViewAdapter;
import com.fenlatro.patient.ui.viewholder.AdviceDetaViewHolder;
import com.fenlatro.patient.ui.viewholder.ArchAdviceViewHolder;
import com.fenlatro.patient.ui.viewholder.ArchDrugViewHolder;
import com.fenlatro.patient.ui.viewholder.ArchImageViewHolder;
import com.fenlatro.patient.ui.viewholder.ArchSubViewHolder;
import com.fenlatro.patient.ui.viewholder.ArchTestItemViewHolder;
import com.fenlatro.patient.ui.viewholder.LaborDetaViewHolder;

public class HealthRecordListAdapter extends BaseRecyViewAdapter {
    private int layout;
    /**
     * Kept only for ArchImageViewHolder, whose constructor is the only one here that takes a
     * Context.
     */
    private Context context;

    public HealthRecordListAdapter(Context context, int layout) {
        this.context=context;
        this.layout = layout;

    }

    /**
     * Call this before rows are created. getViewHolder copies the listener into each holder at
     * creation, so holders made earlier keep the old value.
     */
    @Override
    public void setItemOptionClickListener(OnListItemClickListener listener) {
        this.itemOptionClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        if (viewHolder.getItemViewType() == TYPE_ITEM) {
            if (viewHolder != null) {
                // Every item is cast to JsonObject whatever the holder type, so the inherited list
                // must hold only JsonObjects.
                JsonObject cls = (JsonObject) getItem(pos);
                // Matching uses exact class equality rather than instanceof. A subclass of any of
                // these holders matches no branch, and its row stays unbound.
                if (ArchAdviceViewHolder.class.equals(viewHolder.getClass())) {
                    ArchAdviceViewHolder viewHodler = (ArchAdviceViewHolder) viewHolder;
                    viewHodler.setViewData(cls);
                } else if (LaborDetaViewHolder.class.equals(viewHolder.getClass())) {
                    LaborDetaViewHolder viewHodler = (LaborDetaViewHolder) viewHolder;
                    viewHodler.setViewData(cls);
                } else if (AdviceDetaViewHolder.class.equals(viewHolder.getClass())) {
                    AdviceDetaViewHolder viewHodler = (AdviceDetaViewHolder) viewHolder;
                    viewHodler.setViewData(cls);
                } else if (ArchSubViewHolder.class.equals(viewHolder.getClass())) {
                    ArchSubViewHolder viewHodler = (ArchSubViewHolder) viewHolder;
                    viewHodler.setViewData(cls);
                } else if (ArchDrugViewHolder.class.equals(viewHolder.getClass())) {
                    ArchDrugViewHolder viewHodler = (ArchDrugViewHolder) viewHolder;
                    viewHodler.setViewData(cls);
                } else if (ArchImageViewHolder.class.equals(viewHolder.getClass())) {
                    ArchImageViewHolder viewHodler = (ArchImageViewHolder) viewHolder;
                    viewHodler.setViewData(cls);
                } else if (ArchTestItemViewHolder.class.equals(viewHolder.getClass())) {
                    ArchTestItemViewHolder viewHodler = (ArchTestItemViewHolder) viewHolder;
                    viewHodler.setViewData(cls);
                }
            }
        }
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(layout, parent, false);
        RecyclerView.ViewHolder viewHolder = null;
        // Only the constructor's layout id picks the holder, and viewType is not consulted. A
        // layout missing from this chain leaves the holder null.
        if (layout == R.layout.item_list_text) {
            ArchAdviceViewHolder viewHodler = new ArchAdviceViewHolder(view);
            // Only this branch and the item_arch_sub branch attach the click listener, so rows
            // from the other layouts ignore it.
            viewHodler.setItemClickListener(this.itemOptionClickListener);
            viewHolder = viewHodler;
        } else if (layout == R.layout.item_labor_deta) {
            LaborDetaViewHolder viewHodler = new LaborDetaViewHolder(view);
            viewHolder = viewHodler;
        } else if (layout == R.layout.item_advice_deta) {
            AdviceDetaViewHolder viewHodler = new AdviceDetaViewHolder(view);
            viewHolder = viewHodler;
        } else if (layout == R.layout.item_arch_sub) {
            ArchSubViewHolder viewHodler = new ArchSubViewHolder(view);
            viewHodler.setItemClickListener(this.itemOptionClickListener);
            viewHolder = viewHodler;
        } else if (layout == R.layout.item_drug_deta) {
            ArchDrugViewHolder viewHodler = new ArchDrugViewHolder(view);
            viewHolder = viewHodler;
        } else if (layout == R.layout.item_arch_image) {
            // The stored Context is passed only to this holder.
            ArchImageViewHolder viewHodler = new ArchImageViewHolder(context,view);
            viewHolder = viewHodler;
        } else if (layout == R.layout.item_arch_testitem) {
            ArchTestItemViewHolder viewHodler = new ArchTestItemViewHolder(view);
            viewHolder = viewHodler;
        }
        return viewHolder;
    }
}
