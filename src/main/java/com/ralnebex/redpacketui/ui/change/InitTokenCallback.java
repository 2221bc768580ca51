/*
 * Receives the result of the token set-up that ChangeFragment starts in initView. On success it
 * fetches the balance through the fragment's balanceCallback, and a settings success goes to the
 * subtitle listener when one is attached. On failure it hides loading and shows an error view
 * whose retry goes through TokenRetryClickListener.
 */
package com.ralnebex.redpacketui.ui.change;

import com.ralnebex.redpacketsdk.callback.RPTokenCallback;
import com.ralnebex.redpacketsdk.presenter.impl.BalancePresenter;

class InitTokenCallback implements RPTokenCallback {
    final ChangeFragment fragment;

    InitTokenCallback(ChangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTokenSuccess() {
        new BalancePresenter(fragment.context, fragment.balanceCallback).getBalance();
    }

    @Override
    public void onSettingSuccess() {
        if (fragment.subTitleListener != null) {
            fragment.subTitleListener.onSettingSuccess();
        }
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        fragment.hideLoading();
        fragment.showErrorView(true, "", new TokenRetryClickListener(this));
    }
}
