/*
 * Shows a paged list of one patient's messages, kept as raw JSON objects fetched from the server.
 * The patient id comes in through the fragment arguments written by newInstance and read back in
 * init. onLoad fills the shared queryParam map, and queryMsgs hands the results to the inherited
 * onSuccess or onFail. Any page after the first uses the pubtime of the adapter's last item as its
 * cursor, so later pages depend on what is already in the adapter. Tapping an avatar offers a chat
 * with the item's doctor, plus related messages when msgtype is 6; any other tap inside an item
 * goes to PatientMsgEventProcess.
 */
package com.fenlatro.patient.ui.visit;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.baoyz.actionsheet.ActionSheet;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.fenlatro.patient.R;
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
import com.fenlatro.patient.ui.plan.PatientMsgEventProcess;
import com.fenlatro.patient.ui.plan.PlanTipsActivity;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 个人消息
 */
public class FragmentPatientMsgList extends BaseRecyViewFragment {
    private static final String TAG = "FragmentPatientMsgList";
    /**
     * Set only in init, from the arguments. It stays null when no arguments were given and is then
     * sent as null in the query.
     */
    private String puuid;
    /**
     * One map is reused for every load. genQueryParam overwrites the fixed keys each time and
     * removes the cursor on a first-page load, so a cursor from an earlier load is not sent again.
     */
    private Map<String, String> queryParam = new HashMap<>();

    /**
     * Stores puuid in the arguments bundle under the same "puuid" key that init reads, so the
     * value survives when Android recreates the fragment.
     */
    public static FragmentPatientMsgList newInstance(String puuid) {
        FragmentPatientMsgList fragment = new FragmentPatientMsgList();
        Bundle args = new Bundle();
        args.putString("puuid", puuid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void setLayoutManager() {
        layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        ((LinearLayoutManager) layoutManager).setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void init() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            puuid = bundle.getString("puuid");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        onRefresh();
    }

    @Override
    protected void setAdapter() {
        // The adapter holds the JsonObject items that queryMsgs passes to onSuccess, which is why
        // onItemClick and genQueryParam treat its items as JsonObject.
        mAdapter = new InHosMsgAdapter(R.layout.item_msg_inhos);
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(int position, View view) {
        JsonObject json = (JsonObject) mAdapter.getItem(position);
        if (view.getId() == R.id.avatar_img) {
            int msgtype = json.get("msgtype").getAsInt();
            JsonUtil.getInt(json, "submsgtype");
            // The style is applied to the activity before the builder is created, so the action
            // sheet is built under that theme.
            getActivity().setTheme(R.style.ActionSheetStyleiOS7);
            ActionSheet.Builder builder = ActionSheet.createBuilder(getActivity(), getChildFragmentManager());
            builder.setCancelButtonTitle("取消");
            // Button indexes: 0 is always chat, and 1 (related messages) exists only when msgtype
            // is 6. Otherwise only index 0 can reach the listener.
            if (msgtype == 6) {
                builder.setOtherButtonTitles("在线聊天", "相关消息");
            } else {
                builder.setOtherButtonTitles("在线聊天");
            }
            builder.setCancelableOnTouchOutside(true)
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        }

                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            // duid and dname are read from the captured item when a button is
                            // pressed. dname is only used in openChatWindow's failure toast.
                            String duid = JsonUtil.getString(json, "duid");
                            String dname = JsonUtil.getString(json, "dname");
                            if (index == 0) {
                                openChatWindow(duid, dname);
                            } else if (index == 1) {
                                String msguuid = JsonUtil.getString(json, "msguuid");
                                String msgpuuid = JsonUtil.getString(json, "msgpuuid");
                                PlanTipsActivity.startAty(getActivity(), msguuid, msgpuuid);
                            }
                        }
                    }).show();
        } else {
            // Every tap that is not on the avatar is passed on with both the clicked view and the
            // item's JSON, so the processor decides by view.
            PatientMsgEventProcess.newInstance(getActivity()).onClick(view, json);
        }
    }

    /**
     * Example: pageNum 2 and limit 20 give stype "0", puuid, page_size "20", and page_value_min
     * set to the pubtime of the last item now shown. pageNum 0 sends no page_value_min.
     */
    private void genQueryParam(int pageNum, int limit) {
        queryParam.put("stype", "0");
        queryParam.put("puuid", puuid);
        queryParam.put("page_size", String.valueOf(limit));
        if (pageNum > 0) {
            queryParam.put("page_value_min", JsonUtil.getString(mAdapter.<JsonObject>getLastItem(), "pubtime"));
        } else {
            queryParam.remove("page_value_min");
        }
    }

    @Override
    protected void onLoad(int pageNum, int limit) {
        // The map must be filled first because queryMsgs sends whatever queryParam holds at that
        // moment.
        genQueryParam(pageNum, limit);
        queryMsgs(queryParam);
    }

    private void queryMsgs(Map<String, String> option) {
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<JsonObject>> call = service.pushMSgs(option);
        call.enqueue(new RespHandler<JsonObject>() {

            @Override
            public void onSucceed(RespEntity<JsonObject> resp) {
                // There are three outcomes. A null response or missing response_params becomes an
                // empty successful page. A non-empty "data" array becomes a page of rows. An empty
                // array is reported through onFail with a hint to start a conversation with the +
                // button.
                if (resp != null && resp.getResponse_params() != null) {
                    JsonArray array = resp.getResponse_params().getAsJsonArray("data");
                    Gson gson = new Gson();
                    // Gson turns the "data" array into a List<JsonObject> through a TypeToken, so
                    // each element stays untyped JSON for the adapter.
                    List<JsonObject> list = gson.fromJson(array, new TypeToken<List<JsonObject>>(){}.getType());
                    if (list.size() > 0) {
                        onSuccess(list);
                    } else {
                        onFail("还没有开始沟通,可以点击+按钮,发送信息");
                    }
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

    /**
     * Looks up the doctor's base info by duid, then opens a chat with the doctor's voip
     * sub-account, duid, nickname and duuid, passing "0" as the last argument. Both a missing
     * payload and a failed call show the same toast with the doctor's name.
     */
    private void openChatWindow(String duid, String dname) {
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<DoctorInfo>> call = service.getDoctorBaseInfo(duid);
        call.enqueue(new RespHandler<DoctorInfo>() {

            @Override
            public void onSucceed(RespEntity<DoctorInfo> resp) {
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
}
