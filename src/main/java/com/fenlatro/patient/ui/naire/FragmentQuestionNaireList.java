/*
 * Shows the questionnaires on offer in a recycler view and, when one is tapped, asks the server
 * for that questionnaire's web address and opens it in WebActivity. The list is fetched in one
 * request: onLoad makes a network call only for page 0 and answers any later page with an empty
 * list. A tap builds its request from the tapped question and the current user from AppContext.
 * The page opens only when the reply carries a "url" field, and the question's title becomes the
 * page title.
 */
package com.fenlatro.patient.ui.naire;

import android.view.View;

import com.google.gson.JsonObject;
import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.model.QuestionList;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.adapter.QuestionNaireListAdapter;
import com.fenlatro.patient.ui.base.BaseRecyViewFragment;
import com.fenlatro.patient.ui.common.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentQuestionNaireList extends BaseRecyViewFragment {
    @Override
    protected void initData() {
        super.initData();
        // Starts the first load once the base class has done its own data set-up.
        onRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void setAdapter() {
        mAdapter = new QuestionNaireListAdapter(R.layout.item_question);
        // Registers this fragment as the listener, which is how taps reach onItemClick below.
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onLoad(int pageNum, int limit) {
        if (pageNum > 0) {
            // the whole list is loaded at once
            onSuccess(new ArrayList());
            return;
        }
        onLoadQuestionNarieNewList();
    }

    /**
     * Sends asknote=1 and passes the question list's data to onSuccess, or an error text to
     * onFail.
     */
    private void onLoadQuestionNarieNewList() {
        Map<String, String> params = new HashMap<>();
        params.put("asknote",  "1");
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<QuestionList>> call = service.getQuestionNaireNewList(params);
        call.enqueue(new Callback<RespEntity<QuestionList>>() {
            @Override
            public void onResponse(Call<RespEntity<QuestionList>> call, Response<RespEntity<QuestionList>> response) {
                // All three checks must pass; an HTTP error, an empty body or a missing
                // response_params all go to onFail with the HTTP status message.
                if (response.isSuccessful() && response.body() != null && response.body().getResponse_params() != null) {
                    onSuccess(response.body().getResponse_params().getData());
                } else {
                    onFail(response.message());
                }
            }

            @Override
            public void onFailure(Call<RespEntity<QuestionList>> call, Throwable t) {
                // Transport failures such as no connection or a timeout show a fixed network-error
                // message instead.
                onFail("网络异常，请稍后重试");
            }
        });

    }

    @Override
    public void onItemClick(int position, View view) {
        Map<String, Object> params = new HashMap<>();
        // Final so the callback can still read the title after the request returns.
        final QuestionList.Question question = mAdapter.getItem(position);
        // The user's uid, puid and hosid are sent as uid, pid and hosid, with utype fixed at 1.
        User.UserEntity user = AppContext.context().getUser_2();
        params.put("askuuid",question.getAskuuid());
        params.put("utype", "1");
        params.put("uid", user.getUid());
        params.put("pid", user.getPuid());
        params.put("hosid", user.getHosid());
        ApiService service = RestClient.createService(ApiService.class);
        Call<JsonObject> call = service.genWenjuanurlbyaskid(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                // The body is parsed as a generic JsonObject, so a missing or non-JSON body yields
                // null and nothing is opened.
                if (json != null && json.has("url")) {
                    String url = json.get("url").getAsString();
                    WebActivity.startAty(getActivity(), question.getTitle(), url);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }
}
