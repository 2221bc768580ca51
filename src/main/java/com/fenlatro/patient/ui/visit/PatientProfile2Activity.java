/*
 * Shows one hospital patient's profile header, a single-tab message list and a floating action
 * menu. The patient entity arrives as the "patient" intent extra. init builds the message fragment
 * from the patient's puuid and wires pull-to-refresh, initView builds the tabs, pager and menu,
 * and initData fills in the header text. A pull on the header waits 500 ms and calls onRefresh on
 * the selected tab's fragment, and that fragment's refresh listener then closes the header. The
 * menu opens health records according to the patient's ptype, starts a chat after the user picks a
 * doctor and that doctor's details are fetched, or shows a placeholder toast for payment.
 */
package com.fenlatro.patient.ui.visit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.internal.NavigationMenu;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.DialogUtils;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.interf.OnRefreshDataListener;
import com.fenlatro.patient.model.DoctorInfo;
import com.fenlatro.patient.model.DoctorList;
import com.fenlatro.patient.model.HosPaitentList;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespHandler;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.base.BaseActivity;
import com.fenlatro.patient.ui.base.BaseRecyViewFragment;
import com.fenlatro.patient.ui.chat.custom.ChatUtils;
import com.fenlatro.patient.ui.health.DiseaArchActivity;
import com.fenlatro.patient.ui.health.HealthRecordActivity;
import com.fenlatro.patient.ui.widget.PageEnableViewPager;
import com.fenlatro.patient.ui.widget.progress_dialog.ProcessDialog;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.github.yavski.fabspeeddial.FabSpeedDial;
import io.github.yavski.fabspeeddial.SimpleMenuListenerAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Description: 患者信息
 */
public class PatientProfile2Activity extends BaseActivity {

    /**
     * Tab titles. getPageTitle indexes this array by pager position, so it needs at least as many
     * entries as fragments holds.
     */
    private static final String[] tabs = {"信息交流"};
    /**
     * Pager pages in tab order. isCanDoRefresh and the refresh runnable index this list with the
     * selected tab position, so tabs and fragments must stay aligned.
     */
    private List<BaseRecyViewFragment> fragments = new ArrayList<>();

    @InjectView(R.id.avatar_view)
    ImageView mImgAvatar;
    @InjectView(R.id.tv_username)
    TextView mTvName;
    @InjectView(R.id.tv_dis_type)
    TextView mTvDiagType;
    @InjectView(R.id.tv_see_doctor)
    TextView mTvSeeDoctor;
    @InjectView(R.id.tv_doctor)
    TextView mTvDoctor;
    @InjectView(R.id.tv_phone)
    TextView mTvPhone;
    @InjectView(R.id.tv_card)
    TextView mTvCard;
    @InjectView(R.id.tv_casecode)
    TextView mTvCaseCode;
    @InjectView(R.id.tv_bed)
    TextView mTvBed;

    @InjectView(R.id.rl_patientinfo)
    RelativeLayout mRlPatientInfo;

    @InjectView(R.id.viewPager)
    protected PageEnableViewPager mViewPager;

    @InjectView(R.id.tabLayout)
    protected TabLayout mTabLayout;
    @InjectView(R.id.fabspeed)
    protected FabSpeedDial fab;//menu

    @InjectView(R.id.header_view_frame)
    protected PtrClassicFrameLayout mPtrFrame;

    /**
     * Patient passed in through the intent. Its ptype string ("0" inpatient, "1" discharged, "2"
     * outpatient, anything else self-registered) decides the header labels and which record screen
     * the menu opens.
     */
    private HosPaitentList.HosPatientEntity mPatInfo;
    private String puid, duid;
    /**
     * The activity itself, kept for the anonymous menu listener, where this would refer to the
     * listener instead.
     */
    private Activity This;

