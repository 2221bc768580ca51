/*
 * Edits one patient's base profile and saves it to the server. initData fills the form from the
 * first cached patient. Leaving the name field replaces the form with a cached patient of that
 * name, and leaving the ID card field fills birth date and sex from the card number. Sex, birth
 * date and region are picked through a bottom list, a date picker and a region wheel dialog. save
 * validates the form in genParam, which also copies it into patientEntity, then creates or updates
 * the patient depending on whether patientEntity has a puid. On success the entity is returned as
 * the activity result and the patient cache is reloaded.
 */
package com.fenlatro.patient.ui.ask;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.DateUtils;
import com.fenlatro.patient.helper.DeviceHelper;
import com.fenlatro.patient.helper.DialogUtils;
import com.fenlatro.patient.helper.HandlerHelper;
import com.fenlatro.patient.helper.IDCardInfoExtractor;
import com.fenlatro.patient.helper.IDCardUtil;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.manager.DataCacheManager;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.model.UserPatientEntity;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespHandler;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.base.BaseActivity;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class PatientBaseActivity extends BaseActivity {

    @InjectView(R.id.edt_name)
    protected EditText          mEdtName;
    @InjectView(R.id.edt_card_num)
    protected EditText          mEdtCardNum;
    @InjectView(R.id.edt_sex)
    protected TextView          mEdtSex;
    @InjectView(R.id.edt_birth)
    protected TextView          mEdtBirth;
    @InjectView(R.id.edt_locate)
    protected TextView          mEdtLocate;
    @InjectView(R.id.edt_detail_location)
    protected EditText          mEdtDetaLoc;
    private SlideDateTimePicker mDateTimePicker;
    private LocateWheelDialog   dialog;
    /**
     * The patient being edited. When it is null or has no puid, save creates a new patient;
     * otherwise save updates it. setPatientInfo and genParam(0) replace it.
     */
    private UserPatientEntity   patientEntity;

    /**
     * The request code is sent both as the "req" extra and as the result request code. A
     * successful save returns the patient under the "patient" extra.
     */
    public static void startAty(Activity activity, int req) {
        Intent in = new Intent(activity, PatientBaseActivity.class);
        in.putExtra("req", req);
        activity.startActivityForResult(in, req);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_patient_base);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar(R.string.patient_base_info);
        // The picker is built once and starts at today. Each chosen date is formatted by DateUtils
        // into the birth field.
        mDateTimePicker = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(new SlideDateTimeListener() {

                    @Override
                    public void onDateTimeSet(Date date) {
                        mEdtBirth.setText(DateUtils.formatDate(date));
                    }
                })
                .setInitialDate(new Date())
                .build();
    }

    @Override
    protected void initData() {
        super.initData();
        // Only the first cached patient fills the form. A null or empty list leaves the form as it
        // is.
        DataCacheManager.getInstance().getUserPatients(
                new DataCacheManager.IDataListener() {

                    @Override
                    public void onResult(Object entity) {
                        List<UserPatientEntity> patients = (List<UserPatientEntity>) entity;
                        if (patients != null && !patients.isEmpty())
                            setPatientInfo(patients.get(0));
                    }
                });
    }

    private void setPatientInfo(final UserPatientEntity patientInfo) {
        // The update is posted through HandlerHelper because it is reached from cache listener
        // callbacks and it writes to views.
        HandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                // A null patient clears patientEntity, so the next save creates a new patient.
                // Only the region and card fields are emptied; name, sex, birth and detail keep
                // their text.
                if (patientInfo != null) {
                    patientEntity = patientInfo;
                    mEdtName.setText(patientInfo.getName());
                    mEdtName.setSelection(mEdtName.length());
                    // A sex of 1 shows as 男, and any other value shows as 女.
                    mEdtSex.setText(patientInfo.getSex() == 1 ? "男" : "女");
                    mEdtLocate.setText(patientInfo.getAddress());
                    mEdtBirth.setText(patientInfo.getBirthday());
                    mEdtCardNum.setText(patientInfo.getCard());
                    mEdtCardNum.setSelection(mEdtCardNum.length());
                    mEdtDetaLoc.setText(patientInfo.getAddressextend());
                    mEdtDetaLoc.setSelection(mEdtDetaLoc.length());
                } else {
                    patientEntity = null;
                    mEdtLocate.setText("");
                    mEdtCardNum.setText("");
                }
            }
        });
    }

    private void showWheelDialog() {
        // The dialog is created on first use and reused afterwards. The listener is set again
        // before every show.
        if (dialog == null) {
            dialog = new LocateWheelDialog(this);
        }
        dialog.setOnResClickListener(new LocateWheelDialog.OnResClickListener() {

            @Override
            public void onSelected(String selected) {
                mEdtLocate.setText(selected);
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @OnClick({ R.id.rl_locate })
    protected void locate() {
        // Only this row is guarded against a fast double click.
        if (isFastDoubleClick()) {
            return;
        }
        showWheelDialog();
    }

    @OnClick({ R.id.rl_sex })
    protected void setSex() {
        showSetSexDialog();
    }

    @OnClick({ R.id.rl_birth })
    protected void onTouchBirth() {
        mDateTimePicker.show();
    }

    private void showSetSexDialog() {
        // The clicked position indexes sex_arr, so the list shown and the array stay in the same
        // order.
        final String[] sex = getResources().getStringArray(R.array.sex_arr);
        DialogUtils.showBottomListDialog(this, Arrays.asList(sex), new OnItemClickListener() {

            @Override
            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                dialog.dismiss();
                mEdtSex.setText(sex[position]);
            }
        }, null);
    }

    @OnClick({ R.id.tv_save })
    protected void save() {
        // A missing puid means the server has no record for this patient yet.
        if (patientEntity == null || TextUtils.isEmpty(patientEntity.getPuid()))
            newPatient();
        else updatePatient();
    }

    /**
     * Returns null after toasting the first failing check, in the order name, card, card validity,
     * sex, birth, region; the detail address may be empty. A type of 0 builds a create request
     * keyed by the user's uid. Any other type builds an update keyed by patientEntity's puid,
     * which save only requests when that puid exists.
     */
    private Map<String, Object> genParam(int type) {
        Map<String, Object> map = null;
        DeviceHelper.hideSoftKeyboard(this.getCurrentFocus());
        String strName = mEdtName.getText().toString();
        // Upper-casing lets a lowercase letter in the card number pass validation and be stored in
        // upper case.
        String strCardN = mEdtCardNum.getText().toString().toUpperCase();
        String strSex = mEdtSex.getText().toString();
        String strBirth = mEdtBirth.getText().toString();
        String strLocate = mEdtLocate.getText().toString();
        String strDetaLoc = mEdtDetaLoc.getText().toString();
        if (TextUtils.isEmpty(strName))
            UIHelper.showToast("请输入名称");
        else if (TextUtils.isEmpty(strCardN))
            UIHelper.showToast("请输入身份证号");
        else if (!IDCardUtil.isValidatedAllIdcard(strCardN))
            UIHelper.showToast("请输入正确的身份证号码!");
        else if (TextUtils.isEmpty(strSex))
            UIHelper.showToast("请输入性别");
        else if (TextUtils.isEmpty(strBirth))
            UIHelper.showToast("请输入出生日期");
        else if (TextUtils.isEmpty(strLocate))
            UIHelper.showToast("请输入所在区域");
        else {
            User.UserEntity u = AppContext.context().getUser_2();
            map = new HashMap<>();
            if (type == 0)
                map.put("uid", u.getUid());
            else map.put("puid", patientEntity.getPuid());
            Map<String, Object> pat = new HashMap<>();
            pat.put("name", strName);
            pat.put("card", strCardN);
            // Sex text 男 maps to "1", and anything else maps to 0.
            pat.put("sex", "男".equals(strSex) ? "1" : 0);
            pat.put("birthday", strBirth);
            pat.put("address", strLocate);
            pat.put("addressextend", strDetaLoc);
            pat.put("patientrelationship", 0);
            pat.put("phone", u.getMobilephone());
            map.put("patient", pat);
            // A create starts from a fresh entity so it does not write over a patient loaded by
            // lookup. The entity is filled before the request runs, so it holds the form values
            // even if the request fails. After a failed create it still has no puid, so the next
            // save creates again.
            if (type == 0) {
                patientEntity = new UserPatientEntity();
            }
            patientEntity.setPhone(u.getMobilephone());
            patientEntity.setName(strName);
            patientEntity.setCard(strCardN);
            patientEntity.setSex("男".equals(strSex) ? 1 : 0);
            patientEntity.setBirthday(strBirth);
            patientEntity.setAddress(strLocate);
            patientEntity.setAddressextend(strDetaLoc);
        }
        return map;
    }

    private void newPatient() {
        Map<String, Object> param = genParam(0);
        if (param != null) {
            showProcessDialog();
            ApiService service = RestClient.createService(ApiService.class);
            Call<RespEntity> call = service.patientBaseInfo(param);
            call.enqueue(new RespHandler() {

                @Override
                public void onSucceed(RespEntity resp) {
                    // The new puid is read from the response map and stored, so a later save
                    // updates this patient instead of creating a duplicate.
                    patientEntity.setPuid((String) ((Map) resp.getResponse_params()).get("puid"));
                    onSaveResult(resp);
                }

                @Override
                public void onFailed(RespEntity resp) {
                    onProResult(resp);
                }
            });
        }
    }

    private void updatePatient() {
        Map<String, Object> param = genParam(1);
        if (param != null) {
            showProcessDialog();
            ApiService service = RestClient.createService(ApiService.class);
            Call<RespEntity> call = service.updatepatient(param);
            call.enqueue(new RespHandler() {

                @Override
                public void onSucceed(RespEntity resp) {
                    onSaveResult(resp);
                }

                @Override
                public void onFailed(RespEntity resp) {
                    onProResult(resp);
                }
            });
        }
    }

    private void onSaveResult(RespEntity resp) {
        Intent intent = new Intent();
        // The result carries the locally built entity, not data read back from the server.
        intent.putExtra("patient", patientEntity);
        setResult(RESULT_OK, intent);
        // The cache reload makes later cached lookups in initData and edtTextFocus see the saved
        // patient.
        DataCacheManager.getInstance().onLoadUserPatient();
        onProResult(resp);
    }

    @OnFocusChange({ R.id.edt_card_num })
    protected void edtTextCardNumFocus(View v, boolean hasFocus) {
        // Runs only when the card field loses focus. It overwrites any birth date and sex already
        // chosen.
        if (hasFocus == false) {
            String card = mEdtCardNum.getText().toString().toUpperCase();
            if (!IDCardUtil.isValidatedAllIdcard(card))
                UIHelper.showToast("请输入正确的身份证号码!");
            else {
                //根据身份证号码算出出生日期和性别
                IDCardInfoExtractor extractor = new IDCardInfoExtractor(card);
                // The birth text is the extractor's year, month and day joined with "-" as they
                // come, without further formatting.
                mEdtBirth.setText(extractor.getYear() + "-" + extractor.getMonth() + "-"
                        + extractor.getDay());
                // A gender of "0" maps to 女, and any other value maps to 男.
                if ("0".equals(extractor.getGender())) {
                    mEdtSex.setText("女");
                } else {
                    mEdtSex.setText("男");
                }
            }
        }
    }

    @OnFocusChange({ R.id.edt_name })
    protected void edtTextFocus(View v, boolean hasFocus) {
        if (hasFocus == false) {
            // The name is trimmed before lookup. If the lookup gives null, setPatientInfo clears
            // patientEntity, region and card, so the next save creates a new patient.
            String word = mEdtName.getText().toString().trim();
            DataCacheManager.getInstance().findUserPatByName(word,
                    new DataCacheManager.IDataListener() {

                        @Override
                        public void onResult(Object entity) {
                            setPatientInfo((UserPatientEntity) entity);
                        }
                    });
        }
    }

}
