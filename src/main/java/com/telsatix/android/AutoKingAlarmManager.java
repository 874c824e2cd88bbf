/*
 * Schedules and cancels one wake-up alarm that delivers a broadcast to AlarmBroadcastReceiver at a
 * wall-clock time in milliseconds, using the strongest alarm call the running Android version
 * offers.
 */
package com.telsatix.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class AutoKingAlarmManager {
    private static final String TAG = AutoKingAlarmManager.class.getSimpleName();

    AlarmManager am;
    Context context;
    private PendingIntent mAlarmSender;

    public AutoKingAlarmManager(Context context) {
        this.context = context;
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public void addAlarm(long alarmTime) {
        // AlarmBroadcastReceiverを呼び出すIntentを作成
        Intent intent = new Intent(context, AlarmBroadcastReceiver.class);
        // stopAlarm builds the same receiver Intent with request code 0, so both refer to one
        // PendingIntent, and a new addAlarm replaces any earlier alarm.
        mAlarmSender = PendingIntent.getBroadcast(context,0,intent, 0);

        // API 21 and up use an alarm-clock alarm, API 19 and up an exact RTC_WAKEUP alarm, and
        // older versions plain set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            am.setAlarmClock(new AlarmManager.AlarmClockInfo(alarmTime, null), mAlarmSender);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, alarmTime, mAlarmSender);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, alarmTime, mAlarmSender);
        }
    }

    public void stopAlarm() {
        Intent intent = new Intent(context, AlarmBroadcastReceiver.class);
        PendingIntent alarmSender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Removes the scheduled alarm, then cancels the PendingIntent itself so it can no longer
        // be sent.
        am.cancel(alarmSender);
        alarmSender.cancel();
    }

    private PendingIntent getPendingIntent() {
        Intent intent = new Intent(context, AutoKingAlarmService.class);
        return PendingIntent.getService(
                context, 1073741824, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
