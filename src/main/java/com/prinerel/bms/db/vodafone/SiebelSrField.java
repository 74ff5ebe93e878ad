/*
 * Maps field definitions that belong to an admin row. insertList batch-inserts many of them at
 * once, and getRow fetches one by field name and admin id.
 */
package com.prinerel.bms.db.vodafone;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SiebelSrField 
{
	public int id;
	public int adminId;
	public String fieldName;
	public String description;
	public String inactive;
	public String mandatory;
	public String readonly;
	public Integer seq;
	public String type;
	public Date createdOn;
	public Date updatedOn;
		
	
	
	
	/**
	 * Builds one parameter array per field, in list order, and runs them all as a single batch. A
	 * duplicate key keeps the existing row through id=id. readonly is not in the insert column
	 * list, so it is not written here.
	 */
	public static int[] insertList(List<SiebelSrField> lst) 
			throws SQLException 
	{
		List<Object[]> params= new ArrayList<Object[]>();
		for(SiebelSrField f: lst)   
		{
			params.add(
					new Object[] {
							f.adminId, f.fieldName, f.description, 
							f.inactive, f.mandatory, f.seq, f.type, 
							f.createdOn, f.updatedOn});
		}
		
		String qry="insert into t_siebel_sr_field(adminId, fieldName, description, "
				+ " inactive, mandatory, seq, type, createdOn, updatedOn) "
				+ " values(?,?,?,?,?,?,?,?,?) "
				+ " on duplicate key update id=id";

		return new IRDal().writeBatchWithIds(qry, params);
	}
	
	
	
	/**
	 * Returns null when no field with this name exists under the given admin id; otherwise it
	 * returns the first matching row.
	 */
	public static SiebelSrField getRow(String fieldName, int adminId) 
			throws SQLException 
	{
		String qry = "select * from t_siebel_sr_field where fieldName=? and adminId=?";
		
		IRDal idal = new IRDal();
		IRDataTable dt = idal.read(qry, fieldName, adminId);
		
		if(dt.rows.size() == 0)  return null;
		
		return getObjFromDataRow(dt.rows.get(0));
	}
	
	
	/**
	 * Reads readonly as well, even though insertList does not write it.
	 */
	public static SiebelSrField getObjFromDataRow(IRRow r) 
	{
		SiebelSrField obj = new SiebelSrField();
		
		obj.id = r.getInt("id");
		obj.adminId = r.getInt("adminId");
		obj.fieldName = r.getString("fieldName");
		obj.description = r.getString("description");
		obj.inactive = r.getString("inactive");
		obj.mandatory = r.getString("mandatory");
		obj.readonly = r.getString("readonly");
		obj.seq = r.getInt("seq");
		obj.type = r.getString("type");
		obj.createdOn = r.getDate("createdOn");
		obj.updatedOn = r.getDate("updatedOn");
	
				
		return obj;
	}
	
}
