/*
 * Shows the details of one transfer from intent extras. initView maps RedPacketInfo fields onto
 * the money, sign, amount and time views, then sets up the title bar and starts token setup
 * through TransferDetailTokenListener. The money direction decides the sign and whether the change
 * row is shown and clickable. In the clickable case the info and token are handed to
 * TransferDetailClickListener.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.bean.TokenData;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.netstatus.NetStatusUtil;
import com.ralnebex.redpacketui.ui.base.RPBaseActivity;
import com.ralnebex.redpacketui.widget.RPTitleBar;

public class RPTransferDetailActivity extends RPBaseActivity {

    void updateSubTitle(RPTitleBar titleBar) {
        if (titleBar != null) {
            if (TextUtils.isEmpty(RPPreferenceManager.getInstance().getOwnerName())) {
                titleBar.setSubTitleVisibility(View.GONE);
            } else {
                titleBar.setSubTitleVisibility(View.VISIBLE);
                titleBar.setSubTitle(String.format(getString(R.string.subtitle_content), RPPreferenceManager.getInstance().getOwnerName()));
            }
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_activity_transfer_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RedPacketInfo redPacketInfo = this.getIntent().getParcelableExtra("red_packet_info");
        TokenData tokenData = this.getIntent().getParcelableExtra("token_data");
        LinearLayout ll_money = (LinearLayout) findViewById(R.id.ll_transfer_detail_money);
        LinearLayout ll_time = (LinearLayout) findViewById(R.id.ll_transfer_detail_time);
        TextView tv_add = (TextView) findViewById(R.id.tv_transfer_detail_add);
        TextView tv_money = (TextView) findViewById(R.id.tv_transfer_detail_money);
        TextView tv_change = (TextView) findViewById(R.id.tv_transfer_detail_change);
        TextView tv_time = (TextView) findViewById(R.id.tv_transfer_detail_time);
        // The views are looked up first, but this null check still runs before any of them is
        // touched.
        if (redPacketInfo == null) {
            throw new IllegalArgumentException("RedPacketInfo can not be null");
        }
        // "SEND" hides the money row and shows "-"; "RECEIVE" shows the row, shows "+" and makes
        // tv_change clickable. Any other non-empty value leaves ll_money and tv_add as the layout
        // sets them, and an empty or missing direction hides the row.
        if (!TextUtils.isEmpty(redPacketInfo.moneyMsgDirect)) {
            if (redPacketInfo.moneyMsgDirect.equals("SEND")) {
                ll_money.setVisibility(View.GONE);
                tv_add.setText("-");
            } else if (redPacketInfo.moneyMsgDirect.equals("RECEIVE")) {
                ll_money.setVisibility(View.VISIBLE);
                tv_add.setText("+");
                tv_change.setOnClickListener(new TransferDetailClickListener(this, redPacketInfo, tokenData));
            }
        } else {
            ll_money.setVisibility(View.GONE);
        }

        // An empty or missing amount leaves tv_money with its layout text.
        if (!TextUtils.isEmpty(redPacketInfo.redPacketAmount)) {
            tv_money.setText(redPacketInfo.redPacketAmount);
        }
        // The time row appears only for a non-empty value other than "0", and that value is shown
        // exactly as given; both "0" and an empty value hide the row.
        if (!TextUtils.isEmpty(redPacketInfo.transferTime)) {
            if (redPacketInfo.transferTime.equals("0")) {
                ll_time.setVisibility(View.GONE);
            } else {
                ll_time.setVisibility(View.VISIBLE);
                tv_time.setText(redPacketInfo.transferTime);
            }
        } else {
            ll_time.setVisibility(View.GONE);
        }

        RPTitleBar rpTitleBar = (RPTitleBar) findViewById(R.id.title_bar_transfer_detail);
        rpTitleBar.setLeftLayoutClickListener(new TransferDetailBackListener(this));
        updateSubTitle(rpTitleBar);

        RedPacket.getInstance().initRPToken(tokenData, new TransferDetailTokenListener(this, rpTitleBar));
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean isNetStatusEnabled() {
        return false;
    }

    @Override
    protected void onNetStatusChanged(NetStatusUtil.NetStatusEvent event) {

    }
}
