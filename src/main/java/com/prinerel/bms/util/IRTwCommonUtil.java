/*
 * Converts Twitter data (stored keyword tweets, twitter4j statuses and direct messages) into
 * IRSCommon search documents, then enriches batches of them through IRSrvUtil. Each converter
 * returns null when the creation date is missing. Each builds url2 as one JSON object of media and
 * URL entities, and the tweet converters derive searchText from the message plus expanded URLs
 * pulled back out of url2 by regex. The analyze methods run afterwards on a list of built
 * documents. They send each analysis as one batch and write results back by index, so every
 * service response must follow the list order and size.
 */
package com.prinerel.bms.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinerel.bms.db.KeyWordTweet;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.IRSrvUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.nlp.api.response.TopicResponse;
import com.prinerel.utils.types.IRLocationSrvIO;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import twitter4j.DirectMessage;
import twitter4j.MediaEntity;
import twitter4j.Status;
import twitter4j.URLEntity;

/**
 * This class has methods to convert from objects of native types (like Status)
 * to IRSCommon. Methods have the signature { getScommon*. }
 * reads social data and returns a document which has both post and page attributes.
 */
public class IRTwCommonUtil {
	static final Logger LOG = LoggerFactory.getLogger(IRTwCommonUtil.class);
	
	/**
	 * Converts from twitter DAO KeyWordTweet to IRSCommon type
	 * @param tw The tweet
	 * @param srvUtil Object of IRSrvUtil, used for extracting urls
	 * @param verb The verb
	 */
	public static IRSCommon getScommonFromKeywordTweet(KeyWordTweet tw, IRSrvUtil srvUtil, String verb) {
		IRSCommon doc = new IRSCommon();
		doc.postId = String.valueOf(tw.getTweetId());
		doc.message = tw.getTwtText();
		// Without a creation date the method returns null before filling anything beyond postId
		// and message.
		if (tw.getCreatedAt() != null) {

			doc.createdOnGMTDate = tw.getCreatedAt();

			// Takes the first media entry's mediaURL when present, otherwise the first http token
			// of the text normalized through srvUtil.
			doc.links = getLinks(doc.message, tw.getMediaJson(), srvUtil);
			
			
			doc.source = tw.getSource();
			doc.sourceStripped = getSourceStripped(doc.source);
			doc.parentStatusId = tw.getInReplyToStatusId();
			doc.parentUserId = tw.getInReplyToUserId();
			doc.rtUsrProfilePicUrl = tw.getRtUsrProfilePicUrl();
			doc.isFavorited = tw.getIsFavorited();
			doc.parentScreenName = tw.getInReplyToScreenName();
			doc.retweetedStatus = tw.getRetweetedStatus();
			doc.twtScreenName = tw.getScreenName();
			
			doc.profilePicUrl = tw.getProfilePicUrl();
			doc.twitterId = tw.getTwitterId();
			// A trailing comma is appended, so stored "a,b" becomes "a,b,". getHashtag() must
			// return non-null here or this line throws.
			if(!tw.getHashtag().isEmpty()) {
				doc.hashtag = tw.getHashtag() + ",";
			}
			doc.mentions = tw.getMentions();

			doc.userLocation = tw.getLocation();
			// Coordinates are kept only when both are present and not both zero. For example, 0.0
			// with 12.5 is kept, while 0 with 0 is dropped.
			if (tw.getLatitude() != null && tw.getLongitude() != null)
				// ignore lat lon when both are 0
				if (tw.getLatitude() != 0 || tw.getLongitude() != 0)
					doc.latLonCsv = tw.getLatitude() + "," + tw.getLongitude();
			doc.name = tw.getName();
			doc.bio = tw.getBio();
			doc.url1 = tw.getUrl();
			doc.url2 = getTwitterUrl2(tw.getMediaJson(), tw.getUrlJson());

			doc.timeZone = tw.getTimeZone();
			// These counts are nullable wrappers, so a missing count stays null instead of being
			// unboxed.
			doc.frenCnt = tw.getFrenCnt() == null ? null : tw.getFrenCnt().intValue();
			doc.follCnt = tw.getFollCnt() == null ? null : tw.getFollCnt().intValue();
			doc.favCnt = tw.getFavCnt() == null ? null : tw.getFavCnt().intValue();
			doc.statusCnt = tw.getTotStatusCnt() == null ? null : tw.getTotStatusCnt().intValue();
			doc.usrCreatedDate = tw.getUsrCrtDate();
			doc.listedCnt = tw.getListedCnt();
			doc.statusRetweeted = tw.getStatusRetweeted();
			doc.retweetUserId = tw.getRetweetUserId();
			doc.retweetId = tw.getRetweetId();

			doc.sourceId = "tw"; // Twitter
			// The key is derived from the tweet id alone, so converting the same tweet twice
			// yields the same docKey.
			doc.docKey = "tw_" + doc.postId;
			doc.searchText = (doc.message == null ? "" : doc.message);
			doc.searchText += " " + getExpandedUrlFromUrl2(doc.url2);

			// The month argument of GregorianCalendar is zero-based, so the floor is 1 February
			// 1990 in the default time zone. Dates before that floor or after the current time are
			// replaced by it.
			if ((doc.createdOnGMTDate.getTime() < (new GregorianCalendar(
					1990, 1, 1)).getTime().getTime())
					|| (doc.createdOnGMTDate.getTime() > (new Date())
							.getTime())) // createdOn cannot be in the future
			{
				doc.createdOnGMTDate = (new GregorianCalendar(1990, 1, 1))
						.getTime();
			}
			doc.updatedOnGMTDate = doc.createdOnGMTDate;
			// indexDate comes from the server-side timestamp, separate from the tweet's own
			// creation date.
			doc.indexDate = tw.getCreatedOnServerTime();
			doc.isTruncated = Boolean.parseBoolean(tw.getIsTruncated());
			// This overwrites the raw value set earlier. parseBoolean yields "true" only for a
			// case-insensitive "true", and "false" for null or anything else.
			doc.isFavorited = String.valueOf(Boolean.parseBoolean(tw
					.getIsFavorited()));
			// Overwrites the raw value from earlier with "true" when the stored text is "yes" or
			// "true" in any case, and with "false" otherwise, including null.
			doc.retweetedStatus = String
					.valueOf((tw.getRetweetedStatus() != null && (tw
							.getRetweetedStatus().equalsIgnoreCase("yes") || tw
							.getRetweetedStatus().equalsIgnoreCase("true"))));
			doc.collectionName = tw.getCollectionName();
			doc.verb = verb;
			
		} else {
			// Callers get null here and must skip the record.
			LOG.error("createdAt date was null");
			return null;
		}
		return doc;
	}

