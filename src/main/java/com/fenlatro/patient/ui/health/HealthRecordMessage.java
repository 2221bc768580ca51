/*
 * Lets the patient pick one of their linked doctors and push a summary of one health record to
 * that doctor. selectMyDoctor fetches the doctor list asynchronously. In the reply it builds a
 * single-choice dialog that also shows the record's subtitle, its start date and a remark box. The
 * send button passes the chosen doctor and the typed remark to sendHealthRecord, which builds the
 * message body and posts it. The two share only selectedIndex: item clicks set it and the send
 * button reads it. Both methods read the current user from AppContext.
 */
package com.fenlatro.patient.ui.health;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.DateUtils;
import com.fenlatro.patient.helper.DialogUtils;
import com.fenlatro.patient.helper.JsonUtil;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.model.DoctorList;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespHandler;
import com.fenlatro.patient.rest.RestClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class HealthRecordMessage {
    private static final String TAG = "HealthRecordMessage";

    private Context context;
    /**
     * Index into the fetched doctor list of the item last tapped in the choice dialog; -1 means
     * none, and the send button refuses to continue while it is -1.
     */
    private int selectedIndex = -1;

    /**
     * The context is used later, when the reply arrives, to inflate the remark view and build the
     * dialog.
     */
    public HealthRecordMessage(Context c) {
        this.context = c;
    }

    public static HealthRecordMessage newInstance(Context c) {
        return new HealthRecordMessage(c);
    }

    /**
     * 查询我的医生列表
     *
     * @param json 病历摘要
     */
    public void selectMyDoctor(final JsonObject json) {
        // Only the uid and a fixed relationaltype go to the server; the dialog is built in the
        // callback, so nothing is shown until the list comes back.
        final User.UserEntity u = AppContext.context().getUser_2();
        Map<String, String> param = new HashMap<>();
        param.put("uid", u.getUid());
        param.put("relationaltype", "whetherornot");

        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<DoctorList>> call = service.getMyDoctorList(param);
        call.enqueue(new RespHandler<DoctorList>() {

            @Override
            public void onSucceed(RespEntity<DoctorList> resp) {
                // A reply without response params, or with an empty doctor list, ends with a toast
                // and no dialog.
                if (resp.getResponse_params() == null) {
                    UIHelper.showToast("获取医生信息出错");
                    return;
                }
                final List<DoctorList.DoctorEntity> list = resp.getResponse_params().getData();
                if (list.size() == 0) {
                    UIHelper.showToast("还没有已建立关联的医生");
                    return;
                }
                // Labels keep the list's order, so the dialog's which index is also an index into
                // list, which the send handler relies on; a doctor without base data gets empty
                // parentheses, e.g. a username followed by " ()".
                String[] arrs = new String[list.size()];
                int i = 0;
                for (DoctorList.DoctorEntity entity : list) {
                    String doctor = String.format("%s (%s)", entity.getUsername(), entity.getBase() != null ? entity.getBase().getTitle() : "");
                    arrs[i] = doctor;
                    i++;
                }
                // 这里使用自定义View
                final View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_remark, null);
                TextView tvText = (TextView) view.findViewById(R.id.tv_text);
                // The header is the record's subtitle and its formatted begindate joined by three
                // spaces; this same text is read back later and sent as the message title.
                String begindate = DateUtils.formatDate(JsonUtil.getString(json, "begindate"));
                String title = JsonUtil.getString(json, "subtitle");
                tvText.setText(title + "   " + begindate);

                // Passing -1 as the checked item leaves no entry preselected.
                AlertDialog.Builder choiceDialog = DialogUtils.getSingleChoiceDialog(context, "选择医生", arrs, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectedIndex = which;
                            }
                        }).setView(view).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a pick only a toast is shown and nothing is sent.
                        if (selectedIndex == -1) {
                            UIHelper.showToast("请选择医生!");
                            return;
                        }
                        dialog.dismiss();
                        // The title sent is whatever the header shows, and the remark is the raw
                        // edit-box text, possibly empty; sendHealthRecord appends it only when it
                        // is non-empty.
                        TextView tvTitle = (TextView) view.findViewById(R.id.tv_text);
                        EditText edtRemark = (EditText) view.findViewById(R.id.edt_remark);
                        // 发送病历
                        sendHealthRecord(json, list.get(selectedIndex), tvTitle.getText().toString(), edtRemark.getText()
                                .toString());
                    }
                });
                choiceDialog.show();
            }

            @Override
            public void onFailed(RespEntity<DoctorList> resp) {
                // Failures are only logged, so the user sees neither a dialog nor a toast.
                Log.d(TAG, "onFailed: " + resp);
            }
        });
    }

    /**
     * 发送病历数据
     *
     * @param json   每条病历数据
     * @param doctor 发给的某个医生
     * @param remark 备注说明
     */
    private void sendHealthRecord(JsonObject json, DoctorList.DoctorEntity doctor, String title, String remark) {

        Map<String, Object> params = new HashMap<>();
        User.UserEntity user = AppContext.context().getUser_2();
        // rid and recordtype are read with get(...) rather than JsonUtil, so the record must
        // contain both keys.
        String content = json.get("rid").getAsString();
        int recordType = json.get("recordtype").getAsInt();
        String hosname = JsonUtil.getString(json, "hosname");
        String dept = JsonUtil.getString(json, "deptname");
        String doctorName = JsonUtil.getString(json, "doctor");
        int submsgtype;
        int content1;
        // recordtype 10 takes the first branch and sends recordsubtype as content1; any other
        // value is sent as content1 itself, e.g. recordtype 3 gives content1 3 with submsgtype
        // 604.
        if (recordType == 10) {
            // 住院病历
            submsgtype = 603;
            content1 = JsonUtil.getInt(json, "recordsubtype");
        } else {
            // 门诊病历
            submsgtype = 604;
            content1 = recordType;
        }
        // desc starts as the hospital name and adds the department and the doctor only when they
        // are non-empty, with three and four spaces; the remark is appended further down on a new
        // line. Example: hosname A, empty dept, doctor B and remark C give "A    B\nC".
        String desc = hosname;
        if (!TextUtils.isEmpty(dept)) {
            desc += "   " + dept;
        }
        if (!TextUtils.isEmpty(doctorName)) {
            desc += "    " + doctorName;
        }

        // 发送信息体
        params.put("hosid", doctor.getHosid());
        params.put("duid", doctor.getDuid());
        params.put("duuid", doctor.getDuuid());
        params.put("dname", doctor.getUsername());
        params.put("dtitle", doctor.getBase() != null ? doctor.getBase().getTitle() : "");
        params.put("dtype", doctor.getBase() != null ? doctor.getBase().getDtype() : "");
        params.put("touid", user.getUid());
        params.put("to_channel_id", "0");
        // The record's visitid is sent as puuid.
        params.put("puuid", JsonUtil.getString(json, "visitid"));
        params.put("tousername", user.getUsername());
        params.put("toutype", 1);
        params.put("topuid", user.getPuid());
        params.put("puid", user.getPuid());
        if (!TextUtils.isEmpty(remark)) {
            desc += "\n" + remark;
        }
        params.put("title", title);
        params.put("description", desc);
        params.put("content", content);  // 病历ID
        params.put("content1", content1);  // 门诊病历: recordtype  住院病历: recordsubtype
        // msgtype, to_channel_id, toutype and patientperiod are fixed for every record sent.
        params.put("msgtype", 6);
        params.put("submsgtype", submsgtype); // 住院病历: 603 门诊病历: 604
        params.put("patientperiod", "出院");

        ApiService server = RestClient.createService(ApiService.class);
        Call<RespEntity<JsonObject>> call = server.pushMsgToSingleDevice(params);
        call.enqueue(new RespHandler<JsonObject>() {
            @Override
            public void onSucceed(RespEntity<JsonObject> resp) {
                // On success the server's error_msg text is shown as a toast; a failed send shows
                // nothing.
                UIHelper.showToast(resp.getError_msg());
            }

            @Override
            public void onFailed(RespEntity<JsonObject> resp) {

            }
        });
    }
}
