/*
 * Tests IRDal and IRDalPersistent against the test database that DbTestSupport.init points both
 * at, using rows of t_tags_retry. Each test instance draws a random ref, and every row it writes
 * has a refId starting with ref. This lets the delete after each test with "ref%" remove only that
 * test's rows.
 */
package com.prinerel.utils.db;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.util.Date;
import java.util.UUID;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class IRDalTest {

	private final String ref = UUID.randomUUID().toString();

	@BeforeClass
	public static void init() {
		DbTestSupport.init();
	}

	@After
	public void cleanup() throws Exception {
		new IRDal().write("delete from t_tags_retry where refId like ?", ref + "%");
	}

	@Test
	public void roundTripKeepsTypesAndNulls() throws Exception {
		Date created = new Date(1500000000000L);
		// writeWithId returns the generated key of the inserted row, used to read it back.
		int id = new IRDal().writeWithId("insert into t_tags_retry (refId, data, createdOn, success, error) values (?, ?, ?, ?, ?)",
				ref, null, created, true, null);
		assertTrue(id > 0);

		IRRow r = new IRDal().read("select * from t_tags_retry where id=?", id).rows.get(0);
		// The upper-case "REFID" still finds refId, so the getters match column names regardless
		// of case.
		assertEquals(ref, r.getString("REFID"));
		assertEquals(created, r.getDate("createdOn"));
		assertEquals(Boolean.TRUE, r.getBoolean("success"));
		assertEquals(Long.valueOf(id), r.getLong("id"));
		assertNull(r.getString("data"));
		// NULL columns read as null with any getter, even one not matching the column's type, such
		// as getBoolean on a date.
		assertNull(r.getDate("processedOn"));
		assertNull(r.getBoolean("processedOn"));
		assertNull(r.getInt("error"));
		try {
			// A non-null value of another type is not converted: the integer id throws
			// ClassCastException when read as Double.
			r.getDouble("id");
			fail("an integer column must not read as Double");
		} catch (ClassCastException expected) {
		}

		BigDecimal sum = new IRDal().read("select sum(id) as s from t_tags_retry where id=?", id).rows.get(0).getBigDecimal("s");
		// compareTo ignores scale, so a sum of 5 read as 5.0 still matches, where equals would
		// not.
		assertEquals(0, sum.compareTo(BigDecimal.valueOf(id)));
	}

	@Test
	public void batchWithIdsReturnsKeysInOrderAndWriteCountsRows() throws Exception {
		int[] ids = new IRDal().writeBatchWithIds("insert into t_tags_retry (refId) values (?)",
				java.util.Arrays.asList(new Object[] { ref + "a" }, new Object[] { ref + "b" }));
		assertEquals(2, ids.length);
		// Keys come back in insert order, consecutive within one batch.
		assertEquals(ids[0] + 1, ids[1]);
		IRDalINQry in = new IRDalINQry(java.util.Arrays.asList(ids[0], ids[1]));
		// IRDalINQry supplies one placeholder per id in paramNames and the matching paramVals;
		// write returns the 2 rows changed.
		assertEquals(2, new IRDal().write("update t_tags_retry set success=false where id in (" + in.paramNames + ")", in.paramVals));
		assertEquals(Boolean.FALSE, new IRDal().read("select success from t_tags_retry where id=?", ids[1]).rows.get(0).getBoolean("success"));
	}

	@Test
	public void persistentKeepsOneTransactionUntilCommitOrRollback() throws Exception {
		try (IRDalPersistent dal = new IRDalPersistent()) {
			dal.verifyConnection();
			// With autocommit off, the insert stays in the open transaction: the same connection
			// sees it, and a separate IRDal connection does not.
			dal.conn.setAutoCommit(false);
			dal.writeWithId("insert into t_tags_retry (refId) values (?)", ref + "rolledback");
			assertEquals(1, dal.read("select id from t_tags_retry where refId=?", ref + "rolledback").rows.size());
			assertEquals(0, new IRDal().read("select id from t_tags_retry where refId=?", ref + "rolledback").rows.size());
			dal.conn.rollback();

			dal.write("insert into t_tags_retry (refId) values (?)", ref + "committed");
			dal.conn.commit();
		}
		// After close, only the row committed before it survives; the rolled-back one never
		// reached the table.
		assertEquals(0, new IRDal().read("select id from t_tags_retry where refId=?", ref + "rolledback").rows.size());
		assertEquals(1, new IRDal().read("select id from t_tags_retry where refId=?", ref + "committed").rows.size());
	}

	@Test
	public void persistentUsesTheInstanceConnectionString() throws Exception {
		// a persistent DAL given another database's URL runs there, not on the default database
		try (IRDalPersistent dal = new IRDalPersistent()) {
			// The regex swaps the database name between the last "/" and "?", so
			// ".../brandmanagement?..." becomes ".../information_schema?...".
			dal.setConnStr(DbTestSupport.URL.replaceFirst("/[^/?]+\\?", "/information_schema?"));
			assertEquals("information_schema", dal.read("select database() as db").rows.get(0).getString("db"));
		}
	}
}
