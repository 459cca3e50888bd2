package com.zalnetec.noawo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.zalnetec.noawo.R;
import com.zalnetec.noawo.constants.Keys;
import com.zalnetec.noawo.pojo.ContactPojo;
import com.zalnetec.noawo.utils.CSVUtils;
import com.zalnetec.noawo.utils.FileHelper;
import com.zalnetec.noawo.utils.QRCodeGenerator;
import com.google.zxing.BarcodeFormat;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Send contact: shows the saved profile as a QR code, with name and phone only (Quick Hookup) or
 * with every field a contact holds (Full Hookup), or opens the list of the phone's contacts.
 */
public class HookupActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hookup);

        findViewById(R.id.bt_quick_hookup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showQRCode(false);
            }
        });

        findViewById(R.id.bt_full_hookup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showQRCode(true);
            }
        });

        findViewById(R.id.bt_phone_contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HookupActivity.this, ContactListDisplayActivity.class));
            }
        });
    }

    /**
     * Reads the profile in MyProfileActivity's column order: 0 first name, 1 last name, 2 phone,
     * 3 email, 4 company, 5 work phone, 6 home phone, 7 other phone, 8 work email, 9 other email.
     * Blank fields are stored as a single space and are left out.
     */
    private ContactPojo readProfile(boolean full) {
        String[] fields = getSharedPreferences(Keys.sharedPrefsKey, MODE_PRIVATE).getString(Keys.csvKey, "").split(",");
        ContactPojo contact = new ContactPojo();
        contact.name = (fields[0].trim() + " " + fields[1].trim()).trim();
        addFilled(contact.phone, fields, full ? new int[]{2, 5, 6, 7} : new int[]{2});
        addFilled(contact.email, fields, full ? new int[]{3, 8, 9} : new int[0]);
        if (full) {
            contact.companyName = fields[4].trim();
        }
        return contact;
    }

    private static void addFilled(ArrayList<String> values, String[] fields, int[] columns) {
        for (int i : columns) {
            if (!fields[i].trim().isEmpty()) {
                values.add(fields[i].trim());
            }
        }
    }

    /**
     * The same chain as ContactListDisplayActivity: the contact is written as CSV, read back and
     * encoded as a QR bitmap, which is shown in a dialog.
     */
    private void showQRCode(boolean full) {
        ArrayList<ContactPojo> contacts = new ArrayList<>();
        contacts.add(readProfile(full));
        try {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.maindialog);
            dialog.setCancelable(true);

            ImageView img = dialog.findViewById(R.id.ImageView01);
            img.setImageBitmap(QRCodeGenerator.encodeAsBitmap(FileHelper.readFile(CSVUtils.generateCSVFile(this, contacts)), BarcodeFormat.QR_CODE, this));
            dialog.show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
