package com.prinerel.bms.gnip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.testutil.ApiJobHosts;
import com.prinerel.testutil.ConfigProperties;
import com.prinerel.testutil.SolrTestServer;
import com.prinerel.utils.db.IRDal;

import java.time.Instant;
import java.util.Date;
import java.util.TimeZone;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.SolrDocumentList;
import org.junit.After;
import org.junit.Test;

/**
 * GnipCatchupIndexer.main on t_gnip_data rows 9801-9803, MariaDB, the in-process Solr (common)
 * and the internal-API stand-in: the rows of the deployment's rules become docs of the common core,
 * a retweet raises its parent's count, progress is stored under LastGnipCatchupId, and the actor
 * system shuts itself down once the stop id is passed.
 */
public class GnipCatchupIndexerTest {
	static String activity(int id, String verb, String rule, String object) {
		return "{\"id\":\"tag:search.twitter.com,2005:" + id + "\",\"verb\":\"" + verb + "\",\"body\":\"gnip text " + id
				+ "\",\"postedTime\":\"2026-12-01T10:00:00.000Z\",\"retweetCount\":" + (object == null ? 0 : 7)
				+ ",\"actor\":{\"id\":\"id:twitter.com:9850\",\"preferredUsername\":\"t98user\"},"
				+ "\"gnip\":{\"matching_rules\":[{\"tag\":\"" + rule + "\"}]}" + (object == null ? "" : ",\"object\":" + object) + "}";
	}

	ApiJobHosts hosts;

	@After
	public void cleanup() throws Exception {
		if (hosts != null)
			hosts.stop();
		new IRDal().write("delete from t_gnip_data where id between 9800 and 9899");
		new IRDal().write("delete from t_variables where name='LastGnipCatchupId'");
		SolrTestServer.get().clear("common");
	}

	/** Runs GnipCatchupIndexer's main and waits until its actor system is gone. */
	void runCatchup() throws Exception {
		ConfigProperties.run("GnipCatchupIndexerTest.properties", hosts.values, () -> GnipCatchupIndexer.main(new String[0]));
		while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("GnipIndexerSystem")))
			Thread.sleep(200); // the producer shuts the system down once all is indexed
	}

	@Test(timeout = 60000)
	public void indexesRowsOfTheDeploymentUpToTheStopId() throws Exception {
		hosts = new ApiJobHosts();
		SolrTestServer solr = hosts.solr;
		new IRDal().write("delete from t_gnip_data where id between 9800 and 9899");
		String original = "{\"objectType\":\"activity\",\"id\":\"tag:search.twitter.com,2005:9801\",\"verb\":\"post\",\"actor\":{\"id\":\"id:twitter.com:9850\"}}";
		for (String[] row : new String[][] { { "9801", activity(9801, "post", "dep-9801-1", null) },
				{ "9802", activity(9802, "share", "dep-handle-x", original) }, { "9803", activity(9803, "post", "other-9803-1", null) } })
			new IRDal().write("insert into t_gnip_data(id, data, base64, createdOn, updatedOn) values (?,?,0,now(),now())", Integer.valueOf(row[0]), row[1]);

		runCatchup();

		IRSolrServer common = new IRSolrServer(solr.url("common"));
		common.solr.commit();
		SolrDocumentList docs = common.solr.query(new SolrQuery("docKey:tw_98*").setSort("docKey", SolrQuery.ORDER.asc)).getResults();
		assertEquals(2, docs.size());
		SolrDocument post = docs.get(0), share = docs.get(1);
		assertEquals("tw_9801", post.getFieldValue("docKey"));
		assertEquals(7, ((Number) post.getFieldValue("retweetCount")).intValue());
		assertEquals("9801/9801-1", post.getFieldValue("nlp_gnip"));
		assertEquals("tw_9802", share.getFieldValue("docKey"));
		assertEquals("tw_9801", share.getFieldValue("parentDocKey"));
		assertEquals("9803", new IRDal().read("select value from t_variables where name='LastGnipCatchupId'").rows.get(0).getString("value"));
		// row 9803 is another deployment's: it is left out, and its batch of none is no failure
		assertFalse(docs.stream().anyMatch(d -> "tw_9803".equals(d.getFieldValue("docKey"))));
		assertEquals(0, hosts.internal.alerts().size());
	}

	// On a host whose zone is not UTC, postedTime 2026-12-01T10:00:00.000Z is still read as UTC.
	@Test(timeout = 60000)
	public void postedTimeIsReadAsUtcOnAHostInAnotherZone() throws Exception {
		TimeZone saved = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			hosts = new ApiJobHosts();
			new IRDal().write("delete from t_gnip_data where id between 9800 and 9899");
			new IRDal().write("insert into t_gnip_data(id, data, base64, createdOn, updatedOn) values (9801,?,0,now(),now()), (9803,?,0,now(),now())",
					activity(9801, "post", "dep-9801-1", null), activity(9803, "post", "other-9803-1", null));

			runCatchup();

			IRSolrServer common = new IRSolrServer(hosts.solr.url("common"));
			common.solr.commit();
			Date created = (Date) common.solr.query(new SolrQuery("docKey:tw_9801")).getResults().get(0).getFieldValue("createdOnGMTDate");
			assertEquals(Instant.parse("2026-12-01T10:00:00Z"), created.toInstant());
		} finally {
			TimeZone.setDefault(saved);
		}
	}
}
