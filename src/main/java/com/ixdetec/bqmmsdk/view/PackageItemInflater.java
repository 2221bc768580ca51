package com.ixdetec.bqmmsdk.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.utils.DensityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A row of "my emojis": cover, name, delete button and a divider under it.
 */
public class PackageItemInflater {

    public static View createPackageItemView(Context context) {
        Map<String, Integer> ids = new HashMap<String, Integer>();
        RelativeLayout root = new RelativeLayout(context);
        root.setId(352321537);
        ids.put("settingItemRelativeLayout", 352321537);
        root.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        int margin = DensityUtils.dip2px(context, 10);

        ImageView cover = new ImageView(context);
        cover.setId(352321538);
        ids.put("settingItemImageView", 352321538);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 50), DensityUtils.dip2px(context, 50));
        params.setMargins(margin, margin, margin, margin);
        cover.setLayoutParams(params);
        root.addView(cover);

        Button delete = new Button(context);
        delete.setId(352321540);
        ids.put("settingItemButtonDelete", 352321540);
        delete.setText("删除");
        delete.setBackgroundDrawable(DrawableFactory.createDeleteButtonBackground(context));
        params = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 65), DensityUtils.dip2px(context, 35));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins(0, 0, margin, 0);
        delete.setLayoutParams(params);
        root.addView(delete);

        TextView name = new TextView(context);
        name.setId(352321539);
        ids.put("settingItemTextViewName", 352321539);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        name.setTextColor(0xff303030);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, cover.getId());
        params.addRule(RelativeLayout.LEFT_OF, delete.getId());
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        name.setLayoutParams(params);
        root.addView(name);

        TextView divider = new TextView(context);
        divider.setId(352321541);
        ids.put("settingItemSpliteline", 352321541);
        divider.setBackgroundColor(0xffbcbcbc);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 2);
        params.addRule(RelativeLayout.BELOW, cover.getId());
        divider.setLayoutParams(params);
        root.addView(divider);

        root.setTag(ids);
        return root;
    }
}
