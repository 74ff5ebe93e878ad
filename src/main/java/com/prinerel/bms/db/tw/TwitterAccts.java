/*
 * Maps Twitter account rows of t_twitter_accts to objects and serves the schedulers that work on
 * them. Each static finder picks accounts for one job, such as direct-message fetching, scoring,
 * mentions, feedback or streaming, and most of them join the user-org relation, company and app
 * details to add the app's consumer key and secret. A worker loads a batch, does the job, sets the
 * matching timestamp or error field on the object and calls the paired update method. The values
 * it stores decide when the finder returns the account again. Every finder builds its objects with
 * getObjFromDataRow.
 */
package com.prinerel.bms.db.tw;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TwitterAccts {
	
	/** Auto incremented id */
	public int id ;
	
	/** Twitter user id */
	public long twitterId;
	
	/** User name */
	public String twtUsrName;
	
	/** OAuth token */
	public String twtOauthToken;
	
	/** OAuth token secret */
	public String twtOauthTokenSecret;
	
	/** Screen name */
	public String screenName;
	
	/** Active? */
	public boolean active ;
	
	// Own account?
	public Boolean own;
	
	public Date createdOn ;
	
	public Date updatedOn;
	
	public Integer userId;
	
	public Integer orgId;
	public Long last_dm_id;
	public Long last_dm_sent_id;

	public Date tdmLastProduced; //Last datetime when any DM was received
	
	public Date tdmLastConsumed; //Last datetime when any DM was consumed
	
	public String tdmLastError; //Last error when fetching DMs, null means no error
	
	public Date last_scored;
	
	public Date mentionsLastFetched;
	
	public Date lastStatsFetched;
	public String lastStatsError;
	
	public Date twfLastProduced; //Twitter User stream - Last datetime when any feed was received
	
	public Date twfLastConsumed; //Twitter User stream - Last datetime when any feed was consumed
	
	public Date twfLastEventCreatedAt; //Twitter User stream - time of the feed when it was produced on the Tw platform
	
	public String twfLastError; //Twitter User stream - Last error, null means no error
	
	/**
	 * appId comes from t_company and the consumer key and secret from t_appdetails in the finders
	 * that join them.
	 */
	public Integer appId;
	public String tw_consumerKey;
	public String tw_consumerSecret;
	
	public Boolean userStream;
	
	
	
	
	/**
	 * 
	 * Gives twitter entries for a particular user
	 * 
	 * @param twitterId
	 * @param userId
	 * @return
	 * @throws SQLException
	 */
	public static List<TwitterAccts> getAccounts(long twitterId, Integer userId) throws SQLException{
		
		List<TwitterAccts> objs = new ArrayList<TwitterAccts>();
		// The user-org join must match both userId and orgId, and the company must have app
		// details, or the account is left out; group by t.id folds join duplicates into one row
		// per account, newest id first.
		IRDataTable dt = new IRDal().read("select t.*, c.appId as appId, a.tw_consumerKey, a.tw_consumerSecret "
				+ " from t_twitter_accts t "
				+ " inner join t_user_org_rel r on t.userId = r.userId and t.orgId=r.orgId "
				+ " inner join t_company c on r.compId=c.compId "
				+ " inner join t_appdetails a on c.appId = a.auto_id "
				+ " where t.twitterId = ? and t.userId = ? and t.active is true "
				+ " group by t.id order by t.id desc", new Object[]{twitterId, userId});
		for(IRRow dr : dt.rows)
			objs.add(getObjFromDataRow(dr));
		return objs;
	}
	
	/**
	 * 
	 * Gives twitter admin entries for a particular user
	 * 
	 * @param nonAdminTwitterId
	 * @param userId
	 * @return
	 * @throws SQLException
	 */
	public static List<TwitterAccts> getOwnerAccounts(long nonAdminTwitterId, Integer userId) throws SQLException{
		
		//the twitter account belongs to a user account
		List<TwitterAccts> objs = new ArrayList<TwitterAccts>();
		// Finds active accounts of the user recorded in t_comp_twitter_accts for the given
		// twitterId; the join is on userId only, so every active account of that user is returned,
		// not only the one with that twitterId.
		IRDataTable dt = new IRDal().read("select t.*, c.appId as appId, a.tw_consumerKey, a.tw_consumerSecret "
				+ " from t_comp_twitter_accts ct "
				+ " inner join t_twitter_accts t on ct.userId = t.userId "
				+ " inner join t_user_org_rel r on t.userId = r.userId "
				+ " inner join t_company c on r.compId=c.compId "
				+ " inner join t_appdetails a on c.appId = a.auto_id "
				+ " where ct.twitterId = ? and ct.userId = ? "
				+ " and ct.active is true and t.active is true "
				+ " group by t.id order by t.id desc", new Object[]{nonAdminTwitterId, userId});
		for(IRRow dr : dt.rows)
			objs.add(getObjFromDataRow(dr));
		return objs;
	}

	public static List<TwitterAccts> getAccountsForDmFetch(int defaultDelaySeconds, Date lastDistributedOlderThan, int limit) throws SQLException
	{ 
		List<TwitterAccts> objs = new ArrayList<TwitterAccts>();
		// An account is due when it was never distributed or its next slot has passed, and one
		// with a stored tdmLastError waits twice as long. Example: with defaultDelaySeconds 60 and
		// a cutoff of 12:00:00, an error-free account produced at 11:59:00 is due, while one with
		// an error is due only if produced by 11:58:00. Priority accounts are left out here, and
		// the oldest tdmLastProduced comes first.
		IRDataTable dt = new IRDal().read(
					"select * from t_twitter_accts where active='1' "
					+" AND twtOauthToken is not null AND twtOauthTokenSecret is not null "
					+ " AND (tdmLastProduced is null "
					+ " \tOR (tdmLastError is null AND (tdmLastProduced + INTERVAL ? SECOND) <= ?) "
					+ " \tOR (tdmLastError is not null AND (tdmLastProduced + INTERVAL ? SECOND) <= ?) "
					+ " ) "
					+ " AND tdmPriority = b'0' "
					+ " order by tdmLastProduced limit ? ", 
					new Object[] { defaultDelaySeconds, lastDistributedOlderThan,
						defaultDelaySeconds * 2, lastDistributedOlderThan,
						limit });
		for (IRRow r : dt.rows)
			objs.add(getObjFromDataRow(r));
		return objs;
	}
	
	/**
	 * Gives a set of accounts which are marked for priority processing.
	 * @return
	 * @throws SQLException
	 */
	public static HashMap<Integer, TwitterAccts> getAccountsForDmFetchPrio() throws SQLException
	{ 
		// Keyed by account id; when the same id appears twice, the first row is kept. Unlike
		// getAccountsForDmFetch there is no token check, delay or limit.
		HashMap<Integer, TwitterAccts> objs = new HashMap<Integer, TwitterAccts>();	
		IRDataTable dt = new IRDal().read(
					"select * from t_twitter_accts where active='1' "
					+ " AND tdmPriority = b'1' ", new Object[] {});
		for (IRRow r : dt.rows)
		{
			TwitterAccts obj = getObjFromDataRow(r);
			if(!objs.containsKey(obj.id))
				objs.put(obj.id, obj);
		}
		return objs;
	}

	public static TwitterAccts getAccountById(int id) throws SQLException
	{
		// The user-org join is on userId alone, so a user in several orgs gives several rows and
		// only the first is used; null comes back when the id is unknown or the joins find no
		// company or app details.
		IRDataTable dt = new IRDal().read("select t.*, c.appId as appId, a.tw_consumerKey, a.tw_consumerSecret "
				+ " from t_twitter_accts t "
				+ " inner join t_user_org_rel r on t.userId = r.userId "
				+ " inner join t_company c on r.compId=c.compId "
				+ " inner join t_appdetails a on c.appId = a.auto_id "
				+ " where t.id = ? ", new Object[]{id});
		if(dt.rows.size() == 0) return null;
		return getObjFromDataRow(dt.rows.get(0));
	}

	
	/**
	 * Writes tdmLastProduced, the field getAccountsForDmFetch measures the delay from; set it on
	 * the object before calling.
	 */
	public void updateTdmLastDistributed() throws SQLException
	{ 
		new IRDal().write("update t_twitter_accts set tdmLastProduced=? where id=?", 
				new Object[]{tdmLastProduced, id});
	}
	
	/**
	 * Leaving tdmLastError null records success; this column, not tdmLastConsumed, is what doubles
	 * the wait in getAccountsForDmFetch.
	 */
	public void updateTdmLastConsumed() throws SQLException
	{ 
		new IRDal().write("update t_twitter_accts set "
				+ " tdmLastConsumed=?, last_dm_id=?, last_dm_sent_id=?, tdmLastError=? where id=?", 
				new Object[]{tdmLastConsumed, last_dm_id, last_dm_sent_id, tdmLastError, id});
	}	

	
	/**
	 * twfLastProduced is the time getAccountsForTwfeedback measures its delay from.
	 */
	public void updateTwfLastProduced() throws SQLException
	{ 
		new IRDal().write("update t_twitter_accts set twfLastProduced=? where id=?", 
				new Object[]{twfLastProduced, id});
	}

	
	/**
	 * A non-null twfLastError doubles the wait before getAccountsForTwfeedback returns the account
	 * again.
	 */
	public void updateTwfLastConsumed() throws SQLException
	{ 
		new IRDal().write("update t_twitter_accts set "
				+ " twfLastConsumed=?, twfLastEventCreatedAt=?, twfLastError=? where id=?", 
				new Object[]{twfLastConsumed, twfLastEventCreatedAt, twfLastError, id});
	}	
	
	//******************************* Scoring ************************************************
	public static List<TwitterAccts> getAccountsForScoring(int defaultDelaySeconds, Date lastScoredOlderThan, int limit) throws SQLException
	{ 
		List<TwitterAccts> objs = new ArrayList<TwitterAccts>();
		// Due when never scored, or when last_scored plus defaultDelaySeconds is at or before the
		// cutoff; there is no error doubling here. Example: a delay of 3600 and a cutoff of 10:00
		// select an account last scored at 09:00 or earlier. Oldest last_scored first, at most
		// limit.
		IRDataTable dt = new IRDal().read(
					"Select t.*, c.appId as appId, a.tw_consumerKey, a.tw_consumerSecret "
					+ " from t_twitter_accts t "
					+ " inner join t_user_org_rel r on t.userId = r.userId "
					+ " inner join t_company c on r.compId=c.compId "
					+ " inner join t_appdetails a on c.appId = a.auto_id "
					+ " where t.active is true "
					+ " AND t.twtOauthToken is not null AND t.twtOauthTokenSecret is not null "
					+ " AND (t.last_scored is null "
					+ " \tOR (t.last_scored + INTERVAL ? SECOND) <= ?) "
					+ " group by t.id "
					+ " order by t.last_scored limit ?", 
					new Object[] {defaultDelaySeconds, lastScoredOlderThan, limit});
		for (IRRow r : dt.rows)
			objs.add(getObjFromDataRow(r));
		return objs;
	}

	/**
	 * Note the argument order: eScore comes before iScore, while the update binds iScore to
	 * influenceScore first. Every account row with this twitterId gets the new scores, and the
	 * history rows are upserted, replacing score when the key already exists. Each insert takes
	 * its own new Date(), so the two scoredOn values can differ slightly.
	 */
	public static void saveScores(long twitterId, int eScore, int iScore) throws SQLException
	{
		new IRDal().write("update t_twitter_accts set influenceScore=? "
				+ " ,engagementScore=? where twitterId=?", 
				new Object[]{iScore, eScore, twitterId});
		new IRDal().write("insert into t_tw_accts_iscore (twitterId, scoredOn, score) "
				+ " values (?, ?, ?)"
				+ " on duplicate key update "
				+ " score=VALUES(score)", 
				new Object[]{twitterId, new Date(), iScore});
		new IRDal().write("insert into t_tw_accts_escore (twitterId, scoredOn, score) "
				+ " values(?, ?, ?)"
				+ " on duplicate key update "
				+ " score=VALUES(score)", 
				new Object[]{twitterId, new Date(), eScore});
	}
	
	/**
	 * Stores last_scored, which getAccountsForScoring compares against its cutoff; set the field
	 * first.
	 */
	public void updateLastScored() throws SQLException
	{ 
		new IRDal().write("update t_twitter_accts set"
				+ " last_scored=? where id=?", new Object[]{last_scored, id});
	}
	
	//************************* Mentions ***************************************************
	/**
	 * Get all twitter accounts for which mentions are to be fetched
	 * @param mentionsFetchedOlderThan : Is the last fetch time-stamp earlier than
	 * @param limit : Max. accounts to return
	 * @return
	 * @throws SQLException
	 */
	public static List<TwitterAccts> getAccountsForMentions(Date mentionsFetchedOlderThan, int limit) throws SQLException
	{ 
		List<TwitterAccts> objs = new ArrayList<TwitterAccts>();
		// Uses a plain strict comparison with the given cutoff, so the caller decides the
		// interval; never-fetched accounts are due too, and the oldest fetch comes first.
		IRDataTable dt = new IRDal().read(
					"Select t.*, c.appId as appId, a.tw_consumerKey, a.tw_consumerSecret "
					+ " from t_twitter_accts t "
					+ " inner join t_user_org_rel r on t.userId = r.userId "
					+ " inner join t_company c on r.compId=c.compId "
					+ " inner join t_appdetails a on c.appId = a.auto_id "
					+ " where t.active is true "
					+ " AND t.twtOauthToken is not null AND t.twtOauthTokenSecret is not null "
					+ " AND (t.mentionsLastFetched is null "
					+ " \tOR t.mentionsLastFetched < ?) "
					+ " group by t.id "
					+ " order by t.mentionsLastFetched limit ?", 
					new Object[] {mentionsFetchedOlderThan, limit});
		for (IRRow r : dt.rows)
			objs.add(getObjFromDataRow(r));

		return objs;
	}
	
	/**
	 * Writes the mentionsLastFetched field, which getObjFromDataRow does not load, so it stays
	 * null on a loaded object unless the caller sets it before this call.
	 */
	public void updateMentionStatus() throws Exception
	{  
		new IRDal().write("update t_twitter_accts "
				+ " set mentionsLastFetched=? where id=?",
				new Object[] {mentionsLastFetched, id});
	}	
	
	//************************** Mention push campaigns *****************************************
	/**
	 * Get accounts which require mentions to be pushed
	 * @param profileId
	 * @return
	 * @throws SQLException
	 */
	public static List<TwitterAccts> getAccountsForMentionsPush(int profileId) throws SQLException
	{ 
		List<TwitterAccts> objs = new ArrayList<TwitterAccts>();
		// Links the profile to accounts through t_profile_channel_map rows of type TWITTER whose
		// channelId is the account id; no order or limit is applied.
		IRDataTable dt = new IRDal().read(
				"select t.*, c.appId, a.tw_consumerKey, a.tw_consumerSecret "
				+ " from t_profile_channel_map m "
				+ " inner join t_twitter_accts t on t.id = m.channelId "
				+ " inner join t_user_org_rel r on t.userId = r.userId "
				+ " inner join t_company c on r.compId=c.compId "
				+ " inner join t_appdetails a on c.appId = a.auto_id "
				+ " where m.profileId=? and m.channelType = 'TWITTER' "
				+ " and t.active is true"
				+ " group by t.id ", new Object[] {profileId});
		for (IRRow r : dt.rows)
			objs.add(getObjFromDataRow(r));

		return objs;
	}
	
	//******************************Twitter Feedback *************************
	
	/**
	 * Get accounts for which twitter feedbacks have to be consumed.
	 * @param defaultDelaySeconds
	 * @param lastDistributedOlderThan
	 * @param limit
	 * @return
	 * @throws SQLException
	 */
	public static List<TwitterAccts> getAccountsForTwfeedback(int defaultDelaySeconds, Date lastDistributedOlderThan, int limit) throws SQLException
	{ 
		List<TwitterAccts> objs = new ArrayList<TwitterAccts>();
		// An account qualifies only while it has a feedback row from its own twitterId and orgId
		// still missing score or text, under the same delay rule as getAccountsForDmFetch: twice
		// the delay after an error. With no group by, one account comes back once per such
		// feedback row.
		IRDataTable dt = new IRDal().read(
					"select a.* from t_twitter_accts a "
					+" inner join t_twitter_feedback_details d "
					+" on a.twitterId = d.fromUserId and a.orgId = d.orgId "
					+ " WHERE a.active is true "
					+ " AND (d.score is null OR d.text is null) "
					+" AND a.twtOauthToken is not null AND a.twtOauthTokenSecret is not null "
					+ " AND (a.twfLastProduced is null "
					+ " \tOR (a.twfLastError is null AND (a.twfLastProduced + INTERVAL ? SECOND) <= ?) "
					+ " \tOR (a.twfLastError is not null AND (a.twfLastProduced + INTERVAL ? SECOND) <= ?) "
					+ " ) "
					+ " order by a.twfLastProduced limit ? ", 
					new Object[] { defaultDelaySeconds, lastDistributedOlderThan,
						defaultDelaySeconds * 2, lastDistributedOlderThan,
						limit });
		for (IRRow r : dt.rows)
			objs.add(getObjFromDataRow(r));
		return objs;
	}
	
	/**
	 * Get all active twitter accounts which are marked for enabling streaming - user stream and status filter
	 * @return
	 * @throws SQLException
	 */
	public static List<TwitterAccts> getAccountsForUserStreaming() throws SQLException
	{ 
		List<TwitterAccts> objs = new ArrayList<TwitterAccts>();
		// Returns every active account with tokens and userStream set, with no limit or order; the
		// joins leave out accounts that lack company or app details.
		IRDataTable dt = new IRDal().read(
					"Select t.*, c.appId as appId, a.tw_consumerKey, a.tw_consumerSecret "
					+ " from t_twitter_accts t "
					+ " inner join t_user_org_rel r on t.userId = r.userId "
					+ " inner join t_company c on r.compId=c.compId "
					+ " inner join t_appdetails a on c.appId = a.auto_id "
					+ " where t.active is true "
					+ " AND t.twtOauthToken is not null AND t.twtOauthTokenSecret is not null "
					+ " AND t.userStream is true", new Object[] {});
		for (IRRow r : dt.rows)
			objs.add(getObjFromDataRow(r));
		return objs;
	}
	
	/**
	 * Get the twitter account with the given id, or null if there is not exactly one match
	 * @return
	 * @throws SQLException
	 */
	public static TwitterAccts getAccountsForUserStreaming(int id) throws SQLException
	{ 
		// Reads the table alone without the app joins; any row count other than one gives null.
		IRDataTable dt = new IRDal().read(
					"select * from t_twitter_accts where id = ?", 
					new Object[] { id });
		if(dt.rows.size() != 1) return null;
		return getObjFromDataRow(dt.rows.get(0));
	}
	
	/**
	 * Copies columns by name. mentionsLastFetched, lastStatsFetched, lastStatsError and userStream
	 * are not read, so they stay null on every loaded object.
	 */
	public static TwitterAccts getObjFromDataRow(IRRow dr){
		TwitterAccts obj = new TwitterAccts();
		obj.id = dr.getInt("id");
		obj.twitterId = dr.getLong("twitterId");
		obj.twtUsrName = dr.getString("twtUsrName");
		obj.twtOauthToken = dr.getString("twtOauthToken");
		obj.twtOauthTokenSecret = dr.getString("twtOauthTokenSecret");
		obj.screenName = dr.getString("screenName");
		obj.active = dr.getBoolean("active");
		obj.own = dr.getBoolean("own");
		obj.createdOn = dr.getDate("createdOn");
		obj.updatedOn = dr.getDate("updatedOn");
		obj.userId = dr.getInt("userId");
		obj.orgId = dr.getInt("orgId");
		obj.last_dm_id = dr.getLong("last_dm_id");
		obj.last_dm_sent_id = dr.getLong("last_dm_sent_id");
		obj.tdmLastProduced = dr.getDate("tdmLastProduced");
		obj.tdmLastConsumed = dr.getDate("tdmLastConsumed");
		obj.tdmLastError = dr.getString("tdmLastError");
		obj.last_scored = dr.getDate("last_scored");
		obj.twfLastProduced = dr.getDate("twfLastProduced");
		obj.twfLastConsumed = dr.getDate("twfLastConsumed");
		obj.twfLastEventCreatedAt = dr.getDate("twfLastEventCreatedAt");
		obj.twfLastError = dr.getString("twfLastError");
		obj.appId = dr.getInt("appId");
		obj.tw_consumerKey = dr.getString("tw_consumerKey");
		obj.tw_consumerSecret = dr.getString("tw_consumerSecret");
		return obj;
	}
}
