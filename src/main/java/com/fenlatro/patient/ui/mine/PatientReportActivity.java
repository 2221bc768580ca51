/*
 * Collects a patient's report to a doctor and submits it to the server. The doctor's name and id
 * arrive as intent extras written by startAty. Patient name, card and phone come from the first
 * cached patient or from a patient picked on another screen, while hospital numbers, visit type
 * and visit date are entered on the form. On commit, genParam validates the fields and builds a
 * string map, which is posted through ApiService.patientReport; on success the activity sets
 * RESULT_OK for its caller.
 */
package com.fenlatro.patient.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.JsonObject;
import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.DateUtils;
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

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class PatientReportActivity extends BaseActivity
{
    @InjectView(R.id.tv_doctor) protected TextView tvDoctor;
    @InjectView(R.id.tv_patient_name) protected TextView tvPatient;
    @InjectView(R.id.tv_card_num) protected TextView tvCard;
    @InjectView(R.id.tv_phone_member) protected TextView tvPhNum;
    @InjectView(R.id.edt_hos_case_num) protected EditText edtHosCaseNum;
    @InjectView(R.id.edt_hos_card_num) protected EditText edtHosCardNum;
    @InjectView(R.id.rdg_btn) protected RadioGroup mRdPtState;
    @InjectView(R.id.tv_hos_time) protected TextView tvHosDate;
    /**
     * Created in initView and released in onDestroy; its listener writes the chosen date into
     * tvHosDate.
     */
    private SlideDateTimePicker mDateTimePicker;

    /**
     * The extra keys "dname" and "duid" written here are the ones initView reads back, so both
     * sides must match.
     */
    public static void startAty(Context ctx, String dname, String duid)
    {
        Intent intent = new Intent(ctx, PatientReportActivity.class);
        intent.putExtra("dname", dname);
        intent.putExtra("duid", duid);
        ctx.startActivity(intent);
    }

    @Override
    protected void setContentLayout()
    {
        setContentView(R.layout.activity_patient_report);
    }

    /**
     * A null patient leaves the shown fields and puid unchanged; otherwise the patient id is kept
     * as a string for the request map.
     */
    private void setPatient(UserPatientEntity pt)
    {
        if (pt != null)
        {
            tvPatient.setText(pt.getName());
            tvCard.setText(pt.getCard());
            tvPhNum.setText(pt.getPhone());
            puid = pt.getPuid() + "";
        }
    }


    /**
     * duid is sent as received, while the doctor name that gets sent is read back from tvDoctor's
     * text.
     */
    private String dname;
    private String duid;
    @Override
    protected void initView()
    {
        super.initView();
        setActionBar(R.string.patient_report);
        Intent intent = getIntent();
        dname = intent.getStringExtra("dname");
        duid = intent.getStringExtra("duid");
        tvDoctor.setText(dname);

        // The picker opens at the current date, and the text produced by DateUtils.formatDate is
        // what genParam later sends as visitdate.
        mDateTimePicker = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(new SlideDateTimeListener()
                {
                    @Override
                    public void onDateTimeSet(Date date)
                    {
                        tvHosDate.setText(DateUtils.formatDate(date));
                    }
                })
                .setInitialDate(new Date())
                .build();
    }

    @Override
    protected void initData()
    {
        super.initData();
        //获取缓存的就诊人列表，
        DataCacheManager.getInstance().getUserPatients(new DataCacheManager.IDataListener()
        {
            @Override
            public void onResult(Object entity)
            {
                List<UserPatientEntity> patients = (List) entity;
                if (patients != null && !patients.isEmpty())
                    setPatient(patients.get(0));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return replaces the patient, and the returned Intent must carry a
        // "patient" parcelable.
        if (resultCode == RESULT_OK)
        {
            setPatient((UserPatientEntity) data.getParcelableExtra("patient"));
        }
    }

    /**
     * Opens the patient picker with request code 38; its choice comes back through
     * onActivityResult.
     */
    @OnClick(R.id.rl_pat_name)
    protected void onsetPatient()
    {
        //进入就诊人选择界面
        PatientBaseActivity.startAty(this, 38);
    }

    @OnClick(R.id.tv_hos_time)
    protected void onSetStartDate()
    {
        mDateTimePicker.show();
    }

    /**
     * Maps the checked radio button to the visit-type text sent as inouttype. When no button is
     * checked the id is -1, no case matches, and the result stays an empty string.
     */
    private String getPatState()
    {
        String res = "";
        int id = mRdPtState.getCheckedRadioButtonId();
        switch (id)
        {
            case R.id.rdbtn_out_hos:
                res = "出院";
                break;
            case R.id.rdbtn_in_hos:
                res = "在院";
                break;
            case R.id.rdbtn_menzhen:
                res = "门诊";
                break;
            case R.id.rdbtn_other:
                res = "其它";
                break;
        }
        return res;
    }

    /**
     * Returns null after a toast when the doctor name, card or patient name is empty, or when no
     * user is logged in. Otherwise it returns a map of twelve entries.
     */
    private Map<String, String> genParam()
    {
        Map<String, String> ret = null;
        String strName = tvDoctor.getText().toString();
        String strpname = tvPatient.getText().toString();
        String strCard = tvCard.getText().toString();
        String strPhNum = tvPhNum.getText().toString();
        String strHosCase = edtHosCaseNum.getText().toString();
        String strHosCard = edtHosCardNum.getText().toString();
        String strDate = tvHosDate.getText().toString();

        // The checks run in this order and only the first missing field is reported. The hospital
        // numbers, phone and visit date are not checked and may be sent empty.
        if (TextUtils.isEmpty(strName))
            UIHelper.showToast("请输入名称");
        else if (TextUtils.isEmpty(strCard))
            UIHelper.showToast("请输入身份证号");
        else if (TextUtils.isEmpty(strpname))
            UIHelper.showToast("请输入患者信息");
        else
        {
            User.UserEntity u = AppContext.context().getUser_2();
            if (u == null)
            {
                UIHelper.showToast("请先登录");
                return null;
            }
            ret = new HashMap<>();
            ret.put("dname", strName);
            ret.put("duid", duid);
            ret.put("card", strCard);
            ret.put("inpatientoroutpatientcode", strHosCase);
            ret.put("visitcard", strHosCard);
            ret.put("inouttype", getPatState());
            ret.put("pname", strpname);
            ret.put("puid", puid);
            ret.put("uid", u.getUid());
            // patientRelationship is always sent as "0".
            ret.put("patientRelationship", "0");
            ret.put("visitdate", strDate);
            ret.put("phone", strPhNum);
        }
        return ret;
    }

    /**
     * Set only by setPatient, so it stays null until a patient is applied.
     */
    private String puid;
    @OnClick(R.id.btn_commit)
    protected void commit()
    {
        // A null map means a toast has already been shown, so no request is sent.
        Map<String, String> params = genParam();
        if (params == null)
            return;
        // Both callbacks dismiss this dialog, whatever the outcome.
        showProcessDialog();
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<JsonObject>> call = service.patientReport(params);
        call.enqueue(new RespHandler<JsonObject>()
        {

            @Override
            public void onSucceed(RespEntity<JsonObject> data)
            {
                dismissProcessDialog();
                // The result is set before the response is handed to onProResult.
                setResult(RESULT_OK);
                onProResult(data);
            }

            @Override
            public void onFailed(RespEntity<JsonObject> data)
            {
                dismissProcessDialog();
                UIHelper.showToast("报道失败");
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        // Drops the picker reference after the base teardown has run.
        super.onDestroy();
        mDateTimePicker = null;
    }

}
