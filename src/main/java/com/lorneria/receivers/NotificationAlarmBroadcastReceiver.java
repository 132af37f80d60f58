/*
 * Turns a scheduled alarm broadcast into a system notification that opens HomeActivity when
 * tapped. The schedule's screen and notification id are written into static ApplicationCache
 * fields before posting. The optional big picture is loaded on a worker thread while goAsync keeps
 * the broadcast open.
 */
package com.lorneria.receivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.lorneria.HomeActivity;
import com.lorneria.R;
import com.valrorex.app.ApplicationCache;
import com.valrorex.app.VO.ScheduleVO;
import com.valrorex.app.util.AppUtil;

import org.apache.commons.lang3.StringUtils;

public class NotificationAlarmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();

        ScheduleVO scheduleVO = new ScheduleVO(extras);

        Intent resultIntent = new Intent(context, HomeActivity.class);

        // Both cache fields are written on every broadcast, so an empty value clears whatever an
        // earlier alarm left there.
        if (StringUtils.isNotEmpty(scheduleVO.getScreen())) {
            ApplicationCache.screen=scheduleVO.getScreen();
        }else{
            ApplicationCache.screen="";
        }

        if (StringUtils.isNotEmpty(scheduleVO.getNotificationId())) {
            ApplicationCache.notifictionId=scheduleVO.getNotificationId();
        }else{
            ApplicationCache.notifictionId="";
        }

        // The request code comes from the schedule name's hash. Alarms sharing a name therefore
        // reuse one PendingIntent, and FLAG_UPDATE_CURRENT updates it.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, scheduleVO.getScheduleName().hashCode(),
                        resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle(scheduleVO.getTitle())
                .setContentText(scheduleVO.getDescription())
                .setSound(alarmSound)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_notification);

        // Off the main thread, since the image may be downloaded.
        final PendingResult pendingResult = goAsync();
        // pendingResult.finish() at the end of run releases the broadcast. Until it is called, the
        // system treats the receiver as still running.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isNotEmpty(scheduleVO.getImage())){
                    Bitmap bm;
                    // This prefix also matches "https". Any other value is read as an asset path.
                    if ( scheduleVO.getImage().startsWith("http") ){
                        bm = AppUtil.getBitmapFromURL(scheduleVO.getImage());
                    }else{
                        bm=AppUtil.getBitmapFromAsset(context, scheduleVO.getImage());
                    }

                    // If no bitmap could be loaded, the notification is still posted, just without
                    // the picture.
                    if ( bm != null ) {
                        builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bm));
                    }
                }

                // The id is the same name hash, so a later alarm with the same schedule name
                // replaces this notification instead of adding one.
                mNotifyMgr.notify(scheduleVO.getScheduleName().hashCode(), builder.build());
                pendingResult.finish();
            }
        }).start();
    }
}
