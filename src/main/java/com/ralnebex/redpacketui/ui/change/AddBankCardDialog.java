/*
 * Shows a prompt to add a bank card before paying: it displays the amount and, depending on a show
 * flag, either hides the balance row or shows it greyed out and not clickable. The factories pack
 * the red packet info, pay info and flags into arguments, and onCreate unpacks them. onCreate also
 * takes the target fragment as the callback. Tapping the add-card row opens the bank card activity
 * with request code 1. When that activity returns OK, onActivityResult copies the bound card into
 * the pay info and hands both objects to the callback before dismissing.
 */
package com.ralnebex.redpacketui.ui.change;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.bean.PayInfo;
import com.ralnebex.redpacketsdk.bean.PayTypeInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.callback.AddBankCardCallback;
import com.ralnebex.redpacketui.ui.activity.RPBankCardActivity;
import com.ralnebex.redpacketui.ui.base.BaseDialogFragment;

import java.util.ArrayList;

/**
 * 支付前提示添加银行卡的弹窗
 */
public class AddBankCardDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Zero hides the balance row and its divider; any other value shows the balance greyed out,
     * unclickable and without the arrow.
     */
    private int showTag;
    private RedPacketInfo moneyInfo;
    private PayInfo payInfo;
    private AddBankCardCallback callback;
    /**
     * 101 retitles the add-card row as a transfer and 102 as a recharge; any other value keeps the
     * layout's title.
     */
    private int fromTag = 0;

    /**
     * This factory writes no "from_tag", so onCreate's getInt reads the Bundle default of 0 and
     * the layout title stays.
     */
    public static AddBankCardDialog newInstance(RedPacketInfo moneyInfo,
                                                PayInfo payInfo,
                                                int showTag) {
        AddBankCardDialog dialog = new AddBankCardDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("money_info", moneyInfo);
        bundle.putParcelable("pay_info", payInfo);
        bundle.putInt("show_tag", showTag);
        dialog.setArguments(bundle);
        return dialog;
    }

    public static AddBankCardDialog newInstance(RedPacketInfo moneyInfo,
                                                PayInfo payInfo,
                                                int showTag, int fromTag) {
        AddBankCardDialog dialog = new AddBankCardDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("money_info", moneyInfo);
        bundle.putParcelable("pay_info", payInfo);
        bundle.putInt("show_tag", showTag);
        bundle.putInt("from_tag", fromTag);
        dialog.setArguments(bundle);
        return dialog;
    }

    private void close() {
        dismiss();
    }

    /**
     * Runs from onViewCreated, after onCreate has filled moneyInfo, payInfo and the tags from the
     * arguments.
     */
    private void bindViews(View v) {
        TextView amountView = (TextView) v.findViewById(R.id.tv_pay_money_amount);
        TextView balanceView = (TextView) v.findViewById(R.id.tv_pay_change_balance);
        ImageView iconView = (ImageView) v.findViewById(R.id.iv_change_icon);
        ImageView arrowView = (ImageView) v.findViewById(R.id.iv_change_arrow);
        ImageButton closedView = (ImageButton) v.findViewById(R.id.ib_pay_closed);
        View changeLayout = v.findViewById(R.id.layout_pay_change);
        View addLayout = v.findViewById(R.id.layout_pay_add_card);
        View topDivider = v.findViewById(R.id.divider_top);
        closedView.setOnClickListener(this);
        addLayout.setOnClickListener(this);

        //set money amount
        if (!TextUtils.isEmpty(moneyInfo.redPacketAmount)) {
            // The amount string is parsed with Double.valueOf, so a non-numeric value throws
            // NumberFormatException; an empty string skips this and leaves the layout's text.
            amountView.setText(String.format("￥%s", formatAmount(Double.valueOf(moneyInfo.redPacketAmount))));
        }

        if (showTag == 0) {
            topDivider.setVisibility(View.GONE);
            changeLayout.setVisibility(View.GONE);
        } else {
            changeLayout.setClickable(false);
            balanceView.setTextColor(getResources().getColor(R.color.text_unselected));
            //change title
            iconView.setImageResource(R.drawable.rp_change_icon_grey);
            arrowView.setVisibility(View.GONE);
            String content = String.format(getResources().getString(R.string.my_change), formatAmount(payInfo.balance));
            balanceView.setText(content);
        }

        TextView tvAddCardTitle = (TextView) v.findViewById(R.id.tv_add_card_title);
        if (fromTag == 101) {
            tvAddCardTitle.setText(R.string.transfer_money);
        } else if (fromTag == 102) {
            tvAddCardTitle.setText(R.string.change_recharge);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call in onClick, so only the add-card
        // flow is handled here.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            BankInfo cardInfo = data.getParcelableExtra("extra_bank_info");
            payInfo.billRef = cardInfo.billRef;
            payInfo.cardNo = cardInfo.cardNo;
            payInfo.bankName = cardInfo.bankName;
            payInfo.cardSuffix = cardInfo.cardSuffix;
            payInfo.IDNo = cardInfo.IDNo;
            payInfo.realName = cardInfo.realName;
            payInfo.phoneNo = cardInfo.phoneNo;
            payInfo.isBindCard = true;

            // Pay type 1 together with isBindCard marks the freshly bound card as the chosen
            // payment method.
            payInfo.payType = 1;
            PayTypeInfo bankInfo = new PayTypeInfo();
            bankInfo.cardSuffix = cardInfo.cardSuffix;
            bankInfo.bankName = cardInfo.bankName;
            bankInfo.phoneNo = cardInfo.phoneNo;
            // The new card gets fixed limits of 200 per payment and 10000 per day, is marked
            // usable for that channel, and becomes the only entry in bankInfoList.
            bankInfo.singleLimit = 200;//set default
            bankInfo.singleDayLimit = 10000;//set default
            bankInfo.jdAvailable = true;//set default
            bankInfo.payType = 1;
            ArrayList<PayTypeInfo> cardList = new ArrayList<>();
            cardList.add(bankInfo);
            payInfo.bankInfoList = cardList;

            // The callback receives the updated payInfo before the dialog closes.
            callback.onPayRequired(moneyInfo, payInfo);
            close();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Passes the red packet amount on to the card binding screen and uses bind source 1.
        if (v.getId() == R.id.layout_pay_add_card) {
            Intent intent = new Intent(getActivity(), RPBankCardActivity.class);
            intent.putExtra("bind_from_tag", 1);
            intent.putExtra("extra_charge_amount", moneyInfo.redPacketAmount);
            startActivityForResult(intent, 1);
        }

        if (v.getId() == R.id.ib_pay_closed) {
            close();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A target fragment that does not implement AddBankCardCallback is rethrown as a
            // ClassCastException that names the interface it needs.
            callback = (AddBankCardCallback) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement AddBankCardCallback");
        }
        if (getArguments() != null) {
            moneyInfo = getArguments().getParcelable("money_info");
            payInfo = getArguments().getParcelable("pay_info");
            showTag = getArguments().getInt("show_tag");
            // getInt returns 0 for a missing key, which covers the factory that writes no
            // from_tag.
            fromTag = getArguments().getInt("from_tag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so its root layout params are not resolved
        // against a container.
        return inflater.inflate(R.layout.rp_pay_add_card_dialog, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }
}
