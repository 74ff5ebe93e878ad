/*
 * Reads a ResultSet forward to its end, copying each row into an IRRow keyed by column label.
 */
package com.prinerel.utils.db;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** The rows of a query result, read fully into memory. */
public class IRDataTable {

	public List<IRRow> rows = new ArrayList<IRRow>();

	/**
	 * Labels, not names, become keys, so getters must ask for a query's aliases.
	 */
	IRDataTable(ResultSet rs) throws SQLException {
		ResultSetMetaData md = rs.getMetaData();
		while (rs.next()) {
			IRRow row = new IRRow();
			for (int i = 1; i <= md.getColumnCount(); i++)
				row.values.putIfAbsent(md.getColumnLabel(i), rs.getObject(i));
			rows.add(row);
		}
	}
}
