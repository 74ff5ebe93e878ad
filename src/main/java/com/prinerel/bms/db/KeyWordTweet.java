/*
 * Loads rows of t_keyword_tweets into tweet objects and parses tweet date strings. getChunk pages
 * through the table by its numeric id, either over a closed id range or as a capped run from a
 * start id. It passes each row to getObjFromRs, which copies the columns into the private fields
 * behind the getters and setters. fromTwitterDate stands apart from the table code: it tries a
 * fixed list of date patterns in order and returns the first parse that succeeds.
 */
package com.prinerel.bms.db;

import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class KeyWordTweet {
	
	/**
	 * Table row id, separate from tweetId; getChunk filters and sorts on this column, so a caller
	 * can resume from the last id read plus one.
	 */
	private Long id;
	private long tweetId;
	private String twtText;
	private String source;
    private String isTruncated;
    private Long inReplyToStatusId;
    private Long inReplyToUserId;
    private String rtUsrProfilePicUrl;
    private String isFavorited;
    private String inReplyToScreenName;
    /**
     * Filled by getObjFromRs from either a double or a long column; see the fallback there.
     */
    private Double latitude;
    private Double longitude;
    private String retweetedStatus;
    private long twitterId;
    private String name;
    private long statusInReplyToStatusId;
    private long statusInReplyToUserId;
    private String statusFavorited;
    private String statusInReplyToScreenName;
    private String screenName;
    private String bio;
    private String profilePicUrl;
    private String location;
    private Long frenCnt;
    private Long follCnt;
    private Long favCnt;
    private String url;
    private String usrCrtDate;
    private Long totStatusCnt;
    private Integer utcOffset;
    private String timeZone;
    private Date createdAt;
    private String createdOnGmt;
    private Date createdOnServerTime;
    private  Integer            listedCnt;
    private String mentions;
    private String hashtag;
    private Long retweetId;
    private Long retweetUserId;
	
    public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public long getTweetId() {
		return tweetId;
	}
	public void setTweetId(long tweetId) {
		this.tweetId = tweetId;
	}
	public String getTwtText() {
		return twtText;
	}
	public void setTwtText(String twtText) {
		this.twtText = twtText;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getIsTruncated() {
		return isTruncated;
	}
	public void setIsTruncated(String isTruncated) {
		this.isTruncated = isTruncated;
	}
	public Long getInReplyToStatusId() {
		return inReplyToStatusId;
	}
	public void setInReplyToStatusId(Long inReplyToStatusId) {
		this.inReplyToStatusId = inReplyToStatusId;
	}
	public Long getInReplyToUserId() {
		return inReplyToUserId;
	}
	public void setInReplyToUserId(Long inReplyToUserId) {
		this.inReplyToUserId = inReplyToUserId;
	}
	public String getRtUsrProfilePicUrl() {
		return rtUsrProfilePicUrl;
	}
	public void setRtUsrProfilePicUrl(String rtUsrProfilePicUrl) {
		this.rtUsrProfilePicUrl = rtUsrProfilePicUrl;
	}
	public String getIsFavorited() {
		return isFavorited;
	}
	public void setIsFavorited(String isFavorited) {
		this.isFavorited = isFavorited;
	}
	public String getInReplyToScreenName() {
		return inReplyToScreenName;
	}
	public void setInReplyToScreenName(String inReplyToScreenName) {
		this.inReplyToScreenName = inReplyToScreenName;
	}
	public Double getLatitude() {
		return latitude;
	}
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
	public Double getLongitude() {
		return longitude;
	}
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	public String getRetweetedStatus() {
		return retweetedStatus;
	}
	public void setRetweetedStatus(String retweetedStatus) {
		this.retweetedStatus = retweetedStatus;
	}
	public long getTwitterId() {
		return twitterId;
	}
	public void setTwitterId(long twitterId) {
		this.twitterId = twitterId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public long getStatusInReplyToStatusId() {
		return statusInReplyToStatusId;
	}
	public void setStatusInReplyToStatusId(long statusInReplyToStatusId) {
		this.statusInReplyToStatusId = statusInReplyToStatusId;
	}
	public long getStatusInReplyToUserId() {
		return statusInReplyToUserId;
	}
	public void setStatusInReplyToUserId(long statusInReplyToUserId) {
		this.statusInReplyToUserId = statusInReplyToUserId;
	}
	public String getStatusFavorited() {
		return statusFavorited;
	}
	public void setStatusFavorited(String statusFavorited) {
		this.statusFavorited = statusFavorited;
	}
	public String getStatusInReplyToScreenName() {
		return statusInReplyToScreenName;
	}
	public void setStatusInReplyToScreenName(String statusInReplyToScreenName) {
		this.statusInReplyToScreenName = statusInReplyToScreenName;
	}
	public String getScreenName() {
		return screenName;
	}
	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}
	public String getBio() {
		return bio;
	}
	public void setBio(String bio) {
		this.bio = bio;
	}
	public String getProfilePicUrl() {
		return profilePicUrl;
	}
	public void setProfilePicUrl(String profilePicUrl) {
		this.profilePicUrl = profilePicUrl;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public Long getFrenCnt() {
		return frenCnt;
	}
	public void setFrenCnt(Long frenCnt) {
		this.frenCnt = frenCnt;
	}
	public Long getFollCnt() {
		return follCnt;
	}
	public void setFollCnt(Long follCnt) {
		this.follCnt = follCnt;
	}
	public Long getFavCnt() {
		return favCnt;
	}
	public void setFavCnt(Long favCnt) {
		this.favCnt = favCnt;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUsrCrtDate() {
		return usrCrtDate;
	}
	public void setUsrCrtDate(String usrCrtDate) {
		this.usrCrtDate = usrCrtDate;
	}
	public Long getTotStatusCnt() {
		return totStatusCnt;
	}
	public void setTotStatusCnt(Long totStatusCnt) {
		this.totStatusCnt = totStatusCnt;
	}
	public Integer getUtcOffset() {
		return utcOffset;
	}
	public void setUtcOffset(Integer utcOffset) {
		this.utcOffset = utcOffset;
	}
	public String getTimeZone() {
		return timeZone;
	}
	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}
	public Date getCreatedAt() {
		return createdAt;
	}
	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}
	public String getCreatedOnGmt() {
		return createdOnGmt;
	}
	public void setCreatedOnGmt(String createdOnGmt) {
		this.createdOnGmt = createdOnGmt;
	}
	public Date getCreatedOnServerTime() {
		return createdOnServerTime;
	}
	public void setCreatedOnServerTime(Date createdOnServerTime) {
		this.createdOnServerTime = createdOnServerTime;
	}
	public Integer getListedCnt() {
		return listedCnt;
	}
	public void setListedCnt(Integer listedCnt) {
		this.listedCnt = listedCnt;
	}
	public String getMentions() {
		return mentions;
	}
	public void setMentions(String mentions) {
		this.mentions = mentions;
	}
	public String getHashtag() {
		return hashtag;
	}
	public void setHashtag(String hashtag) {
		this.hashtag = hashtag;
	}
	
	public Long getRetweetId() {
		return retweetId;
	}
	public void setRetweetId(Long retweetId) {
		this.retweetId = retweetId;
	}
	public Long getRetweetUserId() {
		return retweetUserId;
	}
	public void setRetweetUserId(Long retweetUserId) {
		this.retweetUserId = retweetUserId;
	}
	public Boolean getStatusRetweeted() {
		return statusRetweeted;
	}
	public void setStatusRetweeted(Boolean statusRetweeted) {
		this.statusRetweeted = statusRetweeted;
	}
	public String getMediaJson() {
		return mediaJson;
	}
	public void setMediaJson(String mediaJson) {
		this.mediaJson = mediaJson;
	}
	public String getUrlJson() {
		return urlJson;
	}
	public void setUrlJson(String urlJson) {
		this.urlJson = urlJson;
	}
	public String getCollectionName() {
		return collectionName;
	}
	public void setCollectionName(String collectionName) {
		this.collectionName = collectionName;
	}
	/**
	 * Starts as false for objects built directly; getObjFromRs overwrites it from the
	 * statusRetweeted column.
	 */
	private Boolean statusRetweeted = false;
	private String mediaJson;
	private String urlJson;
	private String collectionName;
	/**
	 * Returns rows with id from fromIncl upward, in ascending id order. When toIncl is set the
	 * range is closed at both ends and max is ignored; for example, fromIncl 1000 and toIncl 1999
	 * yield at most 1000 rows. Otherwise max caps the count. With neither bound given, an empty
	 * list comes back and the database is not queried.
	 */
	public static List<KeyWordTweet> getChunk(String connString, long fromIncl, Long toIncl, Integer max) throws Exception{
		List<KeyWordTweet> tweets = new ArrayList<>();
		if(toIncl == null && max==null) return tweets;
		String qry;
		Object[] parms;
		if(toIncl != null){
			qry = "select * from t_keyword_tweets where id>=? and id<=? order by id asc";
			parms = new Object[]{fromIncl, toIncl};
		}
		else{
			qry = "select * from t_keyword_tweets where id>=? order by id asc limit ?";
			parms = new Object[]{fromIncl, max};
		}
		IRDataTable rs = new IRDal().setConnStr(connString).read(qry, parms);
		// Rows are converted in result order, so the list stays sorted by id.
		for(IRRow row : rs.rows){
			tweets.add(getObjFromRs(row));
		}
		return tweets;
		
	}
	
	/**
	 * Copies each mapped column by name from a full t_keyword_tweets row, such as getChunk's
	 * select * returns, into a new object. The wrapper fields receive whatever the matching IRRow
	 * getter returns for that column.
	 */
	public static KeyWordTweet getObjFromRs(IRRow rs) throws Exception{
		KeyWordTweet obj = new KeyWordTweet();
		obj.id = rs.getLong("id");
		obj.tweetId=rs.getLong("tweetId");
		obj.twtText=rs.getString("twtText");
		obj.source = rs.getString("source");
		obj.isTruncated = rs.getString("isTruncated");
		obj.inReplyToStatusId=rs.getLong("inReplyToStatusId");
		obj.inReplyToUserId=rs.getLong("inReplyToUserId");
		obj.rtUsrProfilePicUrl=rs.getString("rtUsrProfilePicUrl");
		obj.isFavorited=rs.getString("isFavorited");
		obj.inReplyToScreenName= rs.getString("inReplyToScreenName");
		
		// Latitude and longitude are first read as doubles. If that throws ClassCastException
		// because the row holds another type, both are read again as longs below.
		try{
		obj.latitude = rs.getDouble("latitude");
		obj.longitude = rs.getDouble("longitude");
		}
		catch(ClassCastException cex){
		// Fallback: a null long stays null, and any other value is widened, so 12 becomes 12.0.
		Long lat =  rs.getLong("latitude");
		Long lon = rs.getLong("longitude");
		obj.latitude = lat == null ? null : (double)lat;
		obj.longitude =  lon == null ? null : (double)lon;			
		}
		obj.retweetedStatus =rs.getString("retweetedStatus");
		obj.twitterId=rs.getLong("twitterId");
		obj.name=rs.getString("name");
		obj.statusInReplyToStatusId=rs.getLong("statusInReplyToStatusId");
		obj.statusInReplyToUserId=rs.getLong("statusInReplyToUserId");
		obj.statusFavorited=rs.getString("statusFavorited");
		obj.statusInReplyToScreenName=rs.getString("statusInReplyToScreenName");
		obj.screenName=rs.getString("screenName");
		obj.profilePicUrl=rs.getString("profilePicUrl");
		obj.location=rs.getString("location");
		obj.bio=rs.getString("bio");
		obj.url=rs.getString("url");
		obj.utcOffset=rs.getInt("utcOffset");
		obj.timeZone=rs.getString("timeZone");
		obj.frenCnt=rs.getLong("frenCnt");
		// createdAt and createdOnServerTime are read as dates, while createdOnGmt and usrCrtDate
		// keep the stored strings.
		obj.createdAt=rs.getDate("createdAt");
		// The column is spelled createdOnGMT, unlike the field.
		obj.createdOnGmt=rs.getString("createdOnGMT");
		obj.createdOnServerTime=rs.getDate("createdOnServerTime");
		obj.follCnt = rs.getLong("follCnt");
		obj.favCnt = rs.getLong("favCnt");
		obj.totStatusCnt = rs.getLong("totStatusCnt");
		obj.listedCnt = rs.getInt("listedCnt");
		obj.hashtag = rs.getString("hashtag");
		obj.mentions =rs.getString("mentions");
		obj.usrCrtDate = rs.getString("usrCrtDate");
		obj.retweetId=rs.getLong("retweetId");
		obj.retweetUserId=rs.getLong("retweetUserId");
		obj.statusRetweeted=rs.getBoolean("statusRetweeted");
		obj.mediaJson=rs.getString("mediaJson");
		obj.urlJson = rs.getString("urlJson");
		obj.collectionName = rs.getString("collectionName");
		return obj;
		
	}
	
    /**
     * Patterns that fromTwitterDate tries in order, with the first successful parse winning. The
     * first two cover a comma form and a year-last form, each with +0000 as literal text. The next
     * three cover month/day/year with a 12-hour clock and AM/PM marker, and the last a two-digit
     * year with a month name. A new pattern placed early can shadow later ones.
     */
    final static String[] twitterDateFormats = { 
        "EEE, dd MMM yyyy HH:mm:ss +0000",
        "EEE MMM dd HH:mm:ss +0000 yyyy",
        "M'/'dd'/'yyyy h':'mm':'ss a",
        "M'/'d'/'yyyy h':'m':'ss a",
        "M'/'d'/'yyyy h':'m':'s a",
        "dd-MMM-yy h:mm:ss a"
    };
    /**
     * Returns the first successful parse. A null or blank input fails at once with offset 0, and
     * if every pattern fails, the ParseException from the last pattern is rethrown. Example: Wed
     * Aug 27 13:08:45 +0000 2008 fails the first pattern at the expected comma and matches the
     * second. DateFormat.parse(String) need not consume the whole string, so text after a match is
     * ignored.
     */
    public static Date fromTwitterDate(String solrDate)
        throws ParseException 
    {
        if (Utility.isNullOrWhitespaceStr(solrDate)) throw new ParseException("Date string provided is null or whitespace",0);
        ParseException ex1 = null;
        for (String solrDateFormat : twitterDateFormats) {
            try
            {
                // A new SimpleDateFormat per attempt, since instances keep parse state and are not
                // thread-safe; the shared static array holds only pattern strings.
                return new SimpleDateFormat(solrDateFormat).parse(solrDate);
            }
            catch (ParseException ex) {
              //will throw exception in the end in the absence of valid format
            	ex1 = ex;
            }
        }
        if(ex1 != null) throw ex1;
        return null;
    }

	
	

}
