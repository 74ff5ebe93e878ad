/*
 * Turns one parsed CSV record with PHONE_NUMBER and EMAIL_ID headers into a row object tagged with
 * its source file name and record number, and serialises that object to JSON with Gson. Values are
 * looked up by header name, so column order in the file does not matter.
 */
package com.prinerel.bms.db.filedump;

import com.google.gson.Gson;

import org.apache.commons.csv.CSVRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RMDumpRow {
	static final Logger LOG = LoggerFactory.getLogger(RMDumpRow.class);
	public static final String PHONE_NUMBER_ = "PHONE_NUMBER";
	public static final String EMAIL_ID_ = "EMAIL_ID";

	public String PHONE_NUMBER;
	public String EMAIL_ID;

	public String dumpFileName;
	public Long dumpRowNumber;

	/**
	 * Returns a new array on each call, listing the two header names.
	 */
	public static String[] getColNameSequence() {
		String[] colNames = {PHONE_NUMBER_, EMAIL_ID_};
		return colNames;
	}

	public static RMDumpRow getObjFromRecordRow(CSVRecord record, String fromFileName) {
		RMDumpRow obj = new RMDumpRow();
		obj.PHONE_NUMBER = getValueByColName(PHONE_NUMBER_, record);
		obj.EMAIL_ID = getValueByColName(EMAIL_ID_, record);
		obj.dumpFileName = fromFileName;
		obj.dumpRowNumber = record.getRecordNumber();
		return obj;
	}

	private static String getValueByColName(String name, CSVRecord record){
		String temp = null;
		try {
			temp = record.get(name);
		} catch (IllegalArgumentException ex) {
			LOG.warn("Value not found for column: {} at record number: {}",name,record.getRecordNumber());
		}
		return temp;
	}

	public String toJsonString() {
		Gson gson = new Gson();
		// Gson skips static fields and, by default, null ones, so a missing column is absent from
		// the JSON rather than written as null.
		return gson.toJson(this);
	}
}
