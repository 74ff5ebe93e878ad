/*
 * Holds one Bitly API key and access token, read by column name from a row.
 */
package com.prinerel.bms.db.bitly;

import com.prinerel.utils.db.IRRow;

public class BitlyAccts {
	public String apiKey; 
	public String accessToken; 

	public static BitlyAccts getObjFromDataRow(IRRow row) {
		BitlyAccts obj= new BitlyAccts();
		obj.apiKey=row.getString("apiKey");
		obj.accessToken = row.getString("accessToken");
		return obj;
	}



}
