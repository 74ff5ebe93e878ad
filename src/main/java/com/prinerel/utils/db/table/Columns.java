package com.prinerel.utils.db.table;

import com.prinerel.utils.db.IRDal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** For the wide SR tables, whose columns are named as the public fields of their row classes. */
final class Columns {

	private Columns() {
	}

	/** The public instance fields of c, except skip. */
	static List<String> of(Class<?> c, String... skip) {
		List<String> cols = new ArrayList<String>();
		for (Field f : c.getFields())
			if (!Modifier.isStatic(f.getModifiers()) && !Arrays.asList(skip).contains(f.getName()))
				cols.add(f.getName());
		return cols;
	}

	/** The values of cols on o, followed by extra. */
	static Object[] values(Object o, List<String> cols, Object... extra) {
		Object[] vals = new Object[cols.size() + extra.length];
		try {
			for (int i = 0; i < cols.size(); i++)
				vals[i] = o.getClass().getField(cols.get(i)).get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		System.arraycopy(extra, 0, vals, cols.size(), extra.length);
		return vals;
	}

	static String insertSql(String table, List<String> cols) {
		StringBuilder q = new StringBuilder();
		for (String c : cols)
			q.append(q.length() == 0 ? "?" : ",?");
		return "insert into " + table + " (`" + String.join("`,`", cols) + "`) values (" + q + ")";
	}

	/** "update table set `a`=?,`b`=? where `key`=?" */
	static String updateSql(String table, List<String> cols, String key) {
		return "update " + table + " set `" + String.join("`=?,`", cols) + "`=? where `" + key + "`=?";
	}

	/** Deletes the SR's rows from table, then inserts rows. */
	static void replace(String table, Class<?> c, List<?> rows, String sRNumber) throws SQLException {
		IRDal dal = new IRDal();
		dal.write("delete from " + table + " where sRNumber=?", sRNumber);
		if (rows == null || rows.size() == 0)
			return;
		List<String> cols = Columns.of(c);
		List<Object[]> parms = new ArrayList<Object[]>();
		for (Object r : rows)
			parms.add(Columns.values(r, cols));
		dal.writeBatch(Columns.insertSql(table, cols), parms);
	}
}
