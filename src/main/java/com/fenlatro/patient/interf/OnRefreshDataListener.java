/*
 * Callback handed a result string once a refresh has completed.
 */
package com.fenlatro.patient.interf;

public interface OnRefreshDataListener {
	public void onRefreshComplete(String result);
}