	/**
	 * Get solr document from Native twitter4j tweet status type
	 * @param tw The native tweet from twitter framework
	 * @param srvUtil IRSrvUtil
	 * @param verb The verb
	 * @param collectionName The collection name
	 */
	public static IRSCommon getScommonFromStatus(Status tw, IRSrvUtil srvUtil, String verb, String collectionName) {
		IRSCommon doc = new IRSCommon();
		doc.postId = String.valueOf(tw.getId());
		doc.message = tw.getText();
		if (tw.getCreatedAt() != null) {

			doc.createdOnGMTDate = tw.getCreatedAt();

			// The link fallback calls srvUtil.normalizeUrl, so links are resolved only when a
			// service object is supplied.
			if(srvUtil != null) {
				doc.links = getLinks(doc.message, tw.getMediaEntities(), srvUtil);
			}
						
			doc.source = tw.getSource();
			doc.sourceStripped = getSourceStripped(doc.source);
			doc.parentStatusId = tw.getInReplyToStatusId();
			doc.parentUserId = tw.getInReplyToUserId();
			doc.parentScreenName = tw.getInReplyToScreenName();
			doc.isFavorited = Boolean.toString(tw.isFavorited());
			doc.retweetCount = tw.getRetweetCount();
			doc.likesCnt = tw.getFavoriteCount();
			doc.twtScreenName = tw.getUser().getScreenName();
			doc.profilePicUrl = tw.getUser().getProfileImageURL();
			doc.twitterId = tw.getUser().getId();
			// Hashtags are joined with commas and no trailing comma. For example, entities "a" and
			// "b" give "a,b".
			if(tw.getHashtagEntities() != null && tw.getHashtagEntities().length > 0) {
				String ht = tw.getHashtagEntities()[0].getText();
				for(int i=1; i<tw.getHashtagEntities().length; i++ ) {
					ht += "," + tw.getHashtagEntities()[i].getText(); 
				}
				doc.hashtag = ht;
			}
			
			if(tw.getUserMentionEntities() != null && tw.getUserMentionEntities().length > 0) {
				String um = tw.getUserMentionEntities()[0].getText();
				for(int i=1; i<tw.getUserMentionEntities().length; i++ ) {
					um += "," + tw.getUserMentionEntities()[i].getText(); 
				}
				doc.mentions = um;
			}
			doc.userLocation = tw.getUser().getLocation();

			// Unlike the keyword path, a 0,0 geolocation is kept here.
			if (tw.getGeoLocation() != null) {
				doc.latLonCsv =  tw.getGeoLocation().getLatitude() + "," + tw.getGeoLocation().getLongitude();
			} 
			doc.name = tw.getUser().getName();
			doc.bio = tw.getUser().getDescription();
			doc.url1 = tw.getUser().getURL();
			doc.url2 = getTwitterUrl2(tw.getMediaEntities(), tw.getURLEntities());

			doc.timeZone = tw.getUser().getTimeZone();
			doc.frenCnt = tw.getUser().getFriendsCount();
			doc.follCnt = tw.getUser().getFollowersCount();
			doc.favCnt = tw.getUser().getFavouritesCount();
			doc.statusCnt = tw.getUser().getStatusesCount();
			doc.usrCreatedDate = Utility.toSolrDate(tw.getUser().getCreatedAt());
			doc.listedCnt = tw.getUser().getListedCount();
			// Retweet fields are set only for retweets. In this path retweetedStatus is "1" and is
			// otherwise left unset.
			if (tw.getRetweetedStatus() != null) {
				Status parent = tw.getRetweetedStatus();
				doc.rtUsrProfilePicUrl = parent.getUser().getProfileImageURL().toString();
				doc.retweetedStatus = "1";
				doc.retweetId = parent.getId();
				doc.retweetUserId = parent.getUser().getId();
				doc.statusRetweeted = true;
			}

			doc.sourceId = "tw"; // Twitter
			doc.docKey = "tw_" + doc.postId;
			doc.searchText = (doc.message == null ? "" : doc.message);
			doc.searchText += " " + getExpandedUrlFromUrl2(doc.url2);

			// Same date clamp as for keyword tweets: anything before 1 February 1990 or in the
			// future is replaced by that floor.
			if ((doc.createdOnGMTDate.getTime() < (new GregorianCalendar(
					1990, 1, 1)).getTime().getTime())
					|| (doc.createdOnGMTDate.getTime() > (new Date())
							.getTime())) // createdOn cannot be in the future
			{
				doc.createdOnGMTDate = (new GregorianCalendar(1990, 1, 1))
						.getTime();
			}
			doc.updatedOnGMTDate = doc.createdOnGMTDate;
			doc.isTruncated = tw.isTruncated();
			doc.isFavorited = String.valueOf(tw.isFavorited());
			doc.collectionName = collectionName;
			doc.verb = verb;
			
		} else {
			LOG.error("createdAt date was null");
			return null;
		}
		return doc;
	}
	
	

