/*
 * Handles a tap on a message JsonObject by its msgtype and submsgtype, opening the matching screen
 * and then telling the server to clear the message's unread count. Suggestions open a knowledge
 * list or an article, questionnaires fetch a URL and open it in WebActivity, and plans open
 * TPlanListActivity. Type 6 subtypes open a plan message list, a health record or a sub-record.
 * All network work is enqueued asynchronously, and updateMessageStatus is sent right after a
 * screen starts or a request is queued, without waiting for its result.
 */
package com.fenlatro.patient.ui.plan;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.JsonUtil;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.model.ArticleList;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespHandler;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.common.WebActivity;
import com.fenlatro.patient.ui.health.HealthRecordActivity;
import com.fenlatro.patient.ui.health.HealthRecordDetaActivity;
import com.fenlatro.patient.ui.kbase.SuggDetaActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PatientMsgEventProcess {
    /**
     * Used to start every screen; the callbacks below keep a reference to it until their requests
     * finish.
     */
    private Context context;
    private Fragment fragment;

    public static PatientMsgEventProcess newInstance(Context context) {
        return new PatientMsgEventProcess(context);
    }

    public PatientMsgEventProcess(Context context) {
        this.context = context;
    }

    public void onClick(View view, JsonObject json) {
        // msgtype and msguuid must be present, because get() returns null for a missing key. A
        // missing submsgtype defaults to 0 and a missing title to "".
        final int msgtype = json.get("msgtype").getAsInt();
        final int submsgtype = json.has("submsgtype") ? json.get("submsgtype").getAsInt() : 0;
        final String title = json.has("title") ? json.get("title").getAsString() : "";
        final String msguuid = json.get("msguuid").getAsString();
        if (msgtype == 1) {
            //建议
            if (submsgtype == 101) {
                // Subtype 101 reads "content" as an integer code and passes it, the child keywords
                // and duid to the knowledge list.
                String childkeywords = JsonUtil.getString(json, "childkeyworkds");
                int code = JsonUtil.getInt(json, "content");
                String duid = JsonUtil.getString(json, "duid");
                UIHelper.showKnowListAty(context, code, childkeywords, duid);

            } else {
                // Every other suggestion subtype opens an article built from the message, with
                // suggid -1, the title and "content" as its unique code.
                ArticleList.SuggestsEntity article = new ArticleList.SuggestsEntity();
                article.setSuggid(-1);
                article.setTitle(title);
                article.setUniquecode(json.get("content").getAsString());
                SuggDetaActivity.startAty(context, article);

            }
            updateMessageStatus(msguuid);
        } else if (msgtype == 5) {
            //问卷
            Map<String, Object> params = new HashMap<>();
            // For a questionnaire, "content" is the short id, and the wj_respondent object carries
            // this msguuid with utype 1.
            params.put("urltype", 2);
            params.put("wj_short_id", json.get("content").getAsString());
            params.put("tabletype", 1);
            JsonObject s = new JsonObject();
            s.addProperty("msguuid", msguuid);
            s.addProperty("utype", 1);
            params.put("wj_respondent", s);
            ApiService service = RestClient.createService(ApiService.class);
            Call<JsonObject> call = service.getGenwenkuanurl(params);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    JsonObject json = response.body();
                    if (json != null && json.has("url")) {
                        String url = json.get("url").getAsString();
                        WebActivity.startAty(context, title, url);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                }
            });
            // The unread count is cleared right after the URL request is queued, not after the
            // page opens.
            updateMessageStatus(msguuid);
        } else if (msgtype == 2) {
            //计划
            UIHelper.showAtyIfLogged(context, TPlanListActivity.class);
            updateMessageStatus(msguuid);
        } else if (msgtype == 6) {
            // Subtypes 600 and 602 only clear the count. Other type 6 subtypes, and msgtypes other
            // than 1, 2, 5 and 6, do nothing at all, not even clear the count.
            if (submsgtype == 600) {
                //app通知
                updateMessageStatus(JsonUtil.getString(json, "msguuid"));
            } else if (submsgtype == 601) {
                //调查计划列表
                if (json.has("content1") && json.get("content1").isJsonObject()) {
                    JsonObject item = json.getAsJsonObject("content1");
                    PatientPlanMsgListActivity.startAty(context, item);
                } else {
                    UIHelper.showToast("数据格式不正确!");
                }
                updateMessageStatus(JsonUtil.getString(json, "msguuid"));
            } else if (submsgtype == 602) {
                //调查计划
                updateMessageStatus(JsonUtil.getString(json, "msguuid"));
            } else if (submsgtype == 603) {
                //个人随访
                String rid = JsonUtil.getString(json, "content");
                // Subtype 603 passes "content" as the record id along with the message's hosid, 1
                // and false.
                HealthRecordActivity.startAty(context, rid, JsonUtil.getString(json, "hosid"), 1, false);
                updateMessageStatus(msguuid);
            } else if (submsgtype == 604) {
                //子随访
                String rid = JsonUtil.getString(json, "content");
                // Subtype 604 first looks the record up by "content", then opens its details.
                showSubHealthRecord(rid);
                updateMessageStatus(msguuid);
            }
        }
    }

    /**
     * 更新消息状态
     */
    private void updateMessageStatus(String msguuid) {
        // Identifies the message and the current user, with utype 1; the reply is not read.
        Map<String, Object> params = new HashMap<>();
        params.put("msguuid", msguuid);
        params.put("uid", AppContext.context().getUser_2().getUid());
        params.put("utype", 1);
        ApiService service = RestClient.createService(ApiService.class);
        Call<JsonObject> call = service.clearmsgnum(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });

    }

    private void showSubHealthRecord(String rid) {
        Map<String, String> params = new HashMap<>();
        params.put("rid", rid);
        params.put("utype", "1");
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<JsonObject>> call = service.getHealthRecordList(params);
        call.enqueue(new RespHandler<JsonObject>() {
            @Override
            public void onSucceed(RespEntity<JsonObject> resp) {
                // resp is checked but response_params is used directly. The detail screen opens
                // only when exactly one health record comes back; with zero or several, nothing is
                // shown.
                if (resp != null) {
                    JsonArray array = resp.getResponse_params().getAsJsonArray("healthrecords");
                    if (array.size() == 1) {
                        JsonObject json = array.get(0).getAsJsonObject();
                        HealthRecordDetaActivity.startAty(context, json, false);
                    }
                }
            }

            @Override
            public void onFailed(RespEntity<JsonObject> resp) {
            }
        });
    }
}
