/*
 * Shows the signed-in patient's name and avatar at the top of a profile screen and sends taps on
 * its rows to other activities. onResume rebuilds the header from AppContext's current user each
 * time the fragment comes back, and shows a login prompt and the default photo when no one is
 * logged in. Most row handlers go through UIHelper.showAtyIfLogged. The collect and topic rows
 * check login themselves first, and the money row opens RPChangeActivity directly with a
 * RedPacketInfo. The @InjectView fields are filled by FragmentMyInfo$$ViewInjector.inject, so they
 * are null until it has run.
 */
package com.fenlatro.patient.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.ask.AskListActivity;
import com.fenlatro.patient.ui.ask.PatientBaseActivity;
import com.fenlatro.patient.ui.base.BaseFragment;
import com.fenlatro.patient.ui.chat.MineGroupActivity;
import com.fenlatro.patient.ui.kbase.SuggListActivity;
import com.fenlatro.patient.ui.naire.NaireListActivity;
import com.fenlatro.patient.ui.plan.TPlanListActivity;
import com.fenlatro.patient.ui.widget.CircleImageView;
import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.core.ClientUser;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketui.ui.activity.RPChangeActivity;

public class FragmentMyInfo extends BaseFragment {
    /**
     * Bound to R.id.iv_avatar by the injector, which also routes taps on it to onLookPerInfo.
     */
    @InjectView(R.id.iv_avatar)
    protected CircleImageView mAvatar;

    protected RelativeLayout mRlAboutUs;
    protected RelativeLayout mRlCheckUpdate;
    protected RelativeLayout mRlFeedback;
    protected TextView mTvCacheSize;

    @InjectView(R.id.tv_name)
    protected TextView mTvName;

    /**
     * Hidden until onResume finds a user with no puid; tapping it calls showPatientInfo.
     */
    @InjectView(R.id.tv_tips)
    protected TextView mTvTips;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_info;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so changes to the stored user show up when the user returns
        // to this screen.
        if (AppContext.context().isLogin()) {
            User.UserEntity u = AppContext.context().getUser_2();
            if (u != null) {
                mTvName.setText(u.getNickname());
                // The avatar URL is built from the user's uuid through RestClient rather than read
                // from the entity.
                AppContext.getImageLoader().displayImage(RestClient.getFaceURL(u.getUuid()), mAvatar);
                // TextUtils.isEmpty treats both null and "" as empty, so either value makes the
                // tip visible.
                mTvTips.setVisibility(TextUtils.isEmpty(u.getPuid()) ? View.VISIBLE : View.GONE);
            }
        } else {
            // In the logged-out case the header gets a fixed prompt text and the bundled default
            // patient photo.
            mTvName.setText("请登录");
            mAvatar.setImageResource(R.drawable.patient_photo_m);
            mTvTips.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iv_avatar)
    protected void onLookPerInfo() {
        // Like most rows here, this goes through UIHelper.showAtyIfLogged instead of checking
        // login inline.
        UIHelper.showAtyIfLogged(getActivity(), MineInfoActivity.class);
    }

    @OnClick(R.id.rl_invite_code)
    protected void onInviteCode() {
        UIHelper.showAtyIfLogged(getActivity(), AcceptInviteActivity.class);
    }

    @OnClick(R.id.rl_arc)
    protected void onHealthArch() {
        UIHelper.showAtyIfLogged(getActivity(), NaireListActivity.class);
    }

    @OnClick(R.id.rl_use_money)
    protected void onShowMoney() {
        if (!AppContext.context().checkIsLogin(getActivity())) {
            return;
        }
        // The nickname comes from the app's own user, but the id comes from the chat client's user
        // held by CCPAppManager.
        ClientUser clientUser = CCPAppManager.getClientUser();
        User.UserEntity user = AppContext.context().getUser_2();

        // The avatar URL argument is passed as an empty string.
        startChangeActivity(getActivity(), user.getNickname(), "", clientUser.getUserId());
    }


    @OnClick(R.id.rl_tplan)
    protected void onMyPlan() {
        UIHelper.showAtyIfLogged(getActivity(), TPlanListActivity.class);
    }

    @OnClick(R.id.rl_my_ask)
    protected void onMyDiag() {
        UIHelper.showAtyIfLogged(getActivity(), AskListActivity.class);
    }

    @OnClick(R.id.rl_my_doctor)
    protected void onMyDoctor() {
        UIHelper.showAtyIfLogged(getActivity(), MyDoctorsActivity.class);
    }

    @OnClick(R.id.rl_my_group)
    protected void onMyGroup() {
        UIHelper.showAtyIfLogged(getActivity(), MineGroupActivity.class);
    }

    @OnClick(R.id.rl_my_collect)
    protected void onMyCollect() {
        // This handler needs the user's uid, so it checks login itself and returns early instead
        // of using showAtyIfLogged.
        if (!AppContext.context().checkIsLogin(getActivity())) {
            return;
        }
        User.UserEntity u = AppContext.context().getUser_2();
        // Passes the current user's uid to SuggListActivity.startAty.
        SuggListActivity.startAty(getActivity(), u.getUid());
    }


    @OnClick(R.id.rl_in_topic)
    protected void inTopic() {
        // This row uses the same early-return login check before UIHelper.showInvTopic.
        if (!AppContext.context().checkIsLogin(getActivity())) {
            return;
        }

        UIHelper.showInvTopic(getActivity());
    }

    @OnClick(R.id.img_setting)
    protected void onSetting() {
        UIHelper.showAtyIfLogged(getActivity(), SettingActivity.class);
    }

    @OnClick(R.id.rl_use_help)
    protected void onUseHelp() {
        // There is no login check here, so help opens whether or not anyone is logged in.
        UIHelper.showHelpDocument(getActivity());
    }

    @OnClick(R.id.rl_qr_code)
    protected void showMyQRCode() {
        UIHelper.showAtyIfLogged(getActivity(), MyQRCodeActivity.class);
    }

    @OnClick(R.id.tv_tips)
    protected void showPatientInfo() {
        // Opens with no login check and passes the fixed argument 38 as is.
        PatientBaseActivity.startAty(getActivity(), 38);
    }

    /**
     * Copies the nickname and avatar URL into a new RedPacketInfo and starts RPChangeActivity with
     * it under the "red_packet_info" extra.
     */
    public void startChangeActivity(Context context, String fromNickname, String fromAvatarUrl, String userId) {
        Intent intent = new Intent(context, RPChangeActivity.class);
        RedPacketInfo redPacketInfo = new RedPacketInfo();

        redPacketInfo.fromNickName = fromNickname;
        redPacketInfo.fromAvatarUrl = fromAvatarUrl;
        intent.putExtra("red_packet_info", redPacketInfo);
        context.startActivity(intent);
    }
}
