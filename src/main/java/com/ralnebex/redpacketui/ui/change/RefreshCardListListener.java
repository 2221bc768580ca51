/*
 * Retry handler for the card list error view: it shows the host activity's loading indicator and
 * requests the list again, with results delivered to the owning fragment's list callbacks.
 */
package com.ralnebex.redpacketui.ui.change;

import android.view.View;

import com.ralnebex.redpacketsdk.presenter.impl.MyBankCardPresenter;
import com.ralnebex.redpacketui.ui.activity.RPChangeActivity;

class RefreshCardListListener implements View.OnClickListener {
    final BankCardListFragment owner;

    RefreshCardListListener(BankCardListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ((RPChangeActivity) owner.getActivity()).showLoading();
        new MyBankCardPresenter(owner.context, owner).getCardList();
    }
}
