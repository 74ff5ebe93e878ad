/*
 * Reads and writes named integer limits in t_api_ratelimit, one row per keyname.
 */
package com.prinerel.bms.db;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;

import java.util.Date;

public class ApiRatelimit {
	public int id;
	public String keyname;
	public int value;
	public Date createdOn;
	public Date updatedOn;

	public static int getRateLimit(String type) throws Exception {
		String sql = "select value from t_api_ratelimit where keyname=?";
		IRDal dal = new IRDal();
		IRDataTable dt = dal.read(sql, new Object[] { type });
		// An unknown keyname yields 0, so a caller cannot tell it from a stored zero.
		if (dt.rows.size() == 0)
			return 0;
		return dt.rows.get(0).getInt("value");
	}

	public static void setRateLimit(String keyName, int val) throws Exception {
		Date now = new Date();
		// On an existing keyname only value and updatedOn change, so createdOn keeps its first
		// insert time.
		String sql = "insert into t_api_ratelimit (keyname, value, createdOn, updatedOn) values (?, ?, ?, ? ) on duplicate key update  value = VALUES(value), updatedOn = VALUES(updatedOn)";
		IRDal dal = new IRDal();
		dal.write(sql, new Object[] { keyName, val, now, now });
	}
}
