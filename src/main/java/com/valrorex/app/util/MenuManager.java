/*
 * Turns navigation-drawer selections and screen names into started activities, using the screen
 * list and data map held in ApplicationCache. addScreensToMenu fills the drawer with one item per
 * visible screen. navigateMenu handles the fixed drawer items itself and passes any other item, by
 * its title, to navigate. navigate picks an activity from the screen's type and list type, fills
 * its extras from cached data, and hands the start to AdLoader through a listener callback. The
 * share methods form a chain that ends in a system chooser.
 */
package com.valrorex.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.MenuItem;

import com.lorneria.HomeActivity;
import com.lorneria.ImageListActivity;
import com.lorneria.NotificationActivity;
import com.lorneria.NotificationViewActivity;
import com.lorneria.PdfActivity;
import com.lorneria.R;
import com.lorneria.WebViewActivity;
import com.lorneria.helper.AdLoader;
import com.valrorex.app.ApplicationCache;
import com.valrorex.app.VO.AppDataItemVO;
import com.valrorex.app.VO.ScreensVO;
import com.valrorex.app.interfaces.CustomAdListener;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MenuManager {

    /**
     * Used for every intent, resource lookup and activity start in this class; addScreensToMenu is
     * static and does not touch it.
     */
    Context context;

    public MenuManager(Context context){
        this.context = context;
    }

    /**
     * Fixed drawer items are matched by resource id. Share starts its own chooser and leaves
     * intent null, so only home, rate and more-apps reach the startActivity call at the end.
     */
    public void navigateMenu(MenuItem item) {
        int id = item.getItemId();
        String screenDisplayName = String.valueOf(item.getTitle());

        Intent intent = null;

        switch (id) {
            case R.id.nav_home:
                intent = new Intent(context, HomeActivity.class);
                break;
            case R.id.nav_share:
                shareApp();
                break;
            case R.id.nav_rate_us:
                String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                break;
            case R.id.nav_more_apps:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getResources().getString(R.string.app_developer_url)));
                break;
            default:
                // Items added by addScreensToMenu all carry item id 0 and land here. Their title
                // is mapped back to a screen name, and nothing happens if no name is found.
                String screenName = AppUtil.getScreenNameFromDisplayName(screenDisplayName);
                if(StringUtils.isNotEmpty(screenName)) {
                    navigate(screenName);
                }
        }

        if(intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Opens the given address with whatever app handles ACTION_VIEW for it; the string is parsed
     * as given.
     */
    public void externalUrl(String externalUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(externalUrl));
        context.startActivity(intent);
    }


    /**
     * Returns without change when the view or the cached screen list is null. Each visible screen
     * becomes an item in screensMenuGroup, titled by its display name, with id 0 and order 0.
     */
    public static void addScreensToMenu(NavigationView navigationView) {
        if(navigationView == null || ApplicationCache.screensList == null) {
            return;
        }

        Menu menu = navigationView.getMenu();

        for(ScreensVO screensVO : AppUtil.getVisibleScreens(ApplicationCache.screensList) ) {
            menu.add(R.id.screensMenuGroup, 0,0, screensVO.getScreenDisplayName() );
        }
    }

    /**
     * A null or empty name opens HomeActivity. A name may carry a notification id after '#':
     * 'news#42' gives screen 'news' and id '42', and any parts after the second are dropped.
     */
    public void navigate(String screenName) {
        Intent intent = null;

        if (screenName != null && !screenName.equalsIgnoreCase("")) {
            String notificationId = null;
            if (screenName.contains("#")) {
                notificationId =  screenName.split("#")[1];
                screenName =  screenName.split("#")[0];
            }
            String screenType = getScreenType(screenName);
            String screenListType = getScreenListType(screenName);

            Map<String, Object> dataMap = ApplicationCache.dataMap;

            // A screen not found in the cached list has a null type and yields no intent, so the
            // call does nothing. The photo list type is checked first, so it takes precedence over
            // any screen type.
            if (screenType != null) {
                if (screenListType != null && screenListType.equalsIgnoreCase("photo")) {
                    intent = new Intent(context, ImageListActivity.class);
                    intent.putExtra("screenName", screenName);
                    intent.putExtra("screenDisplayName", getScreenDisplayName(screenName));
                } else if (screenType.equalsIgnoreCase("notifications")) {
                    // When AppUtil.setNotificationInCache returns true, the single-notification
                    // view opens with the id; otherwise the notification list opens.
                    if(AppUtil.setNotificationInCache(screenName, notificationId)) {
                        intent = new Intent(context, NotificationViewActivity.class);
                        intent.putExtra("screenName", screenName);
                        intent.putExtra("screenDisplayName", getScreenDisplayName(screenName));
                        intent.putExtra(AppConstants.NOTIFICATION_INTENT_KEY, notificationId);

                    } else {
                        intent = new Intent(context, NotificationActivity.class);
                        intent.putExtra("screenName", screenName);
                        intent.putExtra("screenDisplayName", getScreenDisplayName(screenName));
                        intent.putExtra("screenListType", getScreenListType(screenName));

                    }
                } else if (screenType.equalsIgnoreCase("webView")) {
                    intent = new Intent(context, WebViewActivity.class);

                    // Web and pdf screens read their content from ApplicationCache.dataMap under
                    // the screen name, cast to AppDataItemVO, so an entry must exist for that
                    // name.
                    AppDataItemVO appDataItemVO = (AppDataItemVO) dataMap.get(screenName);

                    intent.putExtra("seoTitle", appDataItemVO.getSeoTitle());
                    intent.putExtra("screenName", screenName);
                    intent.putExtra("url", appDataItemVO.getUrl());
                    intent.putExtra("content", appDataItemVO.getHtml());
                    intent.putExtra("isHtml", appDataItemVO.isHtml());
                    intent.putExtra("screenDisplayName", getScreenDisplayName(screenName));
                    intent.putExtra("adCount",appDataItemVO.getAdCount());
                } else if (screenType.equalsIgnoreCase("pdf")) {
                    intent = new Intent(context, PdfActivity.class);
                    intent.putExtra("url", ((AppDataItemVO) dataMap.get(screenName)).getUrl());
                }
            }
        } else {
            intent = new Intent(context, HomeActivity.class);
        }

        // The intent is copied into a final local so the anonymous listener can capture it. The
        // activity starts only when the listener's navigate callback runs, and AdLoader decides
        // when that happens.
        if (intent != null) {
            final Intent finalIntent = intent;
            CustomAdListener customAdListener = new CustomAdListener() {
                @Override
                public void navigate() {
                    context.startActivity(finalIntent);
                }
            };
            AdLoader.loadAd(customAdListener);

        }
    }

    /**
     * Linear, case-insensitive search of the cached screen list; the first match wins and null
     * means no match. getScreenDisplayName and getScreenListType repeat this search for their own
     * field.
     */
    public String getScreenType(String screenName) {
        String screenType = null;

        List<ScreensVO> screensList = ApplicationCache.screensList;


        for(ScreensVO screensVO : screensList) {
            if(screenName.equalsIgnoreCase(screensVO.getScreenName())){
                screenType =  screensVO.getScreenType();
                break;
            }
        }
        return screenType;
    }

    public String getScreenDisplayName(String screenName) {
        String screenDisplayName = null;

        List<ScreensVO> screensList = ApplicationCache.screensList;


        for(ScreensVO screensVO : screensList) {
            if(screenName.equalsIgnoreCase(screensVO.getScreenName())){
                screenDisplayName =  screensVO.getScreenDisplayName();
                break;
            }
        }
        return screenDisplayName;
    }

    public String getScreenListType(String screenName) {
        String screenListType = null;

        List<ScreensVO> screensList = ApplicationCache.screensList;


        for(ScreensVO screensVO : screensList) {
            if(screenName.equalsIgnoreCase(screensVO.getScreenName())){
                screenListType =  screensVO.getScreenListType();
                break;
            }
        }
        return screenListType;
    }

    public void shareApp() {
        invokeShare(context.getResources().getString(R.string.app_share_text));
    }

    /**
     * Appends a store link built from this app's package name, two newlines after the text.
     */
    public void invokeShare(final String text) {
        shareText(text + "\n\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName());
    }


    /**
     * Sends plain text with the app name as subject and a leading newline. It goes through a
     * chooser, so the user picks the target app.
     */
    public void shareText(String message) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
        i.putExtra(Intent.EXTRA_TEXT, "\n" + message);
        context.startActivity(Intent.createChooser(i, "Share to your friends"));
    }

}
