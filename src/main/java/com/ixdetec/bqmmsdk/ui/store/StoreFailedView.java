package com.ixdetec.bqmmsdk.ui.store;

import android.content.Context;
import android.widget.FrameLayout;

import com.ixdetec.bqmmsdk.view.FailedLoadLayout;

import java.util.Map;

/**
 * The store's failure panel (FailedLoadLayout: image, network error text, reload button).
 */
public class StoreFailedView extends FrameLayout {

    public StoreFailedView(Context context) {
        super(context);
        addView(FailedLoadLayout.createFailedLoadView(context));
    }

    public void setOnReloadListener(OnClickListener listener) {
        Map<String, Integer> ids = (Map<String, Integer>) getChildAt(0).getTag();
        findViewById(ids.get("failedbutton")).setOnClickListener(listener);
    }
}
