/*
 * Login outcome callback: a User on success, an error message on failure.
 */
package com.fenlatro.patient.interf;

import com.fenlatro.patient.model.User;

public interface OnLoginListener {
	public void loginSuccess(User user);

	public void loginFailed(String errMsg);
}
