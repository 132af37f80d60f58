/*
 * Starts the app. It applies a saved language, loads the app data into ApplicationCache, fills the
 * navigation drawer and sends drawer taps to MenuManager, then sets the schedules' alarms through
 * ScheduleUtil. On a first start no language is saved, so LanguageSelectionFragment is laid over
 * the content. Its choice comes back through onLanguageChoosen, which saves it and removes the
 * fragment. If a tapped notification left a screen in ApplicationCache, onCreate navigates there
 * once. The order matters: the locale goes before setContentView, and the data is loaded before
 * the drawer and schedules read it.
 */
package com.lorneria;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.lorneria.fragments.LanguageSelectionFragment;
import com.valrorex.app.ApplicationCache;
import com.valrorex.app.util.AppUtil;
import com.valrorex.app.util.MenuManager;
import com.valrorex.app.util.ScheduleUtil;

import org.apache.commons.lang3.StringUtils;

import java.util.Locale;

public class HomeActivity extends AppCompatActivity implements LanguageSelectionFragment.LanguageSelectionListener {

    private static final String LANGUAGE_KEY = "language";

    MenuManager menuManager;
    DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null means no language has been chosen yet; the same null later decides whether the
        // picker is added.
        String languageCode = getPreferences(MODE_PRIVATE).getString(LANGUAGE_KEY, null);
        if (languageCode != null) {
            applyLanguage(languageCode);
        }
        // Applying the locale before inflation makes the layout's strings resolve in the chosen
        // language.
        setContentView(R.layout.activity_home);

        // Must come before the drawer and schedule steps below, which read the lists this puts in
        // ApplicationCache.
        AppUtil.loadAppData(this);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        MenuManager.addScreensToMenu(navigationView);
        menuManager = new MenuManager(this);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                menuManager.navigateMenu(item);
                drawer.closeDrawer(GravityCompat.START);
                return true;
            }
        });
        ScheduleUtil.manageSchedules(ApplicationCache.scheduleList, this);

        if (languageCode == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, LanguageSelectionFragment.newInstance()).commit();
        }

        // A tapped notification left its screen and id here.
        if (StringUtils.isNotEmpty(ApplicationCache.screen)) {
            String screen = ApplicationCache.screen;
            // An id turns the target into "screen#id"; for example "alerts" with "2" gives
            // "alerts#2", the same form NotificationActivity passes to navigate.
            if (StringUtils.isNotEmpty(ApplicationCache.notifictionId)) {
                screen += "#" + ApplicationCache.notifictionId;
            }
            // Cleared before navigating, so the next create of this activity does not open the
            // same notification again.
            ApplicationCache.screen = null;
            ApplicationCache.notifictionId = null;
            menuManager.navigate(screen);
        }
    }

    @Override
    public void onLanguageChoosen(String languageCode) {
        getPreferences(MODE_PRIVATE).edit().putString(LANGUAGE_KEY, languageCode).apply();
        applyLanguage(languageCode);
        // On a first start the fragment found here is the picker added in onCreate.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
    }

    private void applyLanguage(String languageCode) {
        // Sets both the JVM default and the resources' configuration; LanguageSelectionTest checks
        // that both report the new language.
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration configuration = getResources().getConfiguration();
        configuration.locale = locale;
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }
}
