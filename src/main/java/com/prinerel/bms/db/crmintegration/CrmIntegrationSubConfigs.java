/*
 * Loads the active sub-config for a CRM config and sub-type, and maps table columns onto public
 * fields. getActiveRow returns null when nothing matches.
 */
package com.prinerel.bms.db.crmintegration;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.Date;

public class CrmIntegrationSubConfigs {
	public int id;
	public int configId;
	public String crmSubType;
	public String url;
	public String actionUrl;	
	public boolean active;
	public Date createdOn;
	public Date updatedOn;

	/**
	 * The inner join drops sub-configs whose configId has no row in t_crm_integration_configs.
	 * Only the sub-config's own active flag is checked, not the parent's, and the first row wins
	 * if several match.
	 */
	public static CrmIntegrationSubConfigs getActiveRow(int configId, String crmSubType) throws SQLException {
		String sql = "select s.* from t_crm_integration_subconfigs s ";
		sql += " inner join t_crm_integration_configs c on s.configId=c.id ";
		sql += " where s.active is true AND s.configId=? AND s.crmSubType=?";
		
		IRDataTable dt = new IRDal().read(sql, new Object[] { configId, crmSubType });
		if (dt.rows.size() > 0)
			return getObjFromDataRow(dt.rows.get(0));
		
		return null;
	}

	public static CrmIntegrationSubConfigs getObjFromDataRow(IRRow r) {
		CrmIntegrationSubConfigs obj = new CrmIntegrationSubConfigs();
		obj.id = r.getInt("id");
		obj.configId = r.getInt("configId");		
		obj.crmSubType = r.getString("crmSubType");
		obj.url = r.getString("url");
		obj.actionUrl = r.getString("actionUrl");	
		obj.active = r.getBoolean("active");
		obj.createdOn = r.getDate("createdOn");
		obj.updatedOn = r.getDate("updatedOn");
		return obj;
	}

}
