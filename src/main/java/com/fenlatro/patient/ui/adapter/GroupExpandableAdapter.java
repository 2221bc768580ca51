/*
 * Fills an expandable list of groups and their members from JsonObjects held by
 * BaseExpandableAdapter. Each group row shows the name, the count and an icon that reflects the
 * expanded state. Each child row shows a member's name and "declared" text. The avatar differs
 * when the member's "owner" value equals the uid from AppContext.context().getUser_2().
 */
package com.fenlatro.patient.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.JsonUtil;

public class GroupExpandableAdapter extends BaseExpandableAdapter {

    /**
     * A single scratch reference reused by getChildView; on each call it points at the holder of
     * the row being filled.
     */
    ViewChild mViewChild;

    public GroupExpandableAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // Group rows are inflated anew on each call and convertView is ignored, so no holder is
        // cached for them.
        convertView = LinearLayout.inflate(context, R.layout.item_assort_header, null);
        TextView group_title = (TextView) convertView.findViewById(R.id.tv_title);
        TextView group_count = (TextView) convertView.findViewById(R.id.tv_count);
        ImageView group_state = (ImageView) convertView.findViewById(R.id.img_avatar);
        JsonObject obj = mData.get(groupPosition);
        group_title.setText(JsonUtil.getString(obj, "name"));
        group_count.setText(JsonUtil.getString(obj, "count"));
        // Index 0 of the inherited icon array is shown for a collapsed group and index 1 for an
        // expanded one.
        if (!isExpanded) {
            group_state.setImageResource(group_state_array[0]);
        } else {
            group_state.setImageResource(group_state_array[1]);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Unlike group rows, child rows are recycled, with their views cached in the tag.
        if (convertView == null) {
            mViewChild = new ViewChild();
            convertView = mInflater.inflate(R.layout.item_contact, null);
            mViewChild.mAvatar = (ImageView) convertView.findViewById(R.id.avatar_view);
            mViewChild.tv_name = (TextView) convertView.findViewById(R.id.tv_username);
            mViewChild.tv_desc = (TextView) convertView.findViewById(R.id.tv_diagnose);
            convertView.setTag(mViewChild);
        } else {
            mViewChild = (ViewChild) convertView.getTag();
        }
        JsonObject obj = (JsonObject) getChild(groupPosition, childPosition);
        // A null child leaves a recycled row showing its previous content.
        if (obj != null) {
            String uid = AppContext.context().getUser_2().getUid();
            // The owner drawable is used only when the child's "owner" string equals the current
            // uid; all other members get the plain group photo.
            mViewChild.mAvatar.setImageResource(uid.equals(JsonUtil.getString(obj, "owner")) ? R.drawable.group_photo_owner : R.drawable.group_photo);
            mViewChild.tv_name.setText(JsonUtil.getString(obj, "name"));
            mViewChild.tv_desc.setText(JsonUtil.getString(obj, "declared"));
        }

        return convertView;
    }

    static class ViewChild {
        ImageView mAvatar;
        TextView tv_name;
        TextView tv_desc;
    }
}
