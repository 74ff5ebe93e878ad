/*
 * Reads tag assignments for profile rules. getRowsByRuleId returns the rows of one rule,
 * restricted to active assignments of active companies that have not expired, and builds each
 * through getObjFromDataRow. getProfileTags instead gathers the active tag names of a whole
 * profile across all of its rules.
 */
package com.prinerel.bms.db.autopush;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileTags {
	public int id;
	public int tagId;
	public int ruleId;
	public int profileId;
	public boolean active;
	public int compId;
	public Date lastFetched;
	public String tagName;
	
	public static List<ProfileTags> getRowsByRuleId(int ruleid) throws SQLException {
		List<ProfileTags> objs=new ArrayList<ProfileTags>();
		Object[] parms={ruleid};
		// compId and active appear in both joined tables. The join makes the compIds equal and the
		// filter makes both active values true, so reading either one by name gives the same
		// value.
		IRDataTable dt = new IRDal().read("select * from t_profile_tags pt inner join t_company c on pt.compId = c.compId  where pt.ruleId = ? and pt.active=true and c.active=true and c.expiresOn > now()", parms);
		for (IRRow row : dt.rows) {
			objs.add(getObjFromDataRow(row));
		}	
		return objs;
	}
	public static ProfileTags getObjFromDataRow(IRRow row) {
			ProfileTags obj= new ProfileTags();
			obj.id =row.getInt("id");
			obj.tagId=row.getInt("tagId");
			obj.ruleId=row.getInt("ruleId");
			obj.profileId=row.getInt("profileId");
			obj.active = row.getBoolean("active");
			obj.compId=row.getInt("compId");
			obj.lastFetched=row.getDate("lastFetched");
			obj.tagName = row.getString("tagName");
			return obj;
	}
	
	/**
	 * A tag must be active both in the assignment and in t_tags_new. If the profile has the same
	 * tagId under several rules, the map keeps one entry with the same name. A profile with no
	 * tags gives an empty map.
	 */
	public static Map<Integer,String> getProfileTags(int profileId) throws SQLException {
		IRDataTable dt=new IRDal().read("select n.tagId as tagId, n.tagName as tagName from t_profile_tags p  inner join t_tags_new n on p.tagId=n.tagId where p.profileId=?  and p.active=true and n.active=true "
				,new Object[]{profileId});
		Map<Integer,String> tags=new HashMap<Integer,String>();
		for(IRRow row:dt.rows){
			tags.put(row.getInt("tagId"), row.getString("tagName"));
		}
		
		return tags;
	
}
}
