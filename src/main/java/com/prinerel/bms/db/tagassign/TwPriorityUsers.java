/*
 * Loads the t_tw_priority_users rows for one compId and maps each row onto a TwPriorityUsers
 * object, keyed by screenName.
 */
package com.prinerel.bms.db.tagassign;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.util.Date;
import java.util.HashMap;

public class TwPriorityUsers {

	public int id;
	public String screenName;
	public int compId;
	public Date createdOn;
	public Date updatedOn;
	
	/**
	 * If two rows share a screenName, the row read later replaces the earlier one in the map.
	 */
	public static HashMap<String, TwPriorityUsers> getForCompId(int compId) throws Exception {
		HashMap<String, TwPriorityUsers> map = new HashMap<String, TwPriorityUsers>();
		IRDal dal = new IRDal();
		IRDataTable dt  = dal.read("select * from t_tw_priority_users where compId = ?", new Object[]{compId});
		for (IRRow r : dt.rows) {
			TwPriorityUsers obj = getObjFromDataRow(r);
			map.put(obj.screenName, obj);
		}
		return map;
	}
	
	/**
	 * Expects the row to carry the id, screenName, compId, createdOn and updatedOn columns, which
	 * select * supplies here.
	 */
	public static TwPriorityUsers getObjFromDataRow(IRRow row) throws Exception {
		TwPriorityUsers obj = new TwPriorityUsers();
		obj.id = row.getInt("id");
		obj.screenName = row.getString("screenName");
		obj.compId = row.getInt("compId");
		obj.createdOn = row.getDate("createdOn");
		obj.updatedOn = row.getDate("updatedOn");
        return obj;
	}
	
}
