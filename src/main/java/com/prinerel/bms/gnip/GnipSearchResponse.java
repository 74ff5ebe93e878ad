/*
 * Turns a search reply in JSON into an object with a results list and a next value, using one
 * shared mapper. Each element of the results array is kept as its own raw JSON text rather than
 * mapped to a type, so callers can store or forward each result as a string.
 */
package com.prinerel.bms.gnip;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonDeserialize;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GnipSearchResponse {

	public static class KeepAsStringArray extends JsonDeserializer<List<String>> {
		@Override
		public List<String> deserialize(final JsonParser jp, final DeserializationContext ctxt)
				throws IOException, JsonProcessingException {
			final List<String> data = new ArrayList<String>();
			// Reads the whole value as a tree. Anything other than an array gives an empty list
			// instead of an error, and each element's toString gives its JSON text.
			final JsonNode tree = jp.getCodec().readTree(jp);
			if (tree.isArray()) {
				for (final JsonNode objNode : tree) {
					data.add(objNode.toString());
				}
			}

			return data;
		}
	}

	final static Logger LOG = LoggerFactory
			.getLogger(GnipSearchResponse.class);
	@JsonDeserialize(using = KeepAsStringArray.class)
	public List<String> results;
	public String next;

	/**
	 * Shared by every call. Unknown properties are ignored, so extra reply fields do not make
	 * parsing fail.
	 */
	final static ObjectMapper objectMapper = new ObjectMapper();
	static {
		objectMapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
		objectMapper.configure(
				DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
				false);
	}

	public static GnipSearchResponse getObjFromJson(final String json)
			throws Exception {
		if (json == null || json.isEmpty()) {
			return null;
		}
		GnipSearchResponse obj = null;
		try {
			obj = objectMapper.readValue(json, GnipSearchResponse.class);
		} catch (final Exception ex) {
			LOG.error("While trying to deserialize json: {}", json);
			throw new Exception("Deserialization failed");
		}
		return obj;
	}

}
