/*
 * Reads stored real-time Facebook payloads from t_fb_rt_data, either one by id or in ascending id
 * pages.
 */
package com.prinerel.bms.db.fb;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * FbRtDataOld View
 *
 */
public class FbRtDataOld {
	
	public int id;
	public String json;
	public Date receivedAt;
	public Boolean err;

	/**
	 * Returns up to limit rows with id at or above idIncl, in ascending order. The bound is
	 * inclusive, so passing the last seen id again returns that row again; the next page starts at
	 * the last id plus one.
	 */
	public static List<FbRtDataOld> getNextRows(int idIncl, int limit) throws SQLException{
		List<FbRtDataOld> objs = new ArrayList<FbRtDataOld>();
		
		IRDal dal = new IRDal();
		IRDataTable dt = dal.read("select * from t_fb_rt_data where id >= ? order by id limit ?", idIncl, limit);
		for(IRRow dr : dt.rows){
			objs.add(getObjFromDataRow(dr));
		}
		
		return objs;
	}
	
	/**
	 * Returns the row with this id, or null when absent.
	 */
	public static FbRtDataOld getRow(int id) throws SQLException{
		String qryFmt = "select * from t_fb_rt_data where id=?";

		IRDal dal = new IRDal();
		IRDataTable dt = dal.read(qryFmt, id);
		if(dt.rows.size()==0){
			return null;
		}else{
			return getObjFromDataRow(dt.rows.get(0));
		}	
	}
	
	public static FbRtDataOld getObjFromDataRow(IRRow r){
		FbRtDataOld obj = new FbRtDataOld();
		
		obj.id = r.getInt("id");
		obj.json = r.getString("json");
		obj.receivedAt = r.getDate("receivedAt");
		obj.err = r.getBoolean("err");
		
		return obj;
	}
}
