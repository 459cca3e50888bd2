/*
 * Exports contacts to a new CSV file in the app's cache and parses CSV text back into contacts.
 * generateAllContactCsv reads every contact through ContactUtils.readAllContacts, and
 * generateCSVFile takes a given list. Both get a fresh file from getCSVFile and fill it through
 * the matching writeCsv overload. readCsv takes text rather than a file, so a caller reads the
 * file's text first and then passes it in.
 */
package com.zalnetec.noawo.utils;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.support.annotation.RequiresPermission;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.zalnetec.noawo.R;
import com.zalnetec.noawo.constants.Keys;
import com.zalnetec.noawo.pojo.ContactPojo;
import com.opencsv.CSVReader;
import com.opencsv.CSVWriter;
import com.opencsv.exceptions.CsvValidationException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Writes contacts as CSV rows: name, company, phones joined by "/", and emails joined by "/", and
 * reads them back.
 */
public class CSVUtils {

	/**
	 * Needs READ_CONTACTS and runs a provider query plus a file write, so it is marked for a
	 * worker thread; rows come out in HashMap key order, not in the name order the query sorted
	 * by.
	 */
	@WorkerThread @RequiresPermission(Manifest.permission.READ_CONTACTS)
	public static File generateAllContactCsv(Context context) throws IOException {

		HashMap<Long, ContactPojo> contacts = ContactUtils.readAllContacts(context);

		File csvFile = getCSVFile(context);

		writeCsv(csvFile, contacts);

		return csvFile;
	}

	/**
	 * Rows follow the list's order; an empty list still creates a file, which is then empty.
	 */
	public static File generateCSVFile(Context context, ArrayList<ContactPojo> contacts) throws IOException {
		File csvFile = getCSVFile(context);

		writeCsv(csvFile, contacts);

		return csvFile;
	}

	/**
	 * Prefers the app's external cache directory and falls back to the internal cache when
	 * getExternalCacheDir returns null, as it does when external storage is not available.
	 */
	private static File getCSVFile(Context context) throws IOException {
		File csvFile;

		File privateRootDir = context.getExternalCacheDir();
		if (privateRootDir == null) {
			privateRootDir = context.getCacheDir();
		}

		// The millisecond time makes each export's name distinct, giving contacts-<millis>.csv.
		long time = System.currentTimeMillis();
		csvFile = new File(privateRootDir.getAbsolutePath() + "/contacts-" + time + ".csv");

		// Two calls in the same millisecond get the same name; deleting first means the later call
		// starts from an empty file rather than appending to the earlier rows.
		if (csvFile.exists()) {
			csvFile.delete();
		}

		csvFile.createNewFile();
		return csvFile;
	}

    private static File getRecentContactCSVFile(Context context) throws IOException {
        File csvFile;

        File recentContactFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                                                    + context.getString(R.string.app_name));
        recentContactFolder.mkdir();

        csvFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                                   + context.getString(R.string.app_name) + "/recent.csv");

        if (csvFile.exists()) {
            csvFile.delete();
        }

        csvFile.createNewFile();
        return csvFile;
    }

    /**
     * Each contact becomes one row of four fields; phones and emails are joined with "/", so
     * phones [111, 222] give "111/222", and an empty list gives an empty field.
     */
    private static void writeCsv(File file, HashMap<Long, ContactPojo> contacts) throws IOException {
		CSVWriter writer = null;
		try {
			writer = new CSVWriter(new FileWriter(file));

			for (Long id : contacts.keySet()) {

				ContactPojo contact = contacts.get(id);
				String[] contactAttr = {  contact.name, contact.companyName,
										  TextUtils.join("/", contact.phone),
										  TextUtils.join("/", contact.email)};
				writer.writeNext(contactAttr);
			}

		} catch (IOException e) {
			// A write failure is passed on, so the caller does not take an empty or partial file.
			e.printStackTrace();
			throw e;
		} finally {
			// Closing flushes the buffered FileWriter, so it runs even after a write failure; a
			// close failure is only logged.
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Same row layout as the map overload, so readCsv reads the output of either one.
	 */
	private static void writeCsv(File file, ArrayList<ContactPojo> contacts) throws IOException {
		CSVWriter writer = null;
		try {
			writer = new CSVWriter(new FileWriter(file));

			for (ContactPojo contact : contacts) {

				String[] contactAttr = {  contact.name, contact.companyName,
										  TextUtils.join("/", contact.phone),
										  TextUtils.join("/", contact.email)};
				writer.writeNext(contactAttr);
			}

		} catch (IOException e) {
			// Rethrown so the caller knows the file may hold only some rows.
			e.printStackTrace();
			throw e;
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Reads the rows that writeCsv writes. Rows without Keys.CONTACTS_FIELDS_COUNT fields hold no
	 * contact and are skipped; text that is not CSV gives no contacts.
	 */
	public static ArrayList<ContactPojo> readCsv(String text) {
		ArrayList<ContactPojo> contacts = new ArrayList<>();
		try {
			// The text is parsed from memory, so quoted fields that span lines are handled by the
			// CSV reader, not by line splitting.
			CSVReader reader = new CSVReader(new StringReader(text));
			String[] row;
			while ((row = reader.readNext()) != null) {
				if (row.length == Keys.CONTACTS_FIELDS_COUNT) {
					ContactPojo contact = new ContactPojo();
					contact.name = row[0];
					contact.companyName = row[1];
					// TextUtils.split turns "111/222" into [111, 222] and an empty field into an
					// empty array, so a contact written with no emails reads back with an empty
					// list.
					contact.phone.addAll(Arrays.asList(TextUtils.split(row[2], "/")));
					contact.email.addAll(Arrays.asList(TextUtils.split(row[3], "/")));
					contacts.add(contact);
				}
			}
			reader.close();
		} catch (IOException | CsvValidationException e) {
			e.printStackTrace();
			// Rows parsed before the error are dropped as well, so a failure always gives an empty
			// list.
			contacts.clear();
		}
		return contacts;
	}

}
