/*
 * Loads the active users an alert is addressed to, copying each user's IRUser fields next to the
 * alert id.
 */
package com.prinerel.bms.db.profilealert;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;
import com.prinerel.utils.db.table.IRUser;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ProfileAlertsTo extends IRUser {
	public int alertId;
	
	public static List<ProfileAlertsTo> getProfileAlertToUsers(int alertId) throws SQLException {
		List<ProfileAlertsTo> objs = new ArrayList<ProfileAlertsTo>();
		// group by u.userId returns one row per user, even when that user is listed for the alert
		// more than once.
		String sql = "select t.alertId, u.userId, u.emailId, u.timeZone, u.active from  t_profile_alerts_to t inner join t_user u on t.userId=u.userId   where t.alertId = ? and u.active=true group by u.userId";
		IRDal dal = new IRDal();
		IRDataTable dt = dal.read(sql, new Object[] {alertId});
		for (IRRow row: dt.rows) {
			objs.add(ProfileAlertsTo.getProfileAlertToFromDataRow(row));
		}
		return objs;
	}

	public static ProfileAlertsTo getProfileAlertToFromDataRow(IRRow row) {
		ProfileAlertsTo obj = new ProfileAlertsTo();
		obj.alertId = row.getInt("alertId");
		// This qualified call reaches the parent's mapper. Without the qualifier, the name
		// resolves to this class's getObjFromDataRow, which calls back here and would recurse
		// without end.
		IRUser user = IRUser.getObjFromDataRow(row);
		obj.userId = user.userId;
		obj.emailId = user.emailId;
		obj.active = user.active;
		obj.timeZone = user.timeZone;
		return obj;
	}

	/**
	 * Hides IRUser's static mapper, so callers going through this class get a ProfileAlertsTo with
	 * alertId set.
	 */
	public static IRUser getObjFromDataRow(IRRow row) {
		return getProfileAlertToFromDataRow(row);
	}
}
