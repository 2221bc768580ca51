package com.ralnebex.redpacketui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ralnebex.redpacketui.R;

/**
 * Where an ID photo comes from, at the bottom of the screen: the camera (tv_choose_camera) or the
 * album (tv_choose_album); taps go to the given listener.
 */
public class PicturePopupWindow extends PopupWindow {

    public PicturePopupWindow(Context context, View.OnClickListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.rp_popup_picture, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        getContentView().findViewById(R.id.tv_choose_camera).setOnClickListener(listener);
        getContentView().findViewById(R.id.tv_choose_album).setOnClickListener(listener);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
