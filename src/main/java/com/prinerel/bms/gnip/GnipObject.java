/*
 * Maps Gnip activity-stream JSON onto public fields through one shared Jackson ObjectMapper that
 * ignores unknown properties and leaves out nulls when writing. Sub-objects whose shape varies
 * (object and geo) are kept as raw JSON text by KeepAsJsonDeserialzier and parsed again by their
 * type. getObjFromJson deserializes, then fillObject turns object into an activity or a note.
 * Nested classes add helpers that pull numeric ids out of tag strings and URLs, format entity
 * lists and summarise matching rules.
 */
package com.prinerel.bms.gnip;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonDeserialize;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gnip activity object, deserialized from the activity stream JSON.
 */
public class GnipObject {
	public static class KeepAsJsonDeserialzier extends JsonDeserializer<String>
	{
	    @Override 
	    public String deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException
	    {
	        // Reads the whole sub-tree and returns its JSON text, so the annotated String field
	        // holds raw JSON whatever its shape, ready for a second parse.
	        JsonNode tree = jp.getCodec().readTree(jp);
	        
	        return tree.toString();
	    }
	}
	
	static final Logger LOG = LoggerFactory.getLogger(GnipObject.class);
	
	public Info info;
	public String id;
	public String objectType;
	public Actor actor;
	public String verb;
	public String postedTime;
	
	public static class Info {
		public String message;
		public String sent;
		public Integer activity_count; 
	}
	/**
	 * Extracts the trailing number from an id of the form "tag:search.twitter.com,2005:115074430607093760"
	 */
	public String getTwitterId() {
		// The greedy pattern strips everything up to the last colon, so an id without a colon is
		// returned unchanged.
		return id.replaceAll(".*:", "");
	}
	
	public Long getTwitterIdLong() {
		String idstr = getTwitterId();
		// Throws NumberFormatException when that suffix is not a plain number.
		return Long.parseLong(idstr);
	}
	
	static final String gnipDateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
	public static Date getDateTime(String date) throws Exception {
		if(date == null) return null;

		// A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe. The
		// Z is a quoted literal rather than a parsed zone, so UTC is set explicitly:
		// 2008-07-24T21:10:24.000Z parses as that instant in UTC.
		SimpleDateFormat format = new SimpleDateFormat(gnipDateFormat);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.parse(date);
	}
	
	public static class Actor {
		public String  objectType;		/* person */
		public String id;
		public String link;
		public String displayName;
		public String postedTime;		/* 2008-07-24T21:10:24.000Z */
		public String image;
		public String summary;
		public Link[] links;
		public int friendsCount;
		public int followersCount;
		public int listedCount;
		public int statusesCount;		/* 2541 */
		public String twitterTimeZone;	/* Pacific Time (US & Canada) */
		public Boolean verified;		/* true / false */
		public String utcOffset;		/* -25200 */
		public String preferredUsername;
		public String[] languages;
		public Location location;
		public int favoritesCount;
		
		public String getTwitterId() {
			return id.replaceAll(".*:", "");
		}
		public Long getTwitterIdLong() {
			String idstr = getTwitterId();
			return Long.parseLong(idstr);
		}
		public String getUrl1() {
			// Only the first link is used; a missing or empty links array gives null.
			if(links != null && links.length > 0) {
				return links[0].href;
			}
			return null;
		}
	}
	
	public static class Link {
		public String href;
		public String rel;
	}
	public static class Location {
		public String objectType;		/* place */
		public String displayName;		/* California */
		public String name;				/* California */
		public String country_code;		/* US */
		public String twitter_country_code;	/* US */
		public String link;				/* http://api.twitter.com/1/geo/id/5a110d312052166f.json */
		/**
		 * Kept as raw JSON because a Point and a Polygon differ in coordinate depth; fillGeo
		 * parses it into geoPoint or geoPolygon.
		 */
		@JsonDeserialize(using=KeepAsJsonDeserialzier.class)
		public String geo;
		public GeoPoint geoPoint;
		public GeoPolygon geoPolygon;

		public String twitter_place_type;	/* admin */

		public Address address;

		
		@JsonIgnore void fillGeo() throws Exception {
			if(geo == null) return;
			
			JsonNode n = objectMapper.readTree(geo);
			
			// Only a type of Point or Polygon fills a field; any other type, or no type at all,
			// leaves both null.
			if(n.has("type")) {
				String objectType = n.get("type").getTextValue();
				if(objectType.equals("Polygon")) {
					geoPolygon = objectMapper.readValue(geo, GeoPolygon.class);
				} else if(objectType.equals("Point")) {
					geoPoint = objectMapper.readValue(geo, GeoPoint.class);
				}
			}
		}
	}
	public static class Generator {
		public String displayName;	/* Twitter Web Client */
		public String link;			/* http://twitter.com */
	}
	public static class Provider {
		public String objectType;	/* service */
		public String displayName;	/* Twitter */
		public String link;			/* http://www.twitter.com */
	}
	public Generator generator;
	public Provider provider;
	public String link;
	public String body;
	@JsonDeserialize(using=KeepAsJsonDeserialzier.class)
	public String object;			/* {} */
	
