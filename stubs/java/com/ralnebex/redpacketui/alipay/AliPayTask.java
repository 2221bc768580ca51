/*
 * Stand-in for the Alipay app payment (the Alipay SDK's PayTask), which cannot be had: a payment
 * service, so it answers unpaid. pay(orderInfo) never confirms; it tells the user the payment was
 * not made, and the packet, transfer or recharge waiting for it is not done.
 */
package com.ralnebex.redpacketui.alipay;

import android.content.Context;
import android.widget.Toast;

import com.ralnebex.redpacketui.R;

public class AliPayTask {
    private final Context context;

    public AliPayTask(Context context, PayResultCallback callback) {
        this.context = context;
    }

    public void pay(String orderInfo) {
        Toast.makeText(context, R.string.rp_alipay_unpaid, Toast.LENGTH_SHORT).show();
    }

    public interface PayResultCallback {
        /** Called once the order is paid. */
        void confirmPayment();
    }
}
