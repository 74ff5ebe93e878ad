package com.prinerel.utils.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.List;

/**
 * Runs one SQL statement per call over JDBC, with ? parameters bound by position. Each call opens a
 * connection for the instance's connection string (or DefaultConnStr), runs in auto-commit and closes it.
 */
public class IRDal {

	/** Set once at process start-up; used when no connection string was set on the instance. */
	public static String DefaultConnStr;

	String connStr;

	public IRDal setConnStr(String connStr) {
		this.connStr = connStr;
		return this;
	}

	protected Connection open() throws SQLException {
		return DriverManager.getConnection(connStr != null ? connStr : DefaultConnStr);
	}

	protected void release(Connection conn) throws SQLException {
		conn.close();
	}

	public IRDataTable read(String sql, Object... params) throws SQLException {
		Connection conn = open();
		try (PreparedStatement ps = prepare(conn, sql, false, params); ResultSet rs = ps.executeQuery()) {
			return new IRDataTable(rs);
		} finally {
			release(conn);
		}
	}

	/** Returns the number of rows affected. */
	public int write(String sql, Object... params) throws SQLException {
		Connection conn = open();
		try (PreparedStatement ps = prepare(conn, sql, false, params)) {
			return ps.executeUpdate();
		} finally {
			release(conn);
		}
	}

	/** Returns the first generated key, or 0 when the statement generated none. */
	public int writeWithId(String sql, Object... params) throws SQLException {
		Connection conn = open();
		try (PreparedStatement ps = prepare(conn, sql, true, params)) {
			ps.executeUpdate();
			try (ResultSet rs = ps.getGeneratedKeys()) {
				return rs.next() ? rs.getInt(1) : 0;
			}
		} finally {
			release(conn);
		}
	}

	/** Runs the statement once per parameter array as one batch; returns the rows affected per array. */
	public int[] writeBatch(String sql, List<Object[]> rows) throws SQLException {
		Connection conn = open();
		try (PreparedStatement ps = batch(conn, sql, false, rows)) {
			return ps.executeBatch();
		} finally {
			release(conn);
		}
	}

	/** As writeBatch, returning the generated keys in batch order. */
	public int[] writeBatchWithIds(String sql, List<Object[]> rows) throws SQLException {
		long[] ids = writeBatchWithIdsLong(sql, rows);
		int[] ret = new int[ids.length];
		for (int i = 0; i < ids.length; i++)
			ret[i] = (int) ids[i];
		return ret;
	}

	public long[] writeBatchWithIdsLong(String sql, List<Object[]> rows) throws SQLException {
		Connection conn = open();
		try (PreparedStatement ps = batch(conn, sql, true, rows)) {
			ps.executeBatch();
			try (ResultSet rs = ps.getGeneratedKeys()) {
				long[] ids = new long[rows.size()];
				int n = 0;
				while (rs.next() && n < ids.length)
					ids[n++] = rs.getLong(1);
				return n == ids.length ? ids : java.util.Arrays.copyOf(ids, n);
			}
		} finally {
			release(conn);
		}
	}

	private static PreparedStatement batch(Connection conn, String sql, boolean keys, List<Object[]> rows) throws SQLException {
		PreparedStatement ps = prepare(conn, sql, keys);
		for (Object[] row : rows) {
			bind(ps, row);
			ps.addBatch();
		}
		return ps;
	}

	private static PreparedStatement prepare(Connection conn, String sql, boolean keys, Object... params) throws SQLException {
		PreparedStatement ps = keys ? conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS) : conn.prepareStatement(sql);
		bind(ps, params);
		return ps;
	}

	private static void bind(PreparedStatement ps, Object[] params) throws SQLException {
		if (params == null)
			return;
		for (int i = 0; i < params.length; i++) {
			Object p = params[i];
			// java.util.Date goes in as a DATETIME; java.sql.Date / Time / Timestamp go in as they are
			if (p instanceof java.util.Date && p.getClass() == java.util.Date.class)
				p = new Timestamp(((java.util.Date) p).getTime());
			ps.setObject(i + 1, p);
		}
	}
}
