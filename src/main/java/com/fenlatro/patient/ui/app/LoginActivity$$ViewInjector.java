package com.fenlatro.patient.ui.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_input_phone_number, "field 'mEdtPhoneNum' and method 'onEdtPhoneNum'");
    target.mEdtPhoneNum = (EditText) view;
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int count, int after) {
        target.onEdtPhoneNum(s, start, count, after);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.edt_input_password, "field 'mEdtPassword' and method 'onEdtPassword'");
    target.mEdtPassword = (EditText) view;
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int count, int after) {
        target.onEdtPassword(s, start, count, after);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.iv_clear_username, "field 'mImgClearUser' and method 'onClearUser'");
    target.mImgClearUser = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClearUser();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_clear_password, "field 'mImgClearPassword' and method 'onClearPassword'");
    target.mImgClearPassword = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClearPassword();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_forget_passwd, "method 'onForgetPassword'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onForgetPassword();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onLogin'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onLogin();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_cross, "method 'onClose'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClose();
        }
      });
  }

  public static void reset(LoginActivity target) {
    target.mEdtPhoneNum = null;
    target.mEdtPassword = null;
    target.mImgClearUser = null;
    target.mImgClearPassword = null;
  }
}
