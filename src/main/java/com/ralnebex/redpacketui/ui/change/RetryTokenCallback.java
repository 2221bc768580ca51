/*
 * Handles the outcome of a token retry and reaches ChangeFragment through its owner's owner. On
 * success it requests the balance with the fragment's balanceCallback, and a settings success goes
 * to the subtitle listener when attached. On failure it hides the host activity's loading
 * indicator and shows the error message as a toast.
 */
package com.ralnebex.redpacketui.ui.change;

import com.ralnebex.redpacketsdk.callback.RPTokenCallback;
import com.ralnebex.redpacketsdk.presenter.impl.BalancePresenter;
import com.ralnebex.redpacketui.ui.activity.RPChangeActivity;

class RetryTokenCallback implements RPTokenCallback {
    final TokenRetryClickListener owner;

    RetryTokenCallback(TokenRetryClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onTokenSuccess() {
        new BalancePresenter(owner.owner.fragment.context, owner.owner.fragment.balanceCallback).getBalance();
    }

    @Override
    public void onSettingSuccess() {
        if (owner.owner.fragment.subTitleListener != null) {
            owner.owner.fragment.subTitleListener.onSettingSuccess();
        }
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        // getActivity returns null once the fragment is detached, so the activity cast is skipped
        // in that case.
        if (owner.owner.fragment.getActivity() != null) {
            ((RPChangeActivity) owner.owner.fragment.getActivity()).hideLoading();
        }
        owner.owner.fragment.showToastMsg(errorMessage);
    }
}
