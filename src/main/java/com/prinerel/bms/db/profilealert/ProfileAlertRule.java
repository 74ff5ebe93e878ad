/*
 * Finds alerts that are due to fire, joined with their profile name and rule query, and maps each
 * result row to a ProfileAlertRule.
 */
package com.prinerel.bms.db.profilealert;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProfileAlertRule {
	public int alertId;
	public String alertName;
	public Date alertCreatedOn; 
	public int profileId;
	public String profileName; 
	public int mincount; 
	public int ruleId; 
	public Integer fromUserId; 
	public Integer fromOrgId; 
	public int fromCompId; 
	public String fullQuery; 
	public String addlEmailIdsCsv;
	

	/**
	 * An alert qualifies when it is active and running, has a company and a running profile, and
	 * either has never been produced or has lastProduced and lastConsumed (when set) old enough
	 * against lastProducedOlderThan. "Old enough" means realtimeDelaySeconds for frequency 0, or
	 * frequency hours for frequency above 0. Example: frequency 2, lastProduced 10:00, no
	 * lastConsumed, cutoff 11:30 gives 12:00 > 11:30, so the alert is skipped; with cutoff 12:00
	 * it is returned. A negative frequency matches only while lastProduced is null.
	 */
	public static List<ProfileAlertRule> getProfileAlertRules(Date lastProducedOlderThan, int realtimeDelaySeconds, int limit) throws SQLException {
		List<ProfileAlertRule> rules = new ArrayList<ProfileAlertRule>();
		
		String sql = "select a.alertId, a.alertName, a.createdOn, a.profileId, p.profileName,  a.frequency, a.mincount, a.ruleId, a.userId as fromUserId,  a.orgId as fromOrgId, a.compId as fromCompId,  r.fullQuery, a.additionalEmailIds as addlEmailIdsCsv " +
				" from  t_profile_alerts_new a  inner join t_brand_profiles p on a.profileId=p.id  inner join t_profile_rules r on a.ruleId=r.ruleId " + 
				" WHERE a.active=true AND a.status = 'RUNNING' AND a.compId is not null AND p.status = 'RUNNING' " +
				" AND (a.lastProduced is null OR " + 
				"((a.frequency = 0 AND (a.lastProduced + INTERVAL ? SECOND) <= ? AND (a.lastConsumed is null OR (a.lastConsumed + INTERVAL ? SECOND) <= ?)) " +
				" OR (a.frequency > 0 AND (a.lastProduced + INTERVAL a.frequency HOUR) <= ? AND (a.lastConsumed is null OR (a.lastConsumed + INTERVAL a.frequency HOUR) <= ?)))) " +
				" ORDER BY a.lastConsumed limit ?";
		IRDal dal = new IRDal();
		IRDataTable dt = dal.read(sql, 
				new Object[] {realtimeDelaySeconds, lastProducedOlderThan, realtimeDelaySeconds,lastProducedOlderThan, lastProducedOlderThan, lastProducedOlderThan, limit});
		for (IRRow dr : dt.rows) {
			rules.add(ProfileAlertRule.getObjFromDataRow(dr));
		}
		return rules;
	}

	/**
	 * frequency is selected but not mapped. createdOn fills alertCreatedOn, and the aliased user,
	 * org and company ids fill the from fields.
	 */
	public static ProfileAlertRule getObjFromDataRow(IRRow row) {
		ProfileAlertRule obj = new ProfileAlertRule();
		obj.alertId = row.getInt("alertId");
		obj.alertName = row.getString("alertName");
		obj.alertCreatedOn = row.getDate("createdOn") ;
		obj.profileId = row.getInt("profileId");
		obj.profileName = row.getString("profileName");
		obj.mincount = row.getInt("mincount");
		obj.ruleId = row.getInt("ruleId");
		obj.fromUserId = row.getInt("fromUserId");
		obj.fromOrgId = row.getInt("fromOrgId");
		obj.fromCompId = row.getInt("fromCompId");
		obj.fullQuery = row.getString("fullQuery");
		obj.addlEmailIdsCsv = row.getString("addlEmailIdsCsv");
		return obj;
	}

}
