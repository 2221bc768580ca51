/*
 * Shows the user's bound bank cards in a RecyclerView and lets the user add or remove cards.
 * initView requests the list through MyBankCardPresenter. The presenter answers through
 * showBankCardList or onCardListError, and both hide this fragment's loading indicator and the
 * host RPChangeActivity's. Removal takes two steps: onRemoveCardClick remembers the card and shows
 * a confirm dialog, onConfirm sends the remove request, and removeBankCard drops the remembered
 * row from the adapter. Coming back from the add-card screen with RESULT_OK reloads the list.
 */
package com.ralnebex.redpacketui.ui.change;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.callback.CardListCallback;
import com.ralnebex.redpacketsdk.callback.RemoveBankCardCallback;
import com.ralnebex.redpacketsdk.presenter.impl.MyBankCardPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.RemoveBankCardPresenter;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.adapter.BankCardAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.ralnebex.redpacketui.ui.activity.RPBankCardActivity;
import com.ralnebex.redpacketui.ui.activity.RPChangeActivity;
import com.ralnebex.redpacketui.ui.base.RPBaseFragment;

import java.util.ArrayList;

/**
 * 银行卡列表 Fragment
 */
public class BankCardListFragment extends RPBaseFragment implements CardListCallback, RemoveBankCardCallback,
        BankCardAdapter.OnRemoveCardClickListener, HintMessageDialogFragment.HintDialogCallback {

    private BankCardAdapter cardAdapter;
    private LinearLayout emptyView;

    /**
     * The card chosen for removal, recorded when the confirm dialog opens and read later by
     * onConfirm and removeBankCard; a position of -1 means no card has been chosen, and
     * removeBankCard then leaves the adapter alone.
     */
    private String selectedCardId = "";
    private int selectedPosition = -1;

    public static BankCardListFragment newInstance() {
        return new BankCardListFragment();
    }

    @Override
    protected View getContentView() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        emptyView = view.findViewById(R.id.layout_empty_view);
        view.findViewById(R.id.btn_add_card).setOnClickListener(new AddCardClickListener(this));

        RecyclerView mCardList = view.findViewById(R.id.bankcard_list);
        mCardList.setHasFixedSize(true);
        mCardList.setLayoutManager(new LinearLayoutManager(context));
        mCardList.setItemAnimator(new DefaultItemAnimator());
        cardAdapter = new BankCardAdapter(context);
        cardAdapter.setOnRemoveCardClickListener(this);
        mCardList.setAdapter(cardAdapter);

        MyBankCardPresenter presenter = new MyBankCardPresenter(context, this);
        presenter.getCardList();
        // The spinner stays up until one of the list callbacks hides it.
        showLoading();
    }

    @Override
    public void onRemoveCardClick(BankInfo bankInfo, int position) {
        HintMessageDialogFragment messageDialog = HintMessageDialogFragment.newInstance(getString(R.string.msg_you_are_remove_bankcard), 102);
        messageDialog.setCallback(this);
        if (getActivity() != null) {
            messageDialog.show(getSupportFragmentManager(getActivity()), "HintMessageDialog");
        }
        // Recorded even when there is no activity to show the dialog on; the values are read only
        // after onConfirm runs.
        selectedPosition = position;
        selectedCardId = bankInfo.bankCardId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_card_list;
    }

    public void startAddCardActivity() {
        Intent intent = new Intent(context, RPBankCardActivity.class);
        intent.putExtra("bind_from_tag", 5);
        // Request code 1 is matched in onActivityResult, so the two must change together.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onConfirm() {
        // Sends the card id stored by onRemoveCardClick; the answer arrives in removeBankCard or
        // removeBankCardError.
        new RemoveBankCardPresenter(context, this).RemoveBankCard(selectedCardId);
        showLoading();
    }

    @Override
    public void onCancel() {

    }

    public void reloadCardList() {
        MyBankCardPresenter presenter = new MyBankCardPresenter(context, this);
        presenter.getCardList();
        showLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            reloadCardList();
        }
    }

    @Override
    public void onCardListError(String msg, String desc) {
        // Any description other than the no-network message is shown as a tip right away. The
        // no-network tip is held back until after the error view is set up.
        if (!TextUtils.equals(getString(R.string.error_not_net_connect), desc)) {
            showTip(desc);
        }
        hideLoading();
        if (getActivity() != null) {
            ((RPChangeActivity) getActivity()).hideLoading();
        }
        // The retry listener requests the list again through RefreshCardListListener.
        showErrorView(true, "", new RefreshCardListListener(this));
        if (TextUtils.equals(getString(R.string.error_not_net_connect), desc)) {
            showTip(desc);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((RPChangeActivity) getActivity()).hideLoading();
    }

    @Override
    public void removeBankCard() {
        hideLoading();
        showTip(context.getString(R.string.msg_remove_bankcard_success));

        // Removes the row at the index captured when the dialog opened, rather than searching the
        // list for the card id.
        if (selectedPosition != -1) {
            cardAdapter.removeItem(selectedPosition);
        }
    }

    @Override
    public void removeBankCardError(String ret_code, String msg) {
        hideLoading();
        // Return code 100 shows the message in a hint dialog of type 100 instead of a brief tip.
        if (ret_code.equals("100")) {
            HintMessageDialogFragment messageDialog = HintMessageDialogFragment.newInstance(msg, 100);

            if (getActivity() != null) {
                messageDialog.show(getSupportFragmentManager(getActivity()), "HintMessageDialog");
            }
        } else {
            showTip(msg);
        }
    }

    @Override
    public void showBankCardList(ArrayList<BankInfo> bankList) {
        hideLoading();
        if (getActivity() != null) {
            ((RPChangeActivity) getActivity()).hideLoading();
        }
        // A null or empty list only shows the empty view; the adapter keeps whatever items it
        // already had.
        if (bankList != null && bankList.size() != 0) {
            if (emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);
            }
            cardAdapter.setBankList(bankList);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
