/*
 * Backs a phonebook screen whose taps either act at once or first ask for permissions and resume
 * in onRequestPermissionsResult. savePhonebookClick needs both contacts and storage access before
 * calling performWholePhone, which, like restorePhonebookClick, shows only a paid-version notice.
 * earn_description opens a web page in builds where Utils.isWithoutAdsBuild() is true and
 * otherwise shows the same notice. The export dialog builds a CSV through CSVUtils, keeps it in
 * mCSVFile, then emails it, copies it to external storage or sends it over Bluetooth. When storage
 * access is missing, the copy is retried by the permission callback, which reads mCSVFile.
 */
package com.zalnetec.noawo.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalnetec.noawo.R;
import com.zalnetec.noawo.utils.Utils;
import com.zalnetec.noawo.utils.CSVUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhonebookActivity extends AppCompatActivity {
    private static final int READ_CONTACT_PERMISSION_REQUEST_CODE = 100;
    /**
     * Request codes tell onRequestPermissionsResult which flow to resume: 111 retries the CSV copy
     * and 119 retries the whole-phonebook action.
     */
    private static final int WRITE_STORAGE_PERMISSION_REQUEST_CODE = 111;
    private static final int PERMISSION_CHECK_REQUEST_CODE = 119;

    public final static String sharedPrefsKey = "com.adudke.norowo.sharedpreference";
    public final static String csvKey = "com.adudke.norowo.csv";

    private int mClickedViewId;

    /**
     * Set by the export dialog before any share or save, so the storage-permission callback can
     * copy the same file later; it stays null until an export has run.
     */
    private File mCSVFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonebook);

        ImageView restoreMyPhonebook = findViewById(R.id.restoremyphonebook);
        restoreMyPhonebook.setImageResource(R.drawable.make_money_paid);
    }

    /**
     * Proceeds at once only when both READ_CONTACTS and WRITE_EXTERNAL_STORAGE are granted;
     * otherwise both are requested together in that order, so grantResults[0] is contacts and
     * grantResults[1] is storage in the callback.
     */
    public void savePhonebookClick(View view) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            try {
                performWholePhone();
            } catch (IOException e) {
                // The IOException is only logged; the user sees no message.
                e.printStackTrace();
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_CHECK_REQUEST_CODE);
        }
    }

    /**
     * Opens the page in a viewer app only in builds where Utils.isWithoutAdsBuild() is true; other
     * builds get the paid-version notice instead.
     */
    public void earn_description(View view) {
        if (Utils.isWithoutAdsBuild()) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("http://affiliate-link.example/"));
            startActivity(i);
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PhonebookActivity.this);
            alertDialogBuilder.setMessage("Please install Paid version in order to use this feature");
            alertDialogBuilder.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        // The Ok listener does nothing; the dialog's own button handling closes
                        // it.
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * Shows the paid-version notice in every build; nothing is restored.
     */
    public void restorePhonebookClick(View view) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PhonebookActivity.this);
        alertDialogBuilder.setMessage("Please install Paid version in order to use this feature");
        alertDialogBuilder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Reached from savePhonebookClick or from the callback under code 119, only after both
     * permissions are granted; its body shows the paid-version notice.
     */
    @RequiresPermission(android.Manifest.permission.READ_CONTACTS)
    private void performWholePhone() throws IOException {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PhonebookActivity.this);
        alertDialogBuilder.setMessage("Please install Paid version in order to use this feature");
        alertDialogBuilder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * The choice is kept in a one-element array because the anonymous listeners can capture only
     * final locals yet must update it; -1 means no option has been picked.
     */
    private void displaySaveOptionsDialog() {
        final int[] radioOptionSelected = {-1};
        final android.support.v7.app.AlertDialog exportOptionAlertDialog = new android.support.v7.app.AlertDialog.Builder(this).setTitle(R.string.main_export_option_dialog_heading)
                .setSingleChoiceItems(new String[]{getString(R.string.main_save_to_gmail), getString(R.string.main_save_to_storage),
                        getString(R.string.main_share_by_bluetooth)}, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        radioOptionSelected[0] = which;
                    }
                }).setCancelable(false).setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
        // The positive button gets its own listener after show(), which is when the button exists,
        // so a tap with no choice shows a toast and leaves the dialog open.
        Button positiveButton = exportOptionAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (radioOptionSelected[0] == -1) {
                    Toast.makeText(PhonebookActivity.this, R.string.main_no_option_selected_to_export_contact, Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // The CSV is generated once for all three options and stored in the field
                        // so a later storage grant can reuse it.
                        mCSVFile = CSVUtils.generateAllContactCsv(PhonebookActivity.this);
                        switch (radioOptionSelected[0]) {
                            case 0: // Email
                                shareCsvByEmail(mCSVFile);
                                break;
                            case 1: // Save to phone
                                // Without write access, the request is sent and the dialog still
                                // closes below; the copy resumes in onRequestPermissionsResult
                                // under code 111.
                                if (ContextCompat.checkSelfPermission(PhonebookActivity.this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    saveCsvFileToStorage(mCSVFile);
                                } else {
                                    ActivityCompat.requestPermissions(PhonebookActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_STORAGE_PERMISSION_REQUEST_CODE);
                                }
                                break;
                            case 2: // Bluetooth share
                                shareViaBluetooth(mCSVFile);
                                break;
                        }
                        // Runs after every option, including when only a permission request was
                        // started.
                        exportOptionAlertDialog.cancel();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(PhonebookActivity.this, R.string.main_error_while_generating_csv, Toast.LENGTH_SHORT).show();
                        exportOptionAlertDialog.cancel();
                    }
                }
            }
        });
    }

    private void shareViaBluetooth(File csvFile) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/*");
        i.setComponent(new ComponentName(getString(R.string.bluetooth_package), getString(R.string.default_bluetooth_activity_package)));
        i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(csvFile));
        startActivity(i);
    }

    /**
     * Copies the generated CSV into a folder named after app_name on external storage, as
     * "contacts-" plus the current time formatted by the resource pattern plus ".csv". Two saves
     * whose times format to the same text reuse one name, and the output stream then overwrites
     * the earlier file.
     */
    private void saveCsvFileToStorage(File oldCsvFile) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            File parentDir = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
            // The mkdir result is ignored; if the folder cannot be made, the FileOutputStream
            // below throws and the failure toast appears.
            parentDir.mkdir();
            SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.exported_csv_name_date_format), Locale.getDefault());
            File newCsvFile = new File(Environment.getExternalStorageDirectory() + "/"
                    + getString(R.string.app_name) + "/contacts-" + sdf.format(new Date(System.currentTimeMillis())) + ".csv");
            newCsvFile.createNewFile();
            inputStream = new FileInputStream(oldCsvFile);
            outputStream = new FileOutputStream(newCsvFile);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of file, which ends the loop; only length bytes are written,
            // so a final chunk of 300 bytes in the 1024-byte buffer is not padded.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            // Closing here flushes the copy before the success toast; the finally block covers
            // streams left open when an exception skipped these lines.
            inputStream.close();
            outputStream.close();
            Toast.makeText(PhonebookActivity.this, getString(R.string.main_contact_export_sucessfully)
                    + newCsvFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(PhonebookActivity.this, R.string.main_contact_export_fail, Toast.LENGTH_LONG).show();
        } finally {
            // The null checks cover a failure before a stream was opened, such as createNewFile
            // throwing.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void shareCsvByEmail(File csvFile) {

        Uri uri = Uri.fromFile(csvFile);
        // ACTION_SENDTO carries no attachment, so the file goes in EXTRA_STREAM of an ACTION_SEND
        // whose selector, a mailto: URI, limits the choice to email apps.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setSelector(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.main_share_email_subject));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The chooser lists only apps matching the mailto: selector, under the heading from
        // resources.
        startActivity(Intent.createChooser(intent, getString(R.string.main_share_by_email_chooser_heading)));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The second case has no break, since it is last in the switch.
        switch (requestCode) {
            case WRITE_STORAGE_PERMISSION_REQUEST_CODE:
                // An empty result array counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // With no CSV generated yet there is nothing to copy, so the grant is ignored.
                    if (mCSVFile != null) {
                        saveCsvFileToStorage(mCSVFile);
                    }
                } else {
                    Toast.makeText(this, R.string.main_no_storage_permission, Toast.LENGTH_SHORT).show();
                }
                break;
            case PERMISSION_CHECK_REQUEST_CODE:
                // Both entries must be granted; their order matches the request in
                // savePhonebookClick.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        performWholePhone();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "Cannot send contact without contact and storage permission.", Toast.LENGTH_SHORT).show();
                }
        }
    }
}
