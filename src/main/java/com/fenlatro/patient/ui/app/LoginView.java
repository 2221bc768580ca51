/*
 * View callbacks LoginLogic uses for validation messages and progress.
 */
package com.fenlatro.patient.ui.app;

public interface LoginView {
    void showMsg(int msgId);

    void showProcessing();

    void hideProcessing();
}
