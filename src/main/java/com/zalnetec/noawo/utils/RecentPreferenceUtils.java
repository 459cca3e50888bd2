/*
 * Keeps a list of recently saved contacts in a private SharedPreferences file. writeRecentContact
 * stores each contact's toString under a new random UUID key, so every write adds an entry and the
 * same contact can be listed more than once. getRecentContact parses every entry back, in the
 * order getAll's map gives rather than the order of writing.
 */
package com.zalnetec.noawo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnetec.noawo.pojo.RecentContact;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

public class RecentPreferenceUtils {


	private SharedPreferences mSharedPreferences;

	public RecentPreferenceUtils(Context context) {
		String RECENT_PREFERENCE_FILE = "recent_pref";
		mSharedPreferences = context.getSharedPreferences(RECENT_PREFERENCE_FILE, Context.MODE_PRIVATE);
	}

	public ArrayList<RecentContact> getRecentContact() {

		ArrayList<RecentContact> arrayList = new ArrayList<>();

		Map<String, ?> allEntries = mSharedPreferences.getAll();
		for (Map.Entry<String, ?> entry : allEntries.entrySet()) {

			String value = entry.getValue().toString();
			// Values are id,name,lookupKey from RecentContact.toString; values without a comma are
			// skipped. A name may hold commas, so it runs from the first comma to the last.
			if (value.contains(",")) {

				// For "42,Smith, Jo,abc" the name runs between the first and last commas, giving
				// id 42, name "Smith, Jo" and lookup key "abc".
				int nameStart = value.indexOf(',') + 1;
				int nameEnd = value.lastIndexOf(',');
				RecentContact recentContact = new RecentContact();
				recentContact.id = Long.parseLong(value.substring(0, nameStart - 1));
				recentContact.name = value.substring(nameStart, nameEnd);
				recentContact.lookupKey = value.substring(nameEnd + 1);

				arrayList.add(recentContact);
			}

		}

		return arrayList;
	}

	public void writeRecentContact(RecentContact recentContact) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(UUID.randomUUID().toString(), recentContact.toString());
		// apply updates the in-memory map at once and writes to disk in the background, so a
		// following getRecentContact already sees the entry.
		editor.apply();
	}

}
