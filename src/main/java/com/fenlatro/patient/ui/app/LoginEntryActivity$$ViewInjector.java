package com.fenlatro.patient.ui.app;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

public class LoginEntryActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LoginEntryActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onLogin'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onLogin();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_forget, "method 'onForget'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onForget();
        }
      });
  }

  public static void reset(LoginEntryActivity target) {
  }
}
