/*
 * Loads a user's active Twitter account rows, together with the consumer key and secret of the app
 * tied to the user's company, and turns each result row into a TwitterAcctsDepri object. Both
 * query methods join the account table through the user-org relation and company tables to the
 * app-details table. Each binds two parameters and passes every returned row through
 * getObjFromDataRow. Results come back highest id first.
 */
package com.prinerel.bms.db.fb;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TwitterAcctsDepri {

	public long id;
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
	public int appId;
	public String tw_consumerKey;
	public String tw_consumerSecret;
	
	public static List<TwitterAcctsDepri> getAccounts(long twitterId, Integer userId) throws SQLException {
		List<TwitterAcctsDepri> objs = new ArrayList<>();
		IRDal dal = new IRDal();
		StringBuilder sb = new StringBuilder();
		sb.append("select t.*, c.appId as appId, a.tw_consumerKey, a.tw_consumerSecret ");
		sb.append(" from t_twitter_accts t ");
		sb.append(" inner join t_user_org_rel r on t.userId = r.userId ");
		sb.append(" inner join t_company c on r.compId=c.compId ");
		sb.append(" inner join t_appdetails a on c.appId = a.auto_id ");
		// The argument array below fills these placeholders in order: twitterId first, then
		// userId.
		sb.append(" where t.twitterId = ? and t.userId = ? and t.active is true ");
		// Grouping on t.id keeps one row per account even when the user has several org relations,
		// each of which would otherwise repeat the account once per matching company.
		sb.append(" group by t.id order by t.id desc");
		IRDataTable dt = dal.read(sb.toString(), new Object[] {twitterId, userId});
		for (IRRow dr : dt.rows) {
			objs.add(TwitterAcctsDepri.getObjFromDataRow(dr));
		}
		return objs;
	}
	
	public static List<TwitterAcctsDepri> getOwnerAccounts(long nonAdminTwitterId, Integer userId) throws SQLException {
		List<TwitterAcctsDepri> objs = new ArrayList<>();
		IRDal dal = new IRDal();
		StringBuilder sb = new StringBuilder();
		sb.append("select t.*, c.appId as appId, a.tw_consumerKey, a.tw_consumerSecret ");
		sb.append(" from t_comp_twitter_accts ct ");
		// The link table is joined on userId, not twitterId, so nonAdminTwitterId only decides
		// whether an active link exists. When one does, every active account of that user is
		// returned, whatever its own twitterId. For example, an active link row with twitterId 7
		// and userId 3 yields all active accounts of user 3.
		sb.append(" inner join t_twitter_accts t on ct.userId = t.userId ");
		sb.append(" inner join t_user_org_rel r on t.userId = r.userId ");
		sb.append(" inner join t_company c on r.compId=c.compId ");
		sb.append(" inner join t_appdetails a on c.appId = a.auto_id ");
		sb.append(" where ct.twitterId = ? and ct.userId = ? ");
		sb.append(" and ct.active is true and t.active is true ");
		sb.append(" group by t.id order by t.id desc");
		IRDataTable dt = dal.read(sb.toString(), new Object[] {nonAdminTwitterId, userId});
		for (IRRow dr : dt.rows) {
			objs.add(TwitterAcctsDepri.getObjFromDataRow(dr));
		}
		return objs;
	}
	
	/**
	 * Copies columns by name into a new object. appId, tw_consumerKey and tw_consumerSecret come
	 * from the aliased join columns, so both query methods must select them under exactly these
	 * names.
	 */
	public static TwitterAcctsDepri getObjFromDataRow(IRRow dr) {
		TwitterAcctsDepri obj = new TwitterAcctsDepri();
		// The long id is filled from an int read, so it only carries values within int range.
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
		obj.appId = dr.getInt("appId");
		obj.tw_consumerKey = dr.getString("tw_consumerKey");
		obj.tw_consumerSecret = dr.getString("tw_consumerSecret");
		return obj;
		
	}
}
