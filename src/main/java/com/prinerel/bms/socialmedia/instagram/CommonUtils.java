/*
 * Turns Instagram posts and comments into IRSCommon search documents, then enriches a batch of
 * them through IRSrvUtil. getScommonFromPost and getScommonFromComment copy fields into a new
 * document, build its docKey from a source id plus the post id, and set searchText. analyzeText
 * then sends every document's searchText and name to the service. It writes language, sentiment,
 * age, gender and resolved place back onto each document by its position in the list.
 */
package com.prinerel.bms.socialmedia.instagram;

import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.IRSrvUtil;
import com.prinerel.utils.types.IRLocationSrvIO;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonUtils {

	final static Logger	LOG	= LoggerFactory.getLogger(CommonUtils.class);

	/**
	 * post.likes, post.comments and post.user are read without null checks, so they must be
	 * present; caption, images, videos, tags and location may each be absent.
	 */
	public static IRSCommon getScommonFromPost(PostData post, Long pageId, String word, String collectionName) throws ParseException {
		IRSCommon doc = new IRSCommon();
		doc.pageId = pageId;
		doc.word = word;
		doc.postId = post.id;
		doc.postType = post.type;
		doc.createdOnGMTDate = post.getCreatedTime();
		// No separate edit time is read, so the update time starts equal to the creation time.
		doc.updatedOnGMTDate = doc.createdOnGMTDate;
		doc.postLink = post.link;
		if (post.caption != null) {
			doc.message = post.caption.text;
		}
		if (post.images != null && post.images.standard_resolution != null) {
			doc.image = post.images.standard_resolution.url;
		}
		// The video link is copied only for posts typed "video", even if a videos object is
		// present on other types.
		if ("video".equals(post.type)) {
			if (post.videos != null && post.videos.standard_resolution != null) {
				doc.url1 = post.videos.standard_resolution.url;
			}
		}
		doc.likesCnt = post.likes.count;
		doc.commentsCnt = post.comments.count;
		if (post.tags != null && post.tags.size() > 0) {
			// Tags become one comma-joined string, for example ["sun","sea"] gives "sun,sea".
			doc.hashtag = StringUtils.join(post.tags, ",");
		}
		doc.fbUserName = post.user.username;
		doc.facebookId = post.user.id;
		doc.name = post.user.full_name;
		doc.profilePicUrl = post.user.profile_picture;
		doc.bio = post.user.bio;
		// A place name wins over coordinates; without a name, latitude 12.5 and longitude 77.25
		// give "12.5,77.25", and with neither no userLocation is set.
		if (post.location != null) {
			if (post.location.name != null) {
				doc.userLocation = post.location.name;
			} else if (post.location.latitude != null && post.location.longitude != null) {
				doc.userLocation = post.location.latitude.toString() + "," + post.location.longitude.toString();
			}
		}
		doc.sourceId = "ig";
		// For post id "123_456" the key becomes "ig_123_456", so post documents cannot collide
		// with comment documents keyed "igc_...".
		doc.docKey = doc.sourceId + "_" + doc.postId;
		doc.collectionName = collectionName;
		doc.searchText = (doc.message == null) ? "" : doc.message; // caption
		if (doc.url1 != null) {
			doc.searchText = doc.searchText + " " + doc.url1; // video url
		}
		
		return doc;
	}

	/**
	 * Comment documents take the post's link and parentDocKey from the caller, which ties each one
	 * to its post document; the author block is skipped when from is null.
	 */
	public static IRSCommon getScommonFromComment(Comment comment, Long pageId, String word, String postLink, String parentDocKey, String collectionName)
			throws ParseException {
		IRSCommon doc = new IRSCommon();
		doc.pageId = pageId;
		doc.word = word;
		doc.postId = comment.id;
		doc.createdOnGMTDate = comment.getCreatedTime();
		doc.updatedOnGMTDate = doc.createdOnGMTDate;
		doc.postLink = postLink;
		doc.message = comment.text;
		if (comment.from != null) {
			doc.fbUserName = comment.from.username;
			doc.facebookId = comment.from.id;
			doc.name = comment.from.full_name;
			doc.profilePicUrl = comment.from.profile_picture;
			doc.bio = comment.from.bio;
		}
		doc.sourceId = "igc";
		doc.docKey = doc.sourceId + "_" + doc.postId;
		doc.parentDocKey = parentDocKey;
		doc.collectionName = collectionName;
		// Unlike posts, no empty-string fallback is applied, so a comment without text leaves
		// searchText null.
		doc.searchText = doc.message;
		
		return doc;
	}

	/**
	 * Each service call gets one list in document order, and every returned array is read by the
	 * same index, so each must return exactly one result per document in that order.
	 */
	public static void analyzeText(List<IRSCommon> docs, IRSrvUtil srvUtil) throws Exception {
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
		// Only documents with a userLocation are sent for resolving, so the resolved list is
		// shorter than docs when some have none.
		for (int i = 0; i < docs.size(); i++) {
			IRSCommon doc = docs.get(i);
			if (doc.userLocation != null) {
				IRLocationSrvIO loc = new IRLocationSrvIO();
				loc.userLoc = doc.userLocation;
				loc.useLatLong = true;
				locations.add(loc);
			}
		}
		locations = srvUtil.resolveLocation(locations);

		// j walks the resolved list in step with the documents that were sent, which needs
		// resolveLocation to return one entry per input in the same order.
		int j = 0;
		for (int i = 0; i < docs.size(); i++) {
			IRSCommon doc = docs.get(i);
			doc.lang = language.get(i);
			doc.sentiment = sentiments[i];
			doc.age = age[i];
			doc.sex = String.valueOf(gender[i]);
			if (doc.userLocation != null) {
				IRLocationSrvIO loc = locations.get(j++);
				if (loc.result != null) {
					// Admin entry 0 fills state and entry 1 fills city; a null result leaves
					// state, city and country unset.
					doc.state = loc.result.getAdmin()[0];
					doc.city = loc.result.getAdmin()[1];
					doc.country = loc.result.getCountry();
				}
			}
		}
	}
}
