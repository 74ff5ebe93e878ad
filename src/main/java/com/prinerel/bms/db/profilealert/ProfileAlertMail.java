/*
 * Builds one outgoing alert mail record and appends it to t_profile_alert_mail.
 */
package com.prinerel.bms.db.profilealert;

import com.prinerel.utils.db.IRDal;

import java.sql.SQLException;
import java.util.Date;

public class ProfileAlertMail {
	public int id;
	public int alertId;
	public String alertMessageId;
	public Date timestamp;
	public String subject;
	public String htmlBody;
	public int fromAppId;
	public String fromEmailId;
	public String toEmailIds;
	public int status;
	public String error;
	
	/**
	 * Inserts every field except id, and does not set id on this object afterwards. The ten values
	 * must follow the column order in the statement.
	 */
	public void insert() throws SQLException {
		IRDal dal = new IRDal();
		dal.write("insert into t_profile_alert_mail(alertId, alertMessageId, timestamp, subject, htmlBody, " +
				" fromAppId, fromEmailId, toEmailIds, status, error ) values(?,?,?,?,?,?,?,?,?,?)", 
				new Object[]{this.alertId, this.alertMessageId, this.timestamp, this.subject, this.htmlBody,  
				this.fromAppId, this.fromEmailId, this.toEmailIds, this.status, this.error});
		
	}
}
