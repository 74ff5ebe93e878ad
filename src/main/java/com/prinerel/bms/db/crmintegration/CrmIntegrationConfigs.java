/*
 * Loads one CRM integration config row by id and maps its columns onto public fields. getRow
 * returns null when no active row has that id.
 */
package com.prinerel.bms.db.crmintegration;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;

public class CrmIntegrationConfigs {
	public int id;
	public String crmType;
	public String userName;
	public String password;
	public String authType;
	public String access_token;
	public boolean active;

	public static CrmIntegrationConfigs getRow(int id) throws SQLException {
		// Inactive rows are filtered out here, so a deactivated config reads the same as a missing
		// one; if several rows matched, only the first is used.
		IRDataTable dt = new IRDal().read("select * from t_crm_integration_configs where id=? and active is true", new Object[] { id });
		if (dt.rows.size() == 0)
			return null;
		return getObjFromDataRow(dt.rows.get(0));
	}

	/**
	 * Column names must match the table exactly.
	 */
	public static CrmIntegrationConfigs getObjFromDataRow(IRRow r) {
		CrmIntegrationConfigs obj = new CrmIntegrationConfigs();
		obj.id = r.getInt("id");
		obj.crmType = r.getString("crmType");
		obj.userName = r.getString("userName");
		obj.password = r.getString("password");
		obj.authType = r.getString("authType");
		obj.access_token = r.getString("access_token");
		obj.active = r.getBoolean("active");
		return obj;
	}

}
