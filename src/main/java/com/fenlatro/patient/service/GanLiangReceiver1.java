package com.fenlatro.patient.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GanLiangReceiver1 extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
