package com.zalnetec.noawo.stubs;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

/**
 * Stand-in for the phone's contacts provider (authority com.android.contacts), another program
 * that the app reaches through ContentResolver and that Robolectric does not have. It keeps raw
 * contacts and their data rows in an in-memory SQLite database and answers what the app asks:
 * inserts of raw contacts and data rows (applyBatch with back references included) and queries on
 * ContactsContract.Data. Each raw contact is its own contact; its display name and
 * has_phone_number follow from the data rows inserted for it. As the phone's provider does, it
 * answers queries only to an app that holds READ_CONTACTS. Register it with
 * Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY).
 */
public class ContactsProviderStandIn extends ContentProvider {
    private static final int RAW_CONTACTS = 1;
    private static final int DATA = 2;
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(ContactsContract.AUTHORITY, "raw_contacts", RAW_CONTACTS);
        URI_MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
    }

    private SQLiteDatabase mDatabase;

    @Override
    public boolean onCreate() {
        mDatabase = SQLiteDatabase.create(null);
        mDatabase.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                + " lookup TEXT, display_name TEXT, has_phone_number INTEGER NOT NULL DEFAULT 0)");
        mDatabase.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL,"
                + " mimetype TEXT NOT NULL, data1 TEXT)");
        mDatabase.execSQL("CREATE VIEW view_data AS SELECT data._id, raw_contact_id, mimetype, data1, contact_id, lookup,"
                + " display_name, has_phone_number FROM data JOIN raw_contacts ON raw_contacts._id = raw_contact_id");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (URI_MATCHER.match(uri)) {
            case RAW_CONTACTS:
                long rawContactId = mDatabase.insertOrThrow("raw_contacts", "contact_id", new ContentValues());
                ContentValues contact = new ContentValues();
                contact.put("contact_id", rawContactId);
                contact.put("lookup", "lookup-" + rawContactId);
                updateRawContact(rawContactId, contact);
                return ContentUris.withAppendedId(uri, rawContactId);
            case DATA:
                long id = mDatabase.insertOrThrow("data", null, values);
                String mimeType = values.getAsString(ContactsContract.Data.MIMETYPE);
                ContentValues derived = new ContentValues();
                if (CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    derived.put("display_name", values.getAsString(ContactsContract.Data.DATA1));
                } else if (CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    derived.put("has_phone_number", 1);
                }
                if (derived.size() > 0) {
                    updateRawContact(values.getAsLong(ContactsContract.Data.RAW_CONTACT_ID), derived);
                }
                return ContentUris.withAppendedId(uri, id);
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    private void updateRawContact(long rawContactId, ContentValues values) {
        mDatabase.update("raw_contacts", values, "_id=?", new String[]{String.valueOf(rawContactId)});
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (URI_MATCHER.match(uri) != DATA) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Reading contacts requires " + Manifest.permission.READ_CONTACTS);
        }
        return mDatabase.query("view_data", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The app updates no contact");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The app deletes no contact");
    }
}
