/*
 * Stores allowed values for a field under an SLA row, linking adminSlaId and fieldId; insertList
 * writes a list of them in one batch.
 */
package com.prinerel.bms.db.vodafone;

import com.prinerel.utils.db.IRDal;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SiebelSrFieldLov 
{
	public int id;
	public int adminSlaId;
	public int fieldId;
	public String fieldValue;
	public String inactive;
	public String type;
	
	public Date createdOn;
	public Date updatedOn;
	
	
	/**
	 * Each parameter array must follow the column order of the insert. A duplicate key leaves the
	 * existing row untouched through id=id.
	 */
	public static int[] insertList(List<SiebelSrFieldLov> lst) throws SQLException 
	{
		List<Object[]> params= new ArrayList<Object[]>();
		for(SiebelSrFieldLov f: lst)   
		{
			params.add(
					new Object[] {
							f.adminSlaId, f.fieldId, f.fieldValue, f.inactive, f.type, 
							f.createdOn, f.updatedOn});
		}
		
		String qry="insert into t_siebel_sr_field_lov(adminSlaId, fieldId, "
				+ " fieldValue, inactive, type, createdOn, updatedOn) "
				+ " values(?,?,?,?,?,?,?) "
				+ " on duplicate key update id=id";

		return new IRDal().writeBatchWithIds(qry, params);
	}

}
