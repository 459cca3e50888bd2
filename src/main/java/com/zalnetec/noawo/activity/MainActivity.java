/*
 * Acts as the home screen. On start it prepares the stored profile and the first-run flags, then
 * routes its buttons to the hookup, phonebook, profile and options screens and shows a banner ad.
 * The receive button checks the camera and contacts permissions, then starts the ZXing scanner.
 * The scan result comes back through onActivityResult, is parsed into contacts by CSVUtils and,
 * after the user confirms, each contact is saved to the phone and logged as recent. onResume keeps
 * the hookup and phonebook buttons disabled until MyProfileActivity clears FIRST_TIME_KEY in the
 * same preference file.
 */
package com.zalnetec.noawo.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalnetec.noawo.R;
import com.zalnetec.noawo.pojo.ContactPojo;
import com.zalnetec.noawo.utils.CSVUtils;
import com.zalnetec.noawo.utils.ContactUtils;
import com.zalnetec.noawo.utils.RecentPreferenceUtils;
import com.zalnetec.noawo.utils.Utils;
import com.google.android.gms.ads.AdView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    private ImageView mHookupButton;
    private ImageView mPhonebookButton;

    /**
     * Same preference file that MyProfileActivity writes; it holds the profile CSV and the
     * first-time flag read in onResume.
     */
    private SharedPreferences mSharedPreferences;

    /**
     * Matched in onRequestPermissionsResult for the request covering all three permissions.
     */
    private final static int PERMISSION_CHECK_REQUEST_CAMERA_CONTACT = 119;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The file name and CSV_KEY must match the ones in MyProfileActivity exactly, or the
        // profile saved there would not be seen here.
        mSharedPreferences = getSharedPreferences("com.adudke.norowo.sharedpreference", MODE_PRIVATE);
        final String CSV_KEY = "com.adudke.norowo.csv";
        String csv = mSharedPreferences.getString(CSV_KEY, "");
        // On the first launch the sign-up screen is opened.
        SharedPreferences firstRunPreferences = getSharedPreferences("PREFERENCE",
                MODE_PRIVATE);
