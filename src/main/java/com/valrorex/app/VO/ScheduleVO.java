/*
 * One schedule from app_data.json, read by Gson by field name, plus a trigger time stored later in
 * scheduleDateTime. Only six strings go into the Bundle. So a ScheduleVO rebuilt from an alarm has
 * null action, time and status, zero hour and minutes, and no scheduleDateTime.
 */
package com.valrorex.app.VO;

import android.os.Bundle;

import org.joda.time.LocalDateTime;

/**
 * One schedule of the app's data. getBundle and ScheduleVO(Bundle) carry what a notification needs
 * through an alarm to NotificationAlarmBroadcastReceiver.
 */
public class ScheduleVO {
    private String scheduleName;
    private String scheduleAction;
    /**
     * A time of day as text, such as '0:05' in ScheduleTest.
     */
    private String scheduleTime;
    private String scheduleStatus;
    private String title;
    private String description;
    private String image;
    private String screen;
    private String notificationId;
    /**
     * hour and minutes stay 0 when the JSON omits them, as the no-argument constructor leaves
     * them.
     */
    private int hour;
    private int minutes;
    /**
     * transient keeps Gson from reading or writing this field, so it is only ever set by code.
     */
    private transient LocalDateTime scheduleDateTime;

    public ScheduleVO() {
    }

    /**
     * Reads the same six keys that getBundle writes; if the keys drift apart, that field comes
     * back null.
     */
    public ScheduleVO(Bundle bundle) {
        scheduleName = bundle.getString("scheduleName");
        title = bundle.getString("title");
        description = bundle.getString("description");
        image = bundle.getString("image");
        screen = bundle.getString("screen");
        notificationId = bundle.getString("notificationId");
    }

    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("scheduleName", scheduleName);
        bundle.putString("title", title);
        bundle.putString("description", description);
        bundle.putString("image", image);
        bundle.putString("screen", screen);
        bundle.putString("notificationId", notificationId);
        return bundle;
    }

    public String getScheduleName() {
        return scheduleName;
    }

    public void setScheduleName(String scheduleName) {
        this.scheduleName = scheduleName;
    }

    public String getScheduleAction() {
        return scheduleAction;
    }

    public void setScheduleAction(String scheduleAction) {
        this.scheduleAction = scheduleAction;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public String getScheduleStatus() {
        return scheduleStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public String getScreen() {
        return screen;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public LocalDateTime getScheduleDateTime() {
        return scheduleDateTime;
    }

    public void setScheduleDateTime(LocalDateTime scheduleDateTime) {
        this.scheduleDateTime = scheduleDateTime;
    }
}
