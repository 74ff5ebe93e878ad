/*
 * Stores one page's raw insights payload and fetch time, with REPLACE INTO overwriting any row
 * that has the same key.
 */
package com.prinerel.bms.db.fb;

import com.prinerel.utils.db.IRDal;

import java.sql.SQLException;
import java.util.Date;

public class FbInsights {
	
	public long page_id;
	public String full_data;
	public Date last_fetched;
	
	public void Insert() throws SQLException{
		IRDal dal = new IRDal();
		dal.write("replace into t_fb_insights values (?,?,?)", page_id, full_data, last_fetched);
	} 

}
