package com.prinerel.bms.job;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;

import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/**
 * BMDBTablesFlush.main (config.properties, MariaDB) on rows 9500001-9500003 of t_gnip_data and
 * t_fb_rt_data with the processed marker at 9500001: each table is swapped for a fresh one holding
 * the rows above the marker, the old one kept as <table>_old. The test swaps the old tables back
 * afterwards, so the tables are again as .ci/db-setup.sh made them, with every other row.
 */
public class BMDBTablesFlushTest {
	static final String[][] Tables = { { "t_gnip_data", "LastGnipId", "data" }, { "t_fb_rt_data", "LastFbRtDataId", "changes" } };
	final Map<String, Object> saved = new HashMap<>();

	static String rows(String table, String column) throws Exception {
		return new IRDal().read("select group_concat(distinct " + column + " order by " + column + ") as v from " + table
				+ " where " + column + " like 'r95-%'").rows.get(0).getString("v");
	}

	@After
	public void cleanup() throws Exception {
		for (String[] t : Tables) {
			if (new IRDal().read("show tables like '" + t[0] + "\\_new'").rows.isEmpty())
				db("rename table " + t[0] + " to " + t[0] + "_new, " + t[0] + "_old to " + t[0]);
			db("truncate table " + t[0] + "_new");
			db("create table if not exists " + t[0] + "_old like " + t[0]);
			db("delete from " + t[0] + " where id between 9500000 and 9599999");
			db("alter table " + t[0] + " auto_increment = 1");
			db("delete from t_variables where name=?", t[1]);
			if (saved.get(t[1]) != null)
				db("insert into t_variables(name, value) values (?, ?)", t[1], saved.get(t[1]));
		}
	}

	@Test
	public void rowsAboveTheMarkerAreCarriedIntoAFreshTable() throws Exception {
		DbTestSupport.init();
		for (String[] t : Tables) {
			List<IRRow> old = new IRDal().read("select value from t_variables where name=?", t[1]).rows;
			saved.put(t[1], old.isEmpty() ? null : old.get(0).getObject("value"));
			for (int i = 1; i <= 3; i++)
				db("insert into " + t[0] + "(id, " + t[2] + ") values (?, ?)", 9500000 + i, "r95-" + i);
			db("replace into t_variables(name, value) values (?, '9500001')", t[1]);
		}

		BMDBTablesFlush.main(new String[0]);

		for (String[] t : Tables) {
			assertEquals("r95-2,r95-3", rows(t[0], t[2]));
			assertEquals("r95-1,r95-2,r95-3", rows(t[0] + "_old", t[2]));
		}
	}
}
