/*
 * Loads and shows the detail of one red packet. initData copies the chat type, packet id and
 * message direction from the intent into redPacketInfo, plus recipient and group type when the
 * chat type is 2. initView then asks PacketDetailPresenter for the detail and shows the loading
 * view. The presenter answers through PacketDetailCallback: an error hides loading and toasts, a
 * group answer adds RedPacketDetailFragment, and a single answer adds PacketDetailFragment to the
 * same container.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.callback.PacketDetailCallback;
import com.ralnebex.redpacketsdk.presenter.impl.PacketDetailPresenter;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.netstatus.NetStatusUtil;
import com.ralnebex.redpacketui.ui.base.RPBaseActivity;
import com.ralnebex.redpacketui.ui.change.PacketDetailFragment;
import com.ralnebex.redpacketui.ui.change.RedPacketDetailFragment;
import com.ralnebex.redpacketui.widget.RPTitleBar;

import java.util.HashMap;

public class RPDetailActivity extends RPBaseActivity implements PacketDetailCallback {
    /**
     * Created eagerly so initData can write its fields directly before the request is made.
     */
    private RedPacketInfo redPacketInfo = new RedPacketInfo();

    @Override
    protected void onNetworkStatusChanged(NetStatusUtil.NetStatusEvent event) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_activity_red_packet_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent. Only chat type 2 reads the extra recipient and
        // group fields.
        int chatType = intent.getIntExtra("chat_type", 0);
        String redPacketId = intent.getStringExtra("ID");
        String direct = intent.getStringExtra("message_direct");
        redPacketInfo.chatType = chatType;
        redPacketInfo.redPacketId = redPacketId;
        redPacketInfo.moneyMsgDirect = direct;
        if (chatType == 2) {
            String toNickName = intent.getStringExtra("to_user_id");
            String toAvatar = intent.getStringExtra("user_to_avatar");
            String groupType = intent.getStringExtra("group_red_packet_type");
            redPacketInfo.toNickName = toNickName;
            redPacketInfo.toAvatarUrl = toAvatar;
            redPacketInfo.groupMoneyType = groupType;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RPTitleBar titleBar = (RPTitleBar) findViewById(R.id.title_bar);
        if (TextUtils.isEmpty(RPPreferenceManager.getInstance().getOwnerName())) {
            titleBar.setSubTitleVisibility(View.GONE);
        } else {
            titleBar.setSubTitle(String.format(getString(R.string.subtitle_content),
                    RPPreferenceManager.getInstance().getOwnerName()));
        }
        titleBar.setLeftLayoutClickListener(new DetailCloseListener(this));
        // redPacketInfo must already be filled by initData. The 0 and 12 are passed to
        // getMoneyDetail unchanged, and each callback calls hideLoading to end the loading view
        // shown next.
        new PacketDetailPresenter(context, this).getMoneyDetail(redPacketInfo, 0, 12);
        showLoading();
    }

    @Override
    protected View getTargetView() {
        return findViewById(R.id.detail_fragment_container);
    }

    @Override
    protected void onViewReady() {

    }

    @Override
    protected boolean isNetworkRequired() {
        return false;
    }

    @Override
    public void showDetailError(String code, String error) {
        hideLoading();
        showToast(error);
    }

    @Override
    public void showGroupPacketDetail(HashMap<String, Object> packetDetail, String to, String avatarUrl,
                                      String groupPacketType) {
        hideLoading();
        getSupportFragmentManager().beginTransaction().
                add(R.id.detail_fragment_container, RedPacketDetailFragment.newInstance(packetDetail, to,
                        avatarUrl, groupPacketType)).commit();
    }

    /**
     * The parameter shadows the field, so the fragment gets the presenter's object and the field
     * is not updated.
     */
    @Override
    public void showSinglePacketDetail(RedPacketInfo redPacketInfo) {
        hideLoading();
        getSupportFragmentManager().beginTransaction().
                add(R.id.detail_fragment_container, PacketDetailFragment.newInstance(redPacketInfo)).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
