/*
 * Converts search documents into flat row objects, one per document, mostly by copying fields
 * across. It also derives a few values: a source label and sender fields chosen by sourceId, an
 * object id for Facebook comments, and doc keys with the app id removed. It adds a permalink for
 * tweets and an "RT" prefix for retweets. Every date goes through toSqlDate, which turns it into a
 * java.sql.Date and clamps it to a fixed range. scommonToMsDbObj runs getDocToObj over a list and
 * drops any document it rejects, which it signals with null.
 */
package com.prinerel.bms.airtel;

import com.prinerel.solrutils.types.IRSCommon;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EuroRawData
{
	public static final Logger LOG = LoggerFactory.getLogger(EuroRawData.class);
	public String postid;
	public String name;
	public String caption;
	public String description;
	public String message;
	public String image;
	public String postLink;
	public Long parentStatusId;
	public Long parentUserId;
	public String parentScreenName;
	public Integer likesCnt;
	public Integer commentsCnt;
	public String src;
	public String srcStripped;
	public Integer alexarank;
	public String url;
	public Integer googlerank;
	public Boolean isComment;
	public String hashtag;
	public String mentions;
	/**
	 * java.sql.Date, because of this file's import; AirtelPushLog copies these values into
	 * java.util.Date through getTime().
	 */
	public Date createdOn;
	public Date updatedOn;
	public String source;
	public Integer sentiment;
	public String language;
	public String tags;
	public String fromUser;
	public String profilePicUrl;
	public String fromUserId;
	public String profession;
	public String bio;
	public String url1;
	public String url2;
	public String timeZone;
	public Integer following;
	public Integer followers;
	public Integer favCnt;
	public Integer listed;
	public Integer statusCnt;
	public String usrCreatedDate;
	public Integer kloutscore;
	public String country;
	public String state;
	public String city;
	public String age;
	public Character gender;
	public String phoneno;
	public String addrs;
	public String email;
	public String userLocation;
	public String rtUsrProfilePicUrl;
	public Boolean isFavorited;
	public Boolean retweetedStatus;
	public String pageId;
	public String title;
	public Long siteId;
	public String parentDocKey;
	/**
	 * Holds the source key as is, or with "_appId_" reduced to "_" for Facebook sources that carry
	 * an app id.
	 */
	public String docKey;
	public String fl_owner;
	public String fl_width;
	public String fl_height;
	public String permaLink;
	public String siteCategories;
	public Long profileId;
	public Integer volumeCalculated;
	public Integer totalCount;
	public Date timestamp;
	public String Client;
	public Date UploadedOn;
	public long version;
	/**
	 * Set only for "fbc" documents whose screen names produce an id; Messagetype is set alongside
	 * it.
	 */
	public String Objectid;
	public String Messagetype;
	
	
	public static List<EuroRawData> scommonToMsDbObj(long profileId, List<IRSCommon> docs) throws Exception
	{
		List<EuroRawData> lst = new ArrayList<EuroRawData>();
		for(IRSCommon doc : docs)
		{
			EuroRawData data = getDocToObj(doc, profileId);
			// A null here means getDocToObj rejected the document, so the output list can be
			// shorter than docs.
			if (data != null)
				lst.add(data);
		}
		return lst;
	}
	
	public static String toString(Object obj)
	{
		return obj == null? null : obj.toString();
	}
	
	private static Date toSqlDate(Object value) throws Exception
	{
		// The cast throws ClassCastException for anything that is not a java.util.Date; null
		// passes through and returns null.
		java.util.Date udate = (java.util.Date) value;
	    if (udate == null)
	    	return null;
	    Date dt = null;

	    dt = new Date(udate.getTime());
	    // The deprecated Date(year, month, day) constructor counts years from 1900 and months from
	    // 0. Times below the first bound or above the second are replaced by the lower bound. For
	    // example, a time of 0 ms is below the lower bound, so it comes back as Date(100, 1, 1).
	    dt = (dt.getTime() < new Date(100, 1, 1).getTime() || dt.getTime() > new Date(8099, 1, 1).getTime() ? new Date(100, 1, 1) : dt);
	    return dt;
		
	}
	
	public static EuroRawData getDocToObj(IRSCommon doc, long profileId) throws Exception
	{
		
		EuroRawData objEuroRawData = new EuroRawData();
		
		// The local copy keeps the original key, because the field may be rewritten further down
		// when an app id is stripped.
		String docKey = objEuroRawData.docKey = doc.docKey;
		
		String postId = doc.postId;
		objEuroRawData.postid = postId;
		
		String parentScreenName = doc.parentScreenName;
		String twtScreenName = doc.twtScreenName;
		
		// For facebook comments, build the object id from the leading part of the post id and the screen names
		if (doc.sourceId.equals("fbc"))
		{
			// Stays null when both screen names are empty, and then Objectid and Messagetype are
			// left unset.
			String rtstid = null;
			if (parentScreenName != null && parentScreenName.length() > 0
					&& twtScreenName != null && twtScreenName.length() > 0)
			{
				// When both names are present, twtScreenName must contain an underscore; otherwise
				// the whole document is rejected.
				if (twtScreenName.indexOf("_") == -1)
				{
					String msg = "Ignoring doc, invalid twtScreenName: " + twtScreenName + " for docKey: " + docKey;
					LOG.error(msg);
					return null;
				}
				// Joins the post id before its first underscore, the screen name before its first
				// underscore, and the parent name after its first underscore. For example, postId
				// "123_456", twtScreenName "789_x" and parentScreenName "p_q" give "123_789_q".
				rtstid = postId.substring(0, postId.indexOf("_"))
					+ "_"
					+ twtScreenName.substring(0, twtScreenName.indexOf("_"))
					+ "_"
					+ parentScreenName.substring(parentScreenName.indexOf("_") + 1, parentScreenName.length());
			}
			else if (parentScreenName != null && parentScreenName.length() > 0)
			{
				// Only the parent name is present, so it is used whole: postId "123_456" and
				// parent "p" give "123_p".
				rtstid = postId.substring(0, postId.indexOf("_")) + "_" + parentScreenName;
			}
			else if (twtScreenName != null && twtScreenName.length() > 0)
			{
				rtstid = postId.substring(0, postId.indexOf("_")) + "_" + twtScreenName;
			}
			
			if (rtstid != null)
			{
				objEuroRawData.Objectid = rtstid;
				objEuroRawData.Messagetype = doc.postType;
			}				
		}
		objEuroRawData.caption = doc.caption;
		objEuroRawData.description = doc.description;
		objEuroRawData.message = doc.message;
		objEuroRawData.image = doc.image;
		objEuroRawData.postLink = doc.postLink;
		objEuroRawData.parentStatusId = doc.parentStatusId;
		objEuroRawData.parentUserId = doc.parentUserId;
		objEuroRawData.parentScreenName = parentScreenName;
		objEuroRawData.likesCnt = doc.likesCnt;
		objEuroRawData.commentsCnt = doc.commentsCnt;
		objEuroRawData.src = doc.source;
		objEuroRawData.srcStripped = doc.sourceStripped;
		objEuroRawData.alexarank = doc.a_arank;
		objEuroRawData.url = doc.a_url;
		objEuroRawData.googlerank = doc.a_grank;
		objEuroRawData.isComment = doc.isComment;
		objEuroRawData.hashtag = doc.hashtag;
		objEuroRawData.mentions = doc.mentions;
		objEuroRawData.createdOn = toSqlDate(doc.createdOnGMTDate);
		objEuroRawData.updatedOn = toSqlDate(doc.updatedOnGMTDate);
		
		String sourceId = doc.sourceId;
		
		String postType = doc.postType;
		
		// These defaults are empty strings, not null, so a sourceId that matches no branch below
		// stores "" for source, name, fromUser and fromUserId.
		String source = "";
		String name = "";
		String fromUser = "";
		String fromUserId = "";
		String pageId = toString(doc.pageId);
		
		// Each branch picks the display name, source label and sender fields for one network; for
		// example, "fbl" gives source "facebooklike" with the sender taken from the Facebook
		// fields.
		if (sourceId.equals("tw"))
		{
			name = doc.name;
			source = "twitter";
			fromUser = twtScreenName;
			fromUserId = toString(doc.twitterId);
		}
		else if (sourceId.equals("tdm"))
		{
			name = doc.name;
			source = "dm"; 
			fromUser = twtScreenName;
			fromUserId = toString(doc.twitterId);
		}
		else if (sourceId.equals("fb"))
		{
			name = doc.fbUserName;
			source = "facebook";
			fromUser = doc.fbUserName;
			fromUserId = toString(doc.facebookId);
		}
		else if (sourceId.equals("fbm"))
		{
			source = "fbm";
			name = doc.fbUserName;
			fromUser = doc.fbUserName;
			fromUserId = toString(doc.facebookId);
		}
		else if (sourceId.equals("fbl"))
		{
			name = doc.fbUserName;
			source = "facebooklike";
			fromUser = doc.fbUserName;
			fromUserId = toString(doc.facebookId);
		}
		else if (sourceId.equals("fbc"))
		{
			name = doc.fbUserName;
			source = "facebookcomment";
			fromUser = doc.fbUserName;
			fromUserId = toString(doc.facebookId);
		}
		else if (sourceId.equals("yt"))
		{
			name = doc.name;
			source = "youtube";
		}
		else if (sourceId.equals("ytc"))
		{
			name = doc.name;
			source = "youtubecomment";
		}
		else if (sourceId.equals("lk"))
		{
			name = doc.fbUserName;
			source = "linkedin";
			fromUser = doc.fbUserName;
			fromUserId = doc.linkedInId;
		}
		else if(sourceId.equals("lkc"))
		{
			name = doc.fbUserName;
			source = "linkedincomment";
		}
		else if(sourceId.equals("cs"))
		{
			// "cs" sets only the label: postType "2" gives "video" and anything else gives
			// "custom_site", while name and sender stay "".
			if(postType.equals("2"))
			{
				source = "video";
			}
			else
			{
				source = "custom_site";
			}
		}
		else if(sourceId.equals("rs"))
		{
			name = doc.name;
			// Maps postType codes to labels: "1" and "4" both give "blogs", and any unlisted code
			// falls through to "custom_site".
			if(postType.equals("0"))
			{
				source = "others";
			}
			else if(postType.equals("1"))
			{
				source = "blogs";
			}
			else if(postType.equals("2"))
			{
				source = "video";
			}
			else if(postType.equals("3"))
			{
				source = "news";
			}
			else if(postType.equals("4"))
			{
				source = "blogs";
			}
			else if(postType.equals("7"))
			{
				source = "discussions";
			}
			else
			{
				source = "custom_site";
			}
			fromUser = twtScreenName;
			fromUserId = toString(doc.twitterId);
		}
		else if(sourceId.equals("fl"))
		{
			name = doc.name;
			source = "flicker";
			// The Flickr owner is the sender name; fromUserId stays "".
			fromUser = doc.fl_owner;
		}
		else if(sourceId.equals("gp"))
		{
			name = doc.name;
			source = "gplus";
			fromUserId = doc.googleplusId;
		}
		else if(sourceId.equals("gpc"))
		{
			name = doc.name;
			source = "gpluscomment";
			fromUserId = doc.googleplusId;

		}
		else if(sourceId.equals("tm"))
		{
			name = doc.name;
			source = "tumblr";
			// Tumblr reuses the display name as the sender id.
			fromUserId = doc.name;
		}
		else if(sourceId.equals("lnc"))
		{
			name = twtScreenName;
			source = "linkedincompanypost";
			fromUser = twtScreenName;
			// For company posts the page id serves as the sender id.
			fromUserId = toString(doc.pageId);
		}
		else if(sourceId.equals("lncc"))
		{
			name = doc.name;
			source = "linkedincompanycomment";
			fromUser = doc.name;
			fromUserId = doc.linkedInId;
		}
		objEuroRawData.source = source;
		objEuroRawData.name = name;		
		objEuroRawData.sentiment = doc.sentiment;
		objEuroRawData.language = doc.lang;
		objEuroRawData.fromUser = fromUser;
		objEuroRawData.fromUserId = fromUserId;
		objEuroRawData.profilePicUrl = doc.profilePicUrl;
		objEuroRawData.profession = doc.profession;
		objEuroRawData.bio = doc.bio;
		objEuroRawData.url1 = doc.url1;
		objEuroRawData.url2 = doc.url2;
		objEuroRawData.timeZone = doc.timeZone;
		objEuroRawData.following = doc.frenCnt;
		objEuroRawData.followers = doc.follCnt;
		objEuroRawData.favCnt = doc.favCnt;
		objEuroRawData.listed = doc.listedCnt;
		objEuroRawData.statusCnt = doc.statusCnt;
		objEuroRawData.usrCreatedDate = doc.usrCreatedDate;
		objEuroRawData.kloutscore = doc.kloutscore;
		objEuroRawData.country = doc.country;
		objEuroRawData.state = doc.state;
		objEuroRawData.city = doc.city;
		objEuroRawData.age = toString(doc.age);
    	
		String g = doc.sex;
		// Keeps only the first character of sex; null or empty input gives null.
		objEuroRawData.gender = g != null && !g.isEmpty() ? g.charAt(0) : null;
		
		objEuroRawData.phoneno = doc.phoneno;
		objEuroRawData.addrs = doc.addrs;
		objEuroRawData.email = doc.email;
		objEuroRawData.userLocation = doc.userLocation;
		objEuroRawData.rtUsrProfilePicUrl = doc.rtUsrProfilePicUrl;
		// parseBoolean returns true only for "true" in any letter case, so null and every other
		// value become false.
		objEuroRawData.isFavorited = Boolean.parseBoolean(doc.isFavorited);
		objEuroRawData.retweetedStatus = doc.statusRetweeted;
		objEuroRawData.pageId = pageId;
		objEuroRawData.title = doc.title;
		Integer ival = doc.siteId;
		// siteId arrives as an Integer and is widened to Long; null stays null.
		objEuroRawData.siteId = ival == null ? null : ival.longValue();
		
		String appId = doc.appId;
		String parentDocKey = objEuroRawData.parentDocKey = doc.parentDocKey;	
		// Applies to the four Facebook source ids, and only when an app id is present.
		if (appId != null 
				&&
				(sourceId.equals("fb") || sourceId.equals("fbc") || sourceId.equals("fbl") || sourceId.equals("fbm"))
		   )
		{
			// Removes the first "_appId_" and leaves "_": with appId "55", key "fb_55_99" becomes
			// "fb_99".
			objEuroRawData.docKey = docKey.replaceFirst("_" + appId + "_", "_");			
			// Parent keys are stripped only for "fbc" and "fbl"; "fb" and "fbm" keep the parent
			// key they already received above.
			if (parentDocKey != null && (!sourceId.equals("fb") && !sourceId.equals("fbm")))
			{
				objEuroRawData.parentDocKey = parentDocKey.replaceFirst("_" + appId + "_", "_");
			}
		}
		else
		{
			objEuroRawData.docKey = docKey;
			objEuroRawData.parentDocKey = parentDocKey;
		}
		
		// Defaults to the post link; a tweet with a non-empty postId gets a status URL built from
		// a fixed template instead.
		String permaLink = objEuroRawData.postLink;
		if ("tw".equals(sourceId) && postId != null && !postId.isEmpty())
		{
			permaLink = String.format("http://twitter.com/exampleuser/status/%s", postId);
		}
		objEuroRawData.permaLink = permaLink;
		objEuroRawData.siteCategories = doc.a_cat;
		
		objEuroRawData.timestamp = toSqlDate(doc.timestamp);
		objEuroRawData.profileId = profileId;
		objEuroRawData.volumeCalculated = null;
		objEuroRawData.Client = null;
		// Stamped with the conversion time, not with any time taken from the document.
		objEuroRawData.UploadedOn = new Date(new java.util.Date().getTime());

		// For retweets the message gets a prefix: parentScreenName "bob" and message "hi" give "RT
		// @bob: hi", and with no parent name the result is "RT: hi".
		if ( "tw".equals(sourceId) && objEuroRawData.retweetedStatus != null && objEuroRawData.retweetedStatus)
		{
			String appandable = "RT";
			if (objEuroRawData.parentScreenName != null && !objEuroRawData.parentScreenName.isEmpty())
			{
				appandable += " @" + objEuroRawData.parentScreenName;
			}

			appandable += ": ";

			objEuroRawData.message = appandable + objEuroRawData.message;
		}
		
		return objEuroRawData;
	}
	
	
	/**
	 * Public and static, so this zone object is shared by every caller of this class.
	 */
	public static TimeZone UTC = TimeZone.getTimeZone("UTC");  
	/**
	 * Parses the timestamp format without milliseconds first and retries with milliseconds on a
	 * ParseException. A second failure propagates to the caller. The parsed time is then clamped
	 * to the same bounds as in toSqlDate.
	 */
	private static Date GetDateTime(String value) throws Exception
	{
        if (value == null || value.isEmpty()) 
            return null;
        // The formatter is built on each call rather than shared, because a SimpleDateFormat
        // instance is not safe to use from several threads at once.
        SimpleDateFormat solrdateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        solrdateformat.setTimeZone(UTC);
        Date dt = null;
        try
        {
        	dt = new Date(solrdateformat.parse(value).getTime());
        }
        catch(ParseException ex)
        {
        	solrdateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        	solrdateformat.setTimeZone(UTC);
        	dt = new Date(solrdateformat.parse(value).getTime());
        }
        dt = (dt.getTime() < new Date(100, 1, 1).getTime() || dt.getTime() > new Date(8099, 1, 1).getTime() ? new Date(100, 1, 1) : dt);
        return dt;
	}
	
	private static Character GetChar(String value)
	{
        // Returns the first character of the value; null or an empty string gives null.
        return value==null || value.isEmpty() ? null : value.charAt(0);
	}
}
