/*
 * Loads the accounts attached to one bulk message job, together with the Twitter token pair and
 * the app consumer key pair needed to post from each account. getForBulkId runs a single joined
 * query and passes every result row through getObjFromDataRow, so the list has one object per
 * joined row.
 */
package com.prinerel.bms.db.bulkscheduling;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BulkMessAccts {
	public int id;
	public int bulkId;
	public String accountId;
	public Integer accountType;
	public boolean active;
	public Date createdOn;
	public Date updatedOn;
	
	// additional columns
	public String twtOauthToken;
	public String twtOauthTokenSecret;
	public String tw_consumerKey;
	public String tw_consumerSecret;
	
	/**
	 * Returns only rows where the job link and the Twitter account are both active. The Twitter
	 * account must belong to the job's org, and its user must have a relation to that same org.
	 * Rows are ordered newest-updated Twitter account first. Each join path to an app row yields
	 * its own entry.
	 */
	public static List<BulkMessAccts> getForBulkId(int bulkId) throws Exception {
		List<BulkMessAccts> accts = new ArrayList<BulkMessAccts>();
		String query = "select ac.*, t.twtOauthToken,t.twtOauthTokenSecret,a.tw_consumerKey,a.tw_consumerSecret " + 
				"from  t_bulk_mess_accts ac " + 
				"inner join t_bulk_messages bm on bm.bulkId=ac.bulkId " + 
				"inner join t_twitter_accts t on ac.accountId=t.twitterId and t.orgId=bm.orgId " + 
				"inner join t_user_org_rel r on t.userId = r.userId and r.orgId=bm.orgId " + 
				"inner join t_company c on r.compId=c.compId " + 
				"inner join t_appdetails a on c.appId = a.auto_id " + 
				"where ac.bulkId = ? and ac.active=true and t.active=true " + 
				"order by t.updatedOn desc";
		IRDataTable dt = new IRDal().read(query, new Object[] {bulkId});
		
		for(IRRow r : dt.rows) {
			accts.add(getObjFromDataRow(r));
		}
		
		return accts;
	}
	
	/* various functions to support database operations */
	
	public static BulkMessAccts getObjFromDataRow(IRRow row) {
		BulkMessAccts obj = new BulkMessAccts();
		obj.id = row.getInt("id");
		obj.bulkId = row.getInt("bulkId");
		obj.accountId = row.getString("accountId");
		obj.accountType = row.getInt("accountType");
		obj.active = row.getBoolean("active");
		obj.createdOn = row.getDate("createdOn");
		obj.updatedOn = row.getDate("updatedOn");
		
		// These four fields come from the joined tables, so this mapper only fits rows shaped like
		// the getForBulkId result.
		obj.twtOauthToken = row.getString("twtOauthToken");
		obj.twtOauthTokenSecret = row.getString("twtOauthTokenSecret");
		obj.tw_consumerKey = row.getString("tw_consumerKey");
		obj.tw_consumerSecret = row.getString("tw_consumerSecret");
		
		return obj;
	}
}
