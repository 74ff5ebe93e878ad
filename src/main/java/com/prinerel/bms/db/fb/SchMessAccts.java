/*
 * Tracks when statistics were last fetched for scheduled-message accounts in t_sch_mess_accts.
 * getRows picks stale accounts, and updateStats records each outcome.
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
 * SchMessAccts View
 *
 */
public class SchMessAccts {
	
	public int schId;
	public String postId;
	public Date lastStatsFetched;
	public String error;
	
	/**
	 * Selects accounts with status 1 and accountType 6, message type new and an unexpired company,
	 * fetched at or before the threshold or never. MySQL sorts nulls first ascending, so
	 * never-fetched accounts lead, up to limit. The inner join also requires a campaign row.
	 */
	public static List<SchMessAccts> getRows(Date lastStatsFetchedOlderThan, int limit) throws SQLException {
		String qryFmt = "SELECT accts.schId, accts.postId, accts.lastStatsFetched, accts.error "
				+ " FROM t_sch_messages msg "
				+ " INNER JOIN t_sch_mess_accts accts on msg.schMsgId = accts.schMsgId "
				+ " INNER JOIN t_sch_messages_camp_rel c ON c.schMsgId = msg.schMsgId  "
				+ " INNER JOIN t_company co on msg.`compId` = co.compId  "
				+ " where accts.status=1 and  accts.accountType=6  and co.expiresOn > now() and  msg.messageType in ('new') "
				+ " and (accts.lastStatsFetched is NULL OR accts.lastStatsFetched<=?) "
				+ " order by accts.lastStatsFetched asc limit ?";

		IRDal dal = new IRDal();
		IRDataTable dt = dal.read(qryFmt, lastStatsFetchedOlderThan, limit);
		
		List<SchMessAccts> lst = new ArrayList<SchMessAccts>();
		for (IRRow dr : dt.rows) {
			lst.add(getObjFromDataRow(dr));
		}
		return lst;
	}
	
	/**
	 * Saves lastStatsFetched and error by schId. A newer lastStatsFetched keeps the account out of
	 * getRows until the threshold passes it.
	 */
	public void updateStats() throws SQLException{
		String qry = "update t_sch_mess_accts set lastStatsFetched=?, error=? where schId=?";

		IRDal dal = new IRDal();
		dal.write(qry, lastStatsFetched, error, schId);
	}
	
	public static SchMessAccts getObjFromDataRow(IRRow r){
		SchMessAccts obj = new SchMessAccts();
		
		obj.schId = r.getInt("schId");
		obj.postId = r.getString("postId");
		obj.lastStatsFetched = r.getDate("lastStatsFetched");
		obj.error = r.getString("error");
		
		return obj;
	}
}
