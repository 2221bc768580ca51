/*
 * Lets the user attach one or more drugs to an existing visit record and save them to the server.
 * startAty passes the visit record as a JSON string, and init parses it back, shows its hospital
 * name, builds the start-date picker and registers with EventBus. Drugs reach the screen only as
 * events of type 262, which onSendMessageEvent appends to the list the adapter shows. onSaveClick
 * checks the input, sends the date, the visit's rid and the drug list as JSON, and on error code 0
 * closes the screen.
 */
package com.fenlatro.patient.ui.health;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;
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
import com.fenlatro.patient.ui.adapter.DrugListAdapter;
import com.fenlatro.patient.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class AddDrugRecordActivity extends BaseActivity {

    @InjectView(R.id.tv_hosname)
    TextView mTvHosName;

    @InjectView(R.id.tv_begindate)
    TextView mTvBeginDate;

    @InjectView(R.id.listview)
    ListView mListView;

    private SlideDateTimePicker mDateTimePicker;

    /**
     * Parsed in init from the "visitrecord" extra. onSaveClick reads its "rid" field, so the
     * record must carry one.
     */
    private JsonObject mVisitRecord;

    DrugListAdapter mAdapter;
    /**
     * Created in initView and handed to mAdapter. onSendMessageEvent appends to it, and
     * onSaveClick serializes it.
     */
    List<JsonObject> drugList;

    /**
     * The record travels as a Gson JSON string under "visitrecord", and init parses it back into a
     * JsonObject.
     */
    public static void startAty(Context c , JsonObject visitRecord) {
        Intent intent = new Intent(c , AddDrugRecordActivity.class);
        intent.putExtra("visitrecord" , new Gson().toJson(visitRecord));
        c.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_add_drugrecord);
    }

    @Override
    protected void init() {

        // When the extra is absent, the string is null and Gson returns null, so the hospital name
        // is left blank.
        mVisitRecord = new Gson().fromJson(getIntent().getStringExtra("visitrecord") ,
                JsonObject.class);
        if (mVisitRecord != null) {
            // Assumes the record has a "hosname" member; a missing member makes get return null
            // and getAsString fail.
            mTvHosName.setText(mVisitRecord.get("hosname").getAsString());
        }

        // Starts at the current date with no upper limit. The picked date is formatted by
        // DateUtils into mTvBeginDate, and that text is sent later as "begindate".
        mDateTimePicker = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        mTvBeginDate.setText(DateUtils.formatDate(date));
                    }
                }).setInitialDate(new Date())
                .build();

        // Registration must happen before any type-262 event is posted, or the drug is not
        // received; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar("添加用药记录");

        drugList = new ArrayList<JsonObject>();
        mAdapter = new DrugListAdapter(this);
        mListView.setAdapter(mAdapter);
        mAdapter.setmData(drugList);
    }

    @OnClick(R.id.tv_begindate)
    protected void onShowDateTimePicker() {
        mDateTimePicker.show();
    }

    @OnClick(R.id.btn_add)
    protected void onAddClick() {
        // No result is awaited from the opened screen; drugs are added to the list only through
        // onSendMessageEvent.
        UIHelper.showAty(this , SelectDrugActivity.class);
    }

    @OnClick(R.id.tv_save)
    protected void onSaveClick() {

        // Checks run in order, begin date first and then the drug count. Each failure shows a
        // toast and returns before any request is made.
        if (TextUtils.isEmpty(mTvBeginDate.getText())) {
            UIHelper.showToast("请选择开始时间");
            return;
        }

        if (drugList.size() == 0) {
            UIHelper.showToast("至少需要添加一种药品");
            return;
        }

        // The visit's rid is sent as "prid" and links the new drugs to that visit.
        String prid = mVisitRecord.get("rid").getAsString();

        User.UserEntity user = AppContext.context().getUser_2();
        Map<String , Object> params = new HashMap<>();
        params.put("card" , user.getCard());
        params.put("pid" , user.getPuid());
        params.put("begindate" , mTvBeginDate.getText().toString());
        params.put("prid" , prid);
        // The whole list becomes one JSON array string; for example, two selected drugs produce
        // "[{...},{...}]" under the key "drug".
        params.put("drug" , new Gson().toJson(drugList));
        params.put("createuid" , user.getUid());

        // The dialog is shown before the call is enqueued, and both callbacks dismiss it.
        showProcessDialog();

        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<JsonObject>> call = service.addDrugRecord(params);
        // The request runs asynchronously, and RespHandler routes the response to onSucceed or
        // onFailed.
        call.enqueue(new RespHandler<JsonObject>() {
            @Override
            public void onSucceed(RespEntity<JsonObject> resp) {
                dismissProcessDialog();
                // The server's message is shown in every case, but only error code 0 closes the
                // screen.
                UIHelper.showToast(resp.getError_msg());
                if (resp.getError_code() == 0) {
                    JsonObject record = resp.getResponse_params().get("record").getAsJsonObject();
                    AppManager.getAppManager().finishActivity(AddDrugRecordActivity.class);
                }
            }

            @Override
            public void onFailed(RespEntity<JsonObject> resp) {
                dismissProcessDialog();
                UIHelper.showToast(resp.getError_msg());
            }
        });
    }

    @Subscribe
    public void onSendMessageEvent(SendMessageEvent<JsonObject> event) {
        // Only type 262 is handled, and each event appends one entry. The same drug posted twice
        // shows twice.
        if (event.type == 262) {
            drugList.add(event.t);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events reaching an activity that has been destroyed.
        EventBus.getDefault().unregister(this);
    }
}
