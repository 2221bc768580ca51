/*
 * Lets the user submit an invitation code for a chosen patient. On start it loads the user's
 * cached patients and shows the first one. Tapping the patient row opens PatientBaseActivity with
 * request code 38, and a successful result replaces the shown patient. setPatientInfo is the one
 * place that stores the chosen patient, which genParam later combines with the typed code and the
 * current user's uid. Submitting shows a progress dialog, posts those parameters, and on success
 * sets RESULT_OK for the caller.
 */
package com.fenlatro.patient.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.HandlerHelper;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.manager.DataCacheManager;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.model.UserPatientEntity;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespHandler;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.ask.PatientBaseActivity;
import com.fenlatro.patient.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 接受邀请
 */
public class AcceptInviteActivity extends BaseActivity{

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_invite);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar("我有邀请码");
    }
    @InjectView(R.id.edt_input_invite_code)
    protected EditText mEdtInvite;
    @InjectView(R.id.tv_name)
    protected TextView mTvName;
    @InjectView(R.id.tv_card_num)
    protected TextView mTvCardNum;
    @InjectView(R.id.tv_mobile_num)
    protected TextView mTvMobile;


    @Override
    protected void initData() {
        super.initData();
        // The callback does not touch views directly but goes through setPatientInfo, which posts
        // to the UI thread. A null or empty list leaves the text views unset and patientEntity
        // null.
        DataCacheManager.getInstance().getUserPatients(new DataCacheManager.IDataListener() {
            @Override
            public void onResult(Object entity) {
                List<UserPatientEntity> d = (List<UserPatientEntity>)entity;
                if(d != null && !d.isEmpty()) {
                    setPatientInfo(d.get(0));
                }
            }
        });
    }

    private void setPatientInfo(final UserPatientEntity patientInfo) {
        // patientEntity is assigned inside the posted runnable, so it changes only on the UI
        // thread and only for a non-null patient. A null extra from a result keeps the previous
        // choice.
        HandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                if(patientInfo != null) {
                    patientEntity = patientInfo;
                    mTvName.setText("姓   名："+patientInfo.getName());
                    mTvCardNum.setText("身份证："+patientInfo.getCard());
                    mTvMobile.setText("手机号："+patientInfo.getPhone());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 38 must match the one passed in setPatient, and the extra is read only when
        // the result is RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == 38) {
            // 传递过来之后，设置到界面
            setPatientInfo((UserPatientEntity)data.getParcelableExtra("patient"));
        }
    }

    /**
     * Returns null after a toast when no patient is chosen or the code is empty, checked in that
     * order, and onReport treats null as a stop. For example, a chosen patient with an empty field
     * shows only the code prompt, and no request is sent.
     */
    private Map<String ,Object> genParam(){
        Map<String ,Object> param = null;
        if(patientEntity == null) {
            UIHelper.showToast("请选择患者");
            return param;
        }
        String code = mEdtInvite.getText().toString();
        if(TextUtils.isEmpty(code)) {
            UIHelper.showToast("请输入邀请码");
            return param;
        }
        User.UserEntity u = AppContext.context().getUser_2();
        param = new HashMap<>();
        param.put("uid", u.getUid());
        param.put("pname", patientEntity.getName());
        param.put("card", patientEntity.getCard());
        param.put("invitationcode", code);
        param.put("phone", patientEntity.getPhone());
        return param;
    }
    private UserPatientEntity patientEntity;
    @OnClick(R.id.rl_p)
    protected void setPatient() {
        PatientBaseActivity.startAty(this, 38);
    }
    /**
     * 提交邀请码
     */
    @OnClick(R.id.btn_report)
    protected void onReport() {
        Map<String ,Object> param = genParam();
        if(param == null)
            return;
        showProcessDialog();
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity> call = service.acceptInvite(param);
        call.enqueue(new RespHandler() {

            @Override
            public void onSucceed(RespEntity resp) {
                dismissProcessDialog();
                // setResult runs before onProResult, so the result is already in place if
                // onProResult ends the activity.
                setResult(RESULT_OK);
                onProResult(resp);
            }
            @Override
            public void onFailed(RespEntity resp) {
                dismissProcessDialog();
                UIHelper.showToast(resp.getError_msg());
            }
        });
    }
}
