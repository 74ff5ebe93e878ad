package com.prinerel.utils.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * An IRDal that keeps one connection open across calls until close(), so that several statements can share a
 * transaction (conn.setAutoCommit(false), or START TRANSACTION ... COMMIT sent as statements).
 */
public class IRDalPersistent extends IRDal implements AutoCloseable {

	/** Set once at process start-up; used when no instance string is set, and IRDal.DefaultConnStr while it is null. */
	public static String DefaultConnStr;

	public Connection conn;

	/** Set for long runs of calls: a connection the server has dropped is then opened again. */
	public boolean persistent;

	/** Opens the connection if it is not open yet. */
	public void verifyConnection() throws SQLException {
		if (conn != null && !conn.isClosed() && (!persistent || conn.isValid(10)))
			return;
		conn = DriverManager.getConnection(connStr != null ? connStr : DefaultConnStr != null ? DefaultConnStr : IRDal.DefaultConnStr);
	}

	@Override
	protected Connection open() throws SQLException {
		verifyConnection();
		return conn;
	}

	@Override
	protected void release(Connection conn) {
	}

	@Override
	public void close() throws SQLException {
		if (conn != null)
			conn.close();
		conn = null;
	}
}
