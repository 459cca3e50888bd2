/*
 * Tests of Send contact. The profile is shown as a QR code in quick and full form, and each code
 * is decoded back with ZXing's reader and compared as CSV text. The phone-contacts list encodes
 * the checked rows, writes the code as an image and shows it. Picks are limited to between one and
 * ten, a CSV too long for one code is refused, and a refused contacts permission closes the list.
 */
package com.zalnetec.noawo;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalnetec.noawo.activity.ContactListDisplayActivity;
import com.zalnetec.noawo.activity.HookupActivity;
import com.zalnetec.noawo.pojo.ContactPojo;
import com.zalnetec.noawo.stubs.ContactsProviderStandIn;
import com.zalnetec.noawo.utils.ContactUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SendContactTest {

    /**
     * Profile columns in CSV order. The home phone in column 6 is a single space, so the full code
     * must leave it out, and the non-Latin first name checks that such text survives encoding and
     * decoding.
     */
    private static HookupActivity openHookup() {
        return AppFlow.open(AppFlow.launchWithProfile("Ада", "Lovelace", "555-1", "ada@example.org", "Acme",
                "555-2", " ", "555-3", "work@example.org", "other@example.org"), R.id.bt_hookup, HookupActivity.class);
    }

    /** Decodes the QR code that the open dialog shows. */
    private static String shownQRCode() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The bitmap the dialog shows is read into ARGB pixels, turned into luminance and
        // binarized, so that QRCodeReader decodes exactly what a camera would see.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.ImageView01)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void quickHookupShowsNameAndPhone() throws Exception {
        openHookup().findViewById(R.id.bt_quick_hookup).performClick();

        // The code holds one CSV row of name, company, phones and emails. In the quick form the
        // company is empty and unquoted, while the email field is quoted but empty.
        assertEquals("\"Ада Lovelace\",,\"555-1\",\"\"\n", shownQRCode());
    }

    @Test
    public void fullHookupShowsEveryFilledProfileField() throws Exception {
        openHookup().findViewById(R.id.bt_full_hookup).performClick();

        // Phones come from columns 2, 5 and 7 and emails from columns 3, 8 and 9, joined with
        // slashes in that order. Column 6, a single space, is dropped by addFilled.
        assertEquals("\"Ада Lovelace\",\"Acme\",\"555-1/555-2/555-3\",\"ada@example.org/work@example.org/other@example.org\"\n",
                shownQRCode());
    }

    /** Fills the phone's contacts, each with a phone and the given emails, and opens the list. */
    private static ContactListDisplayActivity openPhoneContacts(int count, String... emails) throws Exception {
        // Registers the provider and grants only READ_CONTACTS. The contacts are saved before the
        // list opens, so they exist when the list screen starts.
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        for (int i = 1; i <= count; i++) {
            ContactPojo contact = new ContactPojo();
            contact.name = "Contact " + i;
            contact.phone.add("555-" + i);
            contact.email.addAll(Arrays.asList(emails));
            ContactUtils.saveContact(RuntimeEnvironment.getApplication(), contact);
        }
        return AppFlow.open(openHookup(), R.id.bt_phone_contacts, ContactListDisplayActivity.class);
    }

    private static CheckBox row(ContactListDisplayActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.contact_list);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // tests that touch ten or eleven rows use the tall h1200dp qualifier to keep every row on
        // screen.
        return (CheckBox) list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pickedPhoneContactsAreSavedAsAQRImageAndShown() throws Exception {
        ContactListDisplayActivity screen = openPhoneContacts(3);
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.contact_list)).getAdapter().getItemCount());

        row(screen, 0).performClick();
        row(screen, 2).performClick();
        screen.findViewById(R.id.savebutton).performClick();

        assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.ImageView01)).getDrawable());
        // One save must leave exactly one image in the Noawo folder on external storage, named
        // QRCode-, then digits, then .jpg.
        File[] images = new File(Environment.getExternalStorageDirectory(), "Noawo").listFiles();
        assertEquals(1, images.length);
        assertTrue(images[0].getName().matches("QRCode-\\d+\\.jpg"));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void noPickAndAnEleventhPickAreRefused() throws Exception {
        ContactListDisplayActivity screen = openPhoneContacts(11);

        screen.findViewById(R.id.savebutton).performClick();
        assertEquals("Select atleast one contact.", ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < 10; i++) {
            row(screen, i).performClick();
        }
        // The first ten picks are accepted. The eleventh must be refused with a toast and left
        // unchecked while the tenth stays checked.
        row(screen, 10).performClick();
        assertEquals("Cannot select more than 10 contacts.", ShadowToast.getTextOfLatestToast());
        assertFalse(row(screen, 10).isChecked());
        assertTrue(row(screen, 9).isChecked());
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void tenContactsTooLongForOneCodeAreNotShownAsSaved() throws Exception {
        // Ten contacts, each with six long emails, make the CSV too long for one QR code, so
        // saving must toast and show no dialog.
        String[] emails = new String[6];
        for (int i = 0; i < emails.length; i++) {
            emails[i] = "first.last.department-" + i + "@subsidiary.example-company.org";
        }
        ContactListDisplayActivity screen = openPhoneContacts(10, emails);
        for (int i = 0; i < 10; i++) {
            row(screen, i).performClick();
        }
        screen.findViewById(R.id.savebutton).performClick();

        assertEquals("Cannot save QR code.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusedContactsPermissionClosesThePhoneContacts() {
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
        ContactListDisplayActivity screen = AppFlow.open(openHookup(), R.id.bt_phone_contacts, ContactListDisplayActivity.class);

        // The list's own permission request is answered as denied, and the screen must then
        // finish.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(screen.isFinishing());
    }
}
