/*
 * A plain Dialog with a spinning ProgressBar followed by a message, laid out in one horizontal
 * LinearLayout.
 */
package com.fenlatro.patient.ui.widget.progress_dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 进度对话框：转圈加提示文字
 */
public class ProcessDialog extends Dialog {
    public enum Style {
        SPIN_INDETERMINATE
    }

    public ProcessDialog(Context context, Style style, String message) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // The padding values are raw pixels, not dp, so they look smaller on dense screens.
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        // The left padding separates the message from the spinner.
        text.setPadding(30, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
        // Touching outside does not dismiss it, but the back key still can, because the cancelable
        // setting is left as is.
        setCanceledOnTouchOutside(false);
    }
}
