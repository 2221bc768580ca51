/*
 * Generic RecyclerView adapter that inflates one data-binding layout per item and binds each item
 * to variables in that layout. paramNum holds the mode chosen by the constructor. Mode 1 binds the
 * whole item as an itemClass instance, converting a JsonObject with Gson when needed. Mode 2 binds
 * one or two string fields read from a JsonObject item. Click and long-click listeners are handed
 * to each holder as it is created.
 */
package com.fenlatro.patient.ui.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fenlatro.patient.helper.JsonUtil;
import com.fenlatro.patient.ui.base.BaseRecyViewAdapter;
import com.fenlatro.patient.ui.viewholder.BindingViewHolder;

public class DataBindingAdapter extends BaseRecyViewAdapter {
    private int layout;
    private int variableId;
    private int variableId2;
    private String fieldName;
    private String fieldName2;
    private Class itemClass;
    /**
     * 1 selects whole-object binding and 2 selects field binding; both field constructors set 2.
     */
    private int paramNum;

    /**
     * @param layout
     * @param variableId 绑定的变量标识
     * @param itemClass  绑定的类
     */
    public DataBindingAdapter(int layout, int variableId, Class itemClass) {
        super();
        this.layout = layout;
        this.variableId = variableId;
        this.itemClass = itemClass;
        paramNum = 1;
    }

    /**
     * @param layout
     * @param variableId
     * @param fieldName  JsonObject字段名称,用于取值显示
     */
    public DataBindingAdapter(int layout, int variableId, String fieldName) {
        super();
        this.layout = layout;
        this.variableId = variableId;
        this.fieldName = fieldName;
        paramNum = 2;
    }

    /**
     * 显示两个字段的值,比如患者性别和年龄
     *
     * @param layout
     * @param variableId
     * @param fieldName
     * @param variableId2
     * @param fieldName2
     */
    public DataBindingAdapter(int layout, int variableId, String fieldName, int variableId2, String fieldName2) {
        super();
        this.layout = layout;
        this.variableId = variableId;
        this.fieldName = fieldName;
        this.variableId2 = variableId2;
        this.fieldName2 = fieldName2;
        paramNum = 2;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup view, int viewType) {
        // Inflating through DataBindingUtil lets the holder keep the binding that onBindViewHolder
        // fills in later.
        ViewDataBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(view.getContext()), layout, view,
                false);
        BindingViewHolder holder = new BindingViewHolder(itemBinding.getRoot());
        holder.setItemClickListener(itemOptionClickListener);
        holder.setItemLongClickListener(itemOptionLongClickListener);
        holder.setBinding(itemBinding);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_ITEM) {
            BindingViewHolder holder1 = (BindingViewHolder) holder;
            Object obj = getItem(position);

            if (paramNum == 1) {
                // Only an exact class match binds the item as it is. A JsonObject item is first
                // turned into a new itemClass instance by Gson.
                if (itemClass.equals(obj.getClass())) { //已经是通用类型
                    holder1.getBinding().setVariable(variableId, obj);
                } else {
                    holder1.getBinding().setVariable(variableId, new Gson().fromJson((JsonObject) obj, itemClass));
                }
            } else if (paramNum == 2) {
                JsonObject json = (JsonObject) obj;
                holder1.getBinding().setVariable(variableId, JsonUtil.getString(json, fieldName));
                // The three-argument constructor leaves fieldName2 null, so only the first
                // variable is set in that mode.
                if (!TextUtils.isEmpty(fieldName2))
                    holder1.getBinding().setVariable(variableId2, JsonUtil.getString(json, fieldName2));
            }
            // Applies the bindings right away rather than on the next frame, so a recycled row
            // shows its new values before it is drawn.
            holder1.getBinding().executePendingBindings();
        }
    }

}
