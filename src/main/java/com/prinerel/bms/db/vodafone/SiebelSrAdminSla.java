/*
 * Maps an SLA row that hangs off an admin row through adminId and is narrowed by circle,
 * subscription and customer attributes. insert adds a row and leaves any existing duplicate
 * unchanged. getRow looks a row up by the admin id and six customer attributes.
 */
package com.prinerel.bms.db.vodafone;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.Date;

public class SiebelSrAdminSla 
{
	public int id;
	public int adminId;
	public String circleCode;
	public String subscribtionType;
	public String customerCategory;
	public String customerSubCategory;
	public String customerType;
	public String customerSegment;
	public String flcFlag;
	public String media;
	public String subMedia;
	public Date createdOn;
	public Date updatedOn;
	
	
	
	/**
	 * The id=id clause turns a duplicate insert into a no-op, so the existing row is kept as it is
	 * instead of an error being raised. The twelve placeholders follow the order of the parms
	 * array, so adding a column means changing both together.
	 */
	public int insert() throws SQLException 
	{
		String qry="insert t_siebel_sr_admin_sla(adminId, circleCode, subscribtionType, "
				+ " customerCategory, customerSubCategory, customerType, "
				+ " customerSegment, flcFlag, media, subMedia, createdOn, updatedOn)  "
				+ "values(?,?,?,?,?,?,?,?,?,?,?,?) "
				+ " on duplicate key update id=id";
		
		
		Object[] parms= {adminId, circleCode, subscribtionType, 
				customerCategory, customerSubCategory, customerType, customerSegment, 
				flcFlag, media, subMedia, createdOn, updatedOn};
		
		IRDal idal = new IRDal();
		return idal.writeWithId(qry, parms);		
	}

	
	
	/**
	 * flcFlag, media and subMedia are not part of the match, so rows that differ only in those
	 * come back as whichever one the database returns first. Returns null when nothing matches.
	 */
	public static SiebelSrAdminSla getRow(
			int adminId,
			String circleCode, String subscribtionType,
			String customerCategory, String customerSubCategory, 
			String customerType, String customerSegment) throws SQLException 
	{
		String  qry = "select * from t_siebel_sr_admin_sla where "
				+ " adminId=? and circleCode=? and subscribtionType=? and customerCategory=? "
				+ " and customerSubCategory=? and customerType=? and customerSegment=?" ;
		
		Object[] parms = { adminId, circleCode, subscribtionType,
				customerCategory, customerSubCategory, customerType, customerSegment };
		
		IRDal idal = new IRDal();		
		IRDataTable dt = idal.read(qry, parms);
		
		if(dt.rows.size() == 0)  return null;
		
		return getObjFromDataRow(dt.rows.get(0));
	}

	
	/**
	 * Fills id, adminId and the nine string attributes; createdOn and updatedOn are not read here
	 * and stay null.
	 */
	public static SiebelSrAdminSla getObjFromDataRow(IRRow r) 
	{
		SiebelSrAdminSla obj = new SiebelSrAdminSla();
		
		obj.id = r.getInt("id");
		obj.adminId = r.getInt("adminId");
		obj.circleCode = r.getString("circleCode");
		obj.subscribtionType = r.getString("subscribtionType");
		obj.customerCategory = r.getString("customerCategory");
		obj.customerSubCategory = r.getString("customerSubCategory");
		obj.customerType = r.getString("customerType");
		obj.customerSegment = r.getString("customerSegment");
		obj.flcFlag = r.getString("flcFlag");
		obj.media = r.getString("media");
		obj.subMedia = r.getString("subMedia");
			
		return obj;
	}

}
