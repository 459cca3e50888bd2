/*
 * Shared constants; only CONTACTS_FIELDS_COUNT is used in this code, by CSVUtils.readCsv.
 */
package com.zalnetec.noawo.constants;

public class Keys {

	public static final String sharedPrefsKey = "com.adudke.norowo.sharedpreference";
	/**
	 * Must equal the four fields writeCsv puts in each row, or readCsv skips every row.
	 */
	public static final int    CONTACTS_FIELDS_COUNT   = 4;
    public static final String firstTimeKey = "com.zalnetec.norwo.firstTimeKey";
	public static final String QR_CODE_SCANNED_STRING = "com.zalnetec.norowo.QR_CODE_SCANNED_STRING";
	public static final String csvKey = "com.adudke.norowo.csv";
}
