package com.fenlatro.patient.interf;

import android.support.v7.widget.RecyclerView;

/**
 * 用于在Recyclerview加载其他子控件加载后回调已滑动高度<br>
 * 使slideTo能够正确的判断 需要滑动高度 <br>
 */
// ScrollChangedListener 用于在Recyclerview加载其他子控件加载后回调已滑动高度
// 使slideTo能够正确的判断 需要滑动高度
public interface OnScrollChangedListener {
	public void onScrollChanged(RecyclerView view);
}