	/**
	 * Converts native Twitter4j direct message to IRSCommon
	 * @param dm The direct message
	 * @param verb The verb
	 * @param searchTextEnabled If true, searchText field will be filled. 
	 * 			Useful for full text search.
	 */
	public static IRSCommon getScommonFromDm(DirectMessage dm, String verb, boolean searchTextEnabled) {
		// Builds a DM document whose user fields describe the sender, while pageId and
		// parentScreenName carry the recipient.
		IRSCommon doc = new IRSCommon();
		doc.postId = Long.toString(dm.getId());
		doc.message = dm.getText();
		if (dm.getCreatedAt() != null) {

			doc.createdOnGMTDate = dm.getCreatedAt();
			doc.updatedOnGMTDate = doc.createdOnGMTDate;
			doc.pageId = dm.getRecipientId();			
			doc.parentScreenName = dm.getRecipientScreenName();
			doc.usrCreatedDate = Utility.toSolrDate(dm.getSender().getCreatedAt());
			doc.description = dm.getSender().getDescription();
			doc.favCnt = dm.getSender().getFavouritesCount();
			doc.follCnt = dm.getSender().getFollowersCount();
			doc.frenCnt = dm.getSender().getFriendsCount();
			doc.listedCnt = dm.getSender().getListedCount();
			doc.userLocation = dm.getSender().getLocation();
			doc.timeZone = dm.getSender().getTimeZone();
			doc.name =     dm.getSender().getName();
			doc.profilePicUrl = dm.getSender().getProfileImageURL();
			doc.twtScreenName = dm.getSender().getScreenName();
			doc.statusCnt = dm.getSender().getStatusesCount();
			doc.twitterId = dm.getSender().getId();
			doc.postLink = dm.getSender().getURL();
			doc.url2 = getTwitterUrl2(dm.getMediaEntities(), dm.getURLEntities());

			// DM keys use their own "tdm_" prefix and sourceId, so they never collide with tweet
			// keys built from the same numeric id.
			doc.sourceId = "tdm"; // Twitter DM
			doc.docKey = "tdm_" + dm.getId();
			// searchText stays empty unless the caller asks for it, which keeps DM text out of
			// full-text search by default.
			doc.searchText = "";
			doc.verb = verb;

			
			// Collect the media URLs as JSON into url1
			MediaEntity me[] = dm.getMediaEntities();
			// url1 is set only when at least one media entity exists. Two media entities, for
			// example, give a two-element JSON string array of their HTTPS media URLs.
			if(me != null) {
				List<String> mediaURLs = new ArrayList<String>();
				for(MediaEntity m : me) {
					mediaURLs.add(m.getMediaURLHttps());
				}
				if(mediaURLs.size() > 0) {
					doc.url1 = new Gson().toJson(mediaURLs);
				}
			}
			if(searchTextEnabled) {
				doc.searchText = (doc.message == null ? "" : doc.message);
			}
			
		} else {
			// A DM without a creation date yields null, so callers must skip it.
			LOG.error("createdAt date was null");
			return null;
		}
		return doc;
	}

