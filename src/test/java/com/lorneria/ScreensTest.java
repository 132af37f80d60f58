/*
 * Robolectric tests check that the menu's navigation turns a screen name into the right started
 * intent, and that each target activity, built from that intent, shows its content. Each test gets
 * a fresh HomeActivity and a MenuManager bound to it. open() navigates and then takes the intent
 * the activity's shadow recorded. Later tests pass those recorded intents to
 * Robolectric.buildActivity, so each screen is driven exactly as navigation would launch it.
 */
package com.lorneria;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorneria.helper.WebViewJavascriptInterface;
import com.valrorex.app.util.AppConstants;
import com.valrorex.app.util.MenuManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private HomeActivity home;
    private MenuManager menuManager;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume so it can start other
        // activities. A new instance per test means the queue of started intents begins empty.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        menuManager = new MenuManager(home);
    }

    /**
     * getNextStartedActivity removes the intent it returns from the shadow's queue, so each call
     * sees only what its own navigate started. It returns null when nothing was started, as
     * asserted for "unknown".
     */
    private Intent open(String screenName) {
        menuManager.navigate(screenName);
        return shadowOf(home).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> activityClass, Intent intent) {
        // The class is read from the intent's component, so an implicit intent such as the
        // ACTION_VIEW one here would throw a NullPointerException instead of failing the
        // assertion.
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void externalUrlViewsIt() {
        menuManager.externalUrl("https://www.example.com/offer");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.example.com/offer", intent.getDataString());
    }

    @Test
    public void navigateOpensEachKindOfScreen() {
        Intent about = open("about");
        assertOpens(WebViewActivity.class, about);
        // isHtml decides whether WebViewActivity gets inline markup in "content" or an address in
        // "url". Each default passed to getBooleanExtra is the opposite of the expected value, so
        // a missing extra fails the test.
        assertTrue(about.getBooleanExtra("isHtml", false));
        assertTrue(about.getStringExtra("content").startsWith("<h1>About</h1>"));
        assertEquals("About", about.getStringExtra("screenDisplayName"));
        Intent news = open("news");
        assertFalse(news.getBooleanExtra("isHtml", true));
        assertEquals("https://www.example.com/news", news.getStringExtra("url"));

        Intent guide = open("guide");
        assertOpens(PdfActivity.class, guide);
        assertEquals("guide.pdf", guide.getStringExtra("url"));
        assertOpens(ImageListActivity.class, open("gallery"));

        // The text after '#' travels as the string "1" under the notification key, while
        // "alerts#99" falls back to the list screen just as bare "alerts" does.
        Intent notification = open("alerts#1");
        assertOpens(NotificationViewActivity.class, notification);
        assertEquals("1", notification.getStringExtra(AppConstants.NOTIFICATION_INTENT_KEY));
        assertOpens(NotificationActivity.class, open("alerts"));
        assertOpens(NotificationActivity.class, open("alerts#99"));

        assertNull(open("unknown"));
        assertOpens(HomeActivity.class, open(""));
    }

    @Test
    public void webViewLoadsItsPageAndItsScriptClosesIt() {
        WebViewActivity about = Robolectric.buildActivity(WebViewActivity.class, open("about")).setup().get();
        WebView webView = (WebView) about.findViewById(R.id.webView);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.startsWith("<h1>About</h1>"));
        ((WebViewJavascriptInterface) shadowOf(webView).getJavascriptInterface("Android")).closeActivity();
        assertTrue(about.isFinishing());

        WebViewActivity news = Robolectric.buildActivity(WebViewActivity.class, open("news")).setup().get();
        assertEquals("https://www.example.com/news", shadowOf((WebView) news.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void imageListShowsTheGalleryImages() {
        ImageListActivity gallery = Robolectric.buildActivity(ImageListActivity.class, open("gallery")).setup().get();
        LinearLayout imageList = (LinearLayout) gallery.findViewById(R.id.imageList);
        assertEquals(2, imageList.getChildCount());
        // Only the second of the two rows is checked for a decoded bitmap.
        assertNotNull(((BitmapDrawable) ((ImageView) imageList.getChildAt(1)).getDrawable()).getBitmap());
    }

    @Test
    public void notificationListOpensTheTappedNotification() {
        NotificationActivity alerts = Robolectric.buildActivity(NotificationActivity.class, open("alerts")).setup().get();
        ListView notificationList = (ListView) alerts.findViewById(R.id.notificationList);
        assertEquals(3, notificationList.getAdapter().getCount());
        // Clicking the first of the three rows records a start intent on the list activity. The
        // next activity is built from that intent, so the text checks confirm that the tapped
        // notification's data arrived.
        shadowOf(notificationList).performItemClick(0);

        NotificationViewActivity view = Robolectric.buildActivity(NotificationViewActivity.class,
                shadowOf(alerts).getNextStartedActivity()).setup().get();
        assertEquals("Good morning", ((TextView) view.findViewById(R.id.notificationTitle)).getText().toString());
        assertEquals("Today's guide is ready.",
                ((TextView) view.findViewById(R.id.notificationDescription)).getText().toString());
        ImageView image = (ImageView) view.findViewById(R.id.notificationImage);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
    }
}
