/*
 * Shows the analysis of one test item. Its name and code arrive through the intent and are shown
 * in the header. The code and the current user's card are sent to fetch the item's data. On
 * success the returned JSON is tagged and handed to a list fragment placed in fl_container.
 */
package com.fenlatro.patient.ui.health;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import butterknife.InjectView;

import com.google.gson.JsonObject;
import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespHandler;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.base.BaseActivity;

import retrofit2.Call;

/**
 * 检验指标分析
 */
public class TestAnalysisActivity extends BaseActivity {

    @InjectView(R.id.tv_name)
    TextView mTvName;

    private FragmentArchDetaList fragment;
    private String name;
    private String eng;

    /**
     * Both extras are read back in initView, and the header shows them as name(eng), e.g. X and Y
     * give "X(Y)"; eng is also the key sent to the server.
     */
    public static void startAry(Context c, String name, String eng) {
        Intent intent = new Intent(c, TestAnalysisActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("eng", eng);
        c.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_testitem_analysis);
    }

    @Override
    protected void initView() {
        setActionBar("检验指标分析");

        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        eng = intent.getStringExtra("eng");

        mTvName.setText(String.format("%s(%s)", name, eng));
        // The query runs each time initView runs, so the fragment is attached only after the
        // network reply.
        query();
    }

    // 查询检验数据列表
    private void query() {
        User.UserEntity user = AppContext.context().getUser_2();

        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<JsonObject>> call = service.getTestItemList(user.getCard(), eng);
        call.enqueue(new RespHandler<JsonObject>() {
            @Override
            public void onSucceed(RespEntity<JsonObject> resp) {
                // A reply without params leaves the container empty, and a failed call does the
                // same.
                if (resp.getResponse_params() == null)
                    return;
                JsonObject json = resp.getResponse_params();
                onShowFragmentList(json);
            }

            @Override
            public void onFailed(RespEntity<JsonObject> resp) {

            }
        });
    }

    private void onShowFragmentList(JsonObject json) {
        // The server JSON is changed in place before the fragment receives it: recordtype 200 and
        // datastyle 1 are added, overwriting any values with the same names.
        json.addProperty("recordtype", 200);
        json.addProperty("datastyle", 1);
        fragment = FragmentArchDetaList.newInstance(json);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_container, fragment);
        // commitAllowingStateLoss lets the replace run even if the reply arrives after the
        // activity has saved its state, at the cost that the transaction may be lost on restore.
        transaction.commitAllowingStateLoss();
    }
}