	/**
	 * Interally used by other methods for twitter
	 */
	static Gson gson = new Gson();

	/**
	 * Get expanded url from url2.
	 */
	static String getExpandedUrlFromUrl2(String url2) {
		// The non-greedy capture stops at the next quote and matches both key spellings. Values
		// are comma-joined, and no match returns "", which leaves a trailing space in searchText.
		if (Utility.isNullOrEmptyStr(url2))
			return "";

		java.util.regex.Pattern urlPattern = java.util.regex.Pattern
		.compile("(?:expanded_url|expandedURL)\":\"(.+?)\"");
		java.util.regex.Matcher m = urlPattern.matcher(url2);
		List<String> matches = new ArrayList<String>();
		while (m.find()) {
			matches.add(m.group(1));
		}

		if (matches.size() == 0)
			return "";

		return StringUtils.join(matches, ",");
	}

	/**
	 * Get Twitter url2 from mediaJson and urlJson
	 */
	static String getTwitterUrl2(String mediaJson, String urlJson) {
		// Wraps the parts as {"media":…,"urls":…}, leaving out any part that is null or empty. It
		// returns null when both are absent.
		StringBuilder sb = new StringBuilder();
		boolean media = false;
		if (!Utility.isNullOrEmptyStr(mediaJson)) {
			sb.append("\"media\":");
			sb.append(mediaJson);
			media = true;
		}
		if (!Utility.isNullOrEmptyStr(urlJson)) {
			if (media)
				sb.append(",");
			sb.append("\"urls\":");
			sb.append(urlJson);
		}
		String s = sb.toString();
		if (Utility.isNullOrEmptyStr(s))
			return null;
		return "{" + sb.toString() + "}";
	}

