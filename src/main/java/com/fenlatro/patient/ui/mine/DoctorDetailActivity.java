/*
 * Shows a doctor's profile for the id passed in through startAty. initData requests the doctor's
 * base info. setViewData then fills in the name, title and gender icon, builds the three tab
 * fragments, shows the first one and checks whether the doctor is a cached contact. The radio tabs
 * swap fragments in fl_container. The more button builds an action sheet whose labels are kept in
 * menuList, and onOtherButtonClick maps the clicked index back to an action: registration, patient
 * report, chat, or adding or deleting the contact after a confirm dialog. doctorEntity,
 * contactEntity and isFriend are written by the loads and read by these actions, and the
 * view-triggered actions do nothing until doctorEntity is set.
 */
package com.fenlatro.patient.ui.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.DialogUtils;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.manager.DataCacheManager;
import com.fenlatro.patient.model.ContactList;
import com.fenlatro.patient.model.DoctorInfo;
import com.fenlatro.patient.model.DoctorList;
import com.fenlatro.patient.model.MessageEvent;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespHandler;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.ask.NewAskActivity;
import com.fenlatro.patient.ui.base.BaseActivity;
import com.fenlatro.patient.ui.chat.custom.ChatUtils;
import com.fenlatro.patient.ui.common.WebActivity;
import com.fenlatro.patient.ui.topic.FragmentSuggList;
import com.fenlatro.patient.ui.topic.FragmentTopicList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class DoctorDetailActivity extends BaseActivity implements ActionSheet.ActionSheetListener {

    /**
     * The id is stored under ARG_ID and read back in init; no other extra is read from the intent.
     */
    public static void startAty(Context ctx, String duid) {
        Intent intent = new Intent(ctx, DoctorDetailActivity.class);
        intent.putExtra(ARG_ID, duid);
        ctx.startActivity(intent);
    }

    private static final String TAG = DoctorDetailActivity.class.getSimpleName();
    private static final String ARG_ID = "ARG_ID";
    private static final String ARG_IS_FRIEND = "ARG_IS_FRIEND";

    @InjectView(R.id.tv_name)
    protected TextView mTvDName;

    @InjectView(R.id.tv_title)
    protected TextView mTvDtitle;

    @InjectView(R.id.rdbtn_1)
    protected RadioButton mRdb1;
    @InjectView(R.id.rdbtn_2)
    protected RadioButton mRdb2;
    @InjectView(R.id.rdbtn_3)
    protected RadioButton mRdb3;

    @InjectView(R.id.fl_container)
    protected FrameLayout frameLayout;
    /**
     * Labels in the order the action sheet shows them; onOtherButtonClick looks up the clicked
     * index here, so the list must stay unchanged between showing the sheet and handling the
     * click.
     */
    private List<String> menuList = new ArrayList<>();
    private String duid;
    private FragmentTopicList fragIPub, fragIInvole;
    private FragmentSuggList fragSugg;

    private DoctorList.DoctorEntity doctorEntity;
    private ContactList.ContactEntity contactEntity;

    /**
     * Set to true by the contact lookup and to false after a successful delete; it decides which
     * contact entries the menu offers.
     */
    private boolean isFriend;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_doctor_detail);
    }

    @Override
    protected void init() {
        super.init();
        // This doctor id drives the info request, the tab fragments and the contact lookup; it is
        // null if the activity was started without the extra.
        duid = getIntent().getStringExtra(ARG_ID);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar("医生首页");
    }

    @Override
    protected void initData() {
        super.initData();
        onLoad();
    }

    private void onLoad() {
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<DoctorInfo>> call = service.getDoctorBaseInfo(duid);
        call.enqueue(new RespHandler<DoctorInfo>() {
            @Override
            public void onSucceed(RespEntity<DoctorInfo> resp) {
                // setMaskLayout runs on every successful response, even when no params came back
                // and the views stay empty.
                if (resp.getResponse_params() != null) {
                    setViewData(resp.getResponse_params());
                }
                setMaskLayout(View.GONE, View.INVISIBLE, "");
            }

            @Override
            public void onFailed(RespEntity<DoctorInfo> resp) {
                // On failure setViewData never runs, so doctorEntity stays null and the detail
                // actions remain inert.
                onLoadResult(resp);
            }
        });
    }

    private void setViewData(DoctorInfo info) {
        if (info != null) {
            doctorEntity = info.getData();
            // Returning here also skips the contact lookup below, while a null info still reaches
            // that lookup.
            if (doctorEntity == null) return;
            mTvDName.setText(doctorEntity.getUsername());
            mTvDtitle.setText(doctorEntity.getBase() != null ? doctorEntity.getBase().getTitle() : "");

            // A gender of "0" selects the female icon and any other value the male one.
            int sex = doctorEntity.getGender().equals("0") ? R.drawable.ic_female : R.drawable.ic_male;
            mTvDName.setCompoundDrawablesWithIntrinsicBounds(0, 0, sex, 0);

            // Until these are built the tab fields are null, and updateFragment ignores a null
            // fragment, so tapping a tab before loading does nothing.
            fragIPub = FragmentTopicList.newInstance(131, duid);
            fragIInvole = FragmentTopicList.newInstance(133, duid);
            fragSugg = FragmentSuggList.newInstance(19, duid);

            // Shows the first tab's fragment directly; the radio buttons' checked state is not
            // touched here.
            updateFragment(fragIPub);
        }

        // A non-null result is stored as the contact and marks the doctor as a friend; a null
        // result leaves isFriend unchanged.
        DataCacheManager.getInstance()
                .findContact(duid, new DataCacheManager.IDataListener() {
                    @Override
                    public void onResult(Object entity) {
                        contactEntity = (ContactList.ContactEntity) entity;
                        if (entity != null) {
                            isFriend = true;
                        }
                    }
                });
    }

    private void updateFragment(Fragment fragment) {
        // commitAllowingStateLoss lets the replace go through even after the state has been saved,
        // which can happen when this runs from a network callback.
        if (fragment != null && !isFinishing()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction trans = fm.beginTransaction();
            trans.replace(R.id.fl_container, fragment);
            trans.commitAllowingStateLoss();
        }
    }


    @OnCheckedChanged(R.id.rdbtn_1)
    protected void setTab1() {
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

    private void patientReport() {
        if (doctorEntity != null)
            PatientReportActivity.startAty(this, doctorEntity.getUsername(), doctorEntity.getDuid());
    }

    private void chat() {
        if (doctorEntity != null) {
            // A doctor with an empty voip account gets a toast instead of a chat.
            if (TextUtils.isEmpty(doctorEntity.getYtxsubaccount().getVoipaccount())) {
                UIHelper.showToast("该医生没有登陆过系统,不能在线聊天");
                return;
            }
            ChatUtils.chat2(this,
                    doctorEntity.getYtxsubaccount().getVoipaccount(),
                    doctorEntity.getDuid(),
                    doctorEntity.getNickname(),
                    doctorEntity.getDuuid(),
                    "0"
            );
        }
    }

    private void deleteFriend() {
        // Runs only when a contact entry is known, which is the same condition that offers the
        // delete entry.
        if (contactEntity != null) {
            showProcessDialog();
            ApiService service = RestClient.createService(ApiService.class);
            Map<String, String> param = new HashMap<>();
            param.put("linkuuid", contactEntity.getLinkuuid());
            param.put("friendlinkuuid", contactEntity.getFriendlinkuuid());
            Call<RespEntity> call = service.deleteFriend(param);
            call.enqueue(new RespHandler() {
                @Override
                public void onSucceed(RespEntity resp) {
                    // Only error code 0 clears the local friend state and posts a
                    // MessageEvent(258) on the default EventBus; onProResult receives every
                    // success response, whatever its code.
                    if (resp != null && resp.getError_code() == 0) {
                        isFriend = false;
                        contactEntity = null;
                        EventBus.getDefault().post(new MessageEvent(258));
                    }
                    onProResult(resp);
                }

                @Override
                public void onFailed(RespEntity resp) {
                    dismissProcessDialog();
                }
            });
        }
    }

    private void addFriend() {
        showProcessDialog();
        Map<String, Object> map = new HashMap<>();
        User.UserEntity userEntity = AppContext.context().getUser_2();
        if (userEntity != null) {
            map.put("uid", userEntity.getUid());
            map.put("utype", "1");
            map.put("linktype", "医生");
            // doctorEntity is not checked here; this is reached only from the menu, which
            // onShowPopMenu builds only once doctorEntity is set.
            map.put("friendid", doctorEntity.getDuid());
            ApiService service = RestClient.createService(ApiService.class);
            Call<RespEntity> call = service.addFriend(map);
            call.enqueue(new RespHandler() {
                @Override
                public void onSucceed(RespEntity resp) {
                    dismissProcessDialog();
                    UIHelper.showToast(resp.getError_msg());
                    if (resp != null && resp.getError_code() == 0) {

                    }
                }

                @Override
                public void onFailed(RespEntity resp) {
                    dismissProcessDialog();
                }
            });
        }
    }

    @OnClick(R.id.btn_ask)
    protected void ask() {
        // Needs both a loaded doctor and a true result from checkIsLogin.
        if (doctorEntity != null && AppContext.context().checkIsLogin(this)) {
            NewAskActivity.startAtyForCreate(this, doctorEntity.getUsername(),
                    doctorEntity.getDuid(), doctorEntity.getHosid());
        }
    }

    @OnClick(R.id.btn_chat)
    protected void onlineChat() {
        chat();
    }

    @OnClick(R.id.btn_more)
    protected void onShowPopMenu(View view) {
        // The menu needs doctor data, so nothing opens before the load succeeds.
        if (doctorEntity == null) return;
        menuList.clear();
        setTheme(R.style.ActionSheetStyleiOS7);
        // Example: with sxghduid empty or "0" and a friend, the list becomes [预约挂号, 患者报道, 在线聊天,
        // 删除联系人]; with any other sxghduid and no friend, it becomes [患者报道, 加为联系人].
        if (TextUtils.isEmpty(doctorEntity.getSxghduid()) || "0".equals(doctorEntity.getSxghduid())) {
            menuList.add("预约挂号");
        }
        menuList.add("患者报道");
        if (isFriend) {
            menuList.add("在线聊天");
            menuList.add("删除联系人");
        } else {
            menuList.add("加为联系人");
        }

        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(menuList.toArray(new String[]{}))
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }

    private void openRegistration() {
        // The user is read without a null check; this runs only after onOtherButtonClick has
        // passed checkIsLogin.
        User.UserEntity user = AppContext.context().getUser_2();
        Map<String, Object> params = new HashMap<>();
        params.put("phone", user.getMobilephone());
        params.put("username", user.getUsername());
        params.put("idcard", user.getCard());
        params.put("hospitaluid",989);
        params.put("doctorid", doctorEntity.getDuid());
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<String>> call = service.getYyghHomeUrl(params);
        call.enqueue(new retrofit2.Callback<RespEntity<String>>() {
            @Override
            public void onResponse(Call<RespEntity<String>> call, Response<RespEntity<String>> response) {
                // On an HTTP success the body's response_params is taken as the page URL; any
                // exception while reading it, such as a null body, is shown as a toast.
                if (response.isSuccessful()) {
                    try {
                        String url = response.body().getResponse_params();
                        WebActivity.startAty(DoctorDetailActivity.this, "山西挂号", url);
                    } catch (Exception e) {
                        UIHelper.showToast("请求失败. " + e.getMessage());
                    }
                } else {
                    // A non-success HTTP status shows its status message.
                    UIHelper.showToast(response.message());
                }
            }
            @Override
            public void onFailure(Call<RespEntity<String>> call, Throwable t) {
                UIHelper.showToast("请求失败. " + t.getMessage());
            }
        });
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // No menu action runs unless checkIsLogin returns true.
        if (AppContext.context().checkIsLogin(this)) {
            // Actions are matched by label rather than by position, so the optional registration
            // entry can shift the indices without misrouting a click.
            String title = menuList.get(index);

            if ("预约挂号".equals(title)) {
                openRegistration();
            } else if ("患者报道".equals(title)) {
                patientReport();
            } else if ("在线聊天".equals(title)) {
                chat();
            } else if ("删除联系人".equals(title)) {
                // Deleting and adding a contact each need confirmation first; the dialog is
                // dismissed before the request starts.
                DialogUtils.getConfirmDialog(this, "确认删除该好友吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteFriend();
                    }
                }).show();
            } else if ("加为联系人".equals(title)) {
                DialogUtils.getConfirmDialog(this, "是否添加为联系人?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        addFriend();
                    }
                }).show();
            }
        }
    }
}
