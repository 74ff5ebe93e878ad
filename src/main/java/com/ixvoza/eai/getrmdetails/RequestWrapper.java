package com.ixvoza.eai.getrmdetails;

import com.google.gson.Gson;

//Pass the required object to Json string
public class RequestWrapper {
	
	public GetRMDetailsRequest getRMDetailsRequest;
	

	/**
	 * Uses Gson defaults, so null fields are left out of the JSON string.
	 */
	public static String getJsonFromObj(RequestWrapper requestWrapper){
    	
    	Gson gson = new Gson();
    	String jsonString = gson.toJson(requestWrapper);
    	return jsonString;
    }
	
}
