/*
 * Gives SettingPresenter a success callback that does nothing; the owning fragment finishes its
 * activity right after starting the request.
 */
package com.ralnebex.redpacketui.ui.change;

import com.ralnebex.redpacketsdk.callback.SettingCallback;

class SettingCallbackStub implements SettingCallback {

    final SetPayPasswordFragment owner;

    SettingCallbackStub(SetPayPasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void initSettingSuccess() {

    }
}
