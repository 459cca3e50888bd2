/*
 * Robolectric tests of the first launch and the profile screen. A fresh home screen must start the
 * profile screen, seed a blank CSV profile and keep its buttons disabled. Saving a profile without
 * commas must finish the profile screen, return home and enable those buttons.
 */
package com.zalnetec.noawo;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.zalnetec.noawo.activity.MainActivity;
import com.zalnetec.noawo.activity.MyProfileActivity;
import com.zalnetec.noawo.constants.Keys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeAndProfileTest {

    @Test
    public void firstLaunchOpensProfileSeedsBlankProfileAndShowsTutorial() {
        // setupActivity runs create, start and resume, so the home screen has already started its
        // next screen by the time follow checks it.
        MainActivity home = Robolectric.setupActivity(MainActivity.class);

        AppFlow.follow(home, MyProfileActivity.class);
        SharedPreferences prefs = home.getSharedPreferences(Keys.sharedPrefsKey, Context.MODE_PRIVATE);
        // A blank profile column is stored as a single space between commas; HookupActivity trims
        // each column, so these read as empty.
        assertEquals(" , , , , , , , , , , ", prefs.getString(Keys.csvKey, null));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tutorialImage).getVisibility());
        assertFalse(home.findViewById(R.id.bt_hookup).isEnabled());
        assertFalse(home.findViewById(R.id.bt_phonebook).isEnabled());
    }

    @Test
    public void profileRefusesCommaThenSavesFieldsAndEnablesButtons() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MyProfileActivity profile = AppFlow.follow(home.get(), MyProfileActivity.class);

        // The comma in the company field must be refused with a toast and the profile left open,
        // since a comma would shift every later CSV column.
        AppFlow.fillProfile(profile, "Ada", "Lovelace", "555", "ada@example.org", "Acme, Inc");
        profile.findViewById(R.id.savebutton).performClick();
        assertEquals("Do not use , in your input", ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());

        AppFlow.fillProfile(profile, "Ada", "Lovelace", "555", "ada@example.org", "Acme");
        profile.findViewById(R.id.savebutton).performClick();
        assertTrue(profile.isFinishing());
        AppFlow.follow(profile, MainActivity.class);

        // Pausing and resuming the home screen is what makes the enabled state of its buttons
        // reflect the save that has just happened.
        home.pause().resume();
        assertTrue(home.get().findViewById(R.id.bt_hookup).isEnabled());
        assertTrue(home.get().findViewById(R.id.bt_phonebook).isEnabled());

        MyProfileActivity reopened = AppFlow.open(home.get(), R.id.bt_profile, MyProfileActivity.class);
        // setting_4 holds column 4, the company. setting_10 holds the last column, which was left
        // blank and must come back as empty text rather than the stored space.
        assertEquals("Acme", ((EditText) reopened.findViewById(R.id.setting_4)).getText().toString());
        assertEquals("555", ((EditText) reopened.findViewById(R.id.setting_3)).getText().toString());
        assertEquals("", ((EditText) reopened.findViewById(R.id.setting_10)).getText().toString());
    }
}