	public GnipObject activityObject;
	public NoteObject noteObject;
	
	public static class InReplyTo {
		public String link;
	}
	public InReplyTo inReplyTo;
	public static class TwitterEntities {
		public HashTag[] hashtags;
		public UserMentions[] user_mentions;
		public Media[] media;
		
		// comma separated #
		public String getHashTags() {
			// StringUtils.join calls HashTag.toString, so a tag with null text adds an empty item.
			// No tags gives an empty string.
			if(hashtags == null || hashtags.length == 0) return "";
			return StringUtils.join(hashtags, ",");
		}
		// comma separated @
		public String getMentions() {
			List<String> mentions = new ArrayList<String>();
			
			if(user_mentions != null)
				for(UserMentions m : user_mentions) {
					mentions.add(m.screen_name);
				}
			// Null screen names join as empty items, and no mentions gives an empty string.
			return StringUtils.join(mentions, ",");
		}
		
		/**
		 * Serializes media links as {"urls":[...]} JSON. With NON_NULL inclusion, start and end
		 * are left out whenever indices is missing or does not hold exactly two values. No media
		 * gives an empty urls array.
		 */
		public String getTwitterUrl2() throws Exception {
			UrlDetailLst lst = new UrlDetailLst();
			if(media != null) 
				for(Media m : media) {
					UrlDetail d = new UrlDetail();
					d.url = m.url;
					d.expandedURL = m.expanded_url;
					if(m.indices != null && m.indices.length == 2) {
						d.start = m.indices[0];
						d.end = m.indices[1];
					}
					lst.urls.add(d);
				}

			return objectMapper.writeValueAsString(lst);
		}
		
		public String getTwitterUrls() throws Exception {
			List<String> lst = new ArrayList<String>();
			if(media != null) 
				for(Media m : media) {
					lst.add(m.expanded_url);
				}
			// Expanded media URLs are joined with single spaces; without media the result is an
			// empty string.
			return StringUtils.join(lst, " ");
		}
		
		public static class UrlDetailLst {
			public List<UrlDetail> urls = new ArrayList<UrlDetail>();
		}
		public static class UrlDetail {
			public String url;
			public String expandedURL;
			public Integer start;
			public Integer end;
		}
	}
	public TwitterEntities twitter_entities;
	public static class Media {
		public Long id;
		public int[] indices;
		public String media_url;		// http://p.twimg.com/A-gRj_eCYAA6r90.jpeg
		public String media_url_https;	// https://p.twimg.com/A-gRj_eCYAA6r90.jpeg
		public String url;				// http://t.co/2voJLUBI
		public String display_url;		// p.twimg.com/A-gRj_eCYAA6r90.jpeg
		public String expanded_url;		// http://p.twimg.com/A-gRj_eCYAA6r90.jpeg
		public String type;				// photo
	}
	public TwitterEntities twitter_extended_entities;
	public static class HashTag {
		public String text;
		public int[] indices;	/* [0, 16] */
		
		public String toString() {
			if(text == null) return "";
			return text;
		}
	}
	public static class UserMentions {
		public String screen_name;
		public String name;
		public long id;
		public int[] indices;
	}
	public String twitter_filter_level;		/* medium */
	public String twitter_lang;				/* en */
	public int retweetCount;
	public int favoritesCount;
	
	public static class NoteObject {
		public String  objectType;		/* note */
		public String id;
		public String summary;
		public String link;
		public String postedTime;		/* 2011-09-17T20:59:35.000Z */
		
		public String getTwitterId() {
			return id.replaceAll(".*:", "");
		}
		public Long getTwitterIdLong() {
			String idstr = getTwitterId();
			return Long.parseLong(idstr);
		}		
	}
	
