package com.ixdetec.bqmmsdk.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.utils.DensityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A row of the package sort list: cover, name, the sort handle and a divider.
 */
public class SortItemLayouts {

    public static View createSortItemView(Context context) {
        Map<String, Integer> ids = new HashMap<String, Integer>();
        RelativeLayout root = new RelativeLayout(context);
        root.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        int margin = DensityUtils.dip2px(context, 10);

        ImageView cover = new ImageView(context);
        cover.setId(369098753);
        ids.put("sortItemImageView", 369098753);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 50), DensityUtils.dip2px(context, 50));
        params.setMargins(margin, margin, margin, margin);
        cover.setLayoutParams(params);
        root.addView(cover);

        ImageView handle = new ImageView(context);
        handle.setId(369098755);
        ids.put("sortItemImagesort", 369098755);
        params = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 30), DensityUtils.dip2px(context, 30));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins(0, 0, margin, 0);
        handle.setLayoutParams(params);
        root.addView(handle);

        TextView name = new TextView(context);
        name.setId(369098754);
        ids.put("sortItemTextViewName", 369098754);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        name.setTextColor(0xff303030);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, cover.getId());
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        name.setLayoutParams(params);
        root.addView(name);

        TextView divider = new TextView(context);
        divider.setId(369098756);
        ids.put("sortItemSpliteline", 369098756);
        divider.setBackgroundColor(0xffbcbcbc);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 2);
        params.addRule(RelativeLayout.BELOW, cover.getId());
        divider.setLayoutParams(params);
        root.addView(divider);

        root.setTag(ids);
        return root;
    }
}
