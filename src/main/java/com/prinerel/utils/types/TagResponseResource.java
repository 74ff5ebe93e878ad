package com.prinerel.utils.types;

import java.util.List;
import java.util.Map;

/**
 * Answer of the tag update API. For a get, updates maps each docKey that has updates to its
 * values per name type (TAG, ASSIGN, CAMPAIGN).
 */
public class TagResponseResource {
	public boolean success;
	public String error;
	public Map<String, Map<String, List<String>>> updates;

	public boolean isSuccess() {
		return success;
	}
}
