/*
 * Shows a doctor's profile screen. It reads a doctor id from the launching Intent and fetches that
 * doctor's base info. It then fills the name and title views and builds four tab fragments, which
 * radio buttons swap into one container. The fetched doctorEntity and the contact lookup result
 * (isFriend, contactEntity) are shared state: the action-sheet menu reads them to choose its
 * entries, and the add and delete contact calls change them. The menu and most actions return
 * early until the fetch has stored doctorEntity, so they depend on onLoad succeeding first.
 */
package com.fenlatro.patient.ui.ask;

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
import com.fenlatro.patient.ui.base.BaseActivity;
import com.fenlatro.patient.ui.chat.FragmentDoctorBaseInfo;
import com.fenlatro.patient.ui.chat.FragmentDoctorTime;
import com.fenlatro.patient.ui.chat.custom.ChatUtils;
import com.fenlatro.patient.ui.common.WebActivity;
import com.fenlatro.patient.ui.mine.PatientReportActivity;
import com.fenlatro.patient.ui.topic.FragmentTopicList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing ActionSheetListener lets menu picks come back to onOtherButtonClick as an index
 * into menuList.
 */
public class DoctorProfileActivity extends BaseActivity implements ActionSheet.ActionSheetListener {
    private static final String TAG = DoctorProfileActivity.class.getSimpleName();

    /**
     * Extra key under which startAty stores the doctor id that init reads back into duid.
     */
    private static final String ARG_ID = "ARG_ID";
    private static final String ARG_IS_FRIEND = "ARG_IS_FRIEND";

    /**
     * Stays null until the base-info request succeeds with non-null data; every guard below tests
     * it.
     */
    private DoctorList.DoctorEntity doctorEntity;
    /**
     * Set only when DataCacheManager finds this doctor among cached contacts; it supplies the two
     * link ids that deleteFriend sends.
     */
    private ContactList.ContactEntity contactEntity;

    /**
     * All four fragments are created in setViewData. fragBase stays null when the doctor has no
     * base entity, and updateFragment then ignores it.
     */
    private FragmentDoctorBaseInfo fragBase;  //医生简介
    private FragmentTopicList fragSubject;  // 议题
    private FragmentDoctorGroup fragGroup;  //抱团诊治
    private FragmentDoctorTime fragTime;  //出诊时间

    private String duid;
    /**
     * Decides which contact entries the menu offers. The lookup or a successful add sets it true,
     * and a successful delete sets it false.
     */
    private boolean isFriend;

    @InjectView(R.id.tv_name)
    protected TextView mTvDName;

    @InjectView(R.id.tv_title)
    protected TextView mTvDtitle;

    @InjectView(R.id.rdbtn_doctor_subject)
    protected RadioButton mRdbDoctorSubject;

    @InjectView(R.id.rdbtn_doctor_group)
    protected RadioButton mRdbDoctorGroup;

    @InjectView(R.id.rdbtn_doctor_intro)
    protected RadioButton mRdbDoctorIntro;

    @InjectView(R.id.rdbtn_visit_time)
    protected RadioButton mRdbDoctorVisit;

    @InjectView(R.id.fl_container)
    protected FrameLayout frameLayout;

