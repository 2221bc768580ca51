package com.ixdetec.bqmmsdk.view;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.ixdetec.baseframe.utils.DensityUtils;
import com.ixdetec.bqmmsdk.widget.GifMovieView;

import java.util.HashMap;
import java.util.Map;

/**
 * Cells of the preview grids and of the suggestion strip; the root's tag maps names to child ids.
 */
public class EmojiGridViewFactory {

    public static View createEmojiGridItemView(Context context) {
        return createGridItem(context, 60, 40, "emojiGridViewImageView", 335544321);
    }

    public static View createFaceGridItemView(Context context) {
        return createGridItem(context, 80, 60, "faceGridViewImageView", 335544322);
    }

    public static View createHorizontalItemView(Context context) {
        Map<String, Integer> ids = new HashMap<String, Integer>();
        FrameLayout root = new FrameLayout(context);
        int size = DensityUtils.dip2px(context, 60);
        root.setLayoutParams(new AbsListView.LayoutParams(size, size));

        GifMovieView gif = new GifMovieView(context);
        gif.setId(335544323);
        ids.put("horListItemGifMovieViewGIF", 335544323);
        gif.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        root.addView(gif);

        ImageView png = new ImageView(context);
        png.setId(335544324);
        ids.put("horListItemImageViewPNG", 335544324);
        png.setScaleType(ScaleType.FIT_CENTER);
        png.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        root.addView(png);

        root.setTag(ids);
        return root;
    }

    private static View createGridItem(Context context, int cellDp, int imageDp, String key, int id) {
        Map<String, Integer> ids = new HashMap<String, Integer>();
        RelativeLayout root = new RelativeLayout(context);
        root.setLayoutParams(new AbsListView.LayoutParams(DensityUtils.dip2px(context, cellDp), DensityUtils.dip2px(context, cellDp)));

        ImageView image = new ImageView(context);
        image.setId(id);
        ids.put(key, id);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, imageDp), DensityUtils.dip2px(context, imageDp));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        image.setLayoutParams(params);
        image.setScaleType(ScaleType.FIT_CENTER);
        root.addView(image);

        root.setTag(ids);
        return root;
    }
}
