/*
 * Shows a message dialog with an OK button and, depending on the style given to newInstance, also
 * a cancel button or a title. onCreate reads the message and style from the arguments, and
 * onViewCreated lays the views out for that style. Each button dismisses the dialog and then
 * reports to the callback set through setCallback, if one was set.
 */
package com.ralnebex.redpacketui.ui.change;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.ui.base.BaseDialogFragment;

public class HintMessageDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private static final String ARGS_HINT_MESSAGE = "args_hint_message";
    private static final String ARGS_SHOW_STYLE = "args_show_style";
    private HintDialogCallback callback;
    private String message = "";
    /**
     * Default when no arguments are present; onCreate replaces it with the stored style.
     */
    private int showStyle = SHOW_STYLE_SINGLE_BUTTON;
    /**
     * Style values a caller passes to newInstance. Any other value keeps both buttons and shows no
     * title.
     */
    private static final int SHOW_STYLE_SINGLE_BUTTON = 0x64;
    private static final int SHOW_STYLE_TITLE = 0x66;

    public static HintMessageDialogFragment newInstance(String message, int showStyle) {
        HintMessageDialogFragment fragment = new HintMessageDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARGS_HINT_MESSAGE, message);
        args.putInt(ARGS_SHOW_STYLE, showStyle);
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews(View view) {
        TextView tipsView = (TextView) view.findViewById(R.id.dialog_hint_msg);
        TextView okView = (TextView) view.findViewById(R.id.dialog_hint_ok);
        TextView cancelView = (TextView) view.findViewById(R.id.dialog_hint_cancel);
        tipsView.setText(message);
        // The single-button style hides the cancel button and its divider, and relabels OK.
        if (showStyle == SHOW_STYLE_SINGLE_BUTTON) {
            okView.setText(getString(R.string.btn_know));
            view.findViewById(R.id.dialog_hint_line).setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);
        } else if (showStyle == SHOW_STYLE_TITLE) {
            View titleLayout = view.findViewById(R.id.dialog_hint_title);
            titleLayout.setVisibility(View.VISIBLE);
            // The title style gives the message new layout params: wrap_content, with 20dp side
            // margins, 19dp above and 38dp below. These are converted to pixels for the screen
            // density, e.g. 40, 38 and 76 px at density 2.
            LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19, context
                    .getResources().getDisplayMetrics());
            int sideMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context
                    .getResources().getDisplayMetrics());
            messageParams.setMargins(sideMargin, topMargin, sideMargin, (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, context.getResources()
                            .getDisplayMetrics()));
            tipsView.setLayoutParams(messageParams);
        }
        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Inflated without a parent, so the layout params of the root element are not applied
        // here.
        return inflater.inflate(R.layout.rp_hint_message_dialog, null, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            message = getArguments().getString(ARGS_HINT_MESSAGE);
            showStyle = getArguments().getInt(ARGS_SHOW_STYLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * dismiss runs before the callback, so the callback acts while the dialog is already closing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_hint_ok) {
            dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        }
        if (id == R.id.dialog_hint_cancel) {
            dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    /**
     * The callback is kept only in a field, not in the arguments. A dialog rebuilt by the system
     * has no callback until this is called again, and its buttons then only dismiss.
     */
    public void setCallback(HintDialogCallback callback) {
        this.callback = callback;
    }

    public interface HintDialogCallback {

        void onConfirm();

        void onCancel();
    }

}
