/*
 * Parses a JSON response into a request_id and an error string with Gson; fields absent from the
 * JSON stay null.
 */
package com.prinerel.bms.crmintegration.util;

import com.google.gson.Gson;

public class OlaZendeskTicketResp
{
	public Integer request_id;
	public String error;

	public static OlaZendeskTicketResp getObjFromJson(String json)
	{
		return new Gson().fromJson(json, OlaZendeskTicketResp.class);
	}
}
