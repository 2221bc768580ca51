/*
 * Settings callback that CaptchaDialog hands to SettingPresenter; a successful load triggers no
 * further action.
 */
package com.ralnebex.redpacketui.ui.change;

import com.ralnebex.redpacketsdk.callback.SettingCallback;

class CaptchaSettingCallback implements SettingCallback {
    final CaptchaDialog owner;

    CaptchaSettingCallback(CaptchaDialog owner) {
        this.owner = owner;
    }

    @Override
    public void initSettingSuccess() {

    }
}
