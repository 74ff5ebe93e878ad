package com.prinerel.utils.db.table;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/** A row of t_srid_dtls_siebel_fields: one field detail (name, value) of a Siebel SR. */
public class SridDtlsSiebelFields {

	public String sRNumber;
	public String fieldname;
	public String fieldvalue;
	public Date createdOn;

	/** Replaces the SR's stored field details with rows (none when rows is null). */
	public static void saveData(List<SridDtlsSiebelFields> rows, String sRNumber) throws SQLException {
		Columns.replace("t_srid_dtls_siebel_fields", SridDtlsSiebelFields.class, rows, sRNumber);
	}
}
