/*
 * Loads and updates Twitter account rows in t_twitter_accts for several batch jobs: DM fetching,
 * scoring, mention fetching, stats and profile pushes. Each reader runs one SQL query through
 * IRDal and turns every returned row into an object with getObjFromDataRow. Most readers join
 * through the user-org relation, company and app details tables to add the app id and the consumer
 * key and secret. The instance update methods write back whatever timestamp, id or error fields
 * the caller has set on the object beforehand, keyed by id. So a job reads accounts, sets fields
 * on them, then calls the matching update.
 */
package com.prinerel.bms.db;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TwitterAccts {

	public int id;
	public long twitterId;
	public String twtUsrName;
	public String twtOauthToken;
	public String twtOauthTokenSecret;
	public String screenName;
	public boolean active;
	public Boolean own;
	public Date createdOn;
	public Date updatedOn;
	public Integer userId;
	public Integer orgId;
	/**
	 * Both DM cursors are filled by getObjFromDataRow and written back together by
	 * updateTdmLastConsumed.
	 */
	public Long last_dm_id;
	public Long last_dm_sent_id;

	public Date tdmLastProduced;
	public Date tdmLastConsumed;
	public String tdmLastError;
	public Date last_scored;
	public Date mentionsLastFetched;

	//not in table
	public Integer appId;
	/**
	 * Filled only from the aliased t_appdetails columns of the joined queries; no update method
	 * writes these two back.
	 */
	public String tw_consumerKey;
	public String tw_consumerSecret;
	
	/**
	 * The caller sets these before calling updateStats, which writes both.
	 */
	public Date lastStatsFetched;
	public String lastStatsError;

	/**
	 * Returns active accounts matching both the Twitter id and the user id, newest id first. The
	 * joins require a relation row for the account's user and org, a company for it and app
	 * details for that company, so accounts lacking any of them are left out. The group by on t.id
	 * leaves one row per account.
	 */
	public static List<TwitterAccts> getAccounts(long twitterId, Integer userId)
			throws SQLException {
		List<TwitterAccts> objs = new ArrayList<TwitterAccts>();

		IRDataTable dt = new IRDal()
				.read("select t.*, c.appId as appId, a.tw_consumerKey, a.tw_consumerSecret "
						+ " from t_twitter_accts t "
						+ " inner join t_user_org_rel r on t.userId = r.userId and t.orgId=r.orgId "
						+ " inner join t_company c on r.compId=c.compId "
						+ " inner join t_appdetails a on c.appId = a.auto_id "
						+ " where t.twitterId = ? and t.userId = ? and t.active is true "
						+ " group by t.id order by t.id desc", twitterId, userId);

		for (IRRow dr : dt.rows) {
			TwitterAccts obj = getObjFromDataRow(dr);
			objs.add(obj);
		}

		return objs;
	}

	/**
	 * Starts from t_comp_twitter_accts entries for the given Twitter id and user, then returns
	 * every active account of that same user. The relation join matches on userId only, so the
	 * group by on t.id is what keeps one row per account when the user has several org relations.
	 */
	public static List<TwitterAccts> getOwnerAccounts(long nonAdminTwitterId,
			Integer userId) throws SQLException {
		List<TwitterAccts> objs = new ArrayList<TwitterAccts>();

		IRDataTable dt = new IRDal()
				.read("select t.*, c.appId as appId, a.tw_consumerKey, a.tw_consumerSecret "
						+ " from t_comp_twitter_accts ct "
						+ " inner join t_twitter_accts t on ct.userId = t.userId "
						+ " inner join t_user_org_rel r on t.userId = r.userId "
						+ " inner join t_company c on r.compId=c.compId "
						+ " inner join t_appdetails a on c.appId = a.auto_id "
						+ " where ct.twitterId = ? and ct.userId = ? "
						+ " and ct.active is true and t.active is true "
						+ " group by t.id order by t.id desc",
						nonAdminTwitterId, userId);

		for (IRRow dr : dt.rows) {
			TwitterAccts obj = getObjFromDataRow(dr);
			objs.add(obj);
		}

		return objs;
	}

	/**
	 * Picks up to limit active, non-priority accounts with both OAuth values whose next DM fetch
	 * is due. An account never produced is always due. Otherwise it is due once tdmLastProduced
	 * plus the delay is at or before lastDistributedOlderThan, and the delay is five times longer
	 * when tdmLastError is set. Example: defaultDelaySeconds 60 means a 60 second wait after a
	 * clean run and 300 seconds after a failed one.
	 */
	public static List<TwitterAccts> getAccountsForDmFetch(
			int defaultDelaySeconds, Date lastDistributedOlderThan, int limit)
			throws SQLException {
		List<TwitterAccts> objs = new ArrayList<TwitterAccts>();
		// The five arguments bind to the placeholders in order, so the plain delay pairs with the
		// no-error branch and the fivefold delay with the error branch. Ordering by
		// tdmLastProduced serves the longest-waiting accounts first.
		IRDataTable dt = new IRDal()
				.read("select * from t_twitter_accts where active='1' "
						+ " AND twtOauthToken is not null AND twtOauthTokenSecret is not null "
						+ " AND (tdmLastProduced is null "
						+ " 	OR (tdmLastError is null AND (tdmLastProduced + INTERVAL ? SECOND) <= ?) "
						+ " 	OR (tdmLastError is not null AND (tdmLastProduced + INTERVAL ? SECOND) <= ?) "
						+ " ) "
						+ " AND tdmPriority = b'0' "
						+ " order by tdmLastProduced limit ? ",
						defaultDelaySeconds, lastDistributedOlderThan,
						defaultDelaySeconds * 5, lastDistributedOlderThan,
						limit);
		for (IRRow r : dt.rows) {
			objs.add(getObjFromDataRow(r));
		}
		return objs;
	}

	/**
	 * Returns every active account flagged priority, keyed by account id, with no limit and no
	 * due-time check.
	 */
	public static HashMap<Integer, TwitterAccts> getAccountsForDmFetchPrio()
			throws SQLException {
		HashMap<Integer, TwitterAccts> objs = new HashMap<Integer, TwitterAccts>();
		IRDataTable dt = new IRDal()
				.read("select * from t_twitter_accts where active='1' "
						+ " AND tdmPriority = b'1' ", new Object[0]);
		for (IRRow r : dt.rows) {
			TwitterAccts obj = getObjFromDataRow(r);
			// If the query yields the same id twice, the first row is kept and later ones are
			// dropped.
			if (!objs.containsKey(obj.id))
				objs.put(obj.id, obj);
		}
		return objs;
	}

	/**
	 * Returns active accounts with stats enabled, least recently fetched first. The relation join
	 * matches both userId and orgId, and an account is returned once for each relation row it
	 * matches.
	 */
	public static List<TwitterAccts> getAccountsForStats() throws Exception {
		List<TwitterAccts> accts = new ArrayList<TwitterAccts>();

		IRDataTable dt = new IRDal()
				.read("select t.*, c.appId as appId, a.tw_consumerKey, a.tw_consumerSecret "
						+ " from t_twitter_accts t "
						+ " inner join t_user_org_rel r on t.userId = r.userId and t.orgId=r.orgId"
						+ " inner join t_company c on r.compId=c.compId "
						+ " inner join t_appdetails a on c.appId = a.auto_id "
						+ " where t.active = true and t.enableStats=true "
						+ " order by t.lastStatsFetched", new Object[0]);

		for (IRRow row : dt.rows) {
			accts.add(getObjFromDataRow(row));
		}
		return accts;
	}

	/**
	 * Writes both fields exactly as set on this object, so a null lastStatsError is stored as
	 * null.
	 */
	public void updateStats() throws Exception {
		new IRDal().write("update t_twitter_accts "
				+ " set lastStatsFetched=?, lastStatsError=? where id=?",
				lastStatsFetched, lastStatsError, id);
	}

	/**
	 * Returns null when the joined query finds no row, which also happens when the account has no
	 * relation, company or app details. When the userId-only join matches several rows, the first
	 * one is used.
	 */
	public static TwitterAccts getAccountById(int id) throws SQLException {
		IRDataTable dt = new IRDal()
				.read("select t.*, c.appId as appId, a.tw_consumerKey, a.tw_consumerSecret "
						+ " from t_twitter_accts t "
						+ " inner join t_user_org_rel r on t.userId = r.userId "
						+ " inner join t_company c on r.compId=c.compId "
						+ " inner join t_appdetails a on c.appId = a.auto_id "
						+ " where t.id = ? ", id);
		if (dt.rows.size() == 0)
			return null;
		return getObjFromDataRow(dt.rows.get(0));
	}

	/**
	 * Stores only tdmLastProduced, the value getAccountsForDmFetch compares against its cutoff, so
	 * set that field before calling.
	 */
	public void updateTdmLastDistributed() throws SQLException {
		new IRDal().write(
				"update t_twitter_accts set "
						+ "tdmLastProduced=? where id=?", tdmLastProduced, id);
	}

	/**
	 * Writes the consume time, both DM cursors and the error in one statement. A non-null
	 * tdmLastError makes getAccountsForDmFetch wait five times the delay, and null restores the
	 * normal delay.
	 */
	public void updateTdmLastConsumed() throws SQLException {
		new IRDal().write(
				"update t_twitter_accts set "
						+ " tdmLastConsumed=?, last_dm_id=?, last_dm_sent_id=?, tdmLastError=? where id=?",
				tdmLastConsumed, last_dm_id, last_dm_sent_id, tdmLastError, id);
	}

	/**
	 * Returns up to limit active accounts with OAuth values that were never scored, or whose
	 * last_scored plus defaultDelaySeconds is at or before lastScoredOlderThan. Accounts are
	 * ordered by last_scored.
	 */
	public static List<TwitterAccts> getAccountsForScoring(
			int defaultDelaySeconds, Date lastScoredOlderThan, int limit)
			throws SQLException {
		List<TwitterAccts> objs = new ArrayList<TwitterAccts>();
		IRDataTable dt = new IRDal()
				.read("Select t.*, c.appId as appId, a.tw_consumerKey, a.tw_consumerSecret "
						+ " from t_twitter_accts t "
						+ " inner join t_user_org_rel r on t.userId = r.userId "
						+ " inner join t_company c on r.compId=c.compId "
						+ " inner join t_appdetails a on c.appId = a.auto_id "
						+ " where t.active is true "
						+ " AND t.twtOauthToken is not null AND t.twtOauthTokenSecret is not null "
						+ " AND (t.last_scored is null "
						+ " 	OR (t.last_scored + INTERVAL ? SECOND) <= ?) "
						+ " group by t.id " + " order by t.last_scored limit ?",
						defaultDelaySeconds, lastScoredOlderThan, limit);
		for (IRRow r : dt.rows) {
			objs.add(getObjFromDataRow(r));
		}
		return objs;
	}

	/**
	 * Sets both current scores on every account row with this Twitter id, then adds each score to
	 * its history table stamped with the current time. On a duplicate key the stored score is
	 * replaced. Note that influenceScore takes iScore and engagementScore takes eScore, even
	 * though the parameters list eScore first.
	 */
	public static void saveScores(long twitterId, int eScore, int iScore)
			throws SQLException {
		new IRDal().write("update t_twitter_accts "
				+ " set influenceScore=? "
				+ " ,engagementScore=? where twitterId=?", (iScore), (eScore),
				twitterId);

		new IRDal()
				.write("insert into t_tw_accts_iscore (twitterId, scoredOn, score) "
						+ " values (?, ?, ?) on duplicate key update "
						+ " score=VALUES(score)", twitterId, new Date(), iScore);

		new IRDal()
				.write("insert into t_tw_accts_escore (twitterId, scoredOn, score) "
						+ " values(?, ?, ?) on duplicate key update "
						+ " score=VALUES(score)", twitterId, new Date(), eScore);
	}

	/**
	 * Writes the last_scored field as set by the caller, which getAccountsForScoring then measures
	 * its delay from.
	 */
	public void updateLastScored() throws SQLException {
		new IRDal().write("update t_twitter_accts set last_scored=? where id=?",
				last_scored, id);
	}

	/**
	 * Due accounts are those never fetched or fetched strictly before the cutoff; at most limit
	 * are returned, ordered by mentionsLastFetched.
	 */
	public static List<TwitterAccts> getAccountsForMentions(
			Date mentionsFetchedOlderThan, int limit) throws SQLException {
		List<TwitterAccts> objs = new ArrayList<TwitterAccts>();
		IRDataTable dt = new IRDal()
				.read("Select t.*, c.appId as appId, a.tw_consumerKey, a.tw_consumerSecret "
						+ " from t_twitter_accts t "
						+ " inner join t_user_org_rel r on t.userId = r.userId "
						+ " inner join t_company c on r.compId=c.compId "
						+ " inner join t_appdetails a on c.appId = a.auto_id "
						+ " where t.active is true "
						+ " AND t.twtOauthToken is not null AND t.twtOauthTokenSecret is not null "
						+ " AND (t.mentionsLastFetched is null "
						+ " 	OR t.mentionsLastFetched < ?) " + " group by t.id "
						+ " order by t.mentionsLastFetched limit ?",
						mentionsFetchedOlderThan, limit);
		for (IRRow r : dt.rows) {
			objs.add(getObjFromDataRow(r));
		}
		return objs;
	}

	/**
	 * getObjFromDataRow does not read mentionsLastFetched, so the caller must set it before this
	 * write.
	 */
	public void updateMentionStatus() throws Exception {
		new IRDal().write("update t_twitter_accts "
				+ " set mentionsLastFetched=? where id=?", mentionsLastFetched,
				id);
	}

	/**
	 * Resolves the profile's TWITTER channel-map entries to active accounts, one per id, in no
	 * stated order.
	 */
	public static List<TwitterAccts> getAccountsForMentionsPush(int profileId)
			throws SQLException {
		List<TwitterAccts> objs = new ArrayList<TwitterAccts>();
		IRDataTable dt = new IRDal()
				.read("select t.*, c.appId, a.tw_consumerKey, a.tw_consumerSecret "
						+ " from t_profile_channel_map m "
						+ " inner join t_twitter_accts t on t.id = m.channelId "
						+ " inner join t_user_org_rel r on t.userId = r.userId "
						+ " inner join t_company c on r.compId=c.compId "
						+ " inner join t_appdetails a on c.appId = a.auto_id "
						+ " where m.profileId=? and m.channelType = 'TWITTER' "
						+ " and t.active is true group by t.id ", profileId);
		for (IRRow r : dt.rows) {
			objs.add(getObjFromDataRow(r));
		}
		return objs;
	}

	/**
	 * Maps one query row to a new object by column name. The appId and consumer key and secret
	 * come from the aliases in the joined queries.
	 */
	public static TwitterAccts getObjFromDataRow(IRRow dr) {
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
		obj.appId = dr.getInt("appId");
		obj.tw_consumerKey = dr.getString("tw_consumerKey");
		obj.tw_consumerSecret = dr.getString("tw_consumerSecret");
		return obj;
	}

}
