package com.prinerel.bms.gnip;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;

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
 * GnipReplayStream.main on MariaDB and the replay API of GnipStandIn: the keyword rule of profile
 * 61021 is put on the replay rules, and the replay of the window 11-14 December brings the matching
 * activities of that window, then the closing info line, into t_gnip_data.
 */
public class GnipReplayStreamTest {
	GnipStandIn gnipApi;

	@After
	public void cleanup() throws Exception {
		if (gnipApi != null)
			gnipApi.stop();
		deleteRows();
	}

	static void deleteRows() throws Exception {
		db("delete from t_gnip_data where data like '%h1\\_replay\\_%' or data like '{\"info\":{\"message\":\"Replay Request Completed\"%'");
		GnipProfileRows.delete(61021);
	}


	@Test(timeout = 60000)
	public void replayedActivitiesOfTheWindowBecomeRows() throws Exception {
		gnipApi = GnipProfileRows.windowStandIn("", "h1_replay_");
		DbTestSupport.init();
		deleteRows();
		GnipProfileRows.insert(61021, "acme", null);

		ConfigProperties.run("GnipReplayStreamTest.properties", Collections.singletonMap("gnip", gnipApi.url()),
				() -> GnipReplayStream.main(new String[0]));
		List<String> rows = new ArrayList<>();
		for (IRRow r : new IRDal().read("select data from t_gnip_data where data like '%h1\\_replay\\_%' or data like '{\"info\":%Replay%' order by id").rows)
			rows.add(r.getString("data").replaceAll(".*(h1_replay_\\d|activity_count\":\\d).*", "$1"));
		assertEquals("[h1_replay_1, h1_replay_3, activity_count\":2]", rows.toString());
	}
}
