/*
 * Tests of Receive contact on the home screen. A tap asks for camera and contacts permissions,
 * then starts the SCAN intent, and the scanned text is read as the app's contact CSV. A valid code
 * shows a confirmation dialog listing the names; confirming saves the contacts to the provider and
 * lists them in Recent. Text that holds no contact gives only a toast, and refused permissions
 * give a separate toast.
 */
package com.zalnetec.noawo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnetec.noawo.activity.MainActivity;
import com.zalnetec.noawo.activity.OptionsActivity;
import com.zalnetec.noawo.activity.RecentActivity;
import com.zalnetec.noawo.pojo.ContactPojo;
import com.zalnetec.noawo.stubs.ContactsProviderStandIn;
import com.zalnetec.noawo.utils.CSVUtils;
import com.zalnetec.noawo.utils.ContactUtils;
import com.zalnetec.noawo.utils.FileHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceiveContactTest {
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CONTACTS};
    private MainActivity mHome;

    @Before
    public void setUp() throws Exception {
        // Contact reads and writes in these tests go to ContactsProviderStandIn, which is
        // registered under the ContactsContract authority.
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
        // The Barcode Scanner app, another app reached by intent, is installed.
        ComponentName scanner = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
        // Adding the SCAN action with the default category to the scanner's component lets the
        // SCAN intent resolve in the test's package manager.
        IntentFilter scan = new IntentFilter("com.google.zxing.client.android.SCAN");
        scan.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(scanner);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(scanner, scan);
        mHome = AppFlow.launchWithProfile("Ada");
    }

    /** Taps Receive contact, grants the permissions when asked, and answers the scan. */
    private void receive(String scannedText) {
        mHome.findViewById(R.id.bt_receive).performClick();
        // The requested permissions must match PERMISSIONS exactly and in the same order: camera,
        // write contacts, read contacts.
        ShadowActivity.PermissionsRequest request = shadowOf(mHome).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        mHome.onRequestPermissionsResult(request.requestCode, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // The scan's answer comes back through receiveResult in the SCAN_RESULT extra, the key
        // under which the ZXing scanner returns its text.
        Intent scan = shadowOf(mHome).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        shadowOf(mHome).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", scannedText));
    }

    /**
     * Builds a contact for sending; phones and emails are added in the order given, which the
     * saved rows are later compared against.
     */
    private static ContactPojo contact(String name, String company, String[] phones, String[] emails) {
        ContactPojo contact = new ContactPojo();
        contact.name = name;
        contact.companyName = company;
        contact.phone.addAll(Arrays.asList(phones));
        contact.email.addAll(Arrays.asList(emails));
        return contact;
    }

    @Test
    public void scannedContactsAreSavedToThePhoneAndListedInRecent() throws Exception {
        ArrayList<ContactPojo> sent = new ArrayList<>();
        sent.add(contact("Ada Lovelace", "Acme", new String[]{"555-1", "555-2"}, new String[]{"ada@example.org"}));
        // The second name holds a comma, so the CSV quoting must keep it as one field through the
        // scan, the dialog and the save.
        sent.add(contact("Hopper, Grace", "Navy", new String[]{"555-3"}, new String[]{"grace@example.org", "g@example.org"}));
        Context context = RuntimeEnvironment.getApplication();

        // The scanned text is built by the same CSVUtils and FileHelper chain that HookupActivity
        // encodes, so this checks that what one phone shows another can read.
        receive(FileHelper.readFile(CSVUtils.generateCSVFile(context, sent)));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog lists the names one per line, in the order they were sent.
        assertEquals("Ada Lovelace\nHopper, Grace", shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work queued by the confirmation before the toast and the
        // provider are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.main_contacts_saved), ShadowToast.getTextOfLatestToast());

        // readAllContacts is keyed by contact id, whose values are not fixed here, so each contact
        // is turned into a name|company|phones|emails string and the strings are compared as a
        // set. The list strings keep phone and email order, for example [555-1, 555-2].
        HashMap<Long, ContactPojo> saved = ContactUtils.readAllContacts(context);
        assertEquals(2, saved.size());
        HashSet<String> rows = new HashSet<>();
        for (ContactPojo contact : saved.values()) {
            rows.add(contact.name + "|" + contact.companyName + "|" + contact.phone + "|" + contact.email);
        }
        assertEquals(new HashSet<>(Arrays.asList("Ada Lovelace|Acme|[555-1, 555-2]|[ada@example.org]",
                "Hopper, Grace|Navy|[555-3]|[grace@example.org, g@example.org]")), rows);

        // Recent is reached through the options screen. The stored entries come back in no set
        // order, so the listed names are compared as a set.
        RecentActivity recent = AppFlow.open(AppFlow.open(mHome, R.id.bt_about, OptionsActivity.class), R.id.button1, RecentActivity.class);
        ListView list = recent.findViewById(R.id.recentListView);
        HashSet<String> names = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.textView)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("Ada Lovelace", "Hopper, Grace")), names);
    }

    @Test
    public void aCodeWithoutContactSavesNothingAndRefusedPermissionsAreTold() {
        // A URL is not contact CSV, so the app must show main_no_contact_in_code, with no
        // confirmation dialog and nothing saved.
        receive("https://example.org/not-a-contact");
        assertEquals(mHome.getString(R.string.main_no_contact_in_code), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ContactUtils.readAllContacts(mHome).isEmpty());

        // Once the permissions are denied, a new tap answered with denied results must produce the
        // camera-permission-denied toast.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        mHome.findViewById(R.id.bt_receive).performClick();
        mHome.onRequestPermissionsResult(shadowOf(mHome).getLastRequestedPermission().requestCode, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(mHome.getString(R.string.main_camera_permission_denied), ShadowToast.getTextOfLatestToast());
    }
}
