/*
 * A service that cannot be bound and does its only work at creation, where it logs and then starts
 * the Baidu push client through PushManager.startWork with the application context and an API key.
 */
package com.fenlatro.patient.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.fenlatro.patient.app.AppContext;

public class GanLingService1 extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("GanLingService", "onCreate: ");
        PushManager.startWork(AppContext.context(), 0, "YOUR_BAIDU_PUSH_API_KEY");
    }
}
