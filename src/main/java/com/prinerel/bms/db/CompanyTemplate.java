/*
 * Looks up a company's template name in t_company_template_mapping by compId, and maps such rows
 * into objects holding compId and templeteName.
 */
package com.prinerel.bms.db;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;

public class CompanyTemplate {
	private int compId;
	private String templeteName;
	
	/**
	 * Returns the first mapping row's templeteName, or null when the company has no mapping.
	 */
	public static String getTemplate(int compId) throws SQLException {
		String ret = null;
		IRDal dal = new IRDal();
		IRDataTable rs = dal.read("select * from t_company_template_mapping where compId=?",
				new Object[] { compId });
		
		if (rs.rows.size() == 0)
			return ret;
		
		IRRow dr = rs.rows.get(0);
		if (dr != null) {
			ret = dr.getString("templeteName");
		}
		
		return ret;
	}
	
	public static CompanyTemplate getObjFromDataRow(IRRow dr) {
		CompanyTemplate temp = new CompanyTemplate();
		temp.compId = dr.getInt("compId");
		temp.templeteName = dr.getString("templeteName");
		return temp;
	}
}
