/*
 * Reacts to the alarm broadcast by showing a toast, flagging the shared AutoKingParam as woken by
 * the alarm, and bringing up MainActivity.
 */
package com.telsatix.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class AlarmBroadcastReceiver extends BroadcastReceiver {
    // アラーム受信時にトーストを表示し、MainActivityを起動する
    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "オート討伐 開始タイマー起動", Toast.LENGTH_LONG).show();
        AutoKingParam.getInstance().SetAlarmWakeUp();
        Intent activityIntent = new Intent(context, MainActivity.class);
        // A receiver context has no activity task, so the activity must start in a new one.
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(activityIntent);
    }
}
