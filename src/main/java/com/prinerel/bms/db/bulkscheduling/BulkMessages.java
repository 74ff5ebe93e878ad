/*
 * Models bulk message jobs and moves them between states. getAll selects jobs whose time window is
 * open and that have not been processed within the delay. On the same persistent connection it
 * then stamps them RUNNING with a new lastProcessed time. markCompleted closes every job whose end
 * date has passed, and update closes a single job by id. Rows become objects through
 * getObjFromDataRow, which turns the type and status text into enums via toType and toStatus.
 */
package com.prinerel.bms.db.bulkscheduling;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDalPersistent;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BulkMessages {
	/**
	 * The stored text "-1" maps to TYPE__1 through toType; P and V must match the stored text
	 * exactly.
	 */
	public enum BulkMessagesType {
		TYPE__1, P, V,
	}
	public enum BulkMessagesStatus {
		CREATED, RUNNING, PAUSED, COMLPETED,
	}
	public int bulkId;
	public Integer parentId;
	public Integer userId;
	public Integer orgId;
	public Integer compId;
	public Integer surveyId;
	public String message;
	public String messageTitle;
	public String messageType;
	public String picToUpload_url;
	public String timeZone;
	public String urlTitle;
	public String url;
	public String urlDesc;
	public String urlThumbnail;
	public Boolean urlNoThumbnail;
	public Boolean expandUrl;
	public BulkMessagesType type;
	public BulkMessagesStatus status;
	public Date GMTstartDate;
	public Date GMTendDate;
	public boolean active;
	public Date createdOn;
	public Date updatedOn;
	
	/* various functions to support database operations */
	public static BulkMessagesType toType(String val) {
		if((val == null) || (val.isEmpty())) {
			return null;
		}
		if(val.equals("-1")) {
			return BulkMessagesType.TYPE__1;
		}
		return Enum.valueOf(BulkMessagesType.class, val);
	}
	/**
	 * Null or empty text gives null. Any other text must equal a constant name exactly, or this
	 * throws IllegalArgumentException, which then escapes getObjFromDataRow.
	 */
	public static BulkMessagesStatus toStatus(String val) {
		if((val == null) || (val.isEmpty()))
			return null;
		return Enum.valueOf(BulkMessagesStatus.class, val);
	}
	public static BulkMessages getObjFromDataRow(IRRow dr) {
		BulkMessages obj = new BulkMessages();
		obj.bulkId = dr.getInt("bulkId");
		obj.parentId = dr.getInt("parentId");
		obj.userId = dr.getInt("userId");
		obj.orgId = dr.getInt("orgId");
		obj.compId = dr.getInt("compId");
		obj.surveyId = dr.getInt("surveyId");
		obj.message = dr.getString("message");
		obj.messageTitle = dr.getString("messageTitle");
		obj.messageType = dr.getString("messageType");
		obj.picToUpload_url = dr.getString("picToUpload_url");
		obj.timeZone = dr.getString("timeZone");
		obj.urlTitle = dr.getString("urlTitle");
		obj.url = dr.getString("url");
		obj.urlDesc = dr.getString("urlDesc");
		obj.urlThumbnail = dr.getString("urlThumbnail");
		obj.urlNoThumbnail = dr.getBoolean("urlNoThumbnail");
		obj.expandUrl = dr.getBoolean("expandUrl");
		obj.type = toType(dr.getString("type"));
		obj.status = toStatus(dr.getString("status"));
		obj.GMTstartDate = dr.getDate("GMTstartDate");
		obj.GMTendDate = dr.getDate("GMTendDate");
		obj.active = dr.getBoolean("active");
		obj.createdOn = dr.getDate("createdOn");
		obj.updatedOn = dr.getDate("updatedOn");

		return obj;
	}
	/* Returns Number of rows updated */
	public static int markCompleted() throws Exception {
		String qry = "update t_bulk_messages set status='COMPLETED',  updatedOn=now() where status in ('RUNNING','CREATED') and GMTendDate < now() and active=true";
		return new IRDal().write(qry, new Object[] {});
	}
	
	public static List<BulkMessages> getAll(int perMsgDelaySecs) throws Exception {
		
		Date now = new Date();
		// For a delay of 30 the cutoff is 30 seconds before now, so a job processed 10 seconds ago
		// is skipped. The product is computed in int, so delays above 2147483 seconds overflow
		// before the value is widened.
		Date lastProcessed = new Date(System.currentTimeMillis() - perMsgDelaySecs * 1000);
		String qry = "select  * from  t_bulk_messages m where status in ('RUNNING','CREATED') " + 
				"and m.GMTstartDate < ? " + 
				"and m.GMTendDate > ? " + 
				"and active=true " + 
				"and (m.lastProcessed is null or m.lastProcessed < ?)";
		
		// The update repeats the select's conditions with the same now and cutoff values, so it
		// stamps the rows just read.
		IRDalPersistent dal = null;
		try {
			dal = new IRDalPersistent();
			IRDataTable dt = dal.read(qry, new Object[] {now, now, lastProcessed});
			
			// Setting lastProcessed to now keeps these jobs out of getAll until the delay has
			// passed again. CREATED jobs become RUNNING at this point.
			dal.write("update t_bulk_messages m set m.lastProcessed=?,m.status='RUNNING'  " + 
					"where status in ('RUNNING','CREATED') " + 
					"and m.GMTstartDate < ? " + 
					"and m.GMTendDate > ? " + 
					"and active=true " + 
					"and (m.lastProcessed is null or m.lastProcessed < ?)", new Object[] {now, now, now, lastProcessed});
			
			List<BulkMessages> lst = new ArrayList<BulkMessages>();
			for(IRRow row : dt.rows) {
				lst.add(getObjFromDataRow(row));
			}
			return lst;
		}
		finally {
			// The connection is closed whether the read or the write succeeds or throws.
			if(dal != null)
				dal.close();
		}
		
		
		
	}
	/**
	 * Uses only bulkId: it marks this job COMPLETED and sets updatedOn to now(), whatever the
	 * other fields hold.
	 */
	public void update() throws Exception {
		String qry = "update t_bulk_messages " + 
				"set status='COMPLETED', updatedOn=now() " + 
				"where bulkId=?";
		new IRDal().write(qry, new Object[] {this.bulkId});
	}
	

}
