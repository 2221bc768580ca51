/*
 * Stand-in for GridPasswordView, the Apache-2.0 widget com.jungly:gridPasswordView (repackaged
 * into com.ralnebex.redpacketui.gridpasswordview), which no registry serves. A small working
 * replacement: a numeric field of six digits, shown as dots unless made visible, that tells its
 * listener of every change and of the sixth digit.
 */
package com.ralnebex.redpacketui.gridpasswordview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

public class GridPasswordView extends EditText {
    private static final int LENGTH = 6;
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setLetterSpacing(1f);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) {
                    return;
                }
                String password = s.toString();
                listener.onTextChanged(password);
                if (password.length() == LENGTH) {
                    listener.onInputFinish(password);
                }
            }
        });
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public void clearPassword() {
        setText("");
    }

    public String getPassWord() {
        return getText().toString();
    }

    public void setPassword(String password) {
        setText(password);
    }

    /** Shows the digits (true) or dots (false). */
    public void setPasswordVisibility(boolean visible) {
        setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
    }

    public interface OnPasswordChangedListener {
        /** After every change, with the digits entered so far. */
        void onTextChanged(String psw);

        /** When all six digits are entered. */
        void onInputFinish(String psw);
    }
}
