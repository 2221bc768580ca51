/*
 * Shows follow-up plan messages in a paged recycler view, in one of two modes chosen by the
 * fragment's arguments. With no msguuid it loads the user's own follow-up messages, filtered by
 * qType and by message types 6 and 7. With a msguuid it loads the replies for that message and
 * parent pair. Both modes turn the response's "data" array into JsonObjects and page by the
 * pubtime of the last item shown. Tapping an avatar opens an action sheet, any other tap goes to
 * PatientMsgEventProcess, and setQtype changes the filter and reloads.
 */
package com.fenlatro.patient.ui.plan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baoyz.actionsheet.ActionSheet;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.JsonUtil;
import com.fenlatro.patient.model.DoctorInfo;
import com.fenlatro.patient.model.DoctorList;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespHandler;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.adapter.InHosMsgAdapter;
import com.fenlatro.patient.ui.base.BaseRecyViewFragment;
import com.fenlatro.patient.ui.chat.custom.ChatUtils;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class FragmentPlanMsgList extends BaseRecyViewFragment {
    /**
     * Read from the arguments in init; an empty or null msguuid selects the user's own messages
     * instead of replies.
     */
    String msguuid;
    String msgpuuid;
    /**
     * Sent as qtype only in the user's own-messages mode; it starts at 1 and setQtype changes it.
     */
    private int qType = 1;

    /**
     * Keeps both ids in the arguments Bundle so they are restored when Android recreates the
     * fragment. Passing null for msguuid gives the own-messages mode.
     */
    public static FragmentPlanMsgList newInstance(String msguuid, String pmsguuid) {
        FragmentPlanMsgList fragment = new FragmentPlanMsgList();
        Bundle bundle = new Bundle();
        bundle.putString("msguuid", msguuid);
        bundle.putString("msgpuuid", pmsguuid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void init() {
        super.init();
        // getArguments() is null unless the fragment was built with newInstance or given
        // arguments, so both reads depend on that.
        msguuid = getArguments().getString("msguuid");
        msgpuuid = getArguments().getString("msgpuuid");
    }

    @Override
    protected void setAdapter() {
        mAdapter = new InHosMsgAdapter(R.layout.item_msg_inhos);
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        onRefresh();
    }

    @Override
    protected void onLoad(int pageNum, int limit) {
        // TextUtils.isEmpty is true for both null and "", so either one picks the own-messages
        // request.
        if (TextUtils.isEmpty(msguuid)) {
            onLoadPatientPlans(pageNum, limit);
        } else {
            onLoadReplyPlans(pageNum, limit);
        }
    }

    private void onLoadPatientPlans(int pageNum, int limit) {
        Map<String, Object> params = new HashMap<>();
        // The Object map lets qtype, page_size and the msgtype JsonArray keep their number and
        // array types in the request.
        params.put("qtype", qType);
        params.put("uid", AppContext.context().getUser_2().getUid());
        JsonArray msgtype = new JsonArray();
        msgtype.add(6);
        msgtype.add(7);
        params.put("msgtype", msgtype);
        params.put("page_size", limit);
        // Page 0 sends no cursor. Each later page sends page_value_min, the pubtime of the last
        // item shown, so the request continues from the current end of the list.
        if (pageNum > 0) {
            // paging cursor: publish time of the last loaded item
            params.put("page_value_min", JsonUtil.getString(mAdapter.getLastItem(), "pubtime"));
        }
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<JsonObject>> call = service.getPatientFollowupList(params);
        call.enqueue(new RespHandler<JsonObject>() {
            @Override
            public void onSucceed(RespEntity<JsonObject> resp) {
                if (resp != null && resp.getResponse_params() != null) {
                    JsonArray array = resp.getResponse_params().getAsJsonArray("data");
                    // Gson turns each element of "data" into a JsonObject, which the adapter and
                    // the click handlers read by key.
                    List<JsonObject> list = new Gson().fromJson(array, new TypeToken<List<JsonObject>>() {}.getType());
                    onSuccess(list);
                } else {
                    // A reply with no response_params counts as an empty page, not an error.
                    onSuccess(new ArrayList<JsonObject>());
                }
            }

            @Override
            public void onFailed(RespEntity<JsonObject> resp) {
                // Server-reported failures show the error_msg from the response.
                onFail(resp.getError_msg());
            }
        });

    }

    /**
     * 获取回复的消息列表
     */
    private void onLoadReplyPlans(int pageNum, int limit) {
        // Reply mode sends every value as a string, with page_size converted by String.valueOf and
        // stype fixed at "2".
        Map<String, String> params = new HashMap<>();
        params.put("stype", "2");
        params.put("msguuid", msguuid);
        params.put("msgpuuid", msgpuuid);
        params.put("page_size", String.valueOf(limit));
        if (pageNum > 0) {
            // Reply mode uses page_value_max as its cursor, again taken from the last item's
            // pubtime.
            params.put("page_value_max", JsonUtil.getString(mAdapter.<JsonObject>getLastItem(), "pubtime"));
        }
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<JsonObject>> call = service.pushMSgs(params);
        call.enqueue(new RespHandler<JsonObject>() {
            @Override
            public void onSucceed(RespEntity<JsonObject> resp) {
                if (resp != null && resp.getResponse_params() != null) {
                    JsonArray array = resp.getResponse_params().getAsJsonArray("data");
                    List<JsonObject> list = new Gson().fromJson(array, new TypeToken<List<JsonObject>>() {}.getType());
                    onSuccess(list);
                } else {
                    onSuccess(new ArrayList<JsonObject>());
                }
            }

            @Override
            public void onFailed(RespEntity<JsonObject> resp) {
                onFail(resp.getError_msg());
            }
        });
    }

    @Override
    public void onItemClick(int position, View view) {
        final JsonObject json = mAdapter.getItem(position);
        // Only the avatar opens the action sheet; taps on any other view go to
        // PatientMsgEventProcess.
        if (view.getId() == R.id.avatar_img) {
            final int msgtype = json.get("msgtype").getAsInt();
            JsonUtil.getInt(json, "submsgtype");
            // The theme is set on the activity before the builder is created, so the sheet draws
            // in that style.
            getActivity().setTheme(R.style.ActionSheetStyleiOS7);
            ActionSheet.Builder builder = ActionSheet.createBuilder(getActivity(), getChildFragmentManager());
            builder.setCancelButtonTitle("取消");
            // msgtype 6 gets two buttons, chat at index 0 and related messages at index 1; any
            // other type gets only chat, so index 1 cannot occur for it.
            if (msgtype == 6) {
                builder.setOtherButtonTitles("在线聊天", "相关消息");
            } else {
                builder.setOtherButtonTitles("在线聊天");
            }
            builder.setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {

                @Override
                public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                }

                @Override
                public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                    // The doctor's id and name are read from the tapped item only when a button is
                    // pressed.
                    String duid = JsonUtil.getString(json, "duid");
                    String dname = JsonUtil.getString(json, "dname");
                    if (index == 0) {
                        openChatWindow(duid, dname);
                    } else if (index == 1) {
                        String msguuid = JsonUtil.getString(json, "msguuid");
                        String msgpuuid = JsonUtil.getString(json, "msgpuuid");
                        // Opens PlanTipsActivity with the tapped item's own msguuid and msgpuuid,
                        // not this fragment's fields.
                        PlanTipsActivity.startAty(getActivity(), msguuid, msgpuuid);
                    }
                }
            }).show();
        } else {
            PatientMsgEventProcess.newInstance(getActivity()).onClick(view, json);
        }
    }

    /**
     * Fetches the doctor's details by duid and opens a chat with the voip account, duid, nickname
     * and duuid from the reply. Both failure paths show a toast naming dname.
     */
    private void openChatWindow(final String duid, final String dname) {
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<DoctorInfo>> call = service.getDoctorBaseInfo(duid);
        call.enqueue(new RespHandler<DoctorInfo>() {
            @Override
            public void onSucceed(RespEntity<DoctorInfo> resp) {
                // A reply with no response_params shows the same toast as a failed call.
                if (resp.getResponse_params() != null) {
                    DoctorList.DoctorEntity doctorEntity = resp.getResponse_params().getData();
                    ChatUtils.chat2(getActivity(), doctorEntity.getYtxsubaccount().getVoipaccount(),
                            doctorEntity.getDuid(), doctorEntity.getNickname(), doctorEntity.getDuuid(), "0");
                } else {
                    ToastUtil.showMessage(String.format("获取%s的信息失败!", dname));
                }
            }

            @Override
            public void onFailed(RespEntity<DoctorInfo> resp) {
                ToastUtil.showMessage(String.format("获取%s的信息失败!", dname));
            }
        });
    }

    /**
     * Reloads at once with the new value; only the own-messages mode sends qType, so reply mode
     * loads the same data again.
     */
    public void setQtype(int qtype) {
        this.qType = qtype;
        onRefresh();
    }
}
