/*
 * Robolectric checks of the picker HomeActivity shows while no language is saved. They cover its
 * four choices and the device language being preselected only when it is listed. They also check
 * that confirming saves the code, applies the locale and removes the picker, both now and on later
 * starts. A button press with nothing checked does nothing.
 */
package com.lorneria;

import android.content.Context;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LanguageSelectionTest {

    private HomeActivity start() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private void pressButton(HomeActivity activity) {
        activity.findViewById(R.id.languageButton).performClick();
        // Idles the main looper so the fragment removal committed in onLanguageChoosen has run
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartAsksForTheLanguageAndTheChoiceTakesEffect() {
        HomeActivity activity = start();
        RadioGroup languageList = (RadioGroup) activity.findViewById(R.id.languageList);
        assertEquals(4, languageList.getChildCount());
        // Under the default test qualifiers the first choice comes preselected.
        assertTrue(((RadioButton) languageList.getChildAt(0)).isChecked());

        RadioButton french = (RadioButton) languageList.getChildAt(1);
        assertEquals("Français", french.getText().toString());
        french.setChecked(true);
        pressButton(activity);

        assertEquals("fr", activity.getPreferences(Context.MODE_PRIVATE).getString("language", null));
        assertEquals("fr", Locale.getDefault().getLanguage());
        assertEquals("fr", activity.getResources().getConfiguration().locale.getLanguage());
        assertNull(activity.findViewById(R.id.languageList));
        // A new activity reads the saved "fr", so onCreate does not add the picker again.
        assertNull(start().findViewById(R.id.languageList));
    }

    @Test
    @Config(qualifiers = "ja")
    public void unlistedDeviceLanguageChecksNothingAndTheButtonWaits() {
        HomeActivity activity = start();
        RadioGroup languageList = (RadioGroup) activity.findViewById(R.id.languageList);
        // -1 is RadioGroup's id for no checked button, since "ja" is not among the choices.
        assertEquals(-1, languageList.getCheckedRadioButtonId());

        // With nothing checked the press saves no code and leaves the picker in place.
        pressButton(activity);
        assertNotNull(activity.findViewById(R.id.languageList));
        assertNull(activity.getPreferences(Context.MODE_PRIVATE).getString("language", null));
    }
}
