/*
 * Slide callback that receives only the position of the item.
 */
package com.fenlatro.patient.interf;

public interface OnListItemSlideListener {
	public abstract void onItemSlide(int position);
}
