/*
 * Reads and writes t_lead rows, loading each one into a Lead through getObjFromDataRow. Phone is
 * the match key for the dump batch update and the lookup upsert, so every lead sharing a phone
 * changes together. Two readers page through the table: one by leadId for leads with no activation
 * date, one by the (updatedOn, leadId) pair for SIEBEL leads.
 */
package com.prinerel.bms.db;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Lead {
	static final Logger LOG = LoggerFactory.getLogger(Lead.class);
	public int leadId;
	public String phone;
	public String firstName;
	public String middleName;
	public String lastName;
	public String docKey;
	public int orgId;
	public int userId;
	public boolean active;
	public String status;
	public String type;
	public String circle;
	public Date activationDate;
	public Date createdOn;
	public Date updatedOn;
	public String rmEmailId;
	public String dumpFileName;
	public Long dumpRowNumber;
	public Date dumpUpdatedOn;
	
	public static int[] updateByPhoneNoBatchForRmDump(List<Lead> rows) throws SQLException{
		// Null or empty input returns an empty array without touching the database.
		if(rows==null || rows.size()==0) return new int[0];
		
		List<Object[]> paramsList = new ArrayList<Object[]>();
		for (Lead r:rows){
			
			// Values follow the SET list, with phone last for the where clause.
			Object[] params = {r.rmEmailId, r.dumpFileName, r.dumpRowNumber, r.dumpUpdatedOn, r.phone};
			
			paramsList.add(params);
		}
		IRDal dal = new IRDal();
		return dal.writeBatch("update t_lead set " +
				" rmEmailId=?, dumpFileName=?, dumpRowNumber=?, dumpUpdatedOn=?" +
				" where phone is not null and phone=? ", paramsList);
	}
	
	/**
	 * Checks first for the phone. If any row has it, only status, type, circle and updatedOn
	 * change, and updatedOn is also set to now on the passed object. Otherwise a new row is
	 * inserted with the caller's createdOn and updatedOn as given.
	 */
	public static void insertUpdateByPhoneForLookup(Lead row) throws SQLException {
		
		IRDal dal = new IRDal();
		IRDataTable dt = dal.read("select phone from t_lead where phone=?",new Object[]{row.phone});
		if (dt.rows.size()>0){
			LOG.info("Updating existing lead(s)");
			row.updatedOn = new Date();
			dal.write("update t_lead set status=?, type=?, circle=?, updatedOn=? where phone=?", 
					new Object[]{row.status, row.type, row.circle, row.updatedOn, row.phone});
		} else {
			LOG.info("Inserting new lead");
			dal.write("insert into " +
					"t_lead(firstName, docKey, orgId, userId, active,  status, type, circle, phone, createdOn, updatedOn)" +
					" values(?,?,?,?,?,?,?,?,?,?,?)", 
					new Object[]{row.firstName, row.docKey, row.orgId, row.userId, row.active, row.status, row.type, row.circle, row.phone, row.createdOn, row.updatedOn});
		}
	}

	/**
	 * Returns up to limit leads with no activation date, from startLeadId inclusive. Passing the
	 * last returned leadId returns that lead again unless its activationDate has since been set.
	 */
	public static List<Lead> getRowsForActivationDateUpdate(int startLeadId, int limit) throws SQLException {
		IRDal dal = new IRDal();
		IRDataTable dt = dal.read("select * from t_lead where activationDate is null "
				+ " AND leadId >= ? order by leadId asc limit ?",new Object[]{startLeadId, limit});
		List<Lead> objs = new ArrayList<Lead>();
		for(IRRow r:dt.rows){
			objs.add(getObjFromDataRow(r));
		}
		return objs;
	}

	/**
	 * Writes this object's activationDate and updatedOn, which nothing here fills, to its leadId
	 * row, and returns the result of write.
	 */
	public int updateActivationDate() throws SQLException {
		
		IRDal dal = new IRDal();
		return dal.write("update t_lead set activationDate=?, updatedOn=? where leadId=?",new Object[]{activationDate, updatedOn, leadId});		
	}
	
	/**
	 * Returns leads after (updatedOnAfter, leadIdAfter), oldest first, with leadId breaking ties.
	 * Pass the last lead's updatedOn and leadId to fetch the next batch.
	 */
	public static List<Lead> getRowsForRMDetails(Date updatedOnAfter, int leadIdAfter, int limit) throws SQLException {
		IRDataTable dt = null;
		// updatedOnAfter is bound twice: for the later-time test and for the equal-time tie.
		// Example: after a batch ending at 10:00 with leadId 42, the next call returns leads at
		// 10:00 with leadId above 42, then leads after 10:00.
		Object[] params = {updatedOnAfter, updatedOnAfter, leadIdAfter, limit};
		String qry = "select * from t_lead where addType='SIEBEL' and (updatedOn > ? or (updatedOn = ? and leadId > ?)) " 
				+ " order by updatedOn asc, leadId asc limit ?";
		dt = new IRDal().read(qry,params);
		List<Lead> objs = new ArrayList<Lead>();
		for(IRRow r:dt.rows){
			objs.add(getObjFromDataRow(r));
		}
		return objs;

	}
		
	/**
	 * Copies every column of a t_lead row into its same-named field; the select * queries here
	 * supply them all.
	 */
	public static Lead getObjFromDataRow(IRRow r){
		Lead l = new Lead();
		l.leadId = r.getInt("leadId");
		l.phone = r.getString("phone");
		l.firstName = r.getString("firstName");
		l.middleName = r.getString("middleName");
		l.lastName = r.getString("lastName");
		l.docKey = r.getString("docKey");
		l.userId = r.getInt("userId");
		l.orgId = r.getInt("orgId");
		l.active = r.getBoolean("active");
		l.status = r.getString("status");
		l.type = r.getString("type");
		l.circle = r.getString("circle");
		l.activationDate = r.getDate("activationDate");
		l.createdOn = r.getDate("createdOn");
		l.updatedOn = r.getDate("updatedOn");
		l.rmEmailId = r.getString("rmEmailId");
		l.dumpFileName = r.getString("dumpFileName");
		l.dumpRowNumber = r.getLong("dumpRowNumber");
		l.dumpUpdatedOn = r.getDate("dumpUpdatedOn");
		return l;
	}

}
