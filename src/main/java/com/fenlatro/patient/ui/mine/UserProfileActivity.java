/*
 * Shows another user's profile screen: a name with a sex icon and an avatar fetched by uid, three
 * tabs that swap topic or suggestion lists into one container, and buttons to delete, add or chat
 * with that user. The uid comes from the launching intent in init and must be set before initView
 * builds the tab fragments and starts the asynchronous contact lookup. That lookup sets isFriend
 * and contactEntity, which decide what the chat button does and whether deletion can run. The
 * profile request sets userEntity, which the chat path needs.
 */
package com.fenlatro.patient.ui.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.DialogUtils;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.manager.DataCacheManager;
import com.fenlatro.patient.model.ContactList;
import com.fenlatro.patient.model.MessageEvent;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.model.UserInfoEntity;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespHandler;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.base.BaseActivity;
import com.fenlatro.patient.ui.chat.custom.ChatUtils;
import com.fenlatro.patient.ui.topic.FragmentSuggList;
import com.fenlatro.patient.ui.topic.FragmentTopicList;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 用户信息
 */
public class UserProfileActivity extends BaseActivity {


    /**
     * Intent extra key for the uid of the profile to show; startAty writes it and init reads it.
     */
    private static final String ARG_ID = "ARG_ID";
    private static final String ARG_IS_FRIEND = "ARG_IS_FRIEND";

    @InjectView(R.id.iv_avatar) protected ImageView mImg;

    @InjectView(R.id.tv_name) protected TextView mTvDName;

    @InjectView(R.id.rdbtn_1) protected RadioButton mRdb1;
    @InjectView(R.id.rdbtn_2) protected RadioButton mRdb2;
    @InjectView(R.id.rdbtn_3) protected RadioButton mRdb3;

    @InjectView(R.id.fl_container) protected FrameLayout frameLayout;

    // 删除联系人
    @InjectView(R.id.btn_del) protected Button btnActionDel;
    @InjectView(R.id.btn_chat) protected Button btnActionChat;

    /**
     * Uid of the viewed user, used for the profile request, the tab fragments, the contact lookup
     * and the add-friend parameters.
     */
    private String uid;

    private FragmentTopicList fragIPub;
    private FragmentTopicList fragIInvole;
    private FragmentSuggList fragSugg;

    // 查看用户是否是我的联络人
    private boolean isFriend;
    /**
     * Filled by setViewData from the profile response; it stays null until the response arrives,
     * and addAction will not open a chat while it is null.
     */
    private User.UserEntity userEntity;
    /**
     * Contact record found for uid; deleteFriend does nothing while it is null, and a successful
     * delete sets it back to null.
     */
    private ContactList.ContactEntity contactEntity;

