package com.valrorex.app;

import com.valrorex.app.VO.ScheduleVO;
import com.valrorex.app.VO.ScreensVO;

import java.util.List;
import java.util.Map;

/**
 * The app's data and the screen a tapped notification asks for, held for the whole process.
 */
public class ApplicationCache {
    public static String screen;
    public static String notifictionId;
    public static List<ScreensVO> screensList;
    public static Map<String, Object> dataMap;
    public static List<ScheduleVO> scheduleList;
    public static ScheduleVO notificationVO;
}
