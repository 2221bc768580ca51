/*
 * Group profile screen, opened through startAty with a group id. init reads the id from the
 * intent. initData loads the group details, keeps the group in a field, fills in name, owner,
 * member count and notice, and enables btn_join. join checks login and asks the server to add the
 * current user. On success it stores the group locally, posts a MessageEvent, opens the group chat
 * and closes this screen.
 */
package com.fenlatro.patient.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.model.GroupDeta;
import com.fenlatro.patient.model.GroupList;
import com.fenlatro.patient.model.MessageEvent;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespHandler;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.base.BaseActivity;
import com.fenlatro.patient.ui.chat.custom.ChatUtils;
import com.google.gson.Gson;
import com.yuntongxun.ecdemo.storage.GroupSqlManager;
import com.yuntongxun.ecdemo.ui.group.ECGroups;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;

/**
 * 群资料: 群名、群主、人数、公告; 未加入的用户可加入群, 加入后进入群聊
 */
public class GroupProfileActivity extends BaseActivity {
    private static final String ARG_GROUP_ID = "groupId";

    private String groupId;
    private GroupList.GroupsEntity group;

    public static void startAty(Context context, String groupId) {
        Intent intent = new Intent(context, GroupProfileActivity.class);
        // This key is shared with init, which reads the id back.
        intent.putExtra(ARG_GROUP_ID, groupId);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_group_profile);
    }

    @Override
    protected void init() {
        super.init();
        // The id is read in init so initData, which BaseActivity runs afterwards, already has it.
        groupId = getIntent().getStringExtra(ARG_GROUP_ID);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar(R.string.group_profile);
        findViewById(R.id.btn_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                join();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        RestClient.createService(ApiService.class).getGroupDeta(groupId).enqueue(new RespHandler<GroupDeta>() {
            @Override
            public void onSucceed(RespEntity<GroupDeta> resp) {
                // A success response without params is handled like a failure, and its message is
                // shown on the mask.
                if (resp.getResponse_params() == null) {
                    onLoadResult(resp);
                    return;
                }
                // group stays null until this point, and join does nothing while it is null.
                group = resp.getResponse_params().getGroup();
                ((TextView) findViewById(R.id.tv_name)).setText(group.getName());
                ((TextView) findViewById(R.id.tv_owner)).setText("群主: " + group.getOwnernickname());
                ((TextView) findViewById(R.id.tv_count)).setText(group.getCount() + "人");
                ((TextView) findViewById(R.id.tv_declared)).setText("群公告: " + group.getDeclared());
                findViewById(R.id.btn_join).setEnabled(true);
            }

            @Override
            public void onFailed(RespEntity<GroupDeta> resp) {
                onLoadResult(resp);
            }
        });
    }

    private void join() {
        // Taps are ignored before the details have loaded or when checkIsLogin, given this
        // activity, reports no login.
        if (group == null || !AppContext.context().checkIsLogin(this)) {
            return;
        }
        // The progress dialog covers the request, and both callbacks dismiss it.
        showProcessDialog();
        String uid = AppContext.context().getUser_2().getUid();
        RestClient.createService(ApiService.class).joinGroup(uid, groupId).enqueue(new RespHandler() {
            @Override
            public void onSucceed(RespEntity resp) {
                dismissProcessDialog();
                UIHelper.showToast(resp.getError_msg());
                // 本地记下所在的群 (IM 按这些群收取群消息), 刷新我的群组
                ECGroups eg = new ECGroups();
                eg.setGroupId(group.getGroupId());
                eg.setOwner(group.getOwnernickname());
                eg.setName(group.getName());
                // The whole group entity is stored as JSON in group_data, along with the separate
                // id, owner and name fields.
                eg.setGroup_data(new Gson().toJson(group));
                GroupSqlManager.insertGroupInfos2(Collections.singletonList(eg), 0);
                EventBus.getDefault().post(new MessageEvent(768));
                // Opens the chat with the group id passed twice, then the group name, its uuid and
                // "0".
                ChatUtils.chat2(GroupProfileActivity.this, group.getGroupId(), group.getGroupId(), group.getName(),
                        group.getUuid(), "0");
                finish();
            }

            @Override
            public void onFailed(RespEntity resp) {
                // On failure the screen stays open with the server message, so the user can tap
                // join again.
                dismissProcessDialog();
                UIHelper.showToast(resp.getError_msg());
            }
        });
    }
}
