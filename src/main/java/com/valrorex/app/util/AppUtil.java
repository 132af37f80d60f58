/*
 * Static helpers around ApplicationCache. loadAppData parses assets/app_data.json with Gson and
 * stores its screens, data and schedules, so it must run before getScreenNameFromDisplayName and
 * setNotificationInCache. Those two scan the cached lists in order and return the first match. The
 * two bitmap loaders return null instead of throwing when an image cannot be read, and
 * getBitmapFromURL blocks its caller until the download ends.
 */
package com.valrorex.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.valrorex.app.ApplicationCache;
import com.valrorex.app.VO.AppDataItemVO;
import com.valrorex.app.VO.ScheduleVO;
import com.valrorex.app.VO.ScreensVO;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppUtil {

    /** The form of assets/app_data.json. */
    private static class AppData {
        List<ScreensVO> screens;
        Map<String, AppDataItemVO> data;
        List<ScheduleVO> schedules;
    }

    public static void loadAppData(Context context) {
        try {
            InputStream input = context.getAssets().open("app_data.json");
            // Gson maps the top-level keys screens, data and schedules onto AppData's fields by
            // name and ignores keys it does not know.
            AppData appData = new Gson().fromJson(new InputStreamReader(input, "UTF-8"), AppData.class);
            input.close();
            ApplicationCache.screensList = appData.screens;
            // The data map is copied into a HashMap with Object values, the type
            // ApplicationCache.dataMap declares.
            ApplicationCache.dataMap = new HashMap<String, Object>(appData.data);
            ApplicationCache.scheduleList = appData.schedules;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first screen whose display name matches exactly wins, so duplicate display names resolve
     * to the earliest screen. No match gives null.
     */
    public static String getScreenNameFromDisplayName(String screenDisplayName) {
        for (ScreensVO screensVO : ApplicationCache.screensList) {
            if (screensVO.getScreenDisplayName().equals(screenDisplayName)) {
                return screensVO.getScreenName();
            }
        }
        return null;
    }

    /**
     * Returns a new list in input order; an empty input gives an empty list.
     */
    public static List<ScreensVO> getVisibleScreens(List<ScreensVO> screensList) {
        List<ScreensVO> visibleScreens = new ArrayList<>();
        for (ScreensVO screensVO : screensList) {
            if (screensVO.isVisible()) {
                visibleScreens.add(screensVO);
            }
        }
        return visibleScreens;
    }

    /**
     * Puts the schedule of that screen and notification id in ApplicationCache.notificationVO.
     * False when the id is null or no schedule matches.
     */
    public static boolean setNotificationInCache(String screenName, String notificationId) {
        if (notificationId == null) {
            return false;
        }
        for (ScheduleVO scheduleVO : ApplicationCache.scheduleList) {
            // The first schedule matching both the screen and the id is the one cached.
            if (screenName.equals(scheduleVO.getScreen()) && notificationId.equals(scheduleVO.getNotificationId())) {
                ApplicationCache.notificationVO = scheduleVO;
                return true;
            }
        }
        return false;
    }

    /**
     * The image at that url, or null when it cannot be had. It is fetched on a worker thread, since
     * callers on the main thread may not use the network, and waited for.
     */
    public static Bitmap getBitmapFromURL(final String src) {
        // A one-slot array lets the worker thread hand its result back, since the anonymous class
        // may only capture final locals.
        final Bitmap[] bitmap = new Bitmap[1];
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream input = new URL(src).openStream();
                    bitmap[0] = BitmapFactory.decodeStream(input);
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
        try {
            // join makes the call blocking. If the caller is interrupted, whatever the slot holds,
            // often null, is returned.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return bitmap[0];
    }

    public static Bitmap getBitmapFromAsset(Context context, String path) {
        try {
            InputStream input = context.getAssets().open(path);
            // decodeStream can also return null for data it cannot decode.
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }
}
