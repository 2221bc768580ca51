/*
 * Click handler for the add-card button; a tap asks the owning card list fragment to open the card
 * binding screen.
 */
package com.ralnebex.redpacketui.ui.change;

import android.view.View;

class AddCardClickListener implements View.OnClickListener {
    final BankCardListFragment owner;

    AddCardClickListener(BankCardListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startAddCardActivity();
    }
}
