/*
 * Wraps a reference id and its assigned messages, serialized as pretty-printed JSON that keeps
 * nulls and formats dates with the given pattern.
 */
package com.prinerel.bms.wipro.util;

import com.google.gson.GsonBuilder;

import java.util.List;

public class IRAssignedDataIO {
	public String referenceId;
	public List<IRAssignedMessage> data;
	
	public String getJson(String dateFmt) {
		return new GsonBuilder().setDateFormat(dateFmt).setPrettyPrinting().serializeNulls().create().toJson(this);
	}
}
