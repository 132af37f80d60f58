/*
 * Robolectric checks that ScheduleUtil.manageSchedules turns the bundled schedules into alarms,
 * and that a fired alarm posts its notification. Joda's clock is fixed at noon before each test
 * and restored after. The app data is reloaded so each test starts from the JSON's schedules, and
 * alarms are found by the scheduleName extra of their PendingIntent. Daily times already past
 * today move to tomorrow and repeat every day. Each event gets two exact one-time alarms, and past
 * events and an inactive entry leave no alarm.
 */
package com.lorneria;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.lorneria.receivers.NotificationAlarmBroadcastReceiver;
import com.valrorex.app.ApplicationCache;
import com.valrorex.app.VO.ScheduleVO;
import com.valrorex.app.util.AppUtil;
import com.valrorex.app.util.ScheduleUtil;

import org.joda.time.DateTimeUtils;
import org.joda.time.LocalDateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    private Context context;
    private ShadowAlarmManager alarms;

    @Before
    public void loadSchedulesAtNoon() {
        // Joda takes this fixed time as now, so the expected trigger times do not depend on when
        // the tests run.
        DateTimeUtils.setCurrentMillisFixed(millis(2026, 12, 16, 12, 0));
        context = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Gson builds a new scheduleList on each load, so the entry added in
        // midnightTimeIsSetAndPastEventsAreNot does not carry over.
        AppUtil.loadAppData(context);
    }

    @After
    public void reset() {
        DateTimeUtils.setCurrentMillisSystem();
        // Firing the alarms sets these static fields, so they are cleared to keep other tests from
        // navigating.
        ApplicationCache.screen = null;
        ApplicationCache.notifictionId = null;
    }

    private static long millis(int year, int month, int day, int hour, int minutes) {
        // Converts a local time to epoch millis in the JVM's default time zone.
        return new LocalDateTime(year, month, day, hour, minutes).toDateTime().getMillis();
    }

    private ScheduledAlarm alarm(String scheduleName) {
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The scheduleName extra in each PendingIntent's saved intent tells the alarms apart.
            if (scheduleName.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("scheduleName"))) {
                return alarm;
            }
        }
        return null;
    }

    private static void assertOneTime(long triggerAtMs, ScheduledAlarm alarm) {
        assertEquals(triggerAtMs, alarm.getTriggerAtMs());
        // Event alarms must be exact and one-shot, so their interval is 0.
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());
        assertEquals(0, alarm.getIntervalMs());
    }

    @Test
    public void appSchedulesSetTheirAlarms() {
        // The inactive "weekly" entry's alarm, as it was set while it was active.
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, 0,
                PendingIntent.getBroadcast(context, "weekly".hashCode(), new Intent(context, NotificationAlarmBroadcastReceiver.class), 0));

        ScheduleUtil.manageSchedules(ApplicationCache.scheduleList, context);

        // At the fixed noon, morning's 9:30 has passed, so it fires tomorrow; evening's 20:00 is
        // still ahead, so it fires today. Both repeat daily.
        assertEquals(millis(2026, 12, 17, 9, 30), alarm("morning").getTriggerAtMs());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm("morning").getIntervalMs());
        assertEquals(millis(2026, 12, 16, 20, 0), alarm("evening").getTriggerAtMs());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm("evening").getIntervalMs());
        // Each event day gives two alarms, named by event, date and "previous" or "current": 18:00
        // the evening before and 7:00 on the day.
        assertOneTime(millis(2027, 3, 13, 18, 0), alarm("Town fair2027-03-14previous"));
        assertOneTime(millis(2027, 3, 14, 7, 0), alarm("Town fair2027-03-14current"));
        assertOneTime(millis(2027, 6, 20, 18, 0), alarm("Town fair2027-06-21previous"));
        assertOneTime(millis(2027, 6, 21, 7, 0), alarm("Town fair2027-06-21current"));
        assertEquals(6, alarms.getScheduledAlarms().size());
    }

    @Test
    public void midnightTimeIsSetAndPastEventsAreNot() {
        // Moving past the first event's day drops its two alarms: two daily, two for the later
        // event and the new midnight entry make five.
        DateTimeUtils.setCurrentMillisFixed(millis(2027, 4, 1, 12, 0));
        // Gson accepts this lenient JSON with unquoted names. At noon, '0:05' has passed, so the
        // alarm fires at 00:05 the next day.
        ApplicationCache.scheduleList.add(new Gson().fromJson("{scheduleName:midnight,scheduleAction:notification,scheduleTime:'0:05'}", ScheduleVO.class));
        ScheduleUtil.manageSchedules(ApplicationCache.scheduleList, context);

        assertEquals(millis(2027, 4, 2, 0, 5), alarm("midnight").getTriggerAtMs());
        assertEquals(5, alarms.getScheduledAlarms().size());
    }

    @Test
    public void firedAlarmPostsItsNotification() throws InterruptedException {
        ScheduleUtil.manageSchedules(ApplicationCache.scheduleList, context);
        alarms.fireAlarm(alarm("morning"));
        alarms.fireAlarm(alarm("evening"));
        shadowOf(Looper.getMainLooper()).idle();

        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        // The notifications can appear after the looper is idle, so this polls up to 500 times
        // every 10 ms, about 5 seconds, until both are there.
        for (int i = 0; i < 500 && notifications.size() < 2; i++) {
            Thread.sleep(10);
        }
        // Notifications are looked up by the hashCode of their schedule names.
        Notification morning = notifications.getNotification("morning".hashCode());
        assertEquals("Good morning", String.valueOf(morning.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Today's guide is ready.", String.valueOf(morning.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The morning schedule's image becomes the big picture; evening has no picture.
        assertNotNull(morning.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(morning.contentIntent).getSavedIntent().getComponent().getClassName());

        Notification evening = notifications.getNotification("evening".hashCode());
        assertEquals("Evening update", String.valueOf(evening.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertNull(evening.extras.getParcelable(Notification.EXTRA_PICTURE));
        // After the two alarms fire, ApplicationCache holds the screen and id that HomeActivity
        // reads on its next create.
        assertEquals("alerts", ApplicationCache.screen);
        assertEquals("2", ApplicationCache.notifictionId);
    }
}
