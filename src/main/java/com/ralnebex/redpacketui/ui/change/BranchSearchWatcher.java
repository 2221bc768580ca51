/*
 * Filters the owner fragment's banks by branch name as the user types. Matches are collected into
 * the owner's shared branchList, which is then pushed to its adapter.
 */
package com.ralnebex.redpacketui.ui.change;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 银行搜索
 */
class BranchSearchWatcher implements TextWatcher {
    final BankSearchFragment owner;

    BranchSearchWatcher(BankSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        //关键字过短时显示全部数据
        String keyword = s.toString();
        // Example: "A" has length 1, so the full list is restored; a generic bank name has the
        // same effect.
        if (keyword.length() < 2 || owner.isGenericBankName(keyword)) {
            // Comparing counts skips the adapter update when it already holds as many rows as the
            // full list.
            if (owner.cityAdapter.getItemCount() != owner.fullBankList.size()) {
                owner.cityAdapter.updateList(owner.fullBankList);
            }
            return;
        }
        // branchList is reused, so it is cleared before each substring scan of bankList.
        owner.branchList.clear();
        for (int i = 0; i < owner.bankList.size(); i++) {
            if (owner.bankList.get(i).branchName.contains(keyword)) {
                owner.branchList.add(owner.bankList.get(i));
            }
        }

        if (owner.branchList != null) {
            owner.cityAdapter.updateList(owner.branchList);
        }
    }
}
