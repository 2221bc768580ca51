/*
 * Connects FragmentMyInfo to its laid-out views. inject finds each id through the Finder, stores
 * the avatar, name and tip views in the fragment's fields, and attaches an OnClickListener to each
 * clickable view that calls the matching fragment method. Rows that only need a click handler are
 * looked up for the listener but not kept. Each findRequiredView call gets a description naming
 * the field or method, so a missing id can be reported by name. reset clears the three stored
 * views, and inject has to run again before the fragment uses them.
 */
package com.fenlatro.patient.ui.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;
import com.fenlatro.patient.ui.widget.CircleImageView;

public class FragmentMyInfo$$ViewInjector {
    /**
     * target is final because every anonymous listener below captures it; source is the root that
     * the Finder searches for each id.
     */
    public static void inject(ButterKnife.Finder finder, final FragmentMyInfo target, Object source) {
        // This variable is reused for every lookup; only the avatar and tip results are also
        // copied into fields.
        View view;
        // One lookup serves both the field and the click binding, which is why the description
        // names both.
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mAvatar' and method 'onLookPerInfo'");
        // The cast assumes the layout declares this id as a CircleImageView; any other view type
        // throws ClassCastException here.
        target.mAvatar = (CircleImageView) view;
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
        @Override
            public void onClick(
                    android.view.View p0
                    ) {

                // A tap on the avatar goes to onLookPerInfo, which opens MineInfoActivity through
                // the login-checking helper.
                target.onLookPerInfo();
            }
        });
        // The name view needs no listener, so the lookup is cast and stored directly without the
        // shared variable.
        target.mTvName = (TextView) finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        // The tip view is both stored and made clickable, the same pattern as the avatar.
        view = finder.findRequiredView(source, R.id.tv_tips, "field 'mTvTips' and method 'showPatientInfo'");
        target.mTvTips = (TextView) view;
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
        @Override
            public void onClick(
                    android.view.View p0
                    ) {

                target.showPatientInfo();
            }
        });
        // From here on each id binds only a method: the view is found so a listener can be
        // attached, then dropped, so reset has nothing to clear for these.
        view = finder.findRequiredView(source, R.id.rl_invite_code, "method 'onInviteCode'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
        @Override
            public void onClick(
                    android.view.View p0
                    ) {

                target.onInviteCode();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_arc, "method 'onHealthArch'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
        @Override
            public void onClick(
                    android.view.View p0
                    ) {

                target.onHealthArch();
            }
        });
        // Taps on the money row call onShowMoney, which opens RPChangeActivity directly.
        view = finder.findRequiredView(source, R.id.rl_use_money, "method 'onShowMoney'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
        @Override
            public void onClick(
                    android.view.View p0
                    ) {

                target.onShowMoney();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_tplan, "method 'onMyPlan'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
        @Override
            public void onClick(
                    android.view.View p0
                    ) {

                target.onMyPlan();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_my_ask, "method 'onMyDiag'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
        @Override
            public void onClick(
                    android.view.View p0
                    ) {

                target.onMyDiag();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_my_doctor, "method 'onMyDoctor'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
        @Override
            public void onClick(
                    android.view.View p0
                    ) {

                target.onMyDoctor();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_my_group, "method 'onMyGroup'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
        @Override
            public void onClick(
                    android.view.View p0
                    ) {

                target.onMyGroup();
            }
        });
        // onMyCollect does its own login check before it reads the user's uid.
        view = finder.findRequiredView(source, R.id.rl_my_collect, "method 'onMyCollect'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
        @Override
            public void onClick(
                    android.view.View p0
                    ) {

                target.onMyCollect();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_in_topic, "method 'inTopic'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
        @Override
            public void onClick(
                    android.view.View p0
                    ) {

                target.inTopic();
            }
        });
        // The settings entry is bound by its icon id, img_setting, and not by a row layout.
        view = finder.findRequiredView(source, R.id.img_setting, "method 'onSetting'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
        @Override
            public void onClick(
                    android.view.View p0
                    ) {

                target.onSetting();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_use_help, "method 'onUseHelp'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
        @Override
            public void onClick(
                    android.view.View p0
                    ) {

                target.onUseHelp();
            }
        });
        // Every id in this method is required, so if any one is absent from the layout,
        // findRequiredView throws and injection stops at that point.
        view = finder.findRequiredView(source, R.id.rl_qr_code, "method 'showMyQRCode'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
        @Override
            public void onClick(
                    android.view.View p0
                    ) {

                target.showMyQRCode();
            }
        });
    }

    /**
     * Only the three stored fields are nulled; the listeners attached by inject are not removed
     * here.
     */
    public static void reset(FragmentMyInfo target) {
        target.mAvatar = null;
        target.mTvName = null;
        target.mTvTips = null;
    }
}
