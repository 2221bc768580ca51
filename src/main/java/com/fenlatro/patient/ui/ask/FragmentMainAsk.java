/*
 * Builds the ask-a-doctor screen: the layout's container is filled with a FragmentFindDoctor
 * through the child fragment manager, and two buttons open the user's question list or a
 * new-question form, both only for a logged-in user.
 */
package com.fenlatro.patient.ui.ask;

import android.support.v4.app.FragmentManager;
import android.view.View;

import butterknife.OnClick;

import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.ui.base.BaseFragment;

public class FragmentMainAsk extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ask_doctor;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setupFragment();
    }

    // 设置fragment
    private void setupFragment() {
        FragmentFindDoctor findDoctor = new FragmentFindDoctor();
        FragmentManager fm = getChildFragmentManager();
        // replace rather than add, so running initView again swaps the child fragment instead of
        // stacking a second one.
        fm.beginTransaction().replace(R.id.fl_container, findDoctor)
                .commit();
    }

    @OnClick(R.id.btn_list)
    protected void askList() {
        UIHelper.showAtyIfLogged(getContext(), AskListActivity.class);
    }

    @OnClick(R.id.btn_ask)
    protected void newAsk() {
        if (AppContext.context().checkIsLogin(getActivity())) {
            // The empty doctor name, id and hospital id open the form with no doctor shown, so the
            // user must pick one before publishing.
            NewAskActivity.startAtyForCreate(getActivity(), "", "", "");
        }
    }

}
