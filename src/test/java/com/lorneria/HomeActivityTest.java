/*
 * Robolectric checks of HomeActivity's drawer items, the screens they start, alarm setup and the
 * hand-off from a tapped notification, all against the bundled app_data.json and resources. Each
 * test gets a freshly built activity. select performs a menu item the way a tap does and reads the
 * next activity that the shadow recorded.
 */
package com.lorneria;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;

import com.valrorex.app.ApplicationCache;
import com.valrorex.app.util.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private HomeActivity activity;
    private Menu menu;

    @Before
    public void start() {
        // setup runs create, start and resume, so the data load, drawer fill and alarm setup in
        // onCreate are done before each test.
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    /** Selects the drawer item with that title as a tap does, and gives the activity it started. */
    private Intent select(String title) {
        // Every item with a matching title is performed, so duplicate titles would start more than
        // one activity.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                ((MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
            }
        }
        // getNextStartedActivity removes the oldest recorded start, so each select must cause
        // exactly one start for later calls to line up.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void drawerHoldsTheFixedItemsAndTheVisibleScreens() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        // "Home" through "About" do not come from the screens; the titles after them are the
        // visible screens in app_data.json, so editing that data changes this list.
        assertEquals(Arrays.asList("Home", "Share", "Rate us", "More apps",
                "About", "News", "Guide", "Gallery", "Alerts"), titles);
    }

    @Test
    public void drawerItemsStartTheirScreens() {
        assertEquals(HomeActivity.class.getName(), select("Home").getComponent().getClassName());

        Intent chooser = select("Share");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(activity.getString(R.string.app_share_text)));
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=com.lorneria"));

        assertEquals(Uri.parse("market://details?id=com.lorneria"), select("Rate us").getData());
        assertEquals(Uri.parse(activity.getString(R.string.app_developer_url)), select("More apps").getData());
        // The "Guide" screen opens as a PDF.
        assertEquals(PdfActivity.class.getName(), select("Guide").getComponent().getClassName());
    }

    @Test
    public void startSetsTheAppSchedulesAsAlarms() {
        // Six alarms, the same count ScheduleTest lists one by one for these schedules.
        assertEquals(6, shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }

    @Test
    public void startAfterATappedNotificationOpensItsScreen() {
        // Set before building, as a notification tap would, so onCreate finds them and navigates.
        ApplicationCache.screen = "alerts";
        ApplicationCache.notifictionId = "2";
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificationViewActivity.class.getName(), intent.getComponent().getClassName());
        // The id reaches NotificationViewActivity as an extra, and both cache fields are cleared
        // so a later start does not open it again.
        assertEquals("2", intent.getStringExtra(AppConstants.NOTIFICATION_INTENT_KEY));
        assertNull(ApplicationCache.screen);
        assertNull(ApplicationCache.notifictionId);
    }
}
