package com.zalnetec.noawo.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.support.annotation.RequiresPermission;

import com.zalnetec.noawo.pojo.ContactPojo;

import java.util.HashMap;

import static android.provider.ContactsContract.Data.CONTACT_ID;
import static android.provider.ContactsContract.Data.DISPLAY_NAME;
import static android.provider.ContactsContract.Data.LOOKUP_KEY;
import static android.provider.ContactsContract.Data.MIMETYPE;

public class ContactUtils {

	/**
	 * Builds one ContactPojo per contact id. Only contacts with a phone number are included, with
	 * their emails, phones and organization.
	 */
	@RequiresPermission(Manifest.permission.READ_CONTACTS)
	public static HashMap<Long, ContactPojo> readAllContacts(Context context) {
		HashMap<Long, ContactPojo> contactsHash = new HashMap<>();

		String[] projections = new String[] { CommonDataKinds.Contactables.CONTACT_ID,
											  CommonDataKinds.Contactables.DISPLAY_NAME,
											  CommonDataKinds.Contactables.DATA1,
											  CommonDataKinds.Contactables.MIMETYPE,
											  LOOKUP_KEY };

		ContentResolver cr = context.getContentResolver();
		// The three placeholders are bound in order to the email, phone and organization MIME
		// types.
		Cursor c = cr.query(ContactsContract.Data.CONTENT_URI, projections,
							CommonDataKinds.Contactables.HAS_PHONE_NUMBER + "!=0 AND ("+CommonDataKinds.Contactables.MIMETYPE+"=? OR "
									+  CommonDataKinds.Contactables.MIMETYPE+"=? OR "  + CommonDataKinds.Contactables.MIMETYPE+"=?)",
							new String[]{CommonDataKinds.Email.CONTENT_ITEM_TYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, CommonDataKinds.Organization.CONTENT_ITEM_TYPE},
							CommonDataKinds.Contactables.DISPLAY_NAME + " ASC");


		// A null cursor yields an empty map.
		if (c != null) {
			while (c.moveToNext()) {

				long   id = c.getLong(c.getColumnIndex(CONTACT_ID));

				// A contact spans several data rows, one per item; later rows only add to the
				// existing entry.
				if (contactsHash.containsKey(id)) {
					ContactPojo contactPojo = contactsHash.get(id);

					 parseBasedOnMimeType(c, contactPojo);


				} else {
					ContactPojo contactPojo = new ContactPojo();
					contactPojo.id = id;
					// Name and lookup key come from the contact's first row only.
					contactPojo.name = c.getString(c.getColumnIndex(DISPLAY_NAME));
					contactPojo.lookUpUri = c.getString(c.getColumnIndex(LOOKUP_KEY));

					contactPojo = parseBasedOnMimeType(c, contactPojo);

					contactsHash.put(id, contactPojo);
				}
			}
			c.close();
		}

		return contactsHash;
	}

	private static ContactPojo parseBasedOnMimeType(Cursor cursor, ContactPojo oldContact) {
		String  mimeType  = cursor.getString(cursor.getColumnIndex(MIMETYPE));

		switch (mimeType) {
            case CommonDataKinds.Email.CONTENT_ITEM_TYPE:
                oldContact.email.add(cursor.getString(cursor.getColumnIndex(CommonDataKinds.Contactables.DATA1)));
                break;
            case CommonDataKinds.Phone.CONTENT_ITEM_TYPE:
                oldContact.phone.add(cursor.getString(cursor.getColumnIndex(CommonDataKinds.Contactables.DATA1)));
                break;
            // Each organization row overwrites the last, so only the final one seen is kept.
            case CommonDataKinds.Organization.CONTENT_ITEM_TYPE:
                oldContact.companyName = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Contactables.DATA1));
                break;
        }

		return oldContact;
	}
}
