/*
 * Click callback that receives the item position and its View.
 */
package com.fenlatro.patient.interf;

import android.view.View;

public interface OnListItemClickListener {
	public abstract void onItemClick(int position, View view);
}
