/*
 * Collects a topic title and body for the category named in the intent extras. It checks that the
 * title is non-empty and that the user is logged in, then posts the topic with the author's uid
 * and nickname. On success it records RESULT_OK before onProResult handles the response. A failure
 * goes straight to onProResult.
 */
package com.fenlatro.patient.ui.topic;

import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespHandler;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 在话题分类(extras "barid","barname")中发表话题；成功后 RESULT_OK
 */
public class PubTopicActivity extends BaseActivity {
    private EditText mEdtTitle;
    private EditText mEdtContent;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_pub_topic);
    }

    @Override
    protected void initView() {
        super.initView();
        // String concatenation turns a missing "barname" extra into the literal text "null" in the
        // title.
        setActionBar("发表话题 - " + getIntent().getStringExtra("barname"));
        mEdtTitle = (EditText) findViewById(R.id.edt_title);
        mEdtContent = (EditText) findViewById(R.id.edt_content);
        findViewById(R.id.btn_save).setOnClickListener(v -> onPub());
    }

    private void onPub() {
        // Only the title is required; an empty content field is sent as an empty string.
        if (TextUtils.isEmpty(mEdtTitle.getText())) {
            UIHelper.showToast("请输入话题标题");
            return;
        }
        // The login check runs after the title check, so an empty title shows its toast even for a
        // logged-out user; when checkIsLogin fails, no request is made.
        if (!AppContext.context().checkIsLogin(this)) {
            return;
        }
        // The user is read only after the login check has passed.
        User.UserEntity user = AppContext.context().getUser_2();
        Map<String, Object> params = new HashMap<>();
        // The category id is sent exactly as the "barid" extra string.
        params.put("topicbarid", getIntent().getStringExtra("barid"));
        params.put("title", mEdtTitle.getText().toString());
        params.put("content", mEdtContent.getText().toString());
        params.put("createuid", user.getUid());
        params.put("createnickname", user.getNickname());
        // A usertype of 1 is the value that TopicDetaActivity maps to a user profile rather than a
        // doctor page.
        params.put("usertype", 1);
        showProcessDialog();
        RestClient.createService(ApiService.class).pubTopic(params).enqueue(new RespHandler<JsonObject>() {
            @Override
            public void onSucceed(RespEntity<JsonObject> resp) {
                // RESULT_OK is recorded before onProResult runs, so the caller receives it if the
                // activity finishes afterwards; a failure leaves the default result.
                setResult(RESULT_OK);
                onProResult(resp);
            }

            @Override
            public void onFailed(RespEntity<JsonObject> resp) {
                onProResult(resp);
            }
        });
    }
}