// check if this is the first run
        boolean isFirstRun = firstRunPreferences.getBoolean("isFirstRun", true);
        // This isFirstRun flag lives in its own PREFERENCE file and is separate from
        // FIRST_TIME_KEY. It only decides whether the profile screen opens on launch, while
        // FIRST_TIME_KEY gates the buttons.
        if (isFirstRun) {
            final Intent intent = new Intent(this, MyProfileActivity.class);
            startActivity(intent);
            Toast.makeText(this, "First Run", Toast.LENGTH_LONG).show();
        }

        // commit writes synchronously, so the flag is stored before the next launch checks it. It
        // is set to false on the first onCreate whether or not a profile was saved.
        firstRunPreferences.edit().putBoolean("isFirstRun", false).commit();
        // telling the preference that it won't be the first run anymore
        SharedPreferences.Editor editor = mSharedPreferences.edit();

        // Every piece of the placeholder is a single space, which MyProfileActivity's clean step
        // turns back into blank boxes when it loads them.
        if (csv.equals("")) {
            // If there are no data, then write ' ' in all the fields.
            String s = " , , , , , , , , , , ";
            editor.putString(CSV_KEY, s);
        }

        // Finish the preference editing
        editor.apply();


        mHookupButton = findViewById(R.id.bt_hookup);

        mHookupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, HookupActivity.class);
                startActivity(intent);
            }
        });

        mPhonebookButton = findViewById(R.id.bt_phonebook);
        // A listener is attached only when the layout contains bt_phonebook.
        if (mPhonebookButton != null) {
            mPhonebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MainActivity.this, PhonebookActivity.class);
                    startActivity(intent);
                }
            });
        }


        // Scanning needs the camera; saving the received contacts needs WRITE_CONTACTS, and reading
        // back the saved contact's lookup key for Recent needs READ_CONTACTS. When any is missing
        // all are asked for, and onRequestPermissionsResult starts the scan.
        findViewById(R.id.bt_receive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    startQRScanner();
                } else {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS}, PERMISSION_CHECK_REQUEST_CAMERA_CONTACT);
                }
            }
        });

        findViewById(R.id.bt_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, MyProfileActivity.class);
                startActivity(i);
            }
        });

        // Opens OptionsActivity, whose buttons lead to the recent list, the help email form and
        // the about text.
        findViewById(R.id.bt_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), OptionsActivity.class);
                startActivity(intent);
            }
        });

        final AdView adView = findViewById(R.id.adView);
        // The banner view is handed to Utils.showAds; OptionsActivity makes the same call.
        new Utils().showAds(adView);
    }

    @Override
    protected void onResume() {
        super.onResume();

        final String FIRST_TIME_KEY = "com.zalnetec.norwo.firstTimeKey";
        boolean firstTime = mSharedPreferences.getBoolean(FIRST_TIME_KEY, true);
        // Stays true until a profile is saved in MyProfileActivity. Because onResume runs again on
        // return from that screen, the buttons unlock as soon as the user comes back.
        if (firstTime) {
            // Shows the tutorial
            ImageView imageView = findViewById(R.id.tutorialImage);
            imageView.setVisibility(View.VISIBLE);
            mHookupButton.setEnabled(false);
            mPhonebookButton.setEnabled(false);
        } else {
            if (!mHookupButton.isEnabled()) {
                mHookupButton.setEnabled(true);
            }

            if (!mPhonebookButton.isEnabled()) {
                mPhonebookButton.setEnabled(true);
            }
        }
    }

    private void startQRScanner() {
        // initiateScan starts the scanner activity for a result, and the answer arrives in
        // onActivityResult rather than here.
        IntentIntegrator integrator = new IntentIntegrator(MainActivity.this);
        integrator.initiateScan();
    }


    /**
     * Reads the scanned code back into contacts and, once the user confirms, saves each into the
     * phone's contacts and records it as a recent contact. A cancelled scan has no contents.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that do not belong to the scanner's
        // request, so those are passed on to the superclass.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result == null || result.getContents() == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        // The scanned text is parsed as CSV; an empty list means no usable contact was found, and
        // nothing is saved.
        final ArrayList<ContactPojo> contacts = CSVUtils.readCsv(result.getContents());
        if (contacts.isEmpty()) {
            Toast.makeText(this, R.string.main_no_contact_in_code, Toast.LENGTH_LONG).show();
            return;
        }

        // Only the names are listed in the confirmation dialog, one per line. Cancel discards the
        // parsed contacts.
        ArrayList<String> names = new ArrayList<>();
        for (ContactPojo contact : contacts) {
            names.add(contact.name);
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.main_received_contacts)
                .setMessage(TextUtils.join("\n", names))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveReceivedContacts(contacts);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Each contact is saved through ContactUtils, and the value it returns is recorded by
     * RecentPreferenceUtils. A RemoteException or OperationApplicationException stops the loop, so
     * contacts saved before the failure stay saved and recorded while the rest are skipped. For
     * example, with three contacts and a failure on the second, only the first is kept and the
     * failure message is shown.
     */
    private void saveReceivedContacts(ArrayList<ContactPojo> contacts) {
        RecentPreferenceUtils recentPreferenceUtils = new RecentPreferenceUtils(this);
        try {
            for (ContactPojo contact : contacts) {
                recentPreferenceUtils.writeRecentContact(ContactUtils.saveContact(this, contact));
            }
            Toast.makeText(this, R.string.main_contacts_saved, Toast.LENGTH_LONG).show();
        } catch (RemoteException | OperationApplicationException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.main_contacts_not_saved, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // grantResults follow the order of the request array: index 0 is CAMERA, 1 is
        // WRITE_CONTACTS and 2 is READ_CONTACTS.
        if (requestCode == PERMISSION_CHECK_REQUEST_CAMERA_CONTACT) {
            // Scanning starts only when all three results are granted. Otherwise a message is
            // shown and the screen closes.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                // All permissions granted: start scanning.
                startQRScanner();
            } else {
                // Permission denied: leave this screen.
                Toast.makeText(this, R.string.main_camera_permission_denied, Toast.LENGTH_LONG).show();
                // This closes the home screen itself.
                finish();
            }
        }
    }
}
