/*
 * Lets the user tick up to ten phone contacts and turns the ticked set into a QR code shown in a
 * dialog. Once READ_CONTACTS is granted, setRecyclerView loads every contact from ContactUtils
 * into mContacts and attaches the adapter. Each row's checkbox flips that contact's own isSelected
 * flag and adds it to or removes it from mSelectedContact. The save button passes mSelectedContact
 * through CSVUtils, FileHelper and QRCodeGenerator, writes the image to a file and reads it back
 * for display. Both lists are created only in setRecyclerView, so they stay null until the
 * permission is granted.
 */
package com.zalnetec.noawo.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalnetec.noawo.R;
import com.zalnetec.noawo.pojo.ContactPojo;
import com.zalnetec.noawo.utils.CSVUtils;
import com.zalnetec.noawo.utils.ContactUtils;
import com.zalnetec.noawo.utils.DividerItemDecoration;
import com.zalnetec.noawo.utils.FileHelper;
import com.zalnetec.noawo.utils.QRCodeGenerator;
import com.google.zxing.BarcodeFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class ContactListDisplayActivity extends AppCompatActivity {

    /**
     * Every contact read from the phone, in the order the source map was walked. Row positions
     * index into it, and it is not changed after loading.
     */
    private ArrayList<ContactPojo> mContacts;
    /**
     * Contacts currently ticked, in the order they were ticked, capped at 10 by the row click
     * handler; this is what the save button encodes.
     */
    private ArrayList<ContactPojo> mSelectedContact;
    /**
     * Identifies this activity's permission request so that onRequestPermissionsResult can match
     * the result.
     */
    private final static int PERMISSION_CHECK_REQUEST_CODE = 119;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list_display);

        // The list needs READ_CONTACTS. When it is not yet granted, building the list is deferred
        // to onRequestPermissionsResult, which closes the screen if it is refused.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            setRecyclerView();

        } else {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_CONTACTS},
                    PERMISSION_CHECK_REQUEST_CODE);


        }

        // Runs the whole save chain on the main thread, innermost call first. The selected
        // contacts go to CSVUtils.generateCSVFile, its result goes to FileHelper.readFile, that
        // text goes to QRCodeGenerator.encodeAsBitmap as a QR_CODE, and the bitmap goes to
        // FileHelper.saveQRCode, which returns a file path or null.
        findViewById(R.id.savebutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection is stopped here, so no code is produced for zero contacts.
                if (mSelectedContact.size() == 0) {
                    Toast.makeText(ContactListDisplayActivity.this, "Select atleast one contact.", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        String filePath = FileHelper.saveQRCode(ContactListDisplayActivity.this,
                                QRCodeGenerator.encodeAsBitmap(FileHelper.readFile(CSVUtils.generateCSVFile(ContactListDisplayActivity.this, mSelectedContact)), BarcodeFormat.QR_CODE, ContactListDisplayActivity.this));

                        // A null path and an IOException from the chain both end in the same
                        // message, with no dialog shown.
                        if (filePath != null) {
                            // The saved file is decoded again as ARGB_8888, so the dialog shows
                            // what was written to disk.
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

                            // A new dialog is built on every click; setCancelable(true) lets the
                            // back key dismiss it.
                            final Dialog dialog = new Dialog(ContactListDisplayActivity.this);
                            dialog.setContentView(R.layout.maindialog);
                            dialog.setCancelable(true);

                            // ImageView01 must exist in the maindialog layout. It is looked up
                            // through the dialog because that view lives in the dialog's own
                            // window, not the activity's.
                            ImageView img = dialog.findViewById(R.id.ImageView01);
                            img.setImageBitmap(bitmap);
                            dialog.show();
                        } else {
                            Toast.makeText(ContactListDisplayActivity.this, "Cannot save QR code.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(ContactListDisplayActivity.this, "Cannot save QR code.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only this activity's request code is handled; any other code falls through and does
        // nothing.
        switch (requestCode) {
            case PERMISSION_CHECK_REQUEST_CODE:
                // Without READ_CONTACTS there is nothing to list or pick, so the screen closes.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setRecyclerView();
                } else {
                    Toast.makeText(this, "Cannot list contacts without contact permission.", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
    }

    /**
     * Builds the list once. Calling it again would add a second divider decoration and replace
     * both lists with fresh ones.
     */
    private void setRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.contact_list);
        // Tells the RecyclerView that content changes do not alter its own size; the list is
        // filled once and is never notified of changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this));

        mContacts = new ArrayList<>();
        mSelectedContact = new ArrayList<>();
        // Only the map's values are kept, and the Long keys are used just to walk it. Row order is
        // therefore the map's iteration order, since no sort is applied.
        HashMap<Long, ContactPojo> allContacts = ContactUtils.readAllContacts(this);
        for (Long key : allContacts.keySet()) {
            ContactPojo contact = allContacts.get(key);
            mContacts.add(contact);
        }

        // The adapter reads mContacts and mSelectedContact directly, so both must be assigned
        // before this line.
        recyclerView.setAdapter(new ContactListAdapter());
    }

    /**
     * Adapter for recycler view
     */
    private class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.MyViewHolder> {

        @Override
        public ContactListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with attachToRoot set to false: the parent only supplies layout parameters,
            // and RecyclerView attaches the row itself.
            return new ContactListAdapter.MyViewHolder(LayoutInflater.from(ContactListDisplayActivity.this).inflate(R.layout.row_contact_list, parent, false));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(final ContactListAdapter.MyViewHolder holder, int position) {
            // The ticked state lives on the ContactPojo, not on the view, so a recycled row is
            // reset from the model each time it is bound.
            final ContactPojo contact = mContacts.get(position);

            // Name and phone appear on two lines as the checkbox's own label; the SetTextI18n
            // suppression covers this concatenation.
            holder.contactDetail.setText(contact.name + "\n" + contact.phone);
            holder.contactDetail.setChecked(contact.isSelected);

            // A new listener replaces the old one on every bind, so the captured contact always
            // matches the row's current position.
            holder.contactDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contact.isSelected = !contact.isSelected;
                    if (contact.isSelected) {
                        // A new selection is refused once 10 contacts are already held.
                        // The flag is flipped back and the box unchecked so model and row stay in
                        // step.
                        if (mSelectedContact.size() >= 10) {
                            Toast.makeText(ContactListDisplayActivity.this, "Cannot select more than 10 contacts.", Toast.LENGTH_SHORT).show();
                            contact.isSelected = !contact.isSelected;
                            holder.contactDetail.setChecked(false);
                        } else {
                            mSelectedContact.add(contact);
                        }
                    } else {
                        // Unticking removes the first list element that equals this contact.
                        mSelectedContact.remove(contact);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count is fixed after loading, because mContacts never changes.
            return mContacts.size();
        }

        /**
         * Holds the single checkbox that serves as both the label and the tick box of a row.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private CheckBox contactDetail;

            public MyViewHolder(View itemView) {
                super(itemView);
                contactDetail = itemView.findViewById(R.id.contact_checkbox);
            }
        }
    }
}
