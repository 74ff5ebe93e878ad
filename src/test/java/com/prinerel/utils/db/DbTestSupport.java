package com.prinerel.utils.db;

/** Points the DAL at the test database: system property bms.test.jdbcUrl, else the local MariaDB of .ci/db-setup.sh. */
public class DbTestSupport {

	public static final String URL = System.getProperty("bms.test.jdbcUrl",
			"jdbc:mysql://127.0.0.1:3306/brandmanagement?useUnicode=true&characterEncoding=UTF-8&user=bms&password=bms");

	/** Runs one statement on the test database (tests' own rows, set up and cleaned up). */
	public static void db(String sql, Object... params) throws Exception {
		new IRDal().write(sql, params);
	}

	public static void init() {
		IRDal.DefaultConnStr = URL;
		IRDalPersistent.DefaultConnStr = URL;
	}
}
