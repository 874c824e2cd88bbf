/*
 * Checks the timed start: an alarm set through AutoKingAlarmManager fires, a toast is shown and
 * MainActivity is started, and only that activity's resume turns on AutoKingParam's timed-start
 * flag. A plain start leaves the flag off, and AutoKingAlarmService is checked on its own.
 */
package com.telsatix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AutoKingAlarmTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noTimedStart() {
        AutoKingParam.getInstance().SetTimerAutoKingStart(false);
        // Called only for its effect: reading the wake-up flag is expected to clear it, as the
        // check after the started activity shows, so this clears any wake-up left by an earlier
        // test.
        AutoKingParam.getInstance().IsAlarmWakeUp();
    }

    @Test
    public void firedAlarmStartsMainActivityWhichMarksTimedStart() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        AutoKingAlarmManager manager = new AutoKingAlarmManager(app);
        long time = System.currentTimeMillis() + 60000;
        manager.addAlarm(time);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(time, alarm.getTriggerAtMs());

        // send() fires the alarm's PendingIntent as the system would at trigger time, and idling
        // the main looper then runs what it posts.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("オート討伐 開始タイマー起動", ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Firing alone does not mark a timed start; MainActivity sets that only in onResume.
        assertFalse(AutoKingParam.getInstance().IsTimerAutoKingStart());

        Robolectric.buildActivity(MainActivity.class, started).setup();
        assertTrue(AutoKingParam.getInstance().IsTimerAutoKingStart());
        assertFalse(AutoKingParam.getInstance().IsAlarmWakeUp());

        manager.stopAlarm();
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void ordinaryStartIsNoTimedStart() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(AutoKingParam.getInstance().IsTimerAutoKingStart());
    }

    @Test
    public void serviceSendsAlarmActionAndStopsItself() throws Exception {
        AutoKingAlarmService service = Robolectric.buildService(AutoKingAlarmService.class).create().get();
        // Waits up to 100 × 50 ms = 5 s for the service to stop itself; if it never does, the
        // assert below fails.
        for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals("AutoKingAlarmAction", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }
}
