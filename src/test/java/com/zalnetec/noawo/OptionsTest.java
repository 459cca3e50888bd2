/*
 * Tests of the options screen, which is reached from the home screen's bt_about. They cover the
 * about text, the help email sent through a chooser, and the recent list built from what
 * RecentPreferenceUtils stored. In the flavour the tests run in, the recent list's edit button is
 * visible, but tapping it only shows the paid-version notice.
 */
package com.zalnetec.noawo;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnetec.noawo.activity.AboutTextActivity;
import com.zalnetec.noawo.activity.Email_help;
import com.zalnetec.noawo.activity.MainActivity;
import com.zalnetec.noawo.activity.OptionsActivity;
import com.zalnetec.noawo.activity.RecentActivity;
import com.zalnetec.noawo.pojo.RecentContact;
import com.zalnetec.noawo.utils.RecentPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    private OptionsActivity mOptions;

    /**
     * Each test begins from a saved profile holding only a first name, because the home screen's
     * buttons stay disabled until a profile has been saved.
     */
    @Before
    public void openOptions() {
        MainActivity home = AppFlow.launchWithProfile("Ada");
        mOptions = AppFlow.open(home, R.id.bt_about, OptionsActivity.class);
    }

    @Test
    public void aboutShowsTheHelpText() {
        AboutTextActivity about = AppFlow.open(mOptions, R.id.button4, AboutTextActivity.class);

        String text = ((TextView) about.findViewById(R.id.about_tv)).getText().toString();
        assertTrue(text.startsWith("Noawo is a Mobile Application"));
    }

    @Test
    public void helpSendsSubjectAndMessageThroughAChooser() {
        Email_help help = AppFlow.open(mOptions, R.id.button3, Email_help.class);
        ((EditText) help.findViewById(R.id.subject)).setText("Scanner");
        ((EditText) help.findViewById(R.id.message)).setText("It does not start.");
        help.findViewById(R.id.send).performClick();

        // The send must start a chooser that wraps an ACTION_SEND intent, so the subject and text
        // are read from the inner intent in EXTRA_INTENT.
        Intent chooser = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("Scanner", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("It does not start.", email.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void recentListsContactsAndOffersEditingOnlyInThePaidBuild() {
        RecentContact contact = new RecentContact();
        contact.id = 7;
        contact.name = "Grace Hopper";
        contact.lookupKey = "lookup-7";
        // The contact is written before RecentActivity opens, so it is there to be listed.
        // RecentPreferenceUtils stores it under a random key as id,name,lookupKey and parses the
        // name from the first comma to the last.
        new RecentPreferenceUtils(mOptions).writeRecentContact(contact);

        RecentActivity recent = AppFlow.open(mOptions, R.id.button1, RecentActivity.class);

        TextView row = recent.findViewById(R.id.textView);
        assertEquals("Grace Hopper", row.getText().toString());
        // No dialog may be showing before the edit button is tapped; the dialog checked below must
        // therefore come from that tap.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        View edit = recent.findViewById(R.id.edit_button);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        AlertDialog unlock = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please install Paid version in order to use this feature", shadowOf(unlock).getMessage());
    }
}
