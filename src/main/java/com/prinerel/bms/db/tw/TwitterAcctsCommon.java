/*
 * Represents a linked social account row that may live in either the admin table or the competitor
 * table, with atype recording which one so that later writes go back to the right table. The two
 * static loaders union both tables into one list, map each row through getObjFromDataRow and then
 * set atype from the literal column that each branch of the union adds. updateStats writes the
 * fetch time and error back, so atype must be set before it is called, as both loaders do.
 */
package com.prinerel.bms.db.tw;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TwitterAcctsCommon 
{
	/**
	 * Row key within whichever table atype names; updateStats matches on it.
	 */
	public int id;
	public long twitterId;
	public String twtOauthToken;
    public String twtOauthTokenSecret;
    public String screenName;

    public boolean active;
    
	public Date createdOn;
	public Date updatedOn;
		
	public Integer userId;
	public Integer orgId;
	public Integer appId;
	
	
	//addition derived fields
	public String tw_consumerKey;
	public String tw_consumerSecret;
	
	public Date lastStatsFetched;
	public String lastStatsError;
	
	/**
	 * The constant names double as the literal strings the union queries emit, because the loaders
	 * turn them back into constants with valueOf.
	 */
	public enum AccountType
	{
		ADMIN, COMPETITOR;
	}
	
	//to denote which table,  this belongs to
	public AccountType atype;
	
	
	/**
	 * Maps a type to its table name. A null atype, or any value other than the two constants,
	 * reaches the else branch and throws InvalidParameterException, since equals on the constant
	 * side does not fail on null.
	 */
	private static String mapTableName(AccountType atype) 
	{
		if(AccountType.ADMIN.equals(atype))
			return "t_twitter_accts";
		else if(AccountType.COMPETITOR.equals(atype)) 
			return "t_comp_twitter_accts";
		else 
		{
			String msg = "No table map found for accountType: "+atype;
			throw new InvalidParameterException(msg);
		}
	}

	
	
	
	/**
	 * Loads every active, stats-enabled account from both tables, joined through the user-org
	 * relation, the company and the app details to pick up the app id and the consumer key and
	 * secret. An account with no matching relation, company or app row is dropped by the inner
	 * joins. Sorting by lastStatsFetched puts the accounts fetched longest ago first.
	 */
	public static List<TwitterAcctsCommon> getAccountsForStats() throws Exception
	{
		List<TwitterAcctsCommon> accts = new ArrayList<TwitterAcctsCommon>();
		
		String qry = "select * from ( "
				+ "select t.id,t.twitterId,t.twtOauthToken,t.twtOauthTokenSecret,"
				+ " t.screenName,t.active,t.createdOn,t.updatedOn,t.userId,t.orgId, "
				+ "t.lastStatsFetched,t.lastStatsError, "
				+ "c.appId as appId, a.tw_consumerKey, a.tw_consumerSecret, "
				+ " 'ADMIN' as atype "
				+ "from t_twitter_accts t "
				+ " inner join t_user_org_rel r on t.userId = r.userId and t.orgId=r.orgId"
				+ " inner join t_company c on r.compId=c.compId "
				+ " inner join t_appdetails a on c.appId = a.auto_id "
				+ " where t.active = true and t.enableStats=true "
								
				+ " union all "
				
				+ "select t.id,t.twitterId,t.twtOauthToken,t.twtOauthTokenSecret,"
				+ " t.screenName,t.active,t.createdOn,t.updatedOn,t.userId,t.orgId, "
				+ "t.lastStatsFetched,t.lastStatsError, "
				+ "c.appId as appId, a.tw_consumerKey, a.tw_consumerSecret, "
				+ " 'COMPETITOR' as atype "
				+ "from t_comp_twitter_accts t "
				+ " inner join t_user_org_rel r on t.userId = r.userId and t.orgId=r.orgId"
				+ " inner join t_company c on r.compId=c.compId "
				+ " inner join t_appdetails a on c.appId = a.auto_id "
				+ " where t.active = true and t.enableStats=true "
				
				+") as t order by t.lastStatsFetched;";
						
						
		IRDal idal = new IRDal();
		IRDataTable dt = idal.read(qry);
		
		for(IRRow dr : dt.rows) 
		{
			TwitterAcctsCommon obj = getObjFromDataRow(dr);
			// valueOf throws IllegalArgumentException for any string other than ADMIN or
			// COMPETITOR, so the literals in the query must match the enum names exactly.
			obj.atype = AccountType.valueOf(dr.getString("atype"));
			accts.add(obj);
		}

		
		return accts;
	}
	
	
	/**
	 * Loads the accounts linked to one profile, with no active or enableStats filter. Admin
	 * accounts come through the profile-channel map and competitor accounts through the
	 * channel-profile relation, each limited to the TWITTER channel type.
	 */
	public static List<TwitterAcctsCommon> getAccountsForStats(int profileId) throws Exception
	{
		List<TwitterAcctsCommon> accts = new ArrayList<TwitterAcctsCommon>();
		
		String qry = "select * from ( "
				+ "select t.id,t.twitterId,t.twtOauthToken,t.twtOauthTokenSecret, "
				+ " t.screenName,t.active,t.createdOn,t.updatedOn,t.userId,t.orgId, "
				+ " t.lastStatsFetched,t.lastStatsError, "
				+ "'ADMIN' as atype "
				+ " from t_twitter_accts t "
				+ "inner join t_profile_channel_map map "
				+ " where  t.id=map.channelId and map.channelType='TWITTER' "
				+ " and map.profileId=?  "
				
				+ "union all "
				
				+ "select t.id,t.twitterId,t.twtOauthToken,t.twtOauthTokenSecret, "
				+ " t.screenName,t.active,t.createdOn,t.updatedOn,t.userId,t.orgId, "
				+ " t.lastStatsFetched,t.lastStatsError, "
				+ "'COMPETITOR' as atype "
				+ " from t_comp_twitter_accts t "
				+ "INNER join t_channel_profile_rel r "
				+ " on t.id=r.channelId " 
				+ " and r.type='TWITTER' and r.profileId=? "
				
				+") as t;";
	
		IRDal idal = new IRDal();
		// profileId is passed twice because each branch of the union has its own placeholder.
		IRDataTable dt = idal.read(qry, profileId,profileId);
		
		for(IRRow dr : dt.rows) 
		{
			TwitterAcctsCommon obj = getObjFromDataRow(dr);
			obj.atype = AccountType.valueOf(dr.getString("atype"));
			accts.add(obj);
		}

		
		return accts;
	}
	
	
	/**
	 * Persists lastStatsFetched and lastStatsError for this row. The table comes from atype, so a
	 * null atype throws before any query runs.
	 */
	public void updateStats() throws Exception
	{
		String qry = "update "+mapTableName(this.atype)+" set lastStatsFetched=?, lastStatsError=? "
				+ "where id=?";
		
		
		Object[] parms = {lastStatsFetched, lastStatsError, id};
		
		IRDal idal = new IRDal();
		idal.write(qry, parms);
	}

	
	
	//this method copies Twitter credentials from parent
	public void updateTokensFromParent() throws Exception 
	{
		String qry = "select *"
					+" from  t_twitter_accts "
					+" where twitterId in (select parentTwitterId from  t_comp_twitter_accts where id=?)"
					+" order by updatedOn desc limit 1";
			
			IRDal idal = new IRDal();
			IRDataTable dt = idal.read(qry, id);
			if(dt.rows.size()==0)  return;
			
			TwitterAcctsCommon pobj = getObjFromDataRow(dt.rows.get(0));						
			this.twtOauthToken = pobj.twtOauthToken;
			this.twtOauthTokenSecret = pobj.twtOauthTokenSecret;
	}


	/**
	 * Builds an object from the column names shared by the queries. atype is not set here, so
	 * callers set it afterwards.
	 */
	public static TwitterAcctsCommon getObjFromDataRow(IRRow dr) 
	{
		TwitterAcctsCommon obj = new TwitterAcctsCommon();
		
		obj.id = dr.getInt("id");
		obj.twitterId = dr.getLong("twitterId");
		obj.twtOauthToken = dr.getString("twtOauthToken");
		obj.twtOauthTokenSecret = dr.getString("twtOauthTokenSecret");
		obj.screenName = dr.getString("screenName");
		obj.active = dr.getBoolean("active");
		obj.createdOn = dr.getDate("createdOn");
		obj.updatedOn = dr.getDate("updatedOn");
		obj.userId = dr.getInt("userId");
		obj.orgId = dr.getInt("orgId");

		obj.appId = dr.getInt("appId");
		
		obj.tw_consumerKey = dr.getString("tw_consumerKey");
		obj.tw_consumerSecret = dr.getString("tw_consumerSecret");

		
		return obj;
	}
}
