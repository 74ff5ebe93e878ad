package com.prinerel.bms.enhancierdatapush;

import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.db.IRDal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * One document of a profile as pushed to an Enhancier target: a JSON line for file and webhook
 * targets, a row of the target table for database targets.
 */
public class ProfileFeed {
	public String docKey;
	public int profileId;
	public String sourceId;
	public String postId;
	public String name;
	public String title;
	public String message;
	public String description;
	public String postLink;
	public String image;
	public Integer sentiment;
	public String lang;
	public Date createdOn;
	public Date updatedOn;

	static final String COLUMNS = "docKey,profileId,sourceId,postId,name,title,message,description,postLink,image,sentiment,lang,createdOn,updatedOn";

	public static ProfileFeed getDocToObj(IRSCommon doc, int profileId) {
		ProfileFeed feed = new ProfileFeed();
		feed.docKey = doc.docKey;
		feed.profileId = profileId;
		feed.sourceId = doc.sourceId;
		feed.postId = doc.postId;
		feed.name = doc.name;
		feed.title = doc.title;
		feed.message = doc.message;
		feed.description = doc.description;
		feed.postLink = doc.postLink;
		feed.image = doc.image;
		feed.sentiment = doc.sentiment;
		feed.lang = doc.lang;
		feed.createdOn = doc.createdOnGMTDate;
		feed.updatedOn = doc.updatedOnGMTDate;
		return feed;
	}

	/**
	 * Upserts one row per docKey into the given table of the target database; a row already there
	 * takes the new values.
	 */
	public static void dbInsert(Map<String, ProfileFeed> feeds, IRDal dal, String table) throws Exception {
		if (feeds.isEmpty())
			return;
		List<Object[]> parms = new ArrayList<Object[]>();
		for (ProfileFeed f : feeds.values()) {
			parms.add(new Object[] { f.docKey, f.profileId, f.sourceId, f.postId, f.name, f.title, f.message, f.description,
					f.postLink, f.image, f.sentiment, f.lang, f.createdOn, f.updatedOn });
		}
		StringBuilder update = new StringBuilder();
		for (String col : COLUMNS.substring("docKey,".length()).split(",")) {
			update.append(update.length() == 0 ? "" : ",").append(col).append("=values(").append(col).append(")");
		}
		dal.writeBatch("insert into " + table + " (" + COLUMNS + ") values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
				+ " on duplicate key update " + update, parms);
	}
}
