package com.ixvoza.eai.getrmdetails;

import com.google.gson.Gson;

//Pass the Json that you received from response to required object
public class ResponseWrapper {
	public GetRMDetailsResponse getRMDetailsResponse;
	
	/**
	 * Null or empty input gives null. Unknown keys are ignored, missing ones stay null, and
	 * malformed JSON throws.
	 */
	public static ResponseWrapper getObjFromJson(String jsonString){
    	Gson gson = new Gson();
    	ResponseWrapper responseWrapper = gson.fromJson(jsonString, ResponseWrapper.class);    	
    	return responseWrapper;
    }
}
