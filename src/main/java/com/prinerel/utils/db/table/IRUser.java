/*
 * Maps a t_user row to its fields; a NULL column, or one the query left out, becomes null because
 * every field is a wrapper type.
 */
package com.prinerel.utils.db.table;

import com.prinerel.utils.db.IRRow;

/** A row of t_user. */
public class IRUser {

	public Integer userId;
	public String emailId;
	public Boolean active;
	public String timeZone;

	public static IRUser getObjFromDataRow(IRRow row) {
		IRUser obj = new IRUser();
		obj.userId = row.getInt("userId");
		obj.emailId = row.getString("emailId");
		obj.active = row.getBoolean("active");
		obj.timeZone = row.getString("timeZone");
		return obj;
	}
}
