/*
 * Loads and updates Facebook group polling records in t_fb_group. getRowsForAkkaFbGroup selects
 * active groups that are due. updateFbgLastProduced persists the produce time, and
 * updateFbgLastConsumedStats persists the consume time, last post time and last error. getRow
 * loads one group together with the appId of its owner's company.
 */
package com.prinerel.bms.db.fb;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FB Group View
 *
 */
public class FbGroup {
	final static Logger LOG = LoggerFactory.getLogger(FbGroup.class);

	final static String tableName = "t_fb_group";

	public int id;

	public long groupId;

	public String groupName;

	public boolean active;

	public String accessToken;

	public Integer frequencyMins;

	public Boolean fetchLikes;

	public Date fbgLastProduced;

	public Date fbgLastConsumed;

	public Date fbgLastPosttime;
	
	public String fbgLastError;
	
	public Integer appId;

	public FbGroup() {	}

	public static FbGroup getObjFromDataRow(IRRow r){
		FbGroup obj = new FbGroup();

		obj.id = r.getInt("id");
		obj.groupId = r.getLong("groupId");
		obj.groupName = r.getString("groupName");
		obj.active = r.getBoolean("active");
		obj.accessToken = r.getString("accessToken");
		obj.frequencyMins = r.getInt("frequencyMins");
		obj.fetchLikes = r.getBoolean("fetchLikes");
		obj.fbgLastProduced = r.getDate("fbgLastProduced");
		obj.fbgLastConsumed = r.getDate("fbgLastConsumed");
		obj.fbgLastPosttime = r.getDate("fbgLastPosttime");
		obj.fbgLastError = r.getString("fbgLastError");
		obj.appId = r.getInt("appId");
		
		return obj;
	}
	
	/**
	 * Inner joins through the owner's organisation row to the company to add appId. It returns
	 * null when nothing matches, including a group whose user has no organisation or company row.
	 */
	public static FbGroup getRow(int id) throws SQLException{
		String qryFmt = "select p.*, c.appId as appId from t_fb_group p "
				+ "inner join t_user_org_rel r on p.userId = r.userId inner join t_company c  on r.compId=c.compId where p.id = ? limit 1";

		IRDal dal = new IRDal();
		IRDataTable dt = dal.read(qryFmt, id);
		if(dt.rows.size()==0){
			return null;
		}else{
			return getObjFromDataRow(dt.rows.get(0));
		}	
	}
	
	/**
	 * Picks active groups never produced, or whose fbgLastProduced plus an interval is at or
	 * before lastProducedOlderThan. The interval is frequencyMins when positive, otherwise
	 * defaultDelayMinutes. Example: frequencyMins 30, produced 10:00, reference 10:25 gives 10:30,
	 * which is later, so the group is not due. With frequencyMins 0 and a default of 20, 10:20 is
	 * due. Least recently consumed groups come first, up to limit.
	 */
	public static List<FbGroup> getRowsForAkkaFbGroup(Date lastProducedOlderThan, int defaultDelayMinutes, int limit) throws SQLException{
		List<FbGroup> objs = new ArrayList<FbGroup>();
		
		String qryFmt = "select * from "+tableName+" a "
				+ " WHERE a.active=true AND  ( 	"
				+ " 	  a.fbgLastProduced is null 	"
				+ "   OR 	( 	"
				+ " 		( 		"
				+ "				   (a.frequencyMins is null OR a.frequencyMins = 0) 		"
				+ "				   AND (a.fbgLastProduced + INTERVAL ? MINUTE) <= ? 	"
				+ "	 	) 		"
				+ " 		OR 		( 		"
				+ "				   (a.frequencyMins>0) 		"
				+ "				   AND (a.fbgLastProduced + INTERVAL a.frequencyMins MINUTE) <= ? 	"
				+ "		   )   "
				+ "		)  )  ORDER BY a.fbgLastConsumed limit ? ";

		IRDal dal = new IRDal();
		// Arguments follow placeholder order: default delay, reference time for the default
		// branch, reference time for the frequency branch, then limit.
		IRDataTable dt = dal.read(qryFmt, defaultDelayMinutes, lastProducedOlderThan, lastProducedOlderThan, limit);
		for(IRRow dr : dt.rows){
			objs.add(getObjFromDataRow(dr));
		}
		
		
		return objs;
	}

	public void updateFbgLastProduced() throws SQLException {
		IRDal dal = new IRDal();
		dal.write("update "+tableName+" set fbgLastProduced=? where id=?", fbgLastProduced,id);
	}
	
	public void updateFbgLastConsumedStats() throws SQLException {
		IRDal dal = new IRDal();
		dal.write("update "+tableName+" set fbgLastConsumed=?,  fbgLastPosttime=?, fbgLastError=? where id=?", fbgLastConsumed, fbgLastPosttime, fbgLastError, id);
	}
}
