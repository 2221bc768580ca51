/*
 * The loading / error overlay the base screens put over their target view: the target is hidden
 * and a progress bar or an error text (clickable to retry) takes its place in its parent, with its
 * layout params; restore() removes it and shows the target again. Without a target view, loading
 * is a small progress dialog and an error is a toast.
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
    private int targetVisibility;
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
        if (shown != null) {
            parent.removeView(shown);
            shown = null;
            target.setVisibility(targetVisibility);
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
            parent = (ViewGroup) targetView.getParent();
        }
        return parent != null && target.getParent() == parent;
    }

    private void swap(View view) {
        if (shown == null) {
            targetVisibility = target.getVisibility();
        } else {
            parent.removeView(shown);
        }
        target.setVisibility(View.GONE);
        parent.addView(view, parent.indexOfChild(target) + 1, target.getLayoutParams());
        shown = view;
    }
}
