package com.prinerel.utils.db.table;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/** A row of t_srid_dtls_siebel_srdtls: one SR detail entry of a Siebel SR. */
public class SridDtlsSiebelSrdtls {

	public String sRNumber;
	public String type, comments, detail1, detail2, detail3, moreinfo, ref;
	public Date datetime1, datetime2, datetime3, datetime4;
	public Float num1, num2, num3, num4;
	public Date createdOn;

	/** Replaces the SR's stored detail entries with rows (none when rows is null). */
	public static void saveData(List<SridDtlsSiebelSrdtls> rows, String sRNumber) throws SQLException {
		Columns.replace("t_srid_dtls_siebel_srdtls", SridDtlsSiebelSrdtls.class, rows, sRNumber);
	}
}
