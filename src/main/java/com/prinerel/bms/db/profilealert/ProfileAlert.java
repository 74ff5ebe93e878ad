/*
 * Holds one row of t_profile_alerts_new and reads it, or stamps its produced and consumed times,
 * by alertId.
 */
package com.prinerel.bms.db.profilealert;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.Date;

public class ProfileAlert {
	
    public enum Status { RUNNING, PAUSED }

	public int alertId; 
	public int frequency; 
	public boolean active; 
	public Status status; 
	public Date lastProduced; 
	public Date lastConsumed;
	
	/**
	 * Returns null when no alert has this id; otherwise maps the first row.
	 */
	public static ProfileAlert getRow(int alertId) throws SQLException {
		IRDal dal = new IRDal();
		IRDataTable dt = dal.read("select * from t_profile_alerts_new where alertId=? ", new Object[]{alertId});
		if (dt.rows.size() == 0) {
			return null;
		}
		IRRow r = dt.rows.get(0);
		return ProfileAlert.getObjFromDataRow(r);
	}

	/**
	 * Only lastProduced changes. ProfileAlertRule compares this column and lastConsumed against a
	 * cutoff to decide when the alert is due again.
	 */
	public static void updateLastProduced(int alertId, Date lastProduced) throws SQLException {
		IRDal dal = new IRDal();
		dal.write("update t_profile_alerts_new set lastProduced=? where alertId=?", new Object[]{lastProduced, alertId});
		
	}
	public static void updateLastConsumed(int alertId, Date lastConsumed) throws SQLException {
		IRDal dal = new IRDal();
		dal.write("update t_profile_alerts_new set lastConsumed=? where alertId=?", new Object[]{lastConsumed, alertId});
		
	}

	public static ProfileAlert getObjFromDataRow(IRRow row) {
		ProfileAlert obj = new ProfileAlert();
		obj.alertId = row.getInt("alertId");
		obj.frequency = row.getInt("frequency");
		obj.lastProduced = row.getDate("lastProduced");
		obj.lastConsumed = row.getDate("lastConsumed");
		// Status.valueOf accepts only the exact texts RUNNING or PAUSED. Any other stored text
		// throws IllegalArgumentException, and a null value throws NullPointerException.
		obj.status = Status.valueOf(row.getString("status"));
		obj.active = row.getBoolean("active");
		return obj;
	}
	
	


}
