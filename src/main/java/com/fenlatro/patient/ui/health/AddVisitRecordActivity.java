/*
 * Collects a new outpatient or inpatient visit record and posts it to the server. startAty passes
 * a subtype code and a subtitle; init reads them back, and initView sets the title, shows the
 * end-date row for subtype 1010 and builds the two date pickers. onSaveClick requires a hospital
 * name and begin date, adds the optional fields only when they are filled, and calls
 * addHealthRecord. On success it posts the returned record as an EventBus event of type 261, which
 * DiseaArchActivity uses to refresh its lists, then closes the screen.
 */
package com.fenlatro.patient.ui.health;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.fenlatro.patient.manager.AppManager;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.model.SendMessageEvent;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespHandler;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.base.BaseActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class AddVisitRecordActivity extends BaseActivity {

    @InjectView(R.id.edt_hosname)
    EditText mEdtHosName;

    @InjectView(R.id.edt_content)
    EditText mEdtContent;

    @InjectView(R.id.edt_dept)
    EditText mEdtDept;

    @InjectView(R.id.edt_doctor)
    EditText mEdtDoctor;

    @InjectView(R.id.tv_begindate)
    TextView mTvBeginDate;

    @InjectView(R.id.tv_enddate)
    TextView mTvEndDate;

    @InjectView(R.id.ll_enddate)
    LinearLayout mLlEnddate;

    private SlideDateTimePicker mDateTimePicker;

    private SlideDateTimePicker mEndDateTimePicker;


    /**
     * The subtype code is sent as "recordsubtype". 1001 is used for outpatient records and 1010
     * for inpatient records, and 1010 also reveals the end-date row.
     */
    private int recordsubtype;
    private String subtitle;

    /**
     * The subtype and subtitle are put in the intent as extras, and init reads them back with the
     * same keys.
     */
    public static void startAty(Context cxt , int recordsubtype , String subtitle) {
        Intent intent = new Intent(cxt , AddVisitRecordActivity.class);
        intent.putExtra("recordsubtype" , recordsubtype);
        intent.putExtra("subtitle" , subtitle);
        cxt.startActivity(intent);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        // When no subtype is given, it falls back to 1001, the outpatient code.
        recordsubtype = intent.getIntExtra("recordsubtype" ,
                1001);
        subtitle = intent.getStringExtra("subtitle");
    }

    @Override
    protected void initView() {
        // A missing subtitle is null, and string concatenation then shows it as "null" in the
        // title.
        setActionBar("添加" + subtitle);

        // subtype 1010 (inpatient record) also has an end date
        if (recordsubtype == 1010) {
            mLlEnddate.setVisibility(View.VISIBLE);
        }

        // Both pickers start at the current date and cap at the time initView ran, so a future
        // date cannot be picked.
        mDateTimePicker = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        mTvBeginDate.setText(DateUtils.formatDate(date));
                    }
                }).setInitialDate(new Date()).setMaxDate(new Date())
                .build();

        // The end picker writes only to mTvEndDate, and that text is sent as "enddate".
        mEndDateTimePicker = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        mTvEndDate.setText(DateUtils.formatDate(date));
                    }
                }).setInitialDate(new Date()).setMaxDate(new Date())
                .build();
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_add_visit);
    }

    @OnClick(R.id.tv_begindate)
    protected void onShowDateTimePicker() {
        mDateTimePicker.show();
    }

    @OnClick(R.id.tv_enddate)
    protected void onShowEndDateTimePicker() {
        mEndDateTimePicker.show();
    }

    @OnClick(R.id.btn_save)
    protected void onSaveClick() {
        // Hospital name is checked first, then begin date; either failure shows a toast and
        // returns without a request.
        if (TextUtils.isEmpty(mEdtHosName.getText())) {
            UIHelper.showToast("请输入医院名称");
            return;
        }
        if (TextUtils.isEmpty(mTvBeginDate.getText())) {
            UIHelper.showToast("请选择开始时间");
            return;
        }

        User.UserEntity user = AppContext.context().getUser_2();
        Map<String , Object> params = new HashMap<>();
        params.put("card" , user.getCard());
        params.put("pid" , user.getPuid());
        params.put("recordsubtype" , recordsubtype);
        params.put("subtitle" , subtitle);
        params.put("begindate" , mTvBeginDate.getText().toString());
        // Optional values are added only when non-empty, so the server gets no key at all rather
        // than an empty string. For a 1001 record the end-date row stays hidden, so "enddate" is
        // normally absent.
        if (!TextUtils.isEmpty(mTvEndDate.getText())) {
            params.put("enddate" , mTvEndDate.getText().toString());
        }

        if (!TextUtils.isEmpty(mEdtContent.getText())) {
            params.put("content" , mEdtContent.getText().toString());
        }

        if (!TextUtils.isEmpty(mEdtDoctor.getText())) {
            params.put("doctor" , mEdtDoctor.getText().toString());
        }

        if (!TextUtils.isEmpty(mEdtDept.getText())) {
            params.put("deptname" , mEdtDept.getText().toString());
        }

        // Hospital name is always sent, since the check above guarantees it is non-empty.
        params.put("hosname" , mEdtHosName.getText().toString());
        params.put("createuid" , user.getUid());

        // The progress dialog covers the async call, and both callbacks dismiss it.
        showProcessDialog();

        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<JsonObject>> call = service.addHealthRecord(params);
        call.enqueue(new RespHandler<JsonObject>() {
            @Override
            public void onSucceed(RespEntity<JsonObject> resp) {
                dismissProcessDialog();
                UIHelper.showToast(resp.getError_msg());
                if (resp.getError_code() == 0) {
                    JsonObject record = resp.getResponse_params().get("record").getAsJsonObject();
                    // Type 261 is the code DiseaArchActivity.onSendMessageEvent checks before
                    // refreshing its list fragments.
                    EventBus.getDefault().post(
                            new SendMessageEvent<JsonObject>(record ,
                                    261));
                    // Closed only on error code 0, so a failed save leaves the form filled for
                    // another try.
                    AppManager.getAppManager().finishActivity(AddVisitRecordActivity.class);
                }
            }

            @Override
            public void onFailed(RespEntity<JsonObject> resp) {
                dismissProcessDialog();
                UIHelper.showToast(resp.getError_msg());
            }
        });
    }
}
