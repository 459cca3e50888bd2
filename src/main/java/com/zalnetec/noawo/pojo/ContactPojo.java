/*
 * One contact as read from the phone's contacts or from a CSV row; phone and email start as empty
 * lists, so callers add to them without null checks.
 */
package com.zalnetec.noawo.pojo;

import java.util.ArrayList;

public class ContactPojo {

	public long 				id;
	public String 				lookupKey;
	public String 				name;
	public ArrayList<String> phone = new ArrayList<>();
	public ArrayList<String> email = new ArrayList<>();
	public String 				companyName;
	public boolean isSelected;

	@Override
	public String toString() {
		return id + " " + name + " " + companyName;
	}

}