    public static void startAty(Context ctx, String id) {
        Intent it = new Intent(ctx, UserProfileActivity.class);
        it.putExtra(ARG_ID, id);
        ctx.startActivity(it);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_user_profile);
    }

    @Override
    protected void init() {
        super.init();
        uid = getIntent().getStringExtra(ARG_ID);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar("患者首页");
        // The three tab fragments are created once and reused, so switching tabs replaces the
        // container with the same instances.
        fragIPub = FragmentTopicList.newInstance(131, uid);
        fragIInvole = FragmentTopicList.newInstance(133, uid);
        fragSugg = FragmentSuggList.newInstance(19, uid);
        checkIsFriend();
    }

    // 更新按钮
    private void updateRelAction(boolean isF) {
        // Only ever reveals the delete button, never hides it; separately, the chat button is
        // hidden when uid equals the uid of the user returned by getUser_2, meaning the viewer is
        // looking at their own profile.
        if (isF) {
            btnActionDel.setVisibility(View.VISIBLE);
        }
        User.UserEntity u = AppContext.context().getUser_2();
        if (u != null && uid.equals(u.getUid())) {
            btnActionChat.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        onLoad();
        // Shows the first tab only if rdbtn_1 is already checked when initData runs, since setTab1
        // tests isChecked before swapping.
        setTab1();
    }

    public void setViewData(User.UserEntity u) {
        userEntity = u;
        if (u != null) {
            mTvDName.setText(u.getUsername());
            // A sex value of "0" selects the female icon and any other value selects the male
            // icon, drawn to the right of the name.
            int sexID = u.getSex().equals("0") ? R.drawable.ic_female : R.drawable.ic_male;
            mTvDName.setCompoundDrawablesWithIntrinsicBounds(0, 0, sexID, 0);
            AppContext.getImageLoader().displayImage(RestClient.getFaceURL(u.getUuid()), mImg);
        }
    }

    private void onLoad() {
        showProcessDialog();
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<UserInfoEntity>> call = service.getUserInfo(uid);
        call.enqueue(new RespHandler<UserInfoEntity>() {

            @Override
            public void onSucceed(RespEntity<UserInfoEntity> resp) {
                // A success without response_params leaves the views as they were, but the
                // progress dialog is still dismissed.
                if (resp.getResponse_params() != null) {
                    setViewData(resp.getResponse_params().getData());
                }
                dismissProcessDialog();
            }

            @Override
            public void onFailed(RespEntity<UserInfoEntity> resp) {
                onLoadResult(resp);
                dismissProcessDialog();
            }
        });
    }

    private void updateFragment(Fragment fragment) {
        if (fragment == null || isFinishing())
            return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        trans.replace(R.id.fl_container, fragment);
        // commitAllowingStateLoss lets the swap go through after the activity's state has been
        // saved, where a plain commit would throw.
        trans.commitAllowingStateLoss();
    }


    private void checkIsFriend() {
        DataCacheManager.getInstance().findContact(uid, new DataCacheManager.IDataListener() {

            @Override
            public void onResult(Object entity) {
                contactEntity = (ContactList.ContactEntity) entity;
                // A null result leaves isFriend unchanged and is only logged; updateRelAction runs
                // in both cases with the current isFriend value.
                if (contactEntity != null) {
                    isFriend = true;
                } else {
                    Log.w("Patient", "[PatientProfileActivity-> checkIsFriend] contact " + uid + "  is null ");
                }
                updateRelAction(isFriend);
            }
        });
    }

    public Map<String, Object> getAddFriendParam() {
        Map<String, Object> map = new HashMap<>();
        User.UserEntity userEntity = AppContext.context().getUser_2();
        // Returns null instead of a map when no current user is available, and onAddMember passes
        // that null on to addFriend as it is.
        if (userEntity == null) {
            map = null;
        } else {
            map.put("uid", userEntity.getUid());
            map.put("utype", "1");
            map.put("linktype", "用户");
            map.put("friendid", uid);
            map.put("ishasrelationship", "0");
        }
        return map;
    }

    /**
     * 邀请朋友
     */
    private void onAddMember() {
        showProcessDialog();
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity> call = service.addFriend(getAddFriendParam());
        call.enqueue(new RespHandler() {

            @Override
            public void onSucceed(RespEntity resp) {
                dismissProcessDialog();
                // On success the server's error_msg text is shown as the toast, whatever it
                // contains.
                UIHelper.showToast(resp.getError_msg());
            }

            @Override
            public void onFailed(RespEntity resp) {
                dismissProcessDialog();
            }
        });
    }

    private void deleteFriend() {
        // Without a contact record there are no link ids to send, so the call is skipped and no
        // progress dialog is shown.
        if (contactEntity != null) {
            showProcessDialog();
            ApiService service = RestClient.createService(ApiService.class);
            Map<String, String> param = new HashMap<>();
            param.put("linkuuid", contactEntity.getLinkuuid());
            param.put("friendlinkuuid", contactEntity.getFriendlinkuuid());
            Call<RespEntity> call = service.deleteFriend(param);
            call.enqueue(new RespHandler() {

                @Override
                public void onSucceed(RespEntity r) {
                    // Local friend state is cleared only when the response reports error code 0;
                    // onProResult receives the response in every success case.
                    if (r != null && r.getError_code() == 0) {
                        isFriend = false;
                        contactEntity = null;
                        // 删除联系人成功的同时刷新联系人
                        EventBus.getDefault().post(new MessageEvent(258));
                    }
                    onProResult(r);
                }

                @Override
                public void onFailed(RespEntity resp) {
                    dismissProcessDialog();
                }

            });
        }

    }

    @OnCheckedChanged(R.id.rdbtn_1)
    protected void setTab1() {
        // Each setTab method is called on both check and uncheck, so the isChecked test keeps the
        // button being unchecked from replacing the fragment.
        if (mRdb1.isChecked()) {
            updateFragment(fragIPub);
        }
    }

    @OnCheckedChanged(R.id.rdbtn_2)
    protected void setTab2() {
        if (mRdb2.isChecked()) {
            updateFragment(fragIInvole);
        }
    }

    @OnCheckedChanged(R.id.rdbtn_3)
    protected void setTab3() {
        if (mRdb3.isChecked()) {
            updateFragment(fragSugg);
        }
    }


    // 删除联系人
    @OnClick(R.id.btn_del)
    protected void delFriend() {
        // Deletion runs only after the user confirms in the dialog.
        DialogUtils.getConfirmDialog(this, "确认删除该联系人呢?", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteFriend();
            }
        }).show();
    }

    // 添加或者聊天
    @OnClick(R.id.btn_chat)
    protected void addAction() {
        // isFriend stays false until the contact lookup returns a record, so a tap before then
        // offers to add the user.
        if (isFriend) {
            // chat
            if (userEntity != null) {
                // Reached only once setViewData has stored the profile; a friend tapped before
                // that gets no reaction.
                ChatUtils.chat2(this,
                        userEntity.getYtxsubaccount().getVoipaccount(), // 云通讯ID
                        uid,
                        userEntity.getNickname(),
                        userEntity.getUuid(),
                        "1");

            }
        } else {
            // 添加
            DialogUtils.getConfirmDialog(this, "该患者还不是您的联系人，是否现在添加?", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    onAddMember();
                }
            }).show();
        }
    }

}
