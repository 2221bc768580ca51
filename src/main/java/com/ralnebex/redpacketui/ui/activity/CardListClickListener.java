/*
 * Passes a click on the change screen to the bank card list fragment, which then starts its
 * add-card flow.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.view.View;

import com.ralnebex.redpacketui.ui.change.BankCardListFragment;

class CardListClickListener implements View.OnClickListener {
    final RPChangeActivity activity;
    CardListClickListener(RPChangeActivity changeActivity){this.activity = changeActivity;}
    @Override
    public void onClick(View v) {
        BankCardListFragment cardListFragment = (BankCardListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("tag_card_list");
        // The fragment is found by the tag "tag_card_list"; when nothing is attached under that
        // tag the click does nothing.
        if (cardListFragment != null) {
            cardListFragment.startAddCardActivity();
        }
    }
}
