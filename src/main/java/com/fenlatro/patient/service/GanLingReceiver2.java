/*
 * Answers every broadcast it receives, whatever the intent holds, by posting a new MessageEvent
 * with code 260 on the default EventBus.
 */
package com.fenlatro.patient.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenlatro.patient.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class GanLingReceiver2 extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        // 推送的消息: 提示有未读的随访提醒
        EventBus.getDefault().post(new MessageEvent(260));
    }
    }
