package com.prinerel.utils.db.table;

import java.sql.SQLException;

/**
 * Hands out new docIds to IRSCommon.indexSolr. The ids come from the same counter as
 * BMDocIdUpdate's (t_docid_gen, through IRDocidGen), so the two never give out the same id.
 */
public class IRIdGenerator {

	/**
	 * Reserves count consecutive ids and returns the first.
	 */
	public long getStartDocId(int count) throws SQLException {
		IRDocidGen gen = new IRDocidGen();
		try {
			gen.aquireLock();
			long start = gen.getStartDocId(count);
			gen.commit();
			return start;
		} finally {
			try {
				gen.releaseLock();
			} finally {
				gen.closeConn();
			}
		}
	}
}
