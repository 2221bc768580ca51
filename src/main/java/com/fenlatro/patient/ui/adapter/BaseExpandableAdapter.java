/*
 * Base for expandable lists built from a list of Gson JsonObjects, where each object is a group
 * and its "list" JSON array holds that group's children. setmData swaps in the list, asks the view
 * to redraw and then reports completion to an optional refresh listener. The count and lookup
 * methods read that list on every call and treat a null list as empty. Subclasses supply the group
 * and child views.
 */
package com.fenlatro.patient.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

import com.google.gson.JsonObject;
import com.fenlatro.patient.R;
import com.fenlatro.patient.interf.OnRefreshDataListener;

import java.util.List;

public abstract class BaseExpandableAdapter extends BaseExpandableListAdapter {
    //为组类别 准备了两组图片
    protected int[] group_state_array =
            {R.drawable.icon_train_right, R.drawable.icon_train_down};
    protected LayoutInflater mInflater;
    protected List<JsonObject> mData;
    protected OnRefreshDataListener refreshDataListener;
    protected Context   context;
    public BaseExpandableAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }
    public void setmData(List<JsonObject> mData) {
        this.mData = mData;
        notifyDataSetChanged();
        // The listener hears "success" after every call, even when the new list is null.
        if (refreshDataListener != null)
            refreshDataListener.onRefreshComplete("success");
    }

    @Override
    public int getGroupCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        // A group with no "list" key, or whose "list" is not an array, counts as having zero
        // children. For example, {"list":[a,b]} gives 2.
        if (mData != null && groupPosition < mData.size() && mData.get(groupPosition) != null) {
            JsonObject json = mData.get(groupPosition);
            if (json.has("list") && json.get("list").isJsonArray())
                count = json.getAsJsonArray("list").size();
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData == null ? null : mData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        JsonObject child = null;
        if (mData != null && groupPosition < mData.size() && mData.get(groupPosition) != null) {
            JsonObject json = mData.get(groupPosition);
            if (json.has("list") && json.get("list").isJsonArray())
                child = json.getAsJsonArray("list").get(childPosition).getAsJsonObject();
        }
        return child;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they change when the data changes, which matches
        // hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 设置数据刷新完成的监听
     * @param listener
     */
    public void setRefreshDataListener(OnRefreshDataListener listener) {
        this.refreshDataListener=listener;
    }

}
