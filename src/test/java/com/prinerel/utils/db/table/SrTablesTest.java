/*
 * Tests saveData of SridDtlsSiebel and SridDtlsSiebelFields on the test database. Each test
 * instance uses two random SR numbers, and the cleanup deletes their rows from both tables.
 */
package com.prinerel.utils.db.table;

import static org.junit.Assert.*;

import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.UUID;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class SrTablesTest {

	private final String sr1 = UUID.randomUUID().toString(), sr2 = UUID.randomUUID().toString();

	@BeforeClass
	public static void init() {
		DbTestSupport.init();
	}

	@After
	public void cleanup() throws Exception {
		for (String t : new String[] { "t_srid_dtls_siebel", "t_srid_dtls_siebel_fields" })
			new IRDal().write("delete from " + t + " where sRNumber in (?, ?)", sr1, sr2);
	}

	/**
	 * Builds an SR row with the given number and status, a fixed fee, and both timestamps set to
	 * now.
	 */
	private static SridDtlsSiebel sr(String number, String status) {
		SridDtlsSiebel s = new SridDtlsSiebel();
		s.sRNumber = number;
		s.status = status;
		s.fee = 1.5f;
		s.srCreatedOn = s.srUpdatedOn = new Date();
		return s;
	}

	/** BMSRQuery counts the returned ids as inserted rows and creates one type row per id. */
	@Test
	public void saveDataUpdatesKnownSrsAndReturnsIdsOfNewOnes() throws Exception {
		// sr1 is stored as Open first, so saveData must update it to Closed in place and insert
		// only sr2, hence one returned id, greater than first.
		int first = sr(sr1, "Open").insertRow();
		int[] ids = SridDtlsSiebel.saveData(Arrays.asList(sr(sr1, "Closed"), sr(sr2, "Open")));
		assertEquals(1, ids.length);
		assertTrue(ids[0] > first);
		assertEquals("Closed", new IRDal().read("select status from t_srid_dtls_siebel where id=?", first).rows.get(0).getString("status"));
	}

	@Test
	public void fieldsAreReplacedPerSr() throws Exception {
		SridDtlsSiebelFields f = new SridDtlsSiebelFields();
		f.sRNumber = sr1;
		f.fieldname = "a";
		// Saving two rows and then one for sr1 leaves one row, so each call replaces sr1's rows
		// instead of appending; a null list removes them all.
		SridDtlsSiebelFields.saveData(Arrays.asList(f, f), sr1);
		SridDtlsSiebelFields.saveData(Collections.singletonList(f), sr1);
		assertEquals(1, new IRDal().read("select * from t_srid_dtls_siebel_fields where sRNumber=?", sr1).rows.size());
		SridDtlsSiebelFields.saveData(null, sr1);
		assertEquals(0, new IRDal().read("select * from t_srid_dtls_siebel_fields where sRNumber=?", sr1).rows.size());
	}
}
