/*
 * Reads and upserts dated insight values for Facebook pages in t_fb_insights_datatable.
 * getLatestRow fetches the newest value for a page, type and key name, and saveBatch writes many
 * at once.
 */
package com.prinerel.bms.db.fb;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FbInsightsDatatable {

	public int id;
	public long page_id;
	public String type;
	public Date date;
	public String keyname;
	public int value;

	/**
	 * Returns the row with the latest date for this page, type and key name, or null when none
	 * exists.
	 */
	public static FbInsightsDatatable getLatestRow(long page_id, String type, String keyname) throws SQLException {
		IRDal dal = new IRDal();
		IRDataTable dt = dal.read("select * from t_fb_insights_datatable where page_id=?  AND type=? AND keyname=? order by date desc limit 1", page_id, type, keyname);
		if(dt.rows.size()==0){
			return null;
		}else{
			return getObjFromDataRow(dt.rows.get(0));
		}
	}

	public static FbInsightsDatatable getObjFromDataRow(IRRow r){
		FbInsightsDatatable obj = new FbInsightsDatatable();

		obj.id = r.getInt("id");
		obj.page_id = r.getLong("page_id");
		obj.type = r.getString("type");
		obj.date = r.getDate("date");
		obj.keyname = r.getString("keyname");
		obj.value = r.getInt("value");
		
		return obj;
	}
	
	/**
	 * Inserts all rows in one batch. A row that collides with a unique key overwrites only value.
	 * Returns the ids the data layer reports for the batch.
	 */
	public static long[] saveBatch(List<FbInsightsDatatable> rows) throws SQLException{
		List<Object[]> objs = new ArrayList<Object[]>();
		
		for(FbInsightsDatatable r : rows){
			objs.add(new Object[]{r.page_id,r.type, r.date, r.keyname, r.value});
		}
		return new IRDal().writeBatchWithIdsLong("insert into t_fb_insights_datatable(page_id,type,date,keyname,value) values(?,?,?,?,?) on duplicate key update value=values(value)", objs);
		
	}
}
