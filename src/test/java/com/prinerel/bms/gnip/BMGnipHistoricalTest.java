package com.prinerel.bms.gnip;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;

import com.prinerel.bms.service.BMGnipHistorical;
import com.prinerel.stubs.GnipStandIn;
import com.prinerel.testutil.ConfigProperties;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/**
 * BMGnipHistorical.main create-and-retrieve on MariaDB and the historical jobs API of GnipStandIn:
 * a job with the keyword rule of profile 61031 over 11-14 December is created, accepted and polled
 * until delivered, and the activities of its data files (one an hour, each closed by an info line
 * that the job drops) become t_gnip_data rows. The job itself waits 30 s at its end.
 */
public class BMGnipHistoricalTest {
	GnipStandIn gnipApi;

	@After
	public void cleanup() throws Exception {
		if (gnipApi != null)
			gnipApi.stop();
		deleteRows();
	}

	static void deleteRows() throws Exception {
		db("delete from t_gnip_data where data like '%h1\\_hist\\_%'");
		GnipProfileRows.delete(61031);
	}

	/** Runs create-and-retrieve for profile 61031's rule, the stand-in's job taken with choice (accept or reject). */
	void createAndRetrieve(String choice) throws Exception {
		gnipApi = GnipProfileRows.windowStandIn("\"historicalJobSecs\":0,", "h1_hist_");
		DbTestSupport.init();
		deleteRows();
		GnipProfileRows.insert(61031, "acme", null);

		ConfigProperties.run("BMGnipHistoricalTest.properties", Map.of("gnip", gnipApi.url(), "choice", choice),
				() -> BMGnipHistorical.main("config.properties", "create-and-retrieve"));
	}

	@Test(timeout = 90000)
	public void activitiesOfTheDeliveredJobBecomeRows() throws Exception {
		createAndRetrieve("accept");
		List<String> rows = new ArrayList<>();
		for (IRRow r : new IRDal().read("select data from t_gnip_data where data like '%h1\\_hist\\_%' order by id").rows)
			rows.add(r.getString("data").replaceAll(".*(h1_hist_\\d).*", "$1"));
		assertEquals("[h1_hist_1, h1_hist_3]", rows.toString());
	}

	// A job rejected at creation ends the run without rows instead of being polled for delivery.
	@Test(timeout = 30000)
	public void rejectedJobEndsTheRunWithoutRows() throws Exception {
		createAndRetrieve("reject");
		assertEquals(0, new IRDal().read("select id from t_gnip_data where data like ?", "%h1\\_hist\\_%").rows.size());
	}
}
