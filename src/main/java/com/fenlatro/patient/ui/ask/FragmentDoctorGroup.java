/*
 * Lists the groups a doctor has created. It requests them with getMyGroupList(duid, "create") on
 * the io scheduler and delivers the result on the main thread. It then inflates one row per group
 * into a LinearLayout and tags each row with its JSON. A tap opens chat directly for the group's
 * owner; for anyone else it first checks membership. The subscription is kept so onDestroyView can
 * cancel it.
 */
package com.fenlatro.patient.ui.ask;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.JsonUtil;
import com.fenlatro.patient.manager.GroupDataManager;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespSubscriber;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.base.BaseFragment;
import com.fenlatro.patient.ui.chat.GroupProfileActivity;
import com.fenlatro.patient.ui.chat.custom.ChatUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FragmentDoctorGroup extends BaseFragment implements View.OnClickListener {

    @InjectView(R.id.ll_container)
    LinearLayout mLlGroups;

    private String duid;

    private String dname;

    private Subscription mGroupListSubscription;

    /**
     * Puts duid and dname in the arguments bundle; initView reads them back under the same keys.
     */
    public static FragmentDoctorGroup newInstance(String duid, String dname) {
        FragmentDoctorGroup fragment = new FragmentDoctorGroup();
        Bundle bundle = new Bundle();
        bundle.putString("duid", duid);
        bundle.putString("dname", dname);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain ll_container, because the group rows are added to that view.
        return R.layout.fragment_doctor_subject;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // initData sends duid in its request, so it relies on this being read first.
        duid = getArguments().getString("duid");
        dname = getArguments().getString("dname");
    }

    @Override
    protected void initData() {
        super.initData();
        ApiService service = RestClient.createService(ApiService.class);
        mGroupListSubscription = service.getMyGroupList(duid, "create")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<JsonObject>() {
                    @Override
                    public void onSucceed(JsonObject response, String message) {
                        if (response != null) {
                            JsonArray array = response.getAsJsonArray("groups");
                            // A missing or empty groups array leaves the container with no rows.
                            if (array == null || array.size() == 0)
                                return;

                            initGroupsView(array);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops a late response from adding rows to a view that is being torn down.
        if (mGroupListSubscription != null && !mGroupListSubscription.isUnsubscribed()) {
            mGroupListSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    private void initGroupsView(JsonArray array) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < array.size(); i++) {
            JsonObject json = array.get(i).getAsJsonObject();
            // Inflating with a null parent applies none of the item root's layout params; addView
            // then gives the row the container's defaults.
            View view = inflater.inflate(R.layout.item_contact, null);
            ImageView image = (ImageView) view.findViewById(R.id.avatar_view);
            TextView mTvName = (TextView) view.findViewById(R.id.tv_username);
            TextView mTvDesc = (TextView) view.findViewById(R.id.tv_diagnose);
            image.setImageResource(R.drawable.group_photo);
            // A group named "Heart" with count "12" shows as "Heart(12)".
            mTvName.setText(JsonUtil.getString(json, "name") + "(" + JsonUtil.getString(json, "count") + ")");
            mTvDesc.setText(JsonUtil.getString(json, "declared"));
            // onClick reads this JSON back to find the group id, name, uuid and owner.
            view.setTag(json);
            view.setOnClickListener(this);
            mLlGroups.addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        final Object obj = v.getTag();
        String uid = AppContext.context().getUser_2().getUid();
        // Only rows tagged with a JsonObject are handled; a view with any other tag is ignored.
        if (obj.getClass().equals(JsonObject.class)) {
            JsonObject json = (JsonObject) obj;
            final String groupId = JsonUtil.getString(json, "groupId");
            final String groupName = JsonUtil.getString(json, "name");
            final String uuid = JsonUtil.getString(json, "uuid");
            // Compares the group owner with the logged-in uid. The owner goes straight to the
            // group chat, using groupId as both the chat account and the id.
            if (JsonUtil.getString(json, "owner").equals(uid)) { //群创建者
                ChatUtils.chat2(getActivity(), groupId, groupId, groupName, uuid, "0");
            } else {  // 非群创建者, 判断是否加入了该群
                Subscriber<RespEntity<JsonObject>> subscribe = new RespSubscriber<JsonObject>() {
                    @Override
                    public void onSucceed(JsonObject response, String message) {
                        // A count above 0 means the user has already joined and goes to chat. A
                        // count of 0 opens the group profile instead.
                        if (JsonUtil.getInt(response, "count") > 0) {
                            ChatUtils.chat2(getActivity(), groupId, groupId, groupName, uuid, "0");
                        } else {
                            GroupProfileActivity.startAty(getActivity(), groupId);
                        }
                    }
                };
                GroupDataManager.newInstance(getActivity()).isJoinGroup(subscribe, uid, groupId);
            }
        }
    }

}
