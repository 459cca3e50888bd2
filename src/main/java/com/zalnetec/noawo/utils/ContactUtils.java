/*
 * Reads the phone's contacts into ContactPojo objects and writes a ContactPojo back as a new
 * contact. readAllContacts makes one query over the Data table for the email, phone and
 * organization rows of contacts that have a phone number. It merges those rows by contact id, and
 * parseBasedOnMimeType copies each row's DATA1 value into the matching field. saveContact builds
 * one batch whose data rows, from dataRow, point back to the raw contact inserted first, then
 * queries the new contact's id and lookup key by that raw contact id.
 */
package com.zalnetec.noawo.utils;

import android.Manifest;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.support.annotation.RequiresPermission;

import com.zalnetec.noawo.pojo.ContactPojo;
import com.zalnetec.noawo.pojo.RecentContact;

import java.util.ArrayList;
import java.util.HashMap;

import static android.provider.ContactsContract.Data.CONTACT_ID;
import static android.provider.ContactsContract.Data.DISPLAY_NAME;
import static android.provider.ContactsContract.Data.LOOKUP_KEY;
import static android.provider.ContactsContract.Data.MIMETYPE;

public class ContactUtils {

	@RequiresPermission(Manifest.permission.READ_CONTACTS)
	public static HashMap<Long, ContactPojo> readAllContacts(Context context) {
		HashMap<Long, ContactPojo> contactsHash = new HashMap<>();

		String[] projections = new String[] { CommonDataKinds.Contactables.CONTACT_ID,
											  CommonDataKinds.Contactables.DISPLAY_NAME,
											  CommonDataKinds.Contactables.DATA1,
											  CommonDataKinds.Contactables.MIMETYPE,
											  LOOKUP_KEY };

		ContentResolver cr = context.getContentResolver();
		// HAS_PHONE_NUMBER != 0 leaves out contacts that have only an email or a company; the
		// three ? take the email, phone and organization MIME types in the order of the selection
		// arguments.
		Cursor c = cr.query(ContactsContract.Data.CONTENT_URI, projections,
							CommonDataKinds.Contactables.HAS_PHONE_NUMBER + "!=0 AND ("+CommonDataKinds.Contactables.MIMETYPE+"=? OR "
									+  CommonDataKinds.Contactables.MIMETYPE+"=? OR "  + CommonDataKinds.Contactables.MIMETYPE+"=?)",
							new String[]{CommonDataKinds.Email.CONTENT_ITEM_TYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, CommonDataKinds.Organization.CONTENT_ITEM_TYPE},
							CommonDataKinds.Contactables.DISPLAY_NAME + " ASC");


		// The query can return null, in which case an empty map is returned.
		if (c != null) {
			while (c.moveToNext()) {

				// The Data table has one row per detail, so a person with two phones and one email
				// gives three rows here, merged into one entry by CONTACT_ID.
				long   id = c.getLong(c.getColumnIndex(CONTACT_ID));

				// The stored object is changed in place, so its return value is not needed.
				if (contactsHash.containsKey(id)) {
					ContactPojo contactPojo = contactsHash.get(id);

					 parseBasedOnMimeType(c, contactPojo);


				} else {
					ContactPojo contactPojo = new ContactPojo();
					contactPojo.id = id;
					// Name and lookup key belong to the aggregated contact and are the same on
					// each of its rows, so they are read only from the first row seen.
					contactPojo.name = c.getString(c.getColumnIndex(DISPLAY_NAME));
					contactPojo.lookupKey = c.getString(c.getColumnIndex(LOOKUP_KEY));

					contactPojo = parseBasedOnMimeType(c, contactPojo);

					contactsHash.put(id, contactPojo);
				}
			}
			c.close();
		}

		return contactsHash;
	}

	/**
	 * Emails and phones accumulate across rows, while a later organization row replaces the
	 * company name; any other MIME type leaves the contact unchanged.
	 */
	private static ContactPojo parseBasedOnMimeType(Cursor cursor, ContactPojo oldContact) {
		String  mimeType  = cursor.getString(cursor.getColumnIndex(MIMETYPE));

		switch (mimeType) {
            case CommonDataKinds.Email.CONTENT_ITEM_TYPE:
                oldContact.email.add(cursor.getString(cursor.getColumnIndex(CommonDataKinds.Contactables.DATA1)));
                break;
            case CommonDataKinds.Phone.CONTENT_ITEM_TYPE:
                oldContact.phone.add(cursor.getString(cursor.getColumnIndex(CommonDataKinds.Contactables.DATA1)));
                break;
            case CommonDataKinds.Organization.CONTENT_ITEM_TYPE:
                oldContact.companyName = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Contactables.DATA1));
                break;
        }

		return oldContact;
	}

	/**
	 * Saves the contact into the phone's contacts in one batch: a raw contact, then its name, each
	 * phone, each email and the company as data rows. Returns its contact id and lookup key.
	 */
	@RequiresPermission(Manifest.permission.WRITE_CONTACTS)
	public static RecentContact saveContact(Context context, ContactPojo contact) throws RemoteException, OperationApplicationException {
		ArrayList<ContentProviderOperation> operations = new ArrayList<>();
		// This insert must stay at index 0: each dataRow back-references result 0 for its raw
		// contact id, and results[0] is parsed below.
		operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI).build());
		operations.add(dataRow(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, contact.name));
		for (String phone : contact.phone) {
			operations.add(dataRow(CommonDataKinds.Phone.CONTENT_ITEM_TYPE, phone));
		}
		for (String email : contact.email) {
			operations.add(dataRow(CommonDataKinds.Email.CONTENT_ITEM_TYPE, email));
		}
		// A null or empty company adds no organization row.
		if (contact.companyName != null && !contact.companyName.isEmpty()) {
			operations.add(dataRow(CommonDataKinds.Organization.CONTENT_ITEM_TYPE, contact.companyName));
		}

		ContentResolver cr = context.getContentResolver();
		// A failing operation makes applyBatch throw RemoteException or
		// OperationApplicationException, and both pass to the caller.
		ContentProviderResult[] results = cr.applyBatch(ContactsContract.AUTHORITY, operations);

		RecentContact recentContact = new RecentContact();
		recentContact.name = contact.name;
		// The raw contact id is the last path segment of the first result's URI; any data row of
		// that raw contact carries the aggregated CONTACT_ID and LOOKUP_KEY, so only the first row
		// is read.
		Cursor c = cr.query(ContactsContract.Data.CONTENT_URI, new String[] { CONTACT_ID, LOOKUP_KEY },
							ContactsContract.Data.RAW_CONTACT_ID + "=?",
							new String[] { String.valueOf(ContentUris.parseId(results[0].uri)) }, null);
		// If no row matches, id stays 0 and lookupKey stays null, and only the name is set.
		if (c != null) {
			if (c.moveToFirst()) {
				recentContact.id = c.getLong(0);
				recentContact.lookupKey = c.getString(1);
			}
			c.close();
		}
		return recentContact;
	}

	/**
	 * A data row of the raw contact inserted first in the batch; DATA1 holds the display name,
	 * number, address or company of each of these kinds.
	 */
	private static ContentProviderOperation dataRow(String mimeType, String value) {
		// The raw contact's id is not known while the batch is built; the back reference fills it
		// in from result 0 when the batch is applied.
		return ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
									   .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
									   .withValue(MIMETYPE, mimeType)
									   .withValue(CommonDataKinds.Contactables.DATA1, value)
									   .build();
	}
}
