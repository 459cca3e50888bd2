/*
 * Tests that each phonebook action ends in the paid-version notice. The screen asks for contacts
 * and storage permissions before saving, and restoring and earning show the notice directly.
 */
package com.zalnetec.noawo;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.zalnetec.noawo.activity.PhonebookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhonebookTest {
    private static final String PAID_ONLY = "Please install Paid version in order to use this feature";

    @Test
    public void saveAfterBothPermissionsRestoreAndEarnEndInThePaidVersionDialog() {
        PhonebookActivity phonebook = AppFlow.open(AppFlow.launchWithProfile("Ada"), R.id.bt_phonebook, PhonebookActivity.class);
        // Save and earn are found by position among the children of the layout's root view, the
        // first and third children, rather than by id.
        ViewGroup screen = (ViewGroup) ((ViewGroup) phonebook.findViewById(android.R.id.content)).getChildAt(0);
        View save = screen.getChildAt(0);
        View earn = screen.getChildAt(2);
        String[] permissions = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        save.performClick();
        assertArrayEquals(permissions, shadowOf(phonebook).getLastRequestedPermission().requestedPermissions);
        // Before the permission result is delivered nothing is shown, so the dialog checked next
        // must come from onRequestPermissionsResult.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The grant is applied to the shadow application as well as passed to the callback, as a
        // real grant would do both.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        phonebook.onRequestPermissionsResult(shadowOf(phonebook).getLastRequestedPermission().requestCode, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertPaidVersionDialog();

        phonebook.findViewById(R.id.restoremyphonebook).performClick();
        assertPaidVersionDialog();

        earn.performClick();
        assertPaidVersionDialog();
    }

    private static void assertPaidVersionDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(PAID_ONLY, shadowOf(dialog).getMessage());
        dialog.dismiss();
        // Resetting clears the latest dialog, so each later check sees only the dialog produced by
        // its own tap.
        ShadowAlertDialog.reset();
    }
}
