/*
 * One-to-one red packet screen built on SendPacketFragment. It wires up the amount and greeting
 * inputs and checks the amount against the inherited limits. It then copies amount and greeting
 * into the inherited redPacket and asks PayInfoPresenter for pay info, and the base class turns
 * the callbacks into pay dialogs. initView must call super.initView first, because greetings and
 * limits come from there.
 */
package com.ralnebex.redpacketui.ui.change;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.presenter.impl.PayInfoPresenter;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.netstatus.NetStatusUtil;
import com.ralnebex.redpacketui.utils.FastClickUtils;

/**
 * 单聊发红包界面
 *
 */

public class SingleSendPacketFragment extends SendPacketFragment {

    EditText amountInput;
    TextView moneyText;
    Button sendButton;

    private String amount;
    private EditText greetingInput;

    @Override
    protected View getTargetView() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        greetingInput = (EditText) view.findViewById(R.id.et_greetings);
        // The hint shows greetings[0]; the base initView has already moved greetingIndex to 1, so
        // the greeting button starts at the second entry.
        greetingInput.setHint(greetings[0]);

        sendButton = (Button) view.findViewById(R.id.btn_single_put_money);
        sendButton.setOnClickListener(this);
        view.findViewById(R.id.btn_layout).setOnClickListener(this);

        // The send button starts unclickable with its default background.
        sendButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
        sendButton.setClickable(false);
        TextView moneyAmountLabel = (TextView) view.findViewById(R.id.tv_money_amount);
        TextView moneyUnitLabel = (TextView) view.findViewById(R.id.tv_money_unit);
        amountInput = (EditText) view.findViewById(R.id.et_money_amount);
        moneyText = (TextView) view.findViewById(R.id.tv_money);
        titleBar = getActivity().findViewById(R.id.title_bar);
        // Must run after titleBar is found and before any validation, because showPopup needs the
        // window and popupMessage that are created here.
        initPopup();
        amountInput.addTextChangedListener(new MoneyInputWatcher(this, moneyAmountLabel,
            moneyUnitLabel));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_single_chat_packet;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn_single_put_money) {
            // FastClickUtils drops rapid repeat taps before any work is done.
            if (FastClickUtils.isFastClick()) return;

            hideKeyboard();
            amount = amountInput.getText().toString().trim();
            String message = greetingInput.getText().toString().trim();

            // validateAmount returns true when the amount is rejected, after showing the reason in
            // the popup, so true stops the send.
            if (validateAmount()) {
                return;
            }
            // A blank greeting falls back to the hint text, greetings[0].
            if (TextUtils.isEmpty(message)) {
                message = greetingInput.getHint().toString();
            }

            redPacket.redPacketAmount = amount;
            redPacket.redPacketGreeting = message;

            PayInfoPresenter payInfoPresenter = new PayInfoPresenter(context, this);
            payInfoPresenter.getPayInfo(redPacket);
            // The loading indicator shows only when connected; the pay-info request is made either
            // way.
            if (NetStatusUtil.isConnected(context)) {
                showLoading();
            }
        }
        if (view.getId() == R.id.btn_layout) {
            String s;
            // Cycles through greetings with wrap-around: with 3 greetings and greetingIndex 2, a
            // press shows greetings[2]; the next press finds 3, resets to 0, shows greetings[0]
            // and leaves the index at 1.
            if (greetingIndex < greetings.length) {
                s = greetings[greetingIndex];
                greetingIndex++;
            } else {
                greetingIndex = 0;
                s = greetings[greetingIndex];
                greetingIndex++;
            }
            greetingInput.setText(s);
        }
    }

    /**
     * 验证钱数，提示
     */
    private boolean validateAmount() {
        // Checks run in order: empty, then not above zero, then above maxAmount. "0" gets the zero
        // message, and "150" with maxAmount 100 gets the limit message formatted with maxAmount.
        String amountStr = amount;
        if (TextUtils.isEmpty(amountStr)) {
            showPopup(titleBar, popupMessage, context.getString(R.string.input_money_amount));
            return true;
        } else if (Double.valueOf(amountStr) <= 0) {
            showPopup(titleBar, popupMessage, context.getString(R.string.input_money_zero));
            return true;
        } else if (Double.valueOf(amountStr) > maxAmount) {
            String amountLimited = String.format(context.getResources().getString(R.string
                .input_money_limited), formatAmount(maxAmount)); // two decimals, as the watcher shows it
            showPopup(titleBar, popupMessage, amountLimited);
            return true;
        }
        return false;
    }

    /**
     * A sendable amount: the preview goes back to black (an amount below the minimum turns it red).
     */
    void updateButtonState() {
        moneyText.setTextColor(getResources().getColor(R.color.text_black));
    }

    /**
     * Stores the packet under "money_info", the key SendPacketFragment.onCreate reads back.
     */
    public static SingleSendPacketFragment newInstance(RedPacketInfo redPacketInfo) {
        SingleSendPacketFragment fragment = new SingleSendPacketFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("money_info", redPacketInfo);
        fragment.setArguments(bundle);
        return fragment;
    }
}
