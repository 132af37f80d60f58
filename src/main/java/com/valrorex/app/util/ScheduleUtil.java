/*
 * Turns a list of ScheduleVO records into AlarmManager alarms that fire
 * NotificationAlarmBroadcastReceiver. manageSchedules first cancels all jobs of a
 * FirebaseJobDispatcher. It then passes each schedule to scheduleJob, expanding event schedules
 * that point at a JSON asset file through getSchedulesFromFile. scheduleJob works out the trigger
 * time and builds the broadcast. It then cancels the alarm, sets a daily repeating one, or sets a
 * single exact one. Alarms are keyed by schedule name, so a later call with the same names updates
 * them in place.
 */
package com.valrorex.app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.lorneria.receivers.NotificationAlarmBroadcastReceiver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrorex.app.VO.ScheduleVO;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;

public class ScheduleUtil {

    /**
     * Values of the schedule action, compared without regard to case: notification repeats daily,
     * event fires once, and both go through AlarmManager.
     */
    public static final String SYNC_TYPE = "sync";
    public static final String EVENT_TYPE = "event";
    public static final String DAILY_NOTIFICATION_TYPE ="notification";

    /**
     * cancelAll runs before anything is scheduled and clears dispatcher jobs. Alarms already set
     * are not cleared here; they are replaced only where a schedule of the same name comes back.
     */
    public static void manageSchedules(List<ScheduleVO> scheduleVOs, Context context) {


        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));

        dispatcher.cancelAll();

        for(ScheduleVO scheduleVO : scheduleVOs) {
            // event schedules whose time points to an asset file expand into one job per listed event
            if(scheduleVO.getScheduleAction().equalsIgnoreCase(EVENT_TYPE) &&
                    StringUtils.startsWith(scheduleVO.getScheduleTime(), "file")) {
                List<ScheduleVO> fileSchedules = getSchedulesFromFile(scheduleVO, context);
                for (ScheduleVO fileSchedule: fileSchedules) {
                    scheduleJob(context, fileSchedule, dispatcher);
                }
            } else {
                scheduleJob(context, scheduleVO, dispatcher);
            }
        }
    }

    /**
     * Nothing happens when the action is empty. The trigger time comes from the schedule's
     * date-time if one is set. Otherwise it is built from scheduleTime in 'H:mm' form and written
     * back into the schedule, so the passed object is changed.
     */
    public static void scheduleJob(Context context, ScheduleVO scheduleVO ,FirebaseJobDispatcher dispatcher) {
        String scheduleName = scheduleVO.getScheduleName();
        boolean isRepeating = false;
        boolean useAlarmManager = false;

        if (StringUtils.isNotEmpty(scheduleVO.getScheduleAction())) {
            if (scheduleVO.getScheduleAction().equalsIgnoreCase(DAILY_NOTIFICATION_TYPE)) {
                isRepeating = true;
            }
            if (scheduleVO.getScheduleAction().equalsIgnoreCase(DAILY_NOTIFICATION_TYPE)
                    || scheduleVO.getScheduleAction().equalsIgnoreCase(EVENT_TYPE)) {
                useAlarmManager = true;
            }


            Bundle bundle = scheduleVO.getBundle();

            if (useAlarmManager) {
                if (scheduleVO.getScheduleDateTime() == null) {
                    if (StringUtils.isNotEmpty(scheduleVO.getScheduleTime())) {
                        // Example: '08:30' sets hour 8 and minutes 30, while '8' sets only the
                        // hour and keeps the current minutes value. A non-numeric part throws
                        // NumberFormatException.
                        String[] time = scheduleVO.getScheduleTime().split(":");
                        if (time.length > 0)
                            scheduleVO.setHour(Integer.valueOf(time[0]));
                        if (time.length > 1)
                            scheduleVO.setMinutes(Integer.valueOf(time[1]));
                    }
                    // Hour 0 counts as unset only when no time is given.
                    if (scheduleVO.getHour() != 0 || StringUtils.isNotEmpty(scheduleVO.getScheduleTime())) {
                        LocalDateTime nowTime = LocalDateTime.now();
                        nowTime = nowTime.withTime(scheduleVO.getHour(), scheduleVO.getMinutes(), 0, 0);
                        // Only repeating schedules roll forward. At 10:00, a daily time of 08:30
                        // becomes tomorrow at 08:30, while a one-time 08:30 stays today and is
                        // skipped below as already past.
                        if (nowTime.isBefore(LocalDateTime.now()) && isRepeating) {
                            nowTime = nowTime.plusDays(1);
                        }
                        scheduleVO.setScheduleDateTime(nowTime);
                    }
                }

                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                Intent intent = new Intent(context, NotificationAlarmBroadcastReceiver.class);
                // The receiver can read 'onetime' to tell a single event alarm from a daily one;
                // the schedule's bundle is merged into the same extras.
                intent.putExtra("onetime", !isRepeating);
                intent.putExtras(bundle);
                // The request code comes from the schedule name, so the same name replaces or
                // cancels the same alarm, and FLAG_UPDATE_CURRENT gives it the latest extras.
                PendingIntent pi = PendingIntent.getBroadcast(context, scheduleName.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

                // A status of 'inactive' cancels the alarm with the same name instead of setting
                // it. This works because the PendingIntent built above matches the earlier one.
                if(StringUtils.isNotEmpty(scheduleVO.getScheduleStatus()) && "inactive".equalsIgnoreCase(scheduleVO.getScheduleStatus())) {
                    am.cancel(pi);
                } else {
                    if (isRepeating) {
                        // The first trigger is the computed local time, converted to epoch millis
                        // in the default time zone, and it repeats every INTERVAL_DAY.
                        am.setRepeating(AlarmManager.RTC_WAKEUP,scheduleVO.getScheduleDateTime().toDateTime().getMillis(), AlarmManager.INTERVAL_DAY,  pi);
                    } else {
                        // Below KitKat, and for a time already past, one-time alarms are not set.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && scheduleVO.getScheduleDateTime().isAfter(LocalDateTime.now())) {
                            am.setExact(AlarmManager.RTC_WAKEUP, scheduleVO.getScheduleDateTime().toDateTime().getMillis(), pi);
                        }
                    }
                }
            } else if (scheduleVO.getScheduleAction().equalsIgnoreCase(SYNC_TYPE)){

            }
        }
    }

    public static List<ScheduleVO> getSchedulesFromFile(ScheduleVO scheduleVO, Context context) {
        List<ScheduleVO> scheduleVOList = new ArrayList<>();
        if(scheduleVO.getScheduleTime().startsWith("file")){
            AssetManager am = context.getAssets();
            String path = scheduleVO.getScheduleTime().replace("file://", "");

            try (InputStream input = am.open(path); Reader reader = new InputStreamReader(input)) {

                Type listType = new TypeToken<List<Map<String, String>>>() {}.getType();

                List<Map<String, String>> events =  new Gson().fromJson(reader, listType);
                if(events != null && events.size() > 0) {
                    for(Map<String, String> event : events) {
                        // Entries without a date are skipped. The date is parsed in ISO form, and
                        // each event gives two one-time schedules: 18:00 on the day before and
                        // 07:00 on the day itself.
                        if(StringUtils.isNotEmpty(event.get("date"))) {

                            LocalDate eventDate = LocalDate.parse(event.get("date"));

                            LocalTime previousDayEvent = new LocalTime(18, 0);
                            LocalTime currentDayEvent = new LocalTime(7, 0);

                            LocalDateTime currentEventDateTime = eventDate.toLocalDateTime(currentDayEvent);
                            LocalDateTime previousEventDateTime = eventDate.toLocalDateTime(previousDayEvent).minusDays(1);

                            ScheduleVO previousDaySchedule = new ScheduleVO();
                            previousDaySchedule.setTitle(event.get("title"));
                            previousDaySchedule.setScheduleDateTime(previousEventDateTime);
                            // The name is title, date and suffix, so each event keeps its alarms.
                            previousDaySchedule.setScheduleName(event.get("title")+event.get("date")+"previous");
                            previousDaySchedule.setScheduleAction("event");
                            previousDaySchedule.setDescription("");
                            scheduleVOList.add(previousDaySchedule);

                            ScheduleVO currentDaySchedule = new ScheduleVO();
                            currentDaySchedule.setDescription("");
                            currentDaySchedule.setTitle(event.get("title"));
                            currentDaySchedule.setScheduleDateTime(currentEventDateTime);
                            currentDaySchedule.setScheduleName(event.get("title")+event.get("date")+"current");
                            currentDaySchedule.setScheduleAction("event");
                            scheduleVOList.add(currentDaySchedule);

                        }
                    }
                }
            } catch (IOException e) {
                // An IOException is only printed. The list built so far is returned, which is
                // empty if the asset could not be opened.
                e.printStackTrace();
            }
        }

        return scheduleVOList;
    }

}
