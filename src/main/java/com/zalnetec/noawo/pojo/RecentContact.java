/*
 * A saved contact; toString gives the comma form RecentPreferenceUtils stores.
 */
package com.zalnetec.noawo.pojo;

public class RecentContact {

	public long id;
	public String       lookupKey;
	public String 		name;

    @Override
	public String toString() {
		return id + "," + name + "," + lookupKey;
	}

}
