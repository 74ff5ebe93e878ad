package com.prinerel.utils.db.table;

import com.prinerel.utils.db.IRDalPersistent;
import com.prinerel.utils.db.IRDataTable;

import java.sql.SQLException;

/**
 * The docId counter in t_docid_gen (one row, nextDocId). aquireLock starts a transaction and locks the row, so
 * one process at a time hands out ids; commit or rollback ends the transaction.
 */
public class IRDocidGen {

	private final IRDalPersistent dal = new IRDalPersistent();

	public void aquireLock() throws SQLException {
		dal.verifyConnection();
		dal.conn.setAutoCommit(false);
		dal.read("select nextDocId from t_docid_gen where id=1 for update");
	}

	/** Reserves count ids and returns the first. */
	public long getStartDocId(int count) throws SQLException {
		IRDataTable dt = dal.read("select nextDocId from t_docid_gen where id=1 for update");
		if (dt.rows.size() == 0)
			throw new SQLException("t_docid_gen has no row with id 1");
		long start = dt.rows.get(0).getLong("nextDocId");
		dal.write("update t_docid_gen set nextDocId=? where id=1", start + count);
		return start;
	}

	public void commit() throws SQLException {
		dal.conn.commit();
	}

	public void rollback() throws SQLException {
		dal.conn.rollback();
	}

	/** Ends the transaction if still open (its changes roll back). */
	public void releaseLock() throws SQLException {
		if (dal.conn != null && !dal.conn.getAutoCommit()) {
			dal.conn.rollback();
			dal.conn.setAutoCommit(true);
		}
	}

	public void closeConn() throws SQLException {
		dal.close();
	}
}
