/*
 * Stand-in for Baidu's push SDK (com.baidu.android.pushservice), which can't be had: startWork binds this device
 * and answers, as the push service does, with a broadcast to the app carrying the device's channel id
 * (action RECEIVE, method "method_bind"). No push messages arrive from outside.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

    public static void startWork(Context context, int loginType, String apiKey) {
        SharedPreferences prefs = context.getSharedPreferences("baidu_push_stand_in", Context.MODE_PRIVATE);
        String channelId = prefs.getString("channel_id", null);
        if (channelId == null) {
            channelId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString("channel_id", channelId).apply();
        }
        Intent bind = new Intent(ACTION_RECEIVE);
        bind.setPackage(context.getPackageName());
        bind.putExtra("method", "method_bind");
        bind.putExtra("error_msg", 0);
        bind.putExtra("channel_id", channelId);
        context.sendBroadcast(bind);
    }
}
