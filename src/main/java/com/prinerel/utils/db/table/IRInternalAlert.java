package com.prinerel.utils.db.table;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;
import com.prinerel.utils.types.IRAlertLevel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A row of t_internal_alert: an alert a service raised (through the internal alert API). */
public class IRInternalAlert {

	public int id;
	public String server;
	public String service;
	public String path;
	public IRAlertLevel alertLevel;
	public Date timestamp;
	public String message;
	/** Base64 of a file to attach, empty for none. */
	public String fileString;

	// set by the mailer, not stored
	public boolean sendMail;
	public boolean statsUpdated;

	/** Up to limit alerts with an id above idExcl raised at or after since, in id order. */
	public static List<IRInternalAlert> getRows(int idExcl, Date since, int limit) throws SQLException {
		List<IRInternalAlert> objs = new ArrayList<IRInternalAlert>();
		for (IRRow r : new IRDal().read("select * from t_internal_alert where id > ? and timestamp >= ? order by id limit ?",
				idExcl, since, limit).rows) {
			IRInternalAlert obj = new IRInternalAlert();
			obj.id = r.getInt("id");
			obj.server = r.getString("server");
			obj.service = r.getString("service");
			obj.path = r.getString("path");
			String level = r.getString("alertLevel");
			obj.alertLevel = level == null ? null : IRAlertLevel.valueOf(level);
			obj.timestamp = r.getDate("timestamp");
			obj.message = r.getString("message");
			obj.fileString = r.getString("fileString") == null ? "" : r.getString("fileString");
			objs.add(obj);
		}
		return objs;
	}

	public void updateMailSentAt(Date mailSentAt) throws SQLException {
		new IRDal().write("update t_internal_alert set mailSentAt=? where id=?", mailSentAt, id);
	}
}