	/**
	 * Get Twitter url2 from mediaJson and urlJson
	 */
	static String getTwitterUrl2(MediaEntity[] mediaJson, URLEntity[] urlJson) {
		StringBuilder sb = new StringBuilder();
		boolean media = false;
		// Only a null array is left out, so an empty array still serializes as [] and still
		// produces a non-null url2.
		if (mediaJson != null) {
			sb.append("\"media\":");
			sb.append(gson.toJson(mediaJson));
			media = true;
		}
		if (urlJson != null) {
			if (media)
				sb.append(",");
			sb.append("\"urls\":");
			sb.append(gson.toJson(urlJson));
		}
		
		String s = sb.toString();
			
		if (Utility.isNullOrEmptyStr(s))
			return null;
		return "{" + sb.toString() + "}";
	}

	/**
	 * Return link for the provided tweet from twitter4j type MediaEntity
	 */
	static String getLinks(String twtText, MediaEntity media[], IRSrvUtil srvUtil) {
		// A null array returns null without trying the text. An empty array logs a warning and
		// falls back to the first http token in the text, and otherwise the first media URL wins.
		if(media == null)
			return null;
		
		if (media.length > 0)
			return media[0].getMediaURL();
		else {
			LOG.warn("Couldnt get url from media json: {}", gson.toJson(media));
			// (?s) has no effect on \S+. The match is the first run starting with "http" up to the
			// next whitespace, and twtText must not be null.
			Pattern urlPatMatch = Pattern.compile("(?s)(http\\S+)");
			Matcher m = urlPatMatch.matcher(twtText);
			if (m.find()) {
				return srvUtil.normalizeUrl(m.group(1));
			}
		}
		return null;
	}
	/**
	 * Return link for the provided tweet.
	 */
	static String getLinks(String twtText, String media, IRSrvUtil srvUtil) {
		// Only the first array element's mediaURL is used. A value that is not a JSON array makes
		// getAsJsonArray throw, and a missing or empty URL falls through to the text search.
		if (media != null && !media.isEmpty()) {
			JsonArray ja = new JsonParser().parse(media).getAsJsonArray();
			if (ja.size() > 0) {
				JsonElement elem = ja.get(0);
				if (elem.isJsonObject()) {
					JsonObject obj = elem.getAsJsonObject();
					elem = obj.get("mediaURL");
					if (elem != null) {
						String url = elem.getAsString();
						if (url != null && !url.isEmpty())
							return url;
					}
				}
			}
			LOG.warn("Couldnt get url from media json: {}", media);
		}
		{
			// This block runs both when the media JSON is absent and after a failed media lookup.
			Pattern urlPatMatch = Pattern.compile("(?s)(http\\S+)");
			Matcher m = urlPatMatch.matcher(twtText);
			if (m.find()) {
				return srvUtil.normalizeUrl(m.group(1));
			}
		}
		return null;
	}

	/**
	 * Return stripped twitter source
	 * @param source The tweet source.
	 */
	public static String getSourceStripped(String source) {
		if (source == null)
			return null;
		// The non-greedy pattern removes each tag separately, so an anchor around "Client" leaves
		// just "Client".
		return source.replaceAll("<.*?>", "");
	}
	
