/*
 * Long-click callback that receives the item position and its View.
 */
package com.fenlatro.patient.interf;

import android.view.View;

public interface OnListItemLongClickListener {
	public abstract void onItemLongClick(int position, View view);
}
