/*
 * Inserts type-detail rows either one at a time with insertRow or as a batch with insertRowsBatch;
 * both use the same six-column insert.
 */
package com.prinerel.bms.db.vodafone;

import com.prinerel.utils.db.IRDal;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SrTypeDtls 
{
	public int id;
	public Integer workId;
	public Integer parentId;
	public String type;
	public Integer requestId;
	public Date createdOn;
	public Date updatedOn;
	

	/**
	 * One parameter array per row, in list order. Unlike the neighbouring insert helpers, this
	 * query has no duplicate-key clause, so a key clash is left to the database to report.
	 */
	public static int[] insertRowsBatch(List<SrTypeDtls> rows) 
			throws SQLException 
	{		
		List<Object[]> params = new ArrayList<Object[]>();		
		for(SrTypeDtls r : rows) 
		{
			Object[] rparams = {r.workId, r.parentId, r.type, r.requestId,
					r.createdOn, r.updatedOn};
			
			params.add(rparams);
		}
		
		String updtQry = "insert into t_sr_type_dtls(workId,parentId,type,requestId,createdOn,updatedOn) "+
				" values(?,?,?,?,?,?)";
					
		return (new IRDal()).writeBatchWithIds(updtQry, params);
	}
			

	/**
	 * id is not in the column list. The generated key comes back as the return value and is not
	 * assigned to this.id.
	 */
	public int insertRow() throws SQLException 
	{
		Object[] params = {
					this.workId, this.parentId, this.type, this.requestId,
					this.createdOn, this.updatedOn
					};
			
		String updtQry = "insert into t_sr_type_dtls(workId,parentId,type,requestId,createdOn,updatedOn) "+
				" values(?,?,?,?,?,?)";
					
		return (new IRDal()).writeWithId(updtQry, params);
	}	
	
}
