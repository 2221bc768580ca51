/*
 * Builds the app's standard dialogs. The AlertDialog helpers return a builder that is not yet
 * shown, with Chinese OK/Cancel buttons, so the caller can adjust and show it. The bottom list is
 * built and shown at once through DialogPlus.
 */
package com.fenlatro.patient.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;

import com.fenlatro.patient.ui.widget.progress_dialog.ProcessDialog;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.List;

/**
 * 对话框工具
 */
public class DialogUtils {

    public static ProcessDialog getProgressDialog(Context context, ProcessDialog.Style style, String message) {
        return new ProcessDialog(context, style, message);
    }

    public static AlertDialog.Builder getConfirmDialog(Context context, String message,
                                                       DialogInterface.OnClickListener onOkClick) {
        // Cancel has no listener, so it only dismisses, and the action runs only from the OK
        // button.
        return new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton("确定", onOkClick).setNegativeButton("取消", null);
    }

    public static AlertDialog.Builder getMessageDialog(Context context, String message) {
        // There is only an OK button, and it just dismisses.
        return new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null);
    }

    public static AlertDialog.Builder getSingleChoiceDialog(Context context, String title, String[] items,
                                                            int checked, DialogInterface.OnClickListener listener) {
        // checked is the preselected index; the listener fires on each tap, and the dialog stays
        // open because no button closes it.
        return new AlertDialog.Builder(context).setTitle(title).setSingleChoiceItems(items, checked, listener);
    }

    /**
     * 底部弹出的列表选择
     */
    public static void showBottomListDialog(Context context, List<String> items, OnItemClickListener listener,
                                            OnCancelListener cancelListener) {
        // Each string is shown with the platform's one-line list item layout; taps go to listener
        // and cancelling goes to cancelListener.
        DialogPlus.newDialog(context)
                .setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items))
                .setOnItemClickListener(listener)
                .setOnCancelListener(cancelListener)
                .create().show();
    }
}
