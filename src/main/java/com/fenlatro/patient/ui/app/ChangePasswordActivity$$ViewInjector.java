/*
 * Wires ChangePasswordActivity's three password fields and its save button through ButterKnife's
 * Finder. inject must run after the layout is in place, since findRequiredView fails when an id is
 * missing. reset only clears the three field references.
 */
package com.fenlatro.patient.ui.app;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

public class ChangePasswordActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ChangePasswordActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.edt_input_old_password, "field 'mEdtOldPwd'");
        target.mEdtOldPwd = (EditText) view;
        view = finder.findRequiredView(source, R.id.edt_input_new_password, "field 'mEdtNewPwd'");
        target.mEdtNewPwd = (EditText) view;
        view = finder.findRequiredView(source, R.id.edt_input_new_password_again, "field 'mEdtNewPwd2'");
        target.mEdtNewPwd2 = (EditText) view;
        // A tap on the save view calls the activity's saveChange. This listener stays on the view
        // even after reset.
        view = finder.findRequiredView(source, R.id.tv_save, "method 'saveChange'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View view
                    ) {
                        target.saveChange();
                    }
                });
    }

    public static void reset(ChangePasswordActivity target) {
        target.mEdtOldPwd = null;
        target.mEdtNewPwd = null;
        target.mEdtNewPwd2 = null;
    }
}
