package com.zalnetec.noawo;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zalnetec.noawo.activity.MainActivity;
import com.zalnetec.noawo.activity.MyProfileActivity;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Moves through the app as a user does: taps a view and opens the screen that it started.
 */
public final class AppFlow {
    /** My profile's boxes in the order of the CSV columns. */
    private static final int[] PROFILE_BOXES = {R.id.setting_1, R.id.setting_2, R.id.setting_3, R.id.setting_5,
            R.id.setting_4, R.id.setting_9, R.id.setting_6, R.id.setting_7, R.id.setting_8, R.id.setting_10};

    public static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        return follow(from, screen);
    }

    /** Opens the screen that was started last, which must be of the given class. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * First launch: fills the profile screen that opens with the given columns, saves it and
     * returns the home screen that the save opens.
     */
    public static MainActivity launchWithProfile(String... columns) {
        MyProfileActivity profile = follow(Robolectric.setupActivity(MainActivity.class), MyProfileActivity.class);
        fillProfile(profile, columns);
        profile.findViewById(R.id.savebutton).performClick();
        return follow(profile, MainActivity.class);
    }

    public static void fillProfile(MyProfileActivity profile, String... columns) {
        for (int i = 0; i < columns.length; i++) {
            ((EditText) profile.findViewById(PROFILE_BOXES[i])).setText(columns[i]);
        }
    }
}
