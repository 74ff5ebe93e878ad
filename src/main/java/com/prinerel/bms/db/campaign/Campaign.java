/*
 * Picks running campaigns that are due for another production round, and records when a round was
 * produced or consumed. getCampsToProduce returns due campaigns, least recently produced first.
 * Setting lastCampProduced on an instance and calling updateCampLastProduced keeps that campaign
 * out of the due set until the delay passes. updateCampLastConsumedError stores the consumer's
 * time and error by campaign id.
 */
package com.prinerel.bms.db.campaign;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Campaign {
	public int campaignId;
	public String campaignName;
	public boolean active;
	public int orgId;
	public int compId;
	public String status;
	public Date createdOn;
	public Date updatedOn;
	public Date lastCampProduced;
	public Date lastCampConsumed;
	public String lastCampError;
	
	/**
	 * 
	 * @param defaultDelaySeconds Number of seconds for producer to retry to produce Outbound Bulk Message again
	 * @param lastDistributedOlderThan Reference time compared with lastCampProduced plus the delay
	 * @param limit Limits number of campaigns to produce in one round
	 * @return Campaigns due to be produced
	 * @throws SQLException
	 */
	
	public static List<Campaign> getCampsToProduce(int defaultDelaySeconds, Date lastDistributedOlderThan, int limit) throws SQLException {
		List<Campaign> objs = new ArrayList<Campaign>();
		// A campaign is due if it was never produced, or if lastCampProduced plus the delay is at
		// or before the reference time. With a delay of 300 and a last production at 10:00:00, a
		// reference of 10:04:59 skips it and 10:05:00 picks it. Only active RUNNING campaigns of
		// companies whose expiresOn is still ahead qualify. Ascending order puts never-produced
		// rows first, because MySQL sorts nulls first.
		String query = "SELECT a.* from t_campaign_new a " + 
				" INNER JOIN t_company co on co.compId = a.compId " + 
				" where a.active is true and a.status = 'RUNNING' " + 
				" and co.expiresOn > now() " + 
				" and (lastCampProduced is null OR (lastCampProduced + INTERVAL ? SECOND) <= ?) " + 
				" order by lastCampProduced limit ?";
		
		
		IRDataTable dt = new IRDal().read(query, new Object[] {defaultDelaySeconds, lastDistributedOlderThan, limit});
		for(IRRow r : dt.rows) {
			objs.add(Campaign.getObjFromDataRow(r));
		}
		return objs;
	}
	
	/**
	 * Writes whatever lastCampProduced the object holds, null included, for this campaignId only.
	 */
	public void updateCampLastProduced() throws SQLException {
		String qry = "update t_campaign_new set lastCampProduced=? where campaignId=?";
		new IRDal().write(qry, new Object[] {lastCampProduced, campaignId});
		
	}
	
	/**
	 * Static and keyed by id, so no loaded Campaign is needed. Both values are stored exactly as
	 * given, so a null error is written as null.
	 */
	public static void updateCampLastConsumedError(Date lastConsumed, String lastError, int campaignId) throws SQLException {
		String qry = "update t_campaign_new set lastCampConsumed=?, lastCampError=? where campaignId=?";
		new IRDal().write(qry, new Object[] {lastConsumed, lastError, campaignId});
		
	}
	
	
	/* various functions to support database operations */
	
	public static Campaign getObjFromDataRow(IRRow row) {
		Campaign obj = new Campaign();
		obj.campaignId = row.getInt("campaignId");
				obj.campaignName = row.getString("campaignName");
				obj.active = row.getBoolean("active");
				obj.orgId = row.getInt("orgId");
				obj.compId = row.getInt("compId");
				obj.status = row.getString("status");
				obj.createdOn = row.getDate("createdOn");
				obj.updatedOn = row.getDate("updatedOn");
				obj.lastCampProduced = row.getDate("lastCampProduced");
				obj.lastCampConsumed = row.getDate("lastCampConsumed");
				obj.lastCampError = row.getString("lastCampError");
		
		return obj;
	}
}
