/*
 * Maps one search API response: the items, a paging link, and status and error fields.
 * getObjFromJson builds it from JSON text.
 */
package com.prinerel.bms.socialmedia.datagnion;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class FbSearchFeed {
	
	public List<FbSearchItem> data;
	public Paging paging;
	
	public Integer status;
	public Integer code;
	public String error;
	public String[] messages;
	public String exception;
	
	public static FbSearchFeed getObjFromJson(String json) throws JsonParseException, JsonMappingException, IOException {
		// Unknown JSON properties are ignored instead of failing the whole parse.
		ObjectMapper mapper = new ObjectMapper().configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		return mapper.readValue(json, FbSearchFeed.class);
	}
}
