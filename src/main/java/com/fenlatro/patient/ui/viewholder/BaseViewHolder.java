/*
 * Abstract base for typed list holders. The constructor calls the subclass's initView to find its
 * views, and the adapter then calls setViewData on each bind. The setters store the listeners and
 * the context that subclasses use in their handlers.
 */
package com.fenlatro.patient.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenlatro.patient.interf.OnListItemClickListener;
import com.fenlatro.patient.interf.OnListItemLongClickListener;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener {

    protected OnListItemClickListener itemClickListener;
    protected OnListItemLongClickListener itemLongClickListener;
    protected Context context;

    /**
     * initView runs inside this constructor, before the subclass's own field initializers run. A
     * subclass field that is set in initView and also has an initializer would therefore be
     * overwritten.
     */
    public BaseViewHolder(View view) {
        super(view);
        initView(view);
    }

    public void setContent(Context content) {
        this.context = content;
    }

    public abstract void initView(View view);

    public abstract void setViewData(T data);

    public void setItemClickListener(OnListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(OnListItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

}
