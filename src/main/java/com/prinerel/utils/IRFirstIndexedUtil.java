package com.prinerel.utils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Client of the first-indexed API, which keeps for each docKey when it was first indexed (and its
 * docId when docIds are in use), so that re-indexing a doc keeps both.
 */
public class IRFirstIndexedUtil {

	public static class FirstIndexed {
		public String docKey;
		public long firstIndexedMs;
		public Long docId;
	}

	static class FirstIndexedResponse {
		boolean success;
		String error;
		Map<String, FirstIndexed> infos;
	}

	public boolean docIdEnabled;
	private String getUpdatesApi;
	private String putUpdatesApi;

	public IRFirstIndexedUtil(String getUpdatesApi, String putUpdatesApi, boolean docIdEnabled) {
		this.getUpdatesApi = getUpdatesApi;
		this.putUpdatesApi = putUpdatesApi;
		this.docIdEnabled = docIdEnabled;
	}

	/**
	 * The info recorded for those of docKeys already known, keyed by docKey; docKeys missing from
	 * the map are new. Throws when the API can't be reached or answers with an error.
	 */
	public Map<String, FirstIndexed> getFirstIndexed(List<String> docKeys) throws IOException {
		return call(getUpdatesApi, docKeys).infos;
	}

	/**
	 * Records infos; a docKey already recorded keeps its first info. Throws when the API can't
	 * be reached or answers with an error.
	 */
	public void putFirstIndexed(List<FirstIndexed> infos) throws IOException {
		call(putUpdatesApi, infos);
	}

	private FirstIndexedResponse call(String url, Object data) throws IOException {
		FirstIndexedResponse resp = new IRHttpUtility().postData(url, data, FirstIndexedResponse.class);
		if (!resp.success)
			throw new IOException("First indexed api failed: " + resp.error);
		return resp;
	}
}
