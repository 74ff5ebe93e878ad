/*
 * Selects profile rules for loading and records each rule's progress markers. A rule qualifies
 * only if it is active, has a fullQuery, and belongs to an active profile with status RUNNING
 * whose company has not expired. lastProduced and lastConsumed are saved by separate updates keyed
 * on ruleId, so each one can be written without touching the other.
 */
package com.prinerel.bms.db.autopush;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProfileRules {
	public int ruleId;
	public String fullQuery;
	public Date lastProduced;
	public Date lastConsumed;

	public static List<ProfileRules> getRules(Date prevLastProduced, int max)
			throws SQLException {
		List<ProfileRules> objs = new ArrayList<ProfileRules>();
		Object[] parms = { prevLastProduced, max };
		// lastProduced>? is a strict comparison, so a rule whose lastProduced is null or equal to
		// the argument is left out. There is no order by, so the query does not fix which
		// qualifying rules fill the limit.
		IRDataTable dt = new IRDal()
				.read("select pr.* from t_profile_rules pr inner join t_brand_profiles bp on bp.id = pr.profileId  inner join t_company c on bp.compId = c.compId where pr.active=true and bp.active=true and pr.fullQuery is not null  and bp.status in ('RUNNING') and c.expiresOn > now()  and lastProduced>? limit ?",
						parms);
		for (IRRow row : dt.rows) {
			objs.add(getObjFromDataRow(row));
		}
		return objs;
	}

	/**
	 * Set lastProduced on the object before calling. The stored lastConsumed is left unchanged.
	 */
	public void updateLastProduced() throws SQLException {
		Object[] objs = { this.lastProduced, this.ruleId };
		new IRDal().write("update t_profile_rules set lastProduced=? where ruleId=?",
						objs);
	}

	public void updateLastConsumed() throws SQLException {
		Object[] objs = { this.lastConsumed, this.ruleId };
		new IRDal().write("update t_profile_rules set lastConsumed=? where ruleId=?",
						objs);
	}

	public static ProfileRules getObjFromDataRow(IRRow row) {
		ProfileRules obj = new ProfileRules();
		obj.ruleId = row.getInt("ruleId");
		obj.fullQuery = row.getString("fullQuery");
		obj.lastProduced = row.getDate("lastProduced");
		obj.lastConsumed = row.getDate("lastConsumed");
		return obj;
	}
}
