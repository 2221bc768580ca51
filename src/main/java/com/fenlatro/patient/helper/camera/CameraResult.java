/*
 * Callback pair that receives a path string on success or on failure.
 */
package com.fenlatro.patient.helper.camera;

public interface CameraResult {
	public void onSuccess(String path);

	public void onFail(String path);
}
