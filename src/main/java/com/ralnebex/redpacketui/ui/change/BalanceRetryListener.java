/*
 * Retry handler for the balance error view: on click it shows the host activity's loading state
 * and requests the balance again, with results going back to the same fragment.
 */
package com.ralnebex.redpacketui.ui.change;

import android.view.View;

import com.ralnebex.redpacketsdk.presenter.impl.BalancePresenter;
import com.ralnebex.redpacketui.ui.activity.RPChangeActivity;

class BalanceRetryListener implements View.OnClickListener {
    final ChangeFragment fragment;

    BalanceRetryListener(ChangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((RPChangeActivity) fragment.getActivity()).showLoading();
        new BalancePresenter(fragment.context, fragment).getBalance();
    }
}
