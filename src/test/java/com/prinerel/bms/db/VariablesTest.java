package com.prinerel.bms.db;

import static org.junit.Assert.assertEquals;

import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;

import org.junit.BeforeClass;
import org.junit.Test;

public class VariablesTest {

	@BeforeClass
	public static void init() {
		DbTestSupport.init();
	}

	/** The cursors jobs resume from: unset reads 0, and each set replaces the one row for its name. */
	@Test
	public void cursorIsReplacedNotDuplicated() throws Exception {
		new IRDal().write("delete from t_variables where name=?", "lastInternalAlertId");
		Variables v = new Variables();
		assertEquals(0, v.getLastInternalAlertId());
		v.setLastInternalAlertId(41);
		v.setLastInternalAlertId(42);
		assertEquals(42, new Variables(DbTestSupport.URL).getLastInternalAlertId());
		assertEquals(1, new IRDal().read("select * from t_variables where name=?", "lastInternalAlertId").rows.size());
	}
}