	/**
	 * Runs each analysis over the whole batch of searchText values, then assigns results by index.
	 * Documents must therefore already have searchText, name, userLocation and timeZone set.
	 */
	public static void analyzeText(List<IRSCommon> docs, IRSrvUtil srvUtil)
			throws Exception {
		List<String> text = new ArrayList<String>();
		for (IRSCommon doc : docs) {
			text.add(doc.searchText);
		}
		LOG.info("Doing language analysis");
		List<String> language = Arrays.asList(srvUtil.getLanguage(text));
		LOG.info("Doing sentiment analysis");
		int[] sentiments = srvUtil.getSentiment(text);
		LOG.info("Doing age analysis");
		int[] age = srvUtil.getAge(text);
		List<String> names = new ArrayList<String>();
		for (IRSCommon doc : docs) {
			names.add(doc.name);
		}
		LOG.info("Doing gender analysis");
		char[] gender = srvUtil.getGender(names);
		LOG.info("Doing location analysis");
		List<IRLocationSrvIO> locations = new ArrayList<IRLocationSrvIO>();
		for (IRSCommon doc : docs) {
			IRLocationSrvIO loc = new IRLocationSrvIO();
			loc.userLoc = doc.userLocation;
			loc.timezone = doc.timeZone;
			loc.useLatLong = false;
			locations.add(loc);
		}
		// The resolved list replaces the request list and is read by the same index as docs.
		locations = srvUtil.resolveLocation(locations);
		LOG.info("Finding topics");
		List<TopicResponse.TopicResponseDetail> topics = null;
		// A socket timeout during topic detection is tolerated. topics stays null and the topics
		// field is left unchanged on every document.
		try {
			topics = srvUtil.findTopics(text);
		}
		catch(SocketTimeoutException st) {
			LOG.warn("Ignoring socket timeout exception for topic detection");
		}
		for (int i = 0; i < docs.size(); i++) {
			IRSCommon c = docs.get(i);
			c.lang = language.get(i);
			c.sentiment = sentiments[i];
			c.age = age[i];
			c.sex = String.valueOf(gender[i]);
			// Admin entry 0 is stored as the state and entry 1 as the city, and both are skipped
			// when no location resolved.
			if (locations.get(i).result != null) {
				c.state = locations.get(i).result.getAdmin()[0];
				c.city = locations.get(i).result.getAdmin()[1];
				c.country = locations.get(i).result.getCountry();
			}
			if(topics != null) {
				c.topics = topics.get(i).getTopicsSlashDelimited();
			}
		}
	}
	/**
	 * Same enrichment as analyzeText, but the raw message is analyzed because DM searchText may be
	 * empty. Here a topic-detection timeout is not caught and propagates to the caller.
	 */
	public static void analyzeDmMessage(List<IRSCommon> docs, IRSrvUtil srvUtil) throws Exception {
		List<String> text = new ArrayList<String>();
		for(IRSCommon doc : docs) {
			text.add(doc.message);
		}
		LOG.info("Doing language analysis");
		List<String> language = Arrays.asList(srvUtil.getLanguage(text));
		LOG.info("Doing sentiment analysis");
		int[] sentiments = srvUtil.getSentiment(text);
		LOG.info("Doing age analysis");
		int[] age = srvUtil.getAge(text);
		List<String> names = new ArrayList<String>();
		for(IRSCommon doc : docs) {
			names.add(doc.name);
		}
		LOG.info("Doing gender analysis");
		char[] gender = srvUtil.getGender(names);
		LOG.info("Doing location analysis");
		List<IRLocationSrvIO> locations = new ArrayList<IRLocationSrvIO>();
		for(IRSCommon doc : docs) {
			IRLocationSrvIO loc = new IRLocationSrvIO();
			loc.userLoc = doc.userLocation;
			loc.timezone = doc.timeZone;
			loc.useLatLong = false;
			locations.add(loc);
		}
		locations = srvUtil.resolveLocation(locations);
		LOG.info("Finding topics");
		List<TopicResponse.TopicResponseDetail> topics = srvUtil.findTopics(text);
		for(int i=0; i<docs.size(); i++) {
			IRSCommon c = docs.get(i);
			c.lang = language.get(i);
			c.sentiment = sentiments[i];
			c.age = age[i];
			c.sex = String.valueOf(gender[i]);
			if(locations.get(i).result != null) {
				c.state =  locations.get(i).result.getAdmin()[0];
				c.city =  locations.get(i).result.getAdmin()[1];
				c.country =  locations.get(i).result.getCountry();
			}
			// topics is dereferenced without a null check, so findTopics must return one entry per
			// document.
			c.topics = topics.get(i).getTopicsSlashDelimited();
		}
	}
}
