/*
 * The loading / error overlay the base screens put over their target view: the target is swapped
 * out of its parent for a progress bar or an error text (clickable to retry) and swapped back by
 * restore(). Without a target view, loading is a small progress dialog and an error is a toast.
 */
package com.ralnebex.redpacketui.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnebex.redpacketui.R;

final class LoadingOverlay {
    private final Context context;
    private View target;
    private ViewGroup parent;
    private ViewGroup.LayoutParams params;
    private View shown;
    private Dialog dialog;

    LoadingOverlay(Context context) {
        this.context = context;
    }

    void showLoading(View targetView) {
        if (!attach(targetView)) {
            if (dialog == null) {
                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(new ProgressBar(context));
                dialog.setCancelable(false);
            }
            dialog.show();
            return;
        }
        FrameLayout box = new FrameLayout(context);
        ProgressBar bar = new ProgressBar(context);
        box.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        swap(box);
    }

    void showError(View targetView, String message, View.OnClickListener retry) {
        String text = TextUtils.isEmpty(message) ? context.getString(R.string.rp_error_retry) : message;
        if (!attach(targetView)) {
            hideDialog();
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            return;
        }
        TextView error = new TextView(context);
        error.setId(R.id.rp_error_view);
        error.setGravity(Gravity.CENTER);
        error.setText(text);
        error.setOnClickListener(retry);
        swap(error);
    }

    void restore() {
        hideDialog();
        if (parent != null && shown != target) {
            swap(target);
        }
    }

    private void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private boolean attach(View targetView) {
        if (target == null && targetView != null && targetView.getParent() instanceof ViewGroup) {
            target = targetView;
            shown = targetView;
            parent = (ViewGroup) targetView.getParent();
            params = targetView.getLayoutParams();
        }
        return parent != null;
    }

    private void swap(View view) {
        int index = parent.indexOfChild(shown);
        if (index < 0) {
            return;
        }
        parent.removeViewAt(index);
        parent.addView(view, index, params);
        shown = view;
    }
}
