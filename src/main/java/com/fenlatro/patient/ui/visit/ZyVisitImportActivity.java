/*
 * Lets the logged-in user import a hospital visit record by entering a case code plus patient
 * details. initData looks up the cached patient for the current username and, on the UI thread,
 * prefills name, card and phone and stores patientInfo. onFindClick validates the fields, requires
 * that stored patient, builds the request parameters and passes the call to importPatientVisit.
 * importPatientVisit sends it asynchronously, closes the progress dialog and shows the outcome as
 * a toast.
 */
package com.fenlatro.patient.ui.visit;

import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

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
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ZyVisitImportActivity extends BaseActivity {

    private static final String TAG = "ZyVisitImportActivity";
    @InjectView(R.id.edt_input_casecode)
    protected EditText mEdtCaseCode;
    @InjectView(R.id.edt_input_name)
    protected EditText mEdtName;
    @InjectView(R.id.edt_input_phone_number)
    protected EditText mEdtPhone;
    @InjectView(R.id.edt_input_id_num)
    protected EditText mEdtCardNum;

    /**
     * Stays null until the cache lookup returns a record, and the import is refused while it is
     * null.
     */
    UserPatientEntity patientInfo;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_visit_import);
    }

    @Override
    protected void initView() {
        super.initView();

        setActionBar(R.string.find_visit);
    }

    @Override
    protected void initData() {
        super.initData();

        // Assumes a user is logged in, since the result is dereferenced at once; its username is
        // the lookup key.
        final User.UserEntity u = AppContext.context().getUser_2();
        DataCacheManager.getInstance().findUserPatByName(u.getUsername(), new DataCacheManager.IDataListener() {
            @Override
            public void onResult(final Object entity) {
                // Views are changed only through a post to the UI thread, so this works whatever
                // thread the cache calls back on.
                HandlerHelper.postRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        // A null result leaves the fields empty and patientInfo null.
                        if (entity != null) {
                            patientInfo = (UserPatientEntity) entity;
                            mEdtName.setText(patientInfo.getName());
                            mEdtCardNum.setText(patientInfo.getCard());
                            mEdtPhone.setText(patientInfo.getPhone());
                        }
                    }
                });
            }
        });
    }

    @OnClick(R.id.btn_find)
    protected void onFindClick() {
        String casecode = this.mEdtCaseCode.getText().toString();
        String name = this.mEdtName.getText().toString();
        String phone = this.mEdtPhone.getText().toString();
        String card = this.mEdtCardNum.getText().toString();

        // Checks run in the order case code, name, card, and only the first empty one is reported.
        // Phone is never checked, so an empty phone is sent as an empty string.
        if (TextUtils.isEmpty(casecode)) {
            UIHelper.showToast(this, R.string.error_patient_casecode_can_not_be_null, 2000);
        } else if (TextUtils.isEmpty(name)) {
            UIHelper.showToast(this, R.string.error_patient_name_can_not_be_null, 2000);
        } else if (TextUtils.isEmpty(card)) {
            UIHelper.showToast(this, R.string.error_patient_card_can_not_be_null, 2000);
        } else if (patientInfo == null) {
            UIHelper.showToast("获取患者基本信息, 请完善.");
        } else {
            Map<String, Object> params = new HashMap<>();
            // The hospital id and puid come from stored data, while name, card, case code and
            // phone come from the fields, so user edits override the prefilled values.
            params.put("hosid", AppContext.context().getUser_2().getHosid());
            params.put("puid", patientInfo.getPuid());
            params.put("pname", name);
            params.put("card", card);

            params.put("casecode", casecode);
            params.put("phone", phone);

            // Both callbacks in importPatientVisit dismiss this dialog, so it closes on success
            // and on failure.
            showProcessDialog();

            ApiService service = RestClient.createService(ApiService.class);
            Call<RespEntity> call = service.importInHospitalPatientsByCase(params);
            importPatientVisit(call);
        }
    }

    private void importPatientVisit(Call<RespEntity> call) {
        call.enqueue(new Callback<RespEntity>() {
            @Override
            public void onResponse(Call<RespEntity> call, Response<RespEntity> response) {
                dismissProcessDialog();
                // A non-2xx status or an empty body closes the dialog with no message; otherwise
                // the server's error_msg text is shown as is.
                if (response.isSuccessful() && response.body() != null) {
                    UIHelper.showToast(response.body().getError_msg());
                }
            }

            @Override
            public void onFailure(Call<RespEntity> call, Throwable t) {
                // Network or conversion errors are logged and answered with a fixed toast.
                Log.d(TAG, "onFailure: " + t);
                dismissProcessDialog();
                UIHelper.showToast("导入失败, 请检查网络连接.");
            }
        });
    }
}
