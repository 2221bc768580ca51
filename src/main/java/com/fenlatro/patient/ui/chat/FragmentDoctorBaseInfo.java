/*
 * Shows the text passed in the "text" argument in a single TextView. The fragment must be created
 * through newInstance, because initView reads the arguments bundle without a null check.
 */
package com.fenlatro.patient.ui.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.ui.base.BaseFragment;

/**
 * 医生简介
 */
public class FragmentDoctorBaseInfo extends BaseFragment {

    public static FragmentDoctorBaseInfo newInstance(String text) {
        FragmentDoctorBaseInfo fragment = new FragmentDoctorBaseInfo();
        Bundle b = new Bundle();
        b.putString("text", text);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_doctor_base_info;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        ((TextView) view.findViewById(R.id.tv_content)).setText(getArguments().getString("text"));
    }
}
