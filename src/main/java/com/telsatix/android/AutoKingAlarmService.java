/*
 * Sends the AutoKingAlarmAction broadcast from a worker thread once, then stops itself; it cannot
 * be bound.
 */
package com.telsatix.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class AutoKingAlarmService extends Service {
    private static final String TAG = AutoKingAlarmService.class.getSimpleName();

    Runnable mTask = new Runnable() {
        @Override
        public void run() {
            // ブロードキャストを送信
            Intent intent = new Intent();
            intent.setAction("AutoKingAlarmAction");
            AutoKingAlarmService.this.sendBroadcast(intent);

            // サービス停止
            AutoKingAlarmService.this.stopSelf();
            Log.v(TAG, "Service stop");
        }
    };

    @Override
    public void onCreate() {
        // onCreate runs on the main thread, so the broadcast goes out on a new thread, and only
        // once per service creation.
        new Thread(null, mTask, "AutoKingAlarmServiceThread").start();
        Log.v(TAG, "Thread start");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
