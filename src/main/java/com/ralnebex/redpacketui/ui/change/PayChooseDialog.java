/*
 * Dialog that lists the ways to pay for a red packet and reports the choice to its target
 * fragment. onCreate reads the red packet info and pay info from the arguments and takes both
 * callbacks from the target fragment. setupRecycler then builds payTypeList in order: the change
 * entry, the entries from loadPayTypes, and finally an add-card entry when needed. A tap either
 * fills payInfo and calls onPaySelected, or, for the add-card entry, starts the card-binding
 * activity; its result adds the new card and triggers onPayRequired.
 */
package com.ralnebex.redpacketui.ui.change;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.bean.PayInfo;
import com.ralnebex.redpacketsdk.bean.PayTypeInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.adapter.PayTypeAdapter;
import com.ralnebex.redpacketui.callback.AddBankCardCallback;
import com.ralnebex.redpacketui.callback.RecyclerItemClickListener;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.ralnebex.redpacketui.ui.activity.RPBankCardActivity;
import com.ralnebex.redpacketui.ui.base.BaseDialogFragment;

import java.util.ArrayList;

/**
 * 选择支付方式，包含零钱、银行卡和其它支付方式
 */
public class PayChooseDialog extends BaseDialogFragment implements View.OnClickListener,
        RecyclerItemClickListener.OnItemClickListener {

    /**
     * Rows in display order; the adapter and onItemClick both index into this list, so a click
     * position matches a row.
     */
    ArrayList<PayTypeInfo> payTypeList = new ArrayList<>();
    private AddBankCardCallback addBankCardCallback;
    private RedPacketInfo redPacketInfo;
    private PayInfo payInfo;
    private boolean isBindCard;
    /**
     * Copied from payInfo in onCreate; balanceText is payInfo.balance turned into a string for the
     * change row.
     */
    private boolean isChangeAvailable;
    private String balanceText;
    private PayChooseDialogCallback callback;

    public PayChooseDialog() {
    }

    /**
     * new instance.
     */
    public static PayChooseDialog newInstance(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        PayChooseDialog dialog = new PayChooseDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("money_info", redPacketInfo);
        bundle.putParcelable("pay_info", payInfo);
        dialog.setArguments(bundle);
        return dialog;
    }


    /**
     * The target fragment must implement both PayChooseDialogCallback and AddBankCardCallback,
     * otherwise a ClassCastException with the matching message is thrown, so setTargetFragment has
     * to be called before the dialog is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            callback = (PayChooseDialogCallback) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement PayChooseDialogCallback");
        }
        try {
            addBankCardCallback = (AddBankCardCallback) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement AddBankCardCallback");
        }
        if (getArguments() != null) {
            redPacketInfo = getArguments().getParcelable("money_info");
            payInfo = getArguments().getParcelable("pay_info");
            // payInfo is read directly, so the pay_info argument must be present.
            isBindCard = payInfo.isBindCard;
            isChangeAvailable = payInfo.isChangeAvailable;
            balanceText = String.valueOf(payInfo.balance);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rp_choose_pay_dialog, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecycler(view);
    }

    /**
     * When payModeList is supplied, its order decides the rows: "AliPay" adds type 3, "WxPay" adds
     * type 4, "JdPay" adds every bank card, and other names are skipped. For example, ["WxPay",
     * "JdPay"] with two cards gives type 4, card, card. Without a list the support flags decide,
     * in the fixed order 3, 4, then cards, and cards appear only when isBindCard is true.
     */
    private void loadPayTypes() {
        if (payInfo.payModeList != null && payInfo.payModeList.size() > 0) {
            for (int i = 0; i < payInfo.payModeList.size(); i++) {
                if (payInfo.payModeList.get(i).equals("AliPay")) {
                    PayTypeInfo payTypeInfo = new PayTypeInfo();
                    payTypeInfo.payType = 3;
                    payTypeList.add(payTypeInfo);
                } else if (payInfo.payModeList.get(i).equals("WxPay")) {
                    PayTypeInfo payTypeInfo = new PayTypeInfo();
                    payTypeInfo.payType = 4;
                    payTypeList.add(payTypeInfo);
                } else if (payInfo.payModeList.get(i).equals("JdPay")) {
                    payTypeList.addAll(payInfo.bankInfoList);
                }
            }
        } else {
            if (payInfo.isAliPaySupported) {
                PayTypeInfo aliPay = new PayTypeInfo();
                aliPay.payType = 3;
                payTypeList.add(aliPay);
            }
            if (payInfo.isWxPaySupported) {
                PayTypeInfo wechatPay = new PayTypeInfo();
                wechatPay.payType = 4;
                payTypeList.add(wechatPay);
            }
            if (isBindCard && payInfo.bankInfoList.size() > 0) {
                payTypeList.addAll(payInfo.bankInfoList);
            }
        }
    }

    /**
     * The change row (type 0) goes first when it is supported, and it carries the availability and
     * balance for its display.
     */
    private void setupRecycler(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.pay_type_list);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        PayTypeAdapter adapter = new PayTypeAdapter(context);
        if (payInfo.isChangeSupported) {
            PayTypeInfo payTypeInfo = new PayTypeInfo();
            payTypeInfo.changeAvailable = isChangeAvailable;
            payTypeInfo.changeBalance = balanceText;
            payTypeInfo.payType = 0;
            payTypeList.add(payTypeInfo);
        }
        loadPayTypes();
        // An add-card row (type 2) is appended last when there are no cards, or when the last
        // card's phoneNo contains "*". For example, an empty bankInfoList gives index -1 and the
        // row is added; a last card whose phoneNo has no "*" adds nothing.
        int index = payInfo.bankInfoList.size() - 1;
        if (index >= 0) {
            if (payInfo.bankInfoList.get(index).phoneNo.contains("*")) {
                PayTypeInfo cardInfo = new PayTypeInfo();
                cardInfo.payType = 2;
                payTypeList.add(cardInfo);
            }
        } else {
            PayTypeInfo cardInfo = new PayTypeInfo();
            cardInfo.payType = 2;
            payTypeList.add(cardInfo);
        }
        adapter.setPayTypeList(payTypeList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, this));
        view.findViewById(R.id.ib_choose_pay_back).setOnClickListener(this);
    }

    /**
     * For payType 2 the dialog stays open, because it starts the card-binding activity itself and
     * receives that result in onActivityResult; every other type dismisses before the callback.
     */
    private void notifyPaySelected(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        if (payInfo.payType != 2) {
            dismiss();
        }
        if (callback != null) {
            callback.onPaySelected(redPacketInfo, payInfo);
        }
    }

    /**
     * Same dismissal rule as notifyPaySelected, but it reports through onAddCardRequested; only
     * the back button calls it.
     */
    private void notifyPayBack(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        if (payInfo.payType != 2) {
            dismiss();
        }
        if (callback != null) {
            callback.onAddCardRequested(redPacketInfo, payInfo);
        }
    }

    /**
     * When change and both other modes are unsupported, the rows can only be cards plus an
     * optional add-card row, so every row except a final type-2 row is treated as a card without
     * checking its type. Otherwise the row's payType decides. A card notifies only when
     * jdAvailable is set and the change row only when isChangeAvailable is set; if not, payInfo is
     * updated but the dialog stays open.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (!payInfo.isChangeSupported && !payInfo.isAliPaySupported && !payInfo.isWxPaySupported) {
            // Only the last row can be the add-card row, because setupRecycler appends it last.
            if (position == payTypeList.size() - 1 && payTypeList.get(position).payType == 2) {
                payInfo.payType = 2;
                notifyPaySelected(redPacketInfo, payInfo);
                Intent intent = new Intent(getActivity(), RPBankCardActivity.class);
                intent.putExtra("bind_from_tag", 1);
                intent.putExtra("extra_charge_amount", redPacketInfo.redPacketAmount);
                // Request code 1 is the one that onActivityResult handles.
                startActivityForResult(intent, 1);
            } else {
                PayTypeInfo payTypeInfo = payTypeList.get(position);
                payInfo.payType = 1;
                payInfo.bankName = payTypeInfo.bankName;
                payInfo.cardSuffix = payTypeInfo.cardSuffix;
                payInfo.phoneNo = payTypeInfo.phoneNo;
                payInfo.bankCardId = payTypeInfo.bankCardId;
                if (payTypeInfo.jdAvailable) {
                    notifyPaySelected(redPacketInfo, payInfo);
                }
            }
        } else {
            PayTypeInfo payTypeInfo = payTypeList.get(position);
            if (position == payTypeList.size() - 1 && payTypeList.get(position).payType == 2) {
                payInfo.payType = 2;
                notifyPaySelected(redPacketInfo, payInfo);
                Intent intent = new Intent(getActivity(), RPBankCardActivity.class);
                intent.putExtra("bind_from_tag", 1);
                intent.putExtra("extra_charge_amount", redPacketInfo.redPacketAmount);
                startActivityForResult(intent, 1);
            } else if (payTypeInfo.payType == 1) {
                payInfo.payType = 1;
                payInfo.bankName = payTypeInfo.bankName;
                payInfo.cardSuffix = payTypeInfo.cardSuffix;
                payInfo.phoneNo = payTypeInfo.phoneNo;
                payInfo.bankCardId = payTypeInfo.bankCardId;
                if (payTypeInfo.jdAvailable) {
                    notifyPaySelected(redPacketInfo, payInfo);
                }
            } else if (payTypeInfo.payType == 0) {
                payInfo.payType = 0;
                if (isChangeAvailable) {
                    notifyPaySelected(redPacketInfo, payInfo);
                }
            } else {
                payInfo.payType = payTypeInfo.payType;
                notifyPaySelected(redPacketInfo, payInfo);
            }
        }

    }

    /**
     * Handles only RESULT_OK for request code 1, and data must carry extra_bank_info. The new card
     * is copied into payInfo and appended to bankInfoList with fixed limits of 200 and 10000.
     * onPayRequired then goes to the target fragment before the dialog dismisses.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                BankInfo bankInfo = data.getParcelableExtra("extra_bank_info");
                payInfo.billRef = bankInfo.billRef;
                payInfo.cardNo = bankInfo.cardNo;
                payInfo.bankName = bankInfo.bankName;
                payInfo.cardSuffix = bankInfo.cardSuffix;
                payInfo.IDNo = bankInfo.IDNo;
                payInfo.realName = bankInfo.realName;
                payInfo.phoneNo = bankInfo.phoneNo;
                payInfo.isBindCard = true;
                payInfo.payType = 1;
                /*新添加的bankCardList**/
                PayTypeInfo bankCardInfo = new PayTypeInfo();
                bankCardInfo.cardSuffix = bankInfo.cardSuffix;
                bankCardInfo.bankName = bankInfo.bankName;
                bankCardInfo.phoneNo = bankInfo.phoneNo;
                bankCardInfo.singleLimit = 200;
                bankCardInfo.singleDayLimit = 10000;
                bankCardInfo.jdAvailable = true;
                bankCardInfo.payType = 1;
                payInfo.bankInfoList.add(bankCardInfo);
                addBankCardCallback.onPayRequired(redPacketInfo, payInfo);
                dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_choose_pay_back) {
            notifyPayBack(redPacketInfo, payInfo);
        }
    }


    /**
     * 选择零钱、银行卡和其他支付方式的回调
     */
    public interface PayChooseDialogCallback {

        /**
         * Called with payInfo.payType set to the chosen mode; the dialog has already dismissed
         * itself unless the type is 2.
         */
        void onPaySelected(RedPacketInfo redPacketInfo, PayInfo payInfo);

        /**
         * Sent when the back button is pressed, with payInfo as it stands at that moment.
         */
        void onAddCardRequested(RedPacketInfo redPacketInfo, PayInfo payInfo);
    }
}
