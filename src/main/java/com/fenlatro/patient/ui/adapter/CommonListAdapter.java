/*
 * RecyclerView adapter that creates row holders by reflection from a given BaseViewHolder
 * subclass, so one adapter class serves any list whose holder takes a single View. Each new holder
 * receives the context and the base adapter's click and long-click listeners. Binding passes the
 * item at the position to the holder's setViewData.
 */
package com.fenlatro.patient.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenlatro.patient.ui.base.BaseRecyViewAdapter;
import com.fenlatro.patient.ui.viewholder.BaseViewHolder;

/**
 * 通用列表适配器: 每项用布局 layoutId 和 ViewHolder 类 holderClass (构造函数为 (View)) 显示
 */
public class CommonListAdapter extends BaseRecyViewAdapter {
    private final Context context;
    private final int layoutId;
    private final Class<? extends BaseViewHolder> holderClass;

    public CommonListAdapter(Context context, int layoutId, Class<? extends BaseViewHolder> holderClass) {
        this.context = context;
        this.layoutId = layoutId;
        this.holderClass = holderClass;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_ITEM) {
            // Only item rows are built here; any other view type gets null from this method.
            return null;
        }
        View view = inflater.inflate(layoutId, parent, false);
        try {
            // getConstructor sees only public constructors, so the holder class needs a public
            // constructor taking exactly a View.
            BaseViewHolder holder = holderClass.getConstructor(View.class).newInstance(view);
            holder.setContent(context);
            // The listeners are read when the holder is created, so they must be set on the
            // adapter before rows are built.
            holder.setItemClickListener(itemOptionClickListener);
            holder.setItemLongClickListener(itemOptionLongClickListener);
            return holder;
        } catch (ReflectiveOperationException e) {
            // A missing or failing constructor is rethrown unchecked, so the list fails at the
            // first row it creates.
            throw new IllegalStateException("no ViewHolder " + holderClass.getName() + "(View)", e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of other types are left unbound.
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder<Object>) holder).setViewData(getItem(position));
        }
    }
}
