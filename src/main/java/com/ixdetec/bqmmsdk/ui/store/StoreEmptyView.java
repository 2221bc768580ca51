package com.ixdetec.bqmmsdk.ui.store;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ixdetec.bqmmsdk.view.DeclarationTitleView;

import java.util.Map;

/**
 * The store's placeholder while a list loads (a spinner) and when it has nothing (the image).
 */
public class StoreEmptyView extends FrameLayout {

    public StoreEmptyView(Context context) {
        super(context);
        addView(DeclarationTitleView.createErrorLayout(context));
    }

    public void showEmpty() {
        Map<String, Integer> ids = (Map<String, Integer>) getChildAt(0).getTag();
        findViewById(ids.get("errorLayoutProgress")).setVisibility(View.GONE);
        findViewById(ids.get("errorLayoutImageView")).setVisibility(View.VISIBLE);
    }
}