    public static void startAty(Context ctx, String id) {
        Intent intent = new Intent(ctx, DoctorProfileActivity.class);
        intent.putExtra(ARG_ID, id);
        ctx.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_doctor_profile);
    }

    @Override
    protected void init() {
        super.init();
        // onLoad sends duid in its request, so it relies on this value being read first.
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

    /**
     * Enqueues the base-info request. On success it fills the views when params are present and
     * then hides the mask. On failure it hands the response to onLoadResult.
     */
    private void onLoad() {
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<DoctorInfo>> call = service.getDoctorBaseInfo(duid);
        call.enqueue(new RespHandler<DoctorInfo>() {
            @Override
            public void onSucceed(RespEntity<DoctorInfo> resp) {
                if (resp.getResponse_params() != null) {
                    setViewData(resp.getResponse_params());
                }
                // The mask is hidden even when the response carries no params, which leaves the
                // views empty.
                setMaskLayout(View.GONE, View.INVISIBLE, "");
            }

            @Override
            public void onFailed(RespEntity<DoctorInfo> resp) {
                onLoadResult(resp);
            }
        });
    }

    private void setViewData(DoctorInfo info) {
        if (info != null) {
            doctorEntity = info.getData();
            // Returning here also skips the contact lookup below. When info itself is null, the
            // lookup still runs.
            if (doctorEntity == null) return;

            mTvDName.setText(doctorEntity.getUsername());
            mTvDtitle.setText(doctorEntity.getBase() != null ? doctorEntity.getBase().getTitle() : "");

            // A gender of "0" gives the female icon, and any other value gives the male one.
            int drawableId = doctorEntity.getGender().equals("0") ? R.drawable.ic_female : R.drawable.ic_male;
            mTvDName.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);

            doctorEntity.getStat();
            DoctorList.DoctorEntity.BaseEntity baseEntity = doctorEntity.getBase();
            if (baseEntity != null) {
                // Placeholders in doctor_brief_info are filled in this order: hospital,
                // department, extended title, experience, specialty.
                String text = String.format(getString(R.string.doctor_brief_info),
                        doctorEntity.getHosname(),
                        doctorEntity.getDeptname(),
                        baseEntity.getTitleex(),
                        baseEntity.getExperience(),
                        baseEntity.getGood()
                );
                fragBase = FragmentDoctorBaseInfo.newInstance(text);
            }

            fragSubject = FragmentTopicList.newInstance(131, duid);

            fragGroup = FragmentDoctorGroup.newInstance(duid, doctorEntity.getUsername());

            fragTime = FragmentDoctorTime.newInstance(duid);

            // The intro tab is what the screen shows first, before any radio button is touched.
            updateFragment(fragBase);
        }

        // The callback changes state only on a non-null result, so a doctor not in the cache
        // leaves isFriend at its current value.
        DataCacheManager.getInstance().findContact(duid, new DataCacheManager.IDataListener() {
            @Override
            public void onResult(Object entity) {
                if (entity != null) {
                    isFriend = true;
                    contactEntity = (ContactList.ContactEntity) entity;
                }
            }
        });
    }

    /**
     * replace swaps out whatever fragment holds the container. commitAllowingStateLoss commits
     * even after state has been saved, instead of throwing, but the change can be lost if the
     * activity is restored. The null guard covers tabs tapped before the data has loaded.
     */
    private void updateFragment(Fragment fragment) {
        if (fragment == null || isFinishing()) return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        trans.replace(R.id.fl_container, fragment);
        trans.commitAllowingStateLoss();
    }

    /**
     * OnCheckedChanged fires for both the newly checked button and the one being unchecked. The
     * isChecked test stops the deselected tab from replacing the fragment too.
     */
    @OnCheckedChanged(R.id.rdbtn_doctor_subject)
    protected void setTab1() {
        if (mRdbDoctorSubject.isChecked()) {
            updateFragment(fragSubject);
        }
    }

    @OnCheckedChanged(R.id.rdbtn_doctor_group)
    protected void setTab2() {
        if (mRdbDoctorGroup.isChecked()) {
            updateFragment(fragGroup);
        }
    }

    @OnCheckedChanged(R.id.rdbtn_doctor_intro)
    protected void setTab3() {
        if (mRdbDoctorIntro.isChecked()) {
            updateFragment(fragBase);
        }
    }

    @OnCheckedChanged(R.id.rdbtn_visit_time)
    protected void setTab4() {
        if (mRdbDoctorVisit.isChecked()) {
            updateFragment(fragTime);
        }
    }

    private void patientReport() {
        if (doctorEntity != null) {
            PatientReportActivity.startAty(this, doctorEntity.getUsername(), doctorEntity.getDuid());
        }
    }

    /**
     * A doctor with an empty voip account gets a toast, and no chat is opened.
     */
    private void chat() {
        if (doctorEntity != null) {
            if (TextUtils.isEmpty(doctorEntity.getYtxsubaccount().getVoipaccount())) {
                UIHelper.showToast("该医生没有登陆过系统,不能在线聊天");
                return;
            }
            ChatUtils.chat2(this,
                    doctorEntity.getYtxsubaccount().getVoipaccount(),
                    doctorEntity.getDuid(),
                    doctorEntity.getNickname(),
                    doctorEntity.getDuuid(),
                    "0");
        }
    }

    /**
     * Does nothing unless the lookup found a contact entry. A response with error_code 0 clears
     * both friend fields and posts MessageEvent(258) on the default EventBus. Any response that
     * arrives then goes to onProResult, while a failure only dismisses the progress dialog.
     */
    private void deleteFriend() {
        if (contactEntity != null) {
            showProcessDialog();
            ApiService service = RestClient.createService(ApiService.class);
            Map<String, String> param = new HashMap<String, String>();
            param.put("linkuuid", contactEntity.getLinkuuid());
            param.put("friendlinkuuid", contactEntity.getFriendlinkuuid());
            Call<RespEntity> call = service.deleteFriend(param);
            call.enqueue(new RespHandler() {
                @Override
                public void onSucceed(RespEntity resp) {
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

    /**
     * Sends the logged-in user's uid with utype "1", linktype and the doctor's duid as friendid.
     * On success it marks the doctor as a friend and reloads the contact cache, but it does not
     * set contactEntity.
     */
    private void addFriend() {
        showProcessDialog();
        Map<String, Object> map = new HashMap<String, Object>();
        User.UserEntity userEntity = AppContext.context().getUser_2();
        if (userEntity != null) {
            map.put("uid", userEntity.getUid());
            map.put("utype", "1");
            map.put("linktype", "医生");
            map.put("friendid", doctorEntity.getDuid());
            ApiService service = RestClient.createService(ApiService.class);
            Call<RespEntity> call = service.addFriend(map);
            call.enqueue(new RespHandler() {
                @Override
                public void onSucceed(RespEntity resp) {
                    dismissProcessDialog();
                    // The server message is toasted whatever the result code is.
                    UIHelper.showToast(resp.getError_msg());
                    if (resp != null && resp.getError_code() == 0) {
                        isFriend = true;
                        DataCacheManager.getInstance().onLoadContact();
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
        if (AppContext.context().checkIsLogin(this) && doctorEntity != null) {
            NewAskActivity.startAtyForCreate(this,
                    doctorEntity.getUsername(),
                    doctorEntity.getDuid(),
                    doctorEntity.getHosid());
        }
    }

    @OnClick(R.id.btn_chat)
    protected void onlineChat() {
        chat();
    }

    /**
     * Rebuilt each time the menu opens. onOtherButtonClick turns the clicked index back into a
     * title through this list, so the two must stay in step.
     */
    private List<String> menuList = new ArrayList<>();

    @OnClick(R.id.btn_more)
    protected void onShowPopMenu(View view) {
        if (doctorEntity == null) return;
        menuList.clear();
        setTheme(R.style.ActionSheetStyleiOS7);
        // The registration entry is offered only when sxghduid is empty or "0". For example, a
        // friend doctor with sxghduid "0" gives the list [预约挂号, 患者报道, 在线聊天, 删除联系人], and index 2
        // opens chat. A non-friend with sxghduid "12" gives [患者报道, 加为联系人], and index 1 asks to add
        // the contact.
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
        String[] titles = menuList.toArray(new String[0]);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(titles)
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Any menu action first requires login. If the user is not logged in, the pick is dropped.
        if (!AppContext.context().checkIsLogin(this)) {
            return;
        }
        String title = menuList.get(index);
        // Dispatch compares against the exact titles added in onShowPopMenu, so renaming one entry
        // means changing both places.
        if ("预约挂号".equals(title)) {
            openRegistration();
        } else if ("患者报道".equals(title)) {
            patientReport();
        } else if ("在线聊天".equals(title)) {
            chat();
        } else if ("删除联系人".equals(title)) {
            // Deleting and adding a contact each wait for a confirmation dialog. The request is
            // sent only from its positive button.
            DialogUtils.getConfirmDialog(this, "确认删除该好友吗？",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            deleteFriend();
                        }
                    }).show();
        } else if ("加为联系人".equals(title)) {
            DialogUtils.getConfirmDialog(this, "是否添加为联系人?",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            addFriend();
                        }
                    }).show();
        }
    }

    /**
     * Builds the request from the logged-in user's phone, name and id card plus the doctor's duid,
     * then opens the returned URL in WebActivity. It uses a plain Retrofit Callback instead of
     * RespHandler. A non-2xx reply toasts the HTTP message, and a transport failure toasts the
     * throwable's message.
     */
    private void openRegistration() {
        User.UserEntity user = AppContext.context().getUser_2();
        Map<String, Object> params = new HashMap<>();
        params.put("phone", user.getMobilephone());
        params.put("username", user.getUsername());
        params.put("idcard", user.getCard());
        params.put("hospitaluid", 989);
        params.put("doctorid", doctorEntity.getDuid());
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<String>> call = service.getYyghHomeUrl(params);
        call.enqueue(new Callback<RespEntity<String>>() {
            @Override
            public void onResponse(Call<RespEntity<String>> call, Response<RespEntity<String>> response) {
                if (response.isSuccessful()) {
                    try {
                        // A successful status with a null body throws here, and the catch below
                        // reports it as a toast.
                        String url = response.body().getResponse_params();
                        WebActivity.startAty(DoctorProfileActivity.this, "山西挂号", url);
                    } catch (Exception e) {
                        UIHelper.showToast("请求失败. " + e.getMessage());
                    }
                } else {
                    UIHelper.showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<RespEntity<String>> call, Throwable throwable) {
                UIHelper.showToast("请求失败. " + throwable.getMessage());
            }
        });
    }


}
