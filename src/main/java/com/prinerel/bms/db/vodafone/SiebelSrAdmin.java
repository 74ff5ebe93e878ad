/*
 * Maps a row of the SR admin table, which is keyed by type, area, sub-area and ticket type. insert
 * upserts such a row, and getRow finds it again by those four values, converting it through
 * getObjFromDataRow.
 */
package com.prinerel.bms.db.vodafone;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.Date;

public class SiebelSrAdmin 
{
	public int id;
	public String type;
	public String area;
	public String subArea;
	public String ticketType;
	public String inactive;
	public Date createdOn;
	public Date updatedOn;
	
	
	
	/**
	 * On a duplicate key only inactive is overwritten; the other columns keep their stored values.
	 * Returns the id that writeWithId reports.
	 */
	public int insert() throws SQLException 
	{
		String qry="insert into t_siebel_sr_admin(type, area, subArea, ticketType, "
				+ " inactive, createdOn, updatedOn) values(?,?,?,?,?,?,?) "
				+ " on duplicate key update inactive=values(inactive)";
		
		Object[] parms= {type, area, subArea, ticketType, inactive, createdOn, updatedOn};
		
		IRDal idal = new IRDal();
		return idal.writeWithId(qry, parms);		
	}
	
	/**
	 * Returns null when no row matches; if several rows match, the first one returned is used.
	 * Matching uses SQL equality, so a null argument never matches.
	 */
	public static SiebelSrAdmin getRow(
			String type, String area, String subArea, String ticketType) 
					throws SQLException 
	{
		String  qry = "select * from t_siebel_sr_admin where "
				+ " type=? and area=? and subArea=? and ticketType=?" ;
		
		Object[] parms = {type, area, subArea, ticketType };
		
		IRDal idal = new IRDal();
		IRDataTable dt = idal.read(qry, parms);
		
		if(dt.rows.size() == 0)  return null;
		
		return getObjFromDataRow(dt.rows.get(0));
	}

	
	public static SiebelSrAdmin getObjFromDataRow(IRRow r) 
	{
		SiebelSrAdmin obj = new SiebelSrAdmin();
		
		obj.id = r.getInt("id");
		obj.type = r.getString("type");
		obj.area = r.getString("area");
		obj.subArea = r.getString("subArea");
		obj.ticketType = r.getString("ticketType");
		obj.inactive = r.getString("inactive");
		obj.createdOn = r.getDate("createdOn");
		obj.updatedOn = r.getDate("updatedOn");
	
				
		return obj;
	}
}
