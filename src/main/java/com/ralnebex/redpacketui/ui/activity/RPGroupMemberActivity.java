/*
 * Lets the user pick one group member and returns the choice to the caller. Members come from the
 * intent when a cached list is present. Otherwise they come from the listener held by
 * RPGroupMemberUtil, which answers through setGroupMember or groupMemberError. Fetched members get
 * a leading catch-all entry with id "-1" and index letters from ContactHelper pinyin, and are
 * sorted before reaching MemberAdapter. Choosing a member or tapping the header sets RESULT_OK and
 * finishes, while failures swap the list for the header and an error view with a refresh listener.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnebex.redpacketsdk.bean.RPUserBean;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.adapter.MemberAdapter;
import com.ralnebex.redpacketui.callback.GroupMemberCallback;
import com.ralnebex.redpacketui.helper.ContactHelper;
import com.ralnebex.redpacketui.callback.DataChangeCallback;
import com.ralnebex.redpacketui.netstatus.NetStatusUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.ralnebex.redpacketui.ui.base.RPBaseActivity;
import com.ralnebex.redpacketui.utils.RPGroupMemberUtil;
import com.ralnebex.redpacketui.widget.RPSideBar;
import com.ralnebex.redpacketui.widget.RPTitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RPGroupMemberActivity extends RPBaseActivity implements View.OnClickListener,
        MemberAdapter.MemberSelectListener, GroupMemberCallback {
    private RelativeLayout headLayout;
    private FrameLayout memberLayout;
    private ProgressBar progressBar;
    private ContactHelper pinyinHelper;
    RecyclerView memberList;
    MemberAdapter memberAdapter;
    String groupId = "";
    /**
     * A non-null cached list is shown as it is, skipping the fetch, the catch-all entry and the
     * sorting.
     */
    private ArrayList<RPUserBean> cachedMembers;

    @Override
    protected void onNetworkStatusChanged(NetStatusUtil.NetStatusEvent event) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_activity_group_member;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reads the same "group_members" key that onMemberSelected writes back into the result
        // intent.
        cachedMembers = getIntent().getParcelableArrayListExtra("group_members");
        groupId = getIntent().getStringExtra("group_id");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        headLayout = (RelativeLayout) findViewById(R.id.layout_group_member_head);
        memberLayout = (FrameLayout) findViewById(R.id.layout_group_member);
        progressBar = (ProgressBar) findViewById(R.id.group_progressBar);
        pinyinHelper = ContactHelper.getInstance();
        RPSideBar indexBar = (RPSideBar) findViewById(R.id.contact_sidebar);
        TextView dialog = (TextView) findViewById(R.id.contact_dialog);
        memberList = (RecyclerView) findViewById(R.id.contact_member);
        indexBar.setTextView(dialog);
        headLayout.setOnClickListener(this);
        RPTitleBar titleBar = (RPTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftLayoutClickListener(new GroupMemberCloseListener(this));
        if (TextUtils.isEmpty(RPPreferenceManager.getInstance().getOwnerName())) {
            titleBar.setSubTitleVisibility(View.GONE);
        } else {
            titleBar.setSubTitle(String.format(getString(R.string.subtitle_content),
                    RPPreferenceManager.getInstance().getOwnerName()));
        }
        indexBar.setOnTouchingLetterChangedListener(new GroupMemberSideBarListener(this));
        memberAdapter = new MemberAdapter(context);
        memberAdapter.setMemberSelectListener(this);
        memberList.setLayoutManager(new LinearLayoutManager(this));
        memberList.setAdapter(memberAdapter);
        // The observer gets the same decoration instance that draws on the list, so data changes
        // can be passed on to it.
        DataChangeCallback decoration = new DataChangeCallback(memberAdapter);
        memberList.addItemDecoration(decoration);
        memberAdapter.registerAdapterDataObserver(new GroupMemberDataObserver(this, decoration));
        // Runs last, after the adapter, decoration and observer are in place, so the first setData
        // reaches all of them.
        loadMembers();
    }

    @Override
    protected View getTargetView() {
        return findViewById(R.id.target_layout);
    }

    @Override
    protected void onViewReady() {

    }

    @Override
    protected boolean isNetworkRequired() {
        return false;
    }

    @Override
    public void setGroupMember(List<RPUserBean> groupMember) {
        memberLayout.setVisibility(View.VISIBLE);
        headLayout.setVisibility(View.GONE);
        hideLoading();
        hideProgress();
        // A null or empty answer is treated as an error. The visibility set just above is then
        // reversed by showError.
        if (groupMember == null || groupMember.size() == 0) {
            showError();
        } else {
            sortMembers(groupMember);
        }
    }

    @Override
    public void groupMemberError(String code, String error) {
        showError();
    }

    private void loadMembers() {
        if (cachedMembers == null) {
            // Without a network connection no request is made, and the user sees a toast and the
            // error view instead.
            if (NetStatusUtil.isNetworkAvailable(this)) {
                showLoading();
                // The answer comes back through this activity as the GroupMemberCallback.
                RPGroupMemberUtil.getInstance().getGroupMemberListener().
                        getGroupMember(groupId, this);
            } else {
                showToast(getString(R.string.error_not_net_connect));
                showError();
            }
        } else {
            memberAdapter.setData(cachedMembers);
        }
    }

    @Override
    public void onMemberSelected(RPUserBean member, int type) {
        Intent intent = getIntent();
        // Reuses the launching intent, so the caller's extras travel back with the result. The
        // full adapter list is returned under the key that loadMembers reads as a cache.
        intent.putExtra("group_member", member);
        intent.putParcelableArrayListExtra("group_members", memberAdapter.getData());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showError() {
        hideLoading();
        hideProgress();
        memberLayout.setVisibility(View.GONE);
        headLayout.setVisibility(View.VISIBLE);
        // Passes an empty message together with a refresh listener for the error view.
        toggleShowError(true, "", new GroupMemberRefreshListener(this));
    }

    private void hideProgress() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    final void showProgress() {
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mutates the given list in place, inserting the catch-all entry at index 0 with sort letter
     * "$". The loop starts at 1 so that entry keeps "$". For example, a nickname whose pinyin
     * starts with "z" gets "Z", and one starting with a digit gets "#".
     */
    private void sortMembers(List<RPUserBean> temp) {
        if (temp != null && temp.size() >= 1) {
            RPUserBean rpUser = new RPUserBean();
            rpUser.userNickname = "任何人";
            rpUser.sortLetters = "$";
            rpUser.userId = "-1";
            rpUser.userAvatar = "none";
            rpUser.sortLetters = "$";
            temp.add(0, rpUser);
            for (int i = 1; i < temp.size(); i++) {
                String pinyin = pinyinHelper.getPinyin(temp.get(i).userNickname);
                // Takes the first character of the pinyin and uppercases it. Anything outside A to
                // Z is grouped under "#".
                String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    temp.get(i).sortLetters = sortString.toUpperCase();
                } else {
                    temp.get(i).sortLetters = "#";
                }
            }
        }
        // Order comes from RPUserBean's own comparator, used through a fresh instance, so the "$"
        // and "#" placement depends on its compare.
        Collections.sort(temp, new RPUserBean());
        memberAdapter.setData(temp);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_group_member_head) {
            // Builds the same catch-all entry as sortMembers and returns it with a null member
            // list.
            RPUserBean rpUser = new RPUserBean();
            rpUser.userNickname = "任何人";
            rpUser.sortLetters = "$";
            rpUser.userId = "-1";
            rpUser.userAvatar = "none";
            Intent intent = getIntent();
            intent.putExtra("group_member", rpUser);
            intent.putParcelableArrayListExtra("group_members", null);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
