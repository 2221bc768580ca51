/*
 * Callback that is asked to scroll to a given integer position.
 */
package com.fenlatro.patient.interf;

public interface OnScrollToListener {
	public void scrollTo(int pos);
}
