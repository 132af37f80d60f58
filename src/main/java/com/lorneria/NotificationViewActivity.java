/*
 * Fills the title, description and optional image from ApplicationCache.notificationVO, which must
 * be set before this activity starts, as AppUtil.setNotificationInCache does. Of the intent
 * extras, only the display name is read here.
 */
package com.lorneria;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrorex.app.ApplicationCache;
import com.valrorex.app.VO.ScheduleVO;
import com.valrorex.app.util.AppUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Shows the notification that MenuManager put in ApplicationCache.notificationVO.
 */
public class NotificationViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_view);
        setTitle(getIntent().getStringExtra("screenDisplayName"));

        ScheduleVO notificationVO = ApplicationCache.notificationVO;
        ((TextView) findViewById(R.id.notificationTitle)).setText(notificationVO.getTitle());
        ((TextView) findViewById(R.id.notificationDescription)).setText(notificationVO.getDescription());
        // A null or empty image leaves the image view as the layout defines it.
        if (StringUtils.isNotEmpty(notificationVO.getImage())) {
            Bitmap bitmap;
            // A value starting with "http" is fetched by getBitmapFromURL, which blocks this
            // thread until the download ends. Any other value is treated as an asset path.
            if (notificationVO.getImage().startsWith("http")) {
                bitmap = AppUtil.getBitmapFromURL(notificationVO.getImage());
            } else {
                bitmap = AppUtil.getBitmapFromAsset(this, notificationVO.getImage());
            }
            ((ImageView) findViewById(R.id.notificationImage)).setImageBitmap(bitmap);
        }
    }
}
