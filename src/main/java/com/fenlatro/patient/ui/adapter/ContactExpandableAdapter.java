/*
 * Contact list in an expandable view. Each group row shows its "name" and "count" with an arrow
 * for its collapsed or expanded state. Each child row shows a contact's name, description and an
 * avatar chosen by contact type. Both kinds of row read the JSON lists held by
 * BaseExpandableAdapter, and children are fetched through getChild.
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
import com.fenlatro.patient.helper.JsonUtil;

public class ContactExpandableAdapter extends BaseExpandableAdapter {


    public ContactExpandableAdapter(Context context) {
        super(context);
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // A new group row is inflated on each call and convertView is not recycled, so groups keep
        // no view holder.
        View v = LinearLayout.inflate(context,R.layout.item_assort_header, null);
        TextView group_title = (TextView) v.findViewById(R.id.tv_title);
        TextView group_count = (TextView) v.findViewById(R.id.tv_count);
        ImageView group_state = (ImageView) v.findViewById(R.id.img_avatar);
        JsonObject json = mData.get(groupPosition);

        group_title.setText(JsonUtil.getString(json, "name"));
        group_count.setText(JsonUtil.getString(json, "count"));
        if (!isExpanded) {  
            group_state.setImageResource(group_state_array[0]);  
        } else {  
            group_state.setImageResource(group_state_array[1]);  
        }  
        return v;
    }

    @Override  
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,  
            ViewGroup parent) {

        // Child rows use the view-holder pattern: the first inflation stores its views in a
        // ViewChild tag, and recycled rows fetch them back. mViewChild only carries that holder
        // through the current call.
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

        JsonObject json = (JsonObject) getChild(groupPosition,childPosition);
        if (json != null) {
            String desc = JsonUtil.getString(json, "desc");
            mViewChild.tv_name.setText(JsonUtil.getString(json, "name"));
            // Every literal "undefined" is removed from the description, so "Hypertension
            // undefined" becomes "Hypertension ".
            mViewChild.tv_desc.setText(desc.replace("undefined", ""));

            // Only a linktype of exactly "医生" gets the doctor picture; any other value, empty
            // included, gets the patient picture.
            if("医生".equals(JsonUtil.getString(json, "linktype")))
                mViewChild.mAvatar.setImageResource(R.drawable.doctor_photo);
            else
                mViewChild.mAvatar.setImageResource(R.drawable.patient_photo_f);
        }

        return convertView;
    }


    ViewChild mViewChild;

    static class ViewChild {
        ImageView mAvatar;
        TextView tv_name;
        TextView tv_desc;
    }
}
