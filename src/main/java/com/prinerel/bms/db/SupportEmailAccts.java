/*
 * Gives a way to read and update support mailbox accounts in t_support_email_accts for a mail
 * polling cycle. getEmlAccounts picks active accounts that are due for a fetch.
 * updateEmlLastProduced records when work was handed out for an account.
 * updateEmlLastConsumedStats records the result of reading the mailbox: when it ran, the last
 * message UID, and any error. getRow loads one account together with its app's IMAP settings
 * through joins. Every query result goes through getObjFromDataRow.
 */
package com.prinerel.bms.db;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SupportEmailAccts {
	public int id;
	public java.lang.String emailId;
	public java.lang.String password;
	public int userId;
	public boolean active;
	public Integer frequencyMins;
	public java.util.Date createdOn;
	public java.util.Date updatedOn;
	public java.util.Date emlLastProduced;
	public java.util.Date emlLastConsumed;
	public java.lang.Long emlLastUID;
	public java.lang.String emlLastError;
	public Integer appId;
	public String supportEmailImapHost;
	public Integer supportEmailImapPort;
	public Boolean supportEmailSSL;
	
	public static List<SupportEmailAccts> getAllAccounts() throws SQLException{
		IRDataTable dt = new IRDal().read("select * from t_support_email_accts");
		List<SupportEmailAccts> objs = new ArrayList<>();
		for(IRRow dr: dt.rows){
			objs.add(getObjFromDataRow(dr));
		}
		return objs;
	}
	
	/**
	 * Binds the placeholders in this order: the default delay, then the cutoff twice, then the
	 * limit. For example, with a default of 15 and a cutoff of 10:20, an account with no frequency
	 * last produced at 10:00 is due (10:15 <= 10:20). An account with frequencyMins=30 is not due
	 * (10:30 > 10:20). Accounts never consumed sort first, because MySQL puts nulls first in
	 * ascending order.
	 */
	public static List<SupportEmailAccts> getEmlAccounts(Date lastProducedOlderThan, int defaultDelayMinutes, int limit) throws SQLException{
		List<SupportEmailAccts> objs = new ArrayList<>();
		// Active accounts never produced yet, or whose own (or the default) interval has elapsed
		String qryFmt = ""
				+ "select * from t_support_email_accts a "
				+ " WHERE a.active=true"
				+ " AND  ( " + 
				"\t   a.emlLastProduced is null " + 
				"    OR "+
				"\t   ( " + 
				"\t     ( " + 
				"\t\t   (a.frequencyMins is null OR a.frequencyMins = 0) "+
				"\t\t   AND (a.emlLastProduced + INTERVAL ? MINUTE) <= ? "+
				"\t     ) " + 
				"\t     OR " + 
				"\t     ( " + 
				"\t\t   (a.frequencyMins>0) "+
				"\t\t   AND (a.emlLastProduced + INTERVAL a.frequencyMins MINUTE) <= ? "+
				"\t     )" + 
				"     )" + 
				"  )" + 
				"  ORDER BY a.emlLastConsumed limit ? ";
		IRDataTable dt = new IRDal().read(qryFmt, defaultDelayMinutes, lastProducedOlderThan, lastProducedOlderThan, limit);
		for(IRRow dr: dt.rows){
			objs.add(getObjFromDataRow(dr));
		}
		return objs;
	}
	
	/**
	 * The inner joins through the user's org, company and app details mean an account with any
	 * missing link returns null, the same as an unknown id. If the user belongs to more than one
	 * org, limit 1 keeps a single joined row.
	 */
	public static SupportEmailAccts getRow(int id) throws SQLException{
		String qryFmt="select s.*, c.appId as appId,  a.supportEmailImapHost as supportEmailImapHost,  a.supportEmailImapPort as supportEmailImapPort,  a.supportEmailSSL as supportEmailSSL  from t_support_email_accts s  inner join t_user_org_rel r on s.userId = r.userId  inner join t_company c on r.compId=c.compId  inner join t_appdetails a on c.appId=a.auto_id  where s.id = ? limit 1 ";
		IRDataTable dt = new IRDal().read(qryFmt, id);
		if (dt.rows.size()==0) return null;
		return getObjFromDataRow(dt.rows.get(0));
	}
	
	/**
	 * Saves the emlLastProduced value already held in this object, so the caller sets that field
	 * first.
	 */
	public void updateEmlLastProduced() throws SQLException{
		String qry = "update t_support_email_accts " +
				" set emlLastProduced=? where id=?";
		new IRDal().write(qry, emlLastProduced, id);
	}
	
	/**
	 * Overwrites all three consume fields together. A successful run should set emlLastError to
	 * match its outcome, or the old error stays saved.
	 */
	public void updateEmlLastConsumedStats() throws SQLException{
		String qry = "update t_support_email_accts " + 
				" set emlLastConsumed=?, emlLastUID=?,  emlLastError=? where id=?";
		new IRDal().write(qry, emlLastConsumed, emlLastUID, emlLastError, id);
	}
	
	/**
	 * Also reads appId and the three IMAP columns, which only the joined query in getRow selects
	 * by those names.
	 */
	public static SupportEmailAccts getObjFromDataRow(IRRow r){
		SupportEmailAccts obj = new SupportEmailAccts();
		obj.id = r.getInt("id");
		obj.emailId = r.getString("emailId");
		obj.password = r.getString("password");
		obj.userId = r.getInt("userId");
		obj.active = r.getBoolean("active");
		obj.frequencyMins = r.getInt("frequencyMins");
		obj.createdOn = r.getDate("createdOn");
		obj.updatedOn = r.getDate("updatedOn");
		obj.emlLastProduced = r.getDate("emlLastProduced");
		obj.emlLastConsumed = r.getDate("emlLastConsumed");
		obj.emlLastUID = r.getLong("emlLastUID");
		obj.emlLastError = r.getString("emlLastError");
		obj.appId = r.getInt("appId");
		obj.supportEmailImapHost = r.getString("supportEmailImapHost");
		obj.supportEmailImapPort = r.getInt("supportEmailImapPort");
		obj.supportEmailSSL = r.getBoolean("supportEmailSSL");
		return obj;
	}
}
