/*
 * Base for fragments. onCreateView inflates the layout, injects views, and then runs init,
 * initView and initData before returning the view. onDestroyView releases the injection. Because
 * initData runs inside onCreateView, each time the view is recreated its data loads again.
 */
package com.fenlatro.patient.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Fragment基类：inflate → 注入 → init → initView → initData
 */
public abstract class BaseFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The attach flag is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.inject(this, view);
        init();
        initView(view);
        initData();
        return view;
    }

    protected abstract int getLayoutId();

    protected void init() {
    }

    protected void initView(View view) {
    }

    protected void initData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
