/*
 * Batch-inserts segment detail log entries into t_user_segment_detail_log. The id field is never
 * written, since neither the parameter arrays nor the column list include it.
 */
package com.prinerel.bms.db.campaign;

import com.prinerel.utils.db.IRDal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserSegmentDetailLog {
	public int id;
	public String segmentDtlId;
	public String addFrom;
	public int addBy;
	public String sourceId;
	public int sentiment;
	public boolean active;
	public Date createdOn;
	public Date updatedOn;
	
	public static void insertLst(List<UserSegmentDetailLog> lst) throws Exception
	{
		List<Object[]> parms = new ArrayList<>();		
		for (UserSegmentDetailLog obj : lst) {
			// The eight values follow the order of the column list in the SQL below, so both must
			// change together.
			parms.add(
					new Object[]{							
							obj.segmentDtlId,
							obj.addFrom,
							obj.addBy,
							obj.sourceId,
							obj.sentiment,
							obj.active,
							obj.createdOn,
							obj.updatedOn,
					});
		}
		
		String sql = "insert into t_user_segment_detail_log ";
		sql += " (segmentDtlId, addFrom, addBy, sourceId, sentiment,";
		sql += " active, createdOn, updatedOn) ";
		sql += " values";
		sql += " (?, ?, ?, ?, ?, ?, ?, ?)";
		new IRDal().writeBatch(sql, parms);
	}
	
}
