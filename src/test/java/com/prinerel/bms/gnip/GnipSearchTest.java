package com.prinerel.bms.gnip;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinerel.stubs.GnipStandIn;
import com.prinerel.testutil.ConfigProperties;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * GnipSearch.main on MariaDB and the search API of GnipStandIn, one result a page: the keyword rule
 * of profile 61011 (company 61011, combination 61011) is searched page by page through the API's
 * next token; each result becomes a t_gnip_data row and the rule's t_gnip_search_status row ends
 * completed.
 */
public class GnipSearchTest {
	GnipStandIn gnipApi;

	@After
	public void cleanup() throws Exception {
		if (gnipApi != null)
			gnipApi.stop();
		deleteRows();
	}

	static void deleteRows() throws Exception {
		db("delete from t_gnip_data where data like '%h1\\_search\\_%'");
		db("delete from t_gnip_search_status where setting='profiles:61011;handles:'");
		GnipProfileRows.delete(61011);
	}


	@Test(timeout = 60000)
	public void searchResultsOfTheProfileRuleBecomeRows() throws Exception {
		gnipApi = GnipProfileRows.standIn("", GnipProfileRows.activity("h1_search_", 1, "acme coffee"),
				GnipProfileRows.activity("h1_search_", 2, "acme has a job for you"), GnipProfileRows.activity("h1_search_", 3, "more acme"),
				GnipProfileRows.activity("h1_search_", 4, "nothing here"));
		DbTestSupport.init();
		deleteRows();
		GnipProfileRows.insert(61011, "acme", "job");

		ConfigProperties.run("GnipSearchTest.properties", Collections.singletonMap("gnip", gnipApi.url()), () -> GnipSearch.main(new String[0]));
		List<String> rows = new ArrayList<>();
		for (IRRow r : new IRDal().read("select data from t_gnip_data where data like '%h1\\_search\\_%' order by id").rows)
			rows.add(r.getString("data").replaceAll(".*(h1_search_\\d).*", "$1"));
		assertEquals("[h1_search_3, h1_search_1]", rows.toString());
		IRRow status = new IRDal().read("select * from t_gnip_search_status where setting='profiles:61011;handles:'").rows.get(0);
		assertEquals("h1dep-61011-61011", status.getString("tag"));
		assertTrue(status.getBoolean("completed"));
	}
}
