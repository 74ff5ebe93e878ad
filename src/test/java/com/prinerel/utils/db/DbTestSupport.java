package com.prinerel.utils.db;

/** Points the DAL at the test database: system property bms.test.jdbcUrl, else the local MariaDB of .ci/db-setup.sh. */
public class DbTestSupport {

	public static final String URL = System.getProperty("bms.test.jdbcUrl",
			"jdbc:mysql://127.0.0.1:3306/brandmanagement?useUnicode=true&characterEncoding=UTF-8&user=bms&password=bms");

	/** Runs one statement on the test database (tests' own rows, set up and cleaned up). */
	public static void db(String sql, Object... params) throws Exception {
		new IRDal().write(sql, params);
	}

	/** The row of table whose key column holds id, once a job has set column (as it is after 40 s otherwise). */
	public static IRRow awaitRow(String table, String key, Object id, String column) throws Exception {
		for (long end = System.currentTimeMillis() + 40000;; Thread.sleep(500)) {
			IRRow row = new IRDal().read("select * from " + table + " where " + key + "=?", id).rows.get(0);
			if (row.getObject(column) != null || System.currentTimeMillis() > end)
				return row;
		}
	}

	public static void init() {
		IRDal.DefaultConnStr = URL;
		IRDalPersistent.DefaultConnStr = URL;
	}
}
