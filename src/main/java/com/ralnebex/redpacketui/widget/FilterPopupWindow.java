package com.ralnebex.redpacketui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ralnebex.redpacketui.R;

/**
 * The record filter below the title bar: sent packets (tv_choose_send) or received ones
 * (tv_choose_received); taps go to the given listener.
 */
public class FilterPopupWindow extends PopupWindow {

    public FilterPopupWindow(Context context, View.OnClickListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.rp_popup_filter, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        getContentView().findViewById(R.id.tv_choose_send).setOnClickListener(listener);
        getContentView().findViewById(R.id.tv_choose_received).setOnClickListener(listener);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
