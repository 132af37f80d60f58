/*
 * Picks from ApplicationCache.scheduleList the schedules whose screen equals the screenName extra,
 * so AppUtil.loadAppData must already have run. Two lists are built side by side, the schedules
 * and their titles, so the row position the adapter reports on a tap indexes the same schedule. A
 * tap hands "screen#notificationId" to a new MenuManager, the form HomeActivity also builds from a
 * tapped notification.
 */
package com.lorneria;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valrorex.app.ApplicationCache;
import com.valrorex.app.VO.ScheduleVO;
import com.valrorex.app.util.MenuManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the notifications of one screen; a tap opens that notification.
 */
public class NotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        setTitle(getIntent().getStringExtra("screenDisplayName"));
        final String screenName = getIntent().getStringExtra("screenName");

        final List<ScheduleVO> notifications = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (ScheduleVO scheduleVO : ApplicationCache.scheduleList) {
            // Schedules with no screen are skipped, since equals with a null argument is false.
            if (screenName.equals(scheduleVO.getScreen())) {
                notifications.add(scheduleVO);
                titles.add(scheduleVO.getTitle());
            }
        }

        ListView notificationList = (ListView) findViewById(R.id.notificationList);
        notificationList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        notificationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example screen "alerts" and id "2" give "alerts#2".
                new MenuManager(NotificationActivity.this)
                        .navigate(screenName + "#" + notifications.get(position).getNotificationId());
            }
        });
    }
}
