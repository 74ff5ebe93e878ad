/*
 * Reads the auto-assign entries that belong to one rule. An entry is returned only if both the
 * entry and its company are active and the company's expiresOn is still in the future. Each joined
 * row becomes an object through getObjFromDataRow, and the class never writes back.
 */
package com.prinerel.bms.db.autopush;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProfileAutoassign {
	public int autoAssignId;
	public String autoAssignName;
	public int ruleId;
	public int profileId;
	public boolean active;
	public int compId;
	public Date lastFetched;
	public String lastTimestamp;
	
	
	public static List<ProfileAutoassign> getRowsByRuleId(int ruleid) throws SQLException{
		List<ProfileAutoassign> objs=new ArrayList<ProfileAutoassign>();
		Object[] parms={ruleid};
		// The select * returns compId and active from both tables. Reading them by name is
		// unambiguous here, because the join makes the two compIds equal and the filter makes both
		// active values true.
		IRDataTable dt = new IRDal().read("select * from t_profile_autoassign pa inner join t_company c on pa.compId = c.compId  where pa.ruleId = ? and pa.active=true and c.active=true and c.expiresOn > now()", parms);
		for (IRRow row : dt.rows) {
			objs.add(getObjFromDataRow(row));
		}	
		return objs;
	}
	public static ProfileAutoassign getObjFromDataRow(IRRow row) {
			ProfileAutoassign obj= new ProfileAutoassign();
			obj.autoAssignId=row.getInt("autoAssignId");
			obj.autoAssignName = row.getString("autoAssignName");
			obj.ruleId=row.getInt("ruleId");
			obj.profileId=row.getInt("profileId");
			obj.active = row.getBoolean("active");
			obj.compId=row.getInt("compId");
			obj.lastFetched=row.getDate("lastFetched");
			obj.lastTimestamp=row.getString("lastTimestamp");
		return obj;
	}
}
