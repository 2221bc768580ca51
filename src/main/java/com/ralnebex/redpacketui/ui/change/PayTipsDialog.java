/*
 * Generic payment hint dialog whose title, message and buttons depend on a status code given at
 * creation. One factory passes PayInfo, and statuses 0 and 2 read limit fields from it. The other
 * passes a message string, which statuses 4, 5, 7, 8 and unlisted codes show as given, while
 * statuses 0 to 3 replace it. Button clicks always dismiss first. Then status 1 opens card
 * binding, status 5 either retries through the target fragment or opens the forgot-password flow,
 * and status 8 opens the change activity.
 */
package com.ralnebex.redpacketui.ui.change;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnebex.redpacketsdk.bean.PayInfo;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.ui.activity.RPBankCardActivity;
import com.ralnebex.redpacketui.ui.activity.RPChangeActivity;
import com.ralnebex.redpacketui.ui.base.BaseDialogFragment;

/**
 * 支付提示面板
 */
public class PayTipsDialog extends BaseDialogFragment implements View.OnClickListener {
    private PayInfo payInfo;
    private String message;
    /**
     * Set only for status 5, from the target fragment in onCreate; the OK click for status 5
     * relies on it.
     */
    private OnRetryClickListener retryListener;
    /**
     * Stays -1 if there are no arguments, which falls into the default single-button branch.
     */
    private int status = -1;

    /**
     * Use this factory for statuses that format PayInfo fields: 2 uses singleRemain, 0 uses
     * bankName, cardSuffix and jdRemain.
     */
    public static PayTipsDialog newInstance(int status, PayInfo payInfo) {
        PayTipsDialog dialog = new PayTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("pay_info", payInfo);
        bundle.putInt("pay_status", status);
        dialog.setArguments(bundle);
        return dialog;
    }

    public static PayTipsDialog newInstance(int status, String message) {
        PayTipsDialog dialog = new PayTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putInt("pay_status", status);
        dialog.setArguments(bundle);
        return dialog;
    }

    private void bindViews(View v) {
        View hintDivider = v.findViewById(R.id.dialog_hint_divider);
        TextView btnOk = (TextView) v.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(this);
        TextView cancelBtn = (TextView) v.findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(this);
        TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
        TextView tvMessage = (TextView) v.findViewById(R.id.tv_msg);

        //默认
        String title = context.getString(R.string.hint_title);
        // Single-button statuses (3, 2, 0, 4, 7 and the default) hide both cancel and the divider;
        // only 1, 5 and 8 keep two buttons.
        if (status == 3) {
            title = context.getString(R.string.limit_hint_title);
            message = context.getString(R.string.single_out_msg);
            cancelBtn.setVisibility(View.GONE);
            hintDivider.setVisibility(View.GONE);
        } else if (status == 2) {
            //金额限制
            title = context.getString(R.string.limit_hint_title);
            // The single remaining limit is formatted into the limit message resource.
            message = String.format(context.getString(R.string.single_limit_msg), payInfo.singleRemain);
            cancelBtn.setVisibility(View.GONE);
            hintDivider.setVisibility(View.GONE);
        } else if (status == 0) {
            title = context.getString(R.string.limit_hint_title);
            message = String.format(context.getString(R.string.jd_limit_msg), payInfo.bankName, payInfo.cardSuffix, payInfo.jdRemain);
            cancelBtn.setVisibility(View.GONE);
            hintDivider.setVisibility(View.GONE);
        } else if (status == 1) {
            title = context.getString(R.string.safe_hint_title);
            message = context.getString(R.string.change_limit_msg);
        } else if (status == 4) {
            title = context.getString(R.string.sms_error_title);
            cancelBtn.setVisibility(View.GONE);
            hintDivider.setVisibility(View.GONE);
        } else if (status == 5) {
            // Status 5 turns cancel into the forgot-password action and OK into retry; onClick
            // handles both.
            cancelBtn.setText(R.string.str_forget_pay_pwd);
            btnOk.setText(R.string.btn_retry);
        } else if (status == 8) {
            cancelBtn.setVisibility(View.VISIBLE);
            btnOk.setText(R.string.str_upload);
        } else if (status == 7) {
            cancelBtn.setVisibility(View.GONE);
            hintDivider.setVisibility(View.GONE);
            btnOk.setText(R.string.btn_know);
        } else {
            cancelBtn.setVisibility(View.GONE);
            hintDivider.setVisibility(View.GONE);
            btnOk.setText(R.string.btn_know);
        }

        tvTitle.setText(title);
        tvMessage.setText(message);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before any follow-up. For status 5, cancel opens card binding
        // with source 4.
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
            if (status == 5) {
                Intent intent = new Intent(getActivity(), RPBankCardActivity.class);
                intent.putExtra("bind_from_tag", 4);
                startActivity(intent);
            }
        }

        if (v.getId() == R.id.btn_ok) {
            dismiss();
            // Status 1 opens card binding with source 3.
            if (status == 1) {
                Intent intent = new Intent(getActivity(), RPBankCardActivity.class);
                intent.putExtra("bind_from_tag", 3);
                startActivity(intent);
            }
            if (status == 5) {
                // Status 5 needs the listener set in onCreate.
                retryListener.onRetryClick();
            }

            if (status == 8) {
                // Status 8 opens the change activity marked as coming from sending a packet.
                Intent intent = new Intent(getActivity(), RPChangeActivity.class);
                intent.putExtra("extra_from_type", "from_send_packet");
                startActivity(intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            payInfo = getArguments().getParcelable("pay_info");
            status = getArguments().getInt("pay_status");
            // getString returns null when the PayInfo factory was used; statuses 0 to 3 then set
            // their own message.
            message = getArguments().getString("message");
        }
        // Only status 5 needs a retry callback, so only then must the target fragment implement
        // OnRetryClickListener; a wrong type is rethrown with a clearer message.
        if (status == 5) {
            try {
                retryListener = (OnRetryClickListener) getTargetFragment();
            } catch (ClassCastException e) {
                throw new ClassCastException("Calling Fragment must implement OnRetryClickListener");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rp_pay_tips_dialog, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    /**
     * Target fragments implement this to rerun the payment when a status-5 dialog's OK button is
     * tapped.
     */
    public interface OnRetryClickListener {
        void onRetryClick();
    }
}
