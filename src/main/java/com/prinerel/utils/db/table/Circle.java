package com.prinerel.utils.db.table;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** A row of t_circle: a telecom circle with its codes in the other systems. */
public class Circle {

	public String circleId;
	public String ccdCode;
	public String cirAbbr;
	public String siebelCode;

	public static List<Circle> getAll() throws SQLException {
		List<Circle> objs = new ArrayList<Circle>();
		for (IRRow r : new IRDal().read("select * from t_circle order by circleId").rows) {
			Circle obj = new Circle();
			obj.circleId = r.getString("circleId");
			obj.ccdCode = r.getString("ccdCode");
			obj.cirAbbr = r.getString("cirAbbr");
			obj.siebelCode = r.getString("siebelCode");
			objs.add(obj);
		}
		return objs;
	}

	/** Null when the circle is unknown or has no Siebel code. */
	public static String getSiebelCodeFromCircleId(String circleId) throws SQLException {
		IRDataTable dt = new IRDal().read("select siebelCode from t_circle where circleId=?", circleId);
		return dt.rows.size() == 0 ? null : dt.rows.get(0).getString("siebelCode");
	}
}
