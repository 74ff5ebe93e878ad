/*
 * Reads Twitter account rows from t_twitter_accts for direct-message fetching.
 * getAccountsForDmFetch selects usable accounts whose last produce time is old enough.
 * updateTdmLastDistributed records a new produce time for one account. getAccountById loads a
 * single account. Each read goes through getObjFromDataRow, which copies columns by name into
 * public fields.
 */
package com.prinerel.bms.db;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TwitterAccountsDepri {
	public int id;
	public long twitterId;
	public String twtUsrName;
	public String twtOauthToken;
	public String twtOauthTokenSecret;
	public String screenName;
	public String profilePicUrl;
	public boolean active;
	public Boolean own;
	public Date createdOn;
	public Date updatedOn;
	public Long userId;
	public Long orgId;
	public Long last_dm_id;
	public Long last_dm_sent_id;
	public Date last_dm_fetched;
	public Boolean deactivated;
	public Date tdmLastProduced;
	public Date tdmLastConsumed;
	
	
	/**
	 * Binds the delay in seconds, then the cutoff, then the limit. An account is eligible only if
	 * it is active, not deactivated, and has both OAuth values. Accounts fetched longest ago come
	 * first.
	 */
	public static List<TwitterAccountsDepri> getAccountsForDmFetch(int defaultDelaySeconds, Date lastDistributedOlderThan, int limit) throws SQLException{
		List<TwitterAccountsDepri> objs = new ArrayList<>();
		String qry = "" + 
                    "select * from t_twitter_accts where active='1' " + 
                    " and (deactivated=b'0' or deactivated is null) " + 
                    " and twtOauthToken is not null and twtOauthTokenSecret is not null " + 
                    " and (dmLastProduced is null or (dmLastProduced + INTERVAL ? SECOND) <= ?) " + 
                    " order by last_dm_fetched limit ? ";
		IRDataTable dt = new IRDal().read(qry, defaultDelaySeconds, lastDistributedOlderThan, limit);
		for(IRRow r: dt.rows){
			objs.add(getObjFromDataRow(r));
		}
		return objs;
	}
	
	/**
	 * Saves the tdmLastProduced value already set on this object, matched by id.
	 */
	public void updateTdmLastDistributed() throws SQLException{
		String qry = "update t_twitter_accts set tdmLastProduced=? where id=?";
		new IRDal().write(qry, tdmLastProduced, id);
	}
	
	/**
	 * Returns null when no row has this id. Otherwise it returns the first row.
	 */
	public static TwitterAccountsDepri getAccountById(int id) throws SQLException{
		String qry = "select * from t_twitter_accts where id=? ";
		IRDataTable dt = new IRDal().read(qry, id);
		if(dt.rows.size() == 0) return null;
		return getObjFromDataRow(dt.rows.get(0));
	}
	
	
	/**
	 * Boxed fields such as own, userId and deactivated take whatever IRRow returns for null
	 * columns, so callers should check them for null before unboxing.
	 */
	public static TwitterAccountsDepri getObjFromDataRow(IRRow dr){
		TwitterAccountsDepri obj = new TwitterAccountsDepri();
		obj.id = dr.getInt("id");
		obj.twitterId = dr.getLong("twitterId");
		obj.twtUsrName = dr.getString("twtUsrName");
		obj.twtOauthToken = dr.getString("twtOauthToken");
		obj.twtOauthTokenSecret = dr.getString("twtOauthTokenSecret");
		obj.screenName = dr.getString("screenName");
		obj.profilePicUrl = dr.getString("profilePicUrl");
		obj.active = dr.getBoolean("active");
		obj.own = dr.getBoolean("own");
		obj.createdOn = dr.getDate("createdOn");
		obj.updatedOn = dr.getDate("updatedOn");
		obj.userId = dr.getLong("userId");
		obj.orgId = dr.getLong("orgId");
		obj.last_dm_id = dr.getLong("last_dm_id");
		obj.last_dm_sent_id = dr.getLong("last_dm_sent_id");
		obj.last_dm_fetched = dr.getDate("last_dm_fetched");
		obj.deactivated = dr.getBoolean("deactivated");
		obj.tdmLastProduced = dr.getDate("tdmLastProduced");
		obj.tdmLastConsumed = dr.getDate("tdmLastConsumed");
		return obj;
	}
}