	public static Long getStatusId(String statusUrl) {
		if(statusUrl == null) return null;
		
		// Takes the run of digits that ends the URL, so .../status/123 gives 123. A URL that does
		// not end in digits gives null.
		Matcher m = Pattern.compile("/(\\d+)$").matcher(statusUrl);
		if(m.find()) {
			return Long.parseLong(m.group(1));
		}
		
		return null;
	}
	public static String getScreenName(String statusUrl) {
		if(statusUrl == null) return null;
		
		// The lazy group captures the path segment after twitter.com/ up to the next slash, so
		// twitter.com/someuser/status/1 gives someuser. A URL with no slash after the name gives
		// null.
		Matcher m = Pattern.compile("twitter.com/(.*?)/").matcher(statusUrl);
		if(m.find()) {
			return m.group(1);
		}
		
		return null;
	}

	public static class Gnip {
		public MatchingRule[] matching_rules;
		public Url[] urls;
		public Language language;
		public Location[] profileLocations;
		public Integer klout_score;
		
		public boolean matches(String prefix) {
			// No rules counts as a match; otherwise any rule whose tag starts with the prefix
			// matches.
			if(matching_rules == null || matching_rules.length == 0) return true;
			
			for(MatchingRule rule : matching_rules) {
				if(rule.tag.startsWith(prefix)) return true;
			}
			return false;
		}
		public String getMatchingDelim() {
			List<String> entries = new ArrayList<String>();
			boolean handleAdded = false;
			
			// No rules gives null, while rules that all fail the pattern give an empty string.
			if(matching_rules == null || matching_rules.length == 0) return null;
			
			for(MatchingRule rule : matching_rules) {
				
				// A tag shaped word-digits-digits adds the profile id and the profile-combination
				// pair, and a word-handle- tag adds the word handle. Tags p-12-345, p-handle-a and
				// p-handle-b give 12/12-345/handle.
				Matcher m = Pattern.compile("^(?:\\w+-(\\d+)-(\\d+)|^\\w+-(handle)-)").matcher(rule.tag);
				if(m.find()) {
					if(m.group(1) != null) {
						String profileId = m.group(1);
						String combId = m.group(2);
						entries.add(m.group(1));
						entries.add(profileId + "-" + combId);
					} else if(m.group(3) != null) {
						// handle is added at most once, however many handle tags match.
						if(!handleAdded) {
							entries.add(m.group(3));
							handleAdded = true;
						}
					} else {
						LOG.error("Unexpected result, in matching_rules regex match");
					}
				}
			}
		
			return StringUtils.join(entries, "/");
		}
	}
	public static class Address {
		public String country;
		public String countryCode;
		public String locality;
		public String region;
		public String subRegion;
	}
	public static class MatchingRule {
		public String tag;		/* 2a7097ad-89b5-3b8e-331f-2b46cbea3f95 */
	}
	
	public static class Url {
		public String url;
		public String expanded_url;
		public String expanded_status;
	}
	
	public static class Language {
		public String value;
	}
	
	public static interface Geo {
		
	}
	public static class GeoPoint implements Geo {
		public String type;			/* Point */
		public double[] coordinates;
	}
	public static class GeoPolygon implements Geo {
		public String type;			/* Polygon */
		public double[][][] coordinates;
	}
	
	/* 3rd party objects */
	static final ObjectMapper objectMapper = new ObjectMapper();
	static {
		// The mapper is static and shared by every nested class. Writes omit null fields, and
		// reads skip properties that have no matching field, so extra stream fields do not stop
		// parsing.
		objectMapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
		/* ignore unknown properties => do not fail; continue */
		objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}
	
	public static GnipObject getObjFromJson(String json)
			throws Exception {
		// Null or empty input and unparsable JSON both give null; unparsable JSON is logged with
		// its text first.
		if(json == null || json.isEmpty()) return null;
		
		GnipObject obj = null;
		try {
			obj = objectMapper.readValue(json, GnipObject.class);
		} catch(Exception ex) {
			LOG.error("While trying to deserialize json: " + json, ex);
			return null;
		}
		obj.fillObject();
		// fillObject runs only on the top object and on a nested activity, so any activity nested
		// deeper keeps its own object as raw text.
		if(obj.activityObject != null) obj.activityObject.fillObject();
		return obj;
	}
	
	/**
	 * Fills activityObject or noteObject based on objectType
	 * @throws Exception
	 */
	@JsonIgnore void fillObject() throws Exception {
		if(object == null) return;
		
		JsonNode n = objectMapper.readTree(object);
		// An object without objectType, or with a type other than activity or note, leaves both
		// activityObject and noteObject null.
		if(n.has("objectType")) {
			String objectType = n.get("objectType").getTextValue();
			if(objectType.equals("activity")) {
				activityObject = objectMapper.readValue(object, GnipObject.class);
			} else if(objectType.equals("note")) {
				noteObject = objectMapper.readValue(object, NoteObject.class);
			}
		}
	}
	
	public Gnip gnip;
	public Location location;
}