    /**
     * Starts the screen with the patient stored under the "patient" key, which init reads back
     * with getParcelableExtra.
     */
    public static void startAty(Context context, HosPaitentList.HosPatientEntity patient){
        Intent intent = new Intent(context, PatientProfile2Activity.class);
        intent.putExtra("patient",patient);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_patient_profile);
    }

    @Override
    protected void init() {
        This = this;
        mPatInfo = getIntent().getParcelableExtra("patient");
        // The fragment is keyed on the patient's puuid, so the extra must be present by this
        // point.
        FragmentPatientMsgList msgFragment = FragmentPatientMsgList.newInstance(mPatInfo.getPuuid());
        fragments.add(msgFragment);
        // Uses mPtrFrame, so views must already be injected when init runs.
        initHeaderView();
        // Completion of a fragment refresh comes back here, and refreshComplete is the call that
        // ends the header's refreshing state.
        msgFragment.setRefreshDataListener(new OnRefreshDataListener() {
            @Override
            public void onRefreshComplete(String result) {
                mPtrFrame.refreshComplete();
            }
        });
    }

    @Override
    protected void initView() {
        // Spinner dialog with the doctor-lookup text, built once for this screen.
        mProgressDialog = DialogUtils.getProgressDialog(this, ProcessDialog.Style.SPIN_INDETERMINATE, "正在查找主治医生信息...");
        for(int i=0; i<tabs.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(tabs[i]));
        }

        // Pages come from fragments and titles from tabs. setupWithViewPager ties tab selection
        // and page position together.
        MyFragmnetPagerAdapter adapter = new MyFragmnetPagerAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);

        fab.setMenuListener(new SimpleMenuListenerAdapter() {
            @Override
            public boolean onPrepareMenu(NavigationMenu navigationMenu) {
                //ptype不为2时隐藏支付
                if(!"2".equals(mPatInfo.getPtype())) {
                    navigationMenu.findItem(R.id.action_pay).setVisible(false);
                }
                return super.onPrepareMenu(navigationMenu);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {
                // Health records: ptype "0" opens real-time data in mode 0, "1" opens discharge
                // data in mode 1 and "2" opens outpatient data in mode 2. The visit and hospital
                // IDs become strings by concatenation with "".
                if(menuItem.getItemId()==R.id.action_archive) { //健康档案

                    if("0".equals(mPatInfo.getPtype())) { //住院
                        //实时数据
                        HealthRecordActivity.startAty(This, ""+ mPatInfo.getVisitid(), "" + mPatInfo.getHosid(), 0, false);
                    }else if ("1".equals(mPatInfo.getPtype())) { //出院
                        //出院数据
                        HealthRecordActivity.startAty(This, ""+ mPatInfo.getVisitid(), "" + mPatInfo.getHosid(), 1, false);
                    }else if("2".equals(mPatInfo.getPtype())) { //门诊
                        // isremote is true unless sync equals 1. For example, sync 0 passes true
                        // and sync 1 passes false.
                        boolean isremote = true; //未导入远程数据
                        if(mPatInfo.getSync() == 1) { //已导入远程数据
                            isremote = false;
                        }
                        HealthRecordActivity.startAty(This, ""+ mPatInfo.getVisitid(), "" + mPatInfo.getHosid(), 2, isremote);
                    }else { //自来, 跳转到健康档案
                        // With no logged-in user, nothing opens.
                        User.UserEntity user = AppContext.context().getUser_2();
                        if(user!=null) {
                            DiseaArchActivity.startAty(This, user.getUid());
                        }
                    }
                }else if(menuItem.getItemId()==R.id.action_chat) { //聊天
                    chat();
                }
                else if(menuItem.getItemId()==R.id.action_pay) {
                    UIHelper.showToast("敬请期待...");
                }

                // Every branch ends with the adapter's default return value.
                return super.onMenuItemSelected(menuItem);
            }
        });
    }

    private void initHeaderView() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return isCanDoRefresh();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Waits 500 ms, then refreshes the selected tab's page. The fragment signals
                // completion through the listener set in init.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //刷新当前页
                        BaseRecyViewFragment fragment = fragments.get(mTabLayout.getSelectedTabPosition());
                        fragment.onRefresh();
                    }
                }, 500);
            }
        });
    }

    /**
     * A pull may start only when the current page is scrolled to its top and the patient info
     * block is visible. For example, if the list is scrolled down, or mRlPatientInfo is GONE, the
     * pull is refused.
     */
    private boolean isCanDoRefresh() {
        BaseRecyViewFragment fragment = fragments.get(mTabLayout.getSelectedTabPosition());
        return fragment.isScrollTop() && mRlPatientInfo.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void initData() {
        setBaseViewData();
        onLoadUserInfo();

    }

    private void setBaseViewData() {
        // Without a patient, the header keeps its layout defaults.
        if(mPatInfo == null) {
            return;
        }

        setActionBar(mPatInfo.getName());
        // sex 0 picks the female photo; any other value picks the male one.
        mImgAvatar.setImageResource(
                mPatInfo.getSex() == 0 ? R.drawable.patient_photo_f : R.drawable.patient_photo_m
        );
        mTvName.setText(mPatInfo.getName());
        // The diagnosis line is hidden when there is no diagnosis name. Otherwise it shows fixed
        // masked text rather than the name.
        if(TextUtils.isEmpty(mPatInfo.getDiagname())) {
            mTvDiagType.setVisibility(View.GONE);
        }else {
            mTvDiagType.setVisibility(View.VISIBLE);
            mTvDiagType.setText("疾病诊断: ******");
        }
        // The default labels suit an inpatient: case code as admission number, visit date as
        // admission date, then bed and attending doctor. The ptype branches below relabel some of
        // these views.
        mTvCaseCode.setText("住院号：" + mPatInfo.getCasecode());
        mTvSeeDoctor.setText("入院日期：" + mPatInfo.getVisitdate());
        mTvPhone.setText("手机号：" + mPatInfo.getPhone());
        mTvCard.setText("身份证号：" + mPatInfo.getCard());
        mTvBed.setText("床位：" + mPatInfo.getBed());
        mTvDoctor.setText("主治医生：" + mPatInfo.getDoctor(2));

        if("0".equals(mPatInfo.getPtype())) { //住院
            mTvBed.setText("床位：" + mPatInfo.getBed());
            mTvDoctor.setText("主治医生：" + mPatInfo.getDoctor(2));
        }else if ("1".equals(mPatInfo.getPtype())) { //出院
            // For a discharged patient, the bed view shows the doctor and the doctor view shows
            // the discharge date.
            mTvBed.setText("主治医生：" + mPatInfo.getDoctor(2));
            mTvDoctor.setText("出院日期：" + mPatInfo.getOutdate());
        }else if("2".equals(mPatInfo.getPtype())) { //门诊
            // For an outpatient, the case-code view shows the doctor, the bed view is blanked, the
            // visit date is relabeled as the consultation date, and the doctor view carries the
            // case code as the outpatient number.
            mTvCaseCode.setText("主治医生：" + mPatInfo.getDoctor(2));
            mTvBed.setText("");
            mTvSeeDoctor.setText("就诊日期：" + mPatInfo.getVisitdate());
            mTvDoctor.setText("门诊号：" + mPatInfo.getCasecode());
        }
    }

    public void onLoadUserInfo() {

    }

    /**
     * Lets the user pick a doctor to chat with. Only doctors with a non-empty name are offered,
     * each shown as its name plus its level label.
     */
    private void chat() {

        List<HosPaitentList.HosPatientEntity.DoctorsEntity> doctorList = mPatInfo.getDoctors();
        if(doctorList.size() == 0) {
            ToastUtil.showMessage("获取医生信息失败!");
            return;
        }
        List<String> doctorNames = new ArrayList<>();
        final List<HosPaitentList.HosPatientEntity.DoctorsEntity> finalList = new ArrayList<>();
        // doctorNames and finalList are filled together, so a dialog index maps to the same
        // doctor. For example, doctors A (level 1), an unnamed one and B (level 6) give "A(主治医生)"
        // and "B(护士长)", and choosing index 1 opens B.
        for(HosPaitentList.HosPatientEntity.DoctorsEntity doctor : doctorList){
            if(!TextUtils.isEmpty(doctor.getName())){
                doctorNames.add(String.format("%s(%s)", doctor.getName(), getLevelName(doctor.getLevel())));
                finalList.add(doctor);
            }
        }
        // If every doctor is unnamed, the user gets the same failure toast as for an empty list.
        if(doctorNames.size() == 0) {
            ToastUtil.showMessage("获取医生信息失败!");
            return;
        }
        // finalList and doctorNames have equal sizes, so this array fits every name.
        String[] arrs = new String[finalList.size()];
        AlertDialog.Builder choiceDialog = DialogUtils.getSingleChoiceDialog(
                this, "选择",
                doctorNames.toArray(arrs), -1,
                new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses the choice dialog before the network request, leaving only the
                        // progress dialog.
                        dialog.dismiss();
                        openChatWindow(finalList.get(which));

                    }
                });
        choiceDialog.show();
    }

    /**
     * Fetches the doctor's base info by duid. When the response has parameters, it opens a chat
     * using the doctor's voip sub-account, duid, nickname and duuid. The progress dialog shown
     * first is dismissed in both callbacks.
     */
    public void openChatWindow(final HosPaitentList.HosPatientEntity.DoctorsEntity doctor) {
        showProcessDialog();
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<DoctorInfo>> call = service.getDoctorBaseInfo(doctor.getDuid());
        call.enqueue(new RespHandler<DoctorInfo>(){
            @Override
            public void onSucceed(RespEntity<DoctorInfo> response) {
                dismissProcessDialog();
                // A success without response parameters is handled like a failure, with the same
                // toast naming the doctor.
                if(response.getResponse_params()!=null) {
                    DoctorList.DoctorEntity doctorEntity = response.getResponse_params().getData();
                    ChatUtils.chat2(PatientProfile2Activity.this, doctorEntity.getYtxsubaccount().getVoipaccount(),
                            doctorEntity.getDuid(), doctorEntity.getNickname(), doctorEntity.getDuuid(), "0");
                }else {
                    ToastUtil.showMessage(String.format("获取%s的信息失败!", doctor.getName()));
                }
            }

            @Override
            public void onFailed(RespEntity<DoctorInfo> response) {
                dismissProcessDialog();
                ToastUtil.showMessage(String.format("获取%s的信息失败!", doctor.getName()));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Maps a doctor level to its label. Levels with no case, such as 4 or -1, keep the default 其他.
     */
    private String getLevelName(int level) {
        String name = "其他";
        switch (level) {
            case 0:
                name = "科主任";
                break;
            case 1:
                name = "主治医生";
                break;
            case 2:
                name = "主管医生";
                break;
            case 3:
                name = "主任医生";
                break;
            case 5:
                name = "责任护士";
                break;
            case 6:
                name = "护士长";
                break;
            default:
                break;
        }
        return name;
    }

    /**
     * Serves the fragments list as pages and the tabs array as titles.
     */
    class MyFragmnetPagerAdapter extends FragmentPagerAdapter {
        private Context context;

        public MyFragmnetPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null only when the list is empty; otherwise position must lie inside
            // fragments.
            return fragments.size() == 0 ? null : fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position];
        }

    }
}
