package com.prinerel.utils.db.table;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;

/** A row of t_user with the user's names. */
public class User extends IRUser {

	public String firstName;
	public String lastName;

	/** The active user with this emailId who belongs to orgId (t_user_org_rel), or null. */
	public static User getUser(String emailId, int orgId) throws SQLException {
		IRDataTable dt = new IRDal().read("select u.* from t_user u inner join t_user_org_rel r on u.userId=r.userId "
				+ " where u.emailId=? and r.orgId=? and u.active=true limit 1", emailId, orgId);
		if (dt.rows.size() == 0)
			return null;
		IRRow row = dt.rows.get(0);
		User obj = new User();
		obj.userId = row.getInt("userId");
		obj.emailId = row.getString("emailId");
		obj.active = row.getBoolean("active");
		obj.timeZone = row.getString("timeZone");
		obj.firstName = row.getString("firstName");
		obj.lastName = row.getString("lastName");
		return obj;
	}
}
