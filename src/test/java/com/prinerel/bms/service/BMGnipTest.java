package com.prinerel.bms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.prinerel.stubs.GnipStandIn;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * BMGnip on the PowerTrack stream of GnipStandIn (gzip, one activity a line, a keep-alive blank
 * line, then the end of the stream) and MariaDB: each activity that matches the stream's rules
 * becomes a t_gnip_data row through the writer thread, carrying the rule it matched.
 */
public class BMGnipTest {
	GnipStandIn gnipApi;
	BMGnip gnip;

	@After
	public void cleanup() throws Exception {
		if (gnip != null) {
			gnip.writerImpl.stopped = true;
			gnip.tWriter.interrupt();
			gnip.tWriter.join(5000);
		}
		if (gnipApi != null)
			gnipApi.stop();
		new IRDal().write("delete from t_gnip_data where data like '%h1\\_gnip\\_%'");
	}

	static String activity(int n, String body) {
		return "{\"id\":\"tag:search.twitter.com,2005:h1_gnip_" + n + "\",\"verb\":\"post\",\"postedTime\":\"2026-12-1" + n
				+ "T10:00:00.000Z\",\"body\":\"" + body + "\",\"actor\":{\"preferredUsername\":\"h1user\"}}";
	}

	static List<String> rows() throws Exception {
		List<String> data = new ArrayList<>();
		for (IRRow r : new IRDal().read("select data from t_gnip_data where data like '%h1\\_gnip\\_%' order by id").rows)
			data.add(r.getString("data"));
		return data;
	}

	@Test(timeout = 30000)
	public void matchingActivitiesBecomeRows() throws Exception {
		gnipApi = new GnipStandIn(JsonParser.parseString("{\"username\":\"gnipuser\",\"password\":\"gnippass\",\"streamSecs\":0,"
				+ "\"rules\":[{\"tag\":\"h1dep-61001-61001\",\"value\":\"(\\\"acme\\\")\"}],\"activities\":["
				+ activity(1, "acme coffee is great") + "," + activity(2, "nothing to see") + "," + activity(3, "Acme again") + "]}").getAsJsonObject());
		gnipApi.start(0);
		// The one-argument constructor (BMMain's) also starts a monitor thread that never ends.
		gnip = TestSettings.build("BMGnipTest.properties", Collections.singletonMap("stream", gnipApi.url() + "/gnip/stream"),
				() -> new BMGnip("BMGnipTest.properties", false));
		new IRDal().write("delete from t_gnip_data where data like '%h1\\_gnip\\_%'");

		for (int i = 0; i < 4; i++) // two activities, the keep-alive, the end of the stream
			gnip.runOnceImpl();
		for (long end = System.currentTimeMillis() + 10000; rows().size() < 2 && System.currentTimeMillis() < end;)
			Thread.sleep(200);
		List<String> rows = rows();
		assertEquals(2, rows.size());
		assertTrue(rows.get(0), rows.get(0).contains("h1_gnip_1\"") && rows.get(0).contains("\"matching_rules\":[{\"tag\":\"h1dep-61001-61001\""));
		assertTrue(rows.get(1), rows.get(1).contains("h1_gnip_3\""));
	}
}
