package com.ixdetec.bqmmsdk.ui.keyboard;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixdetec.baseframe.utils.DensityUtils;
import com.ixdetec.bqmmsdk.view.DrawableFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * The keyboard's row of package tabs: one per page of the pager, its icon set by the pager's
 * adapter (TabViewBinder); a tap opens the page, the open page's tab is selected.
 */
public class EmojiTabStrip extends HorizontalScrollView {
    private final LinearLayout tabs;
    private ViewPager pager;

    public interface TabViewBinder {
        void bindTabView(int position, View tab);
    }

    public EmojiTabStrip(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        notifyDataSetChanged();
    }

    /** Builds the tabs again after the pager's pages changed. */
    public void notifyDataSetChanged() {
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View tab = createTab(i);
            if (adapter instanceof TabViewBinder) {
                ((TabViewBinder) adapter).bindTabView(i, tab);
            }
            tabs.addView(tab);
        }
        select(pager.getCurrentItem());
    }

    private View createTab(final int position) {
        Context context = getContext();
        Map<String, Integer> ids = new HashMap<String, Integer>();
        FrameLayout tab = new FrameLayout(context);
        tab.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 50), LayoutParams.MATCH_PARENT));
        tab.setBackgroundDrawable(DrawableFactory.createCheckedBackground(context));
        ImageView image = new ImageView(context);
        image.setId(436207617);
        ids.put("tabItemImageView", 436207617);
        int size = DensityUtils.dip2px(context, 30);
        tab.addView(image, new FrameLayout.LayoutParams(size, size, android.view.Gravity.CENTER));
        tab.setTag(ids);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });
        return tab;
    }

    private void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == position);
        }
    }
}
