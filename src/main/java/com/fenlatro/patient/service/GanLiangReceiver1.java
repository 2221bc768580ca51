/*
 * Handles push-service broadcasts: when the "method" extra equals "method_bind", the "channel_id"
 * extra is stored in AppContext under "baidu_channel_id", and any other broadcast is ignored.
 */
package com.fenlatro.patient.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenlatro.patient.app.AppContext;

public class GanLiangReceiver1 extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        // 推送服务绑定的结果: 保存channel id, 登录时上报
        if ("method_bind".equals(intent.getStringExtra("method"))) {
            AppContext.set("baidu_channel_id", intent.getStringExtra("channel_id"));
        }
    }
}
