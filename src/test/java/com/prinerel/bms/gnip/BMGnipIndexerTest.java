package com.prinerel.bms.gnip;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;

import com.prinerel.testutil.ApiJobHosts;
import com.prinerel.utils.db.IRDal;

import org.apache.solr.common.SolrDocumentList;
import org.junit.After;
import org.junit.Test;

/**
 * BMGnipIndexer started by BMMain, on t_gnip_data rows 9400001-9400002 from LastGnipId 9400000, MariaDB,
 * the in-process Solr and the internal-API stand-in: the rows of the deployment's rules become common
 * docs (one chunk), the retweet's count goes onto its parent doc, and LastGnipId moves to the last
 * row. The producer's stop id (as GnipCatchupIndexer sets it) makes the actor system end once done.
 */
public class BMGnipIndexerTest {
	ApiJobHosts hosts;

	@After
	public void cleanup() throws Exception {
		GnipIndexerProducer.GnipIndexMaxId = null;
		hosts.stop();
		db("delete from t_gnip_data where id in (9400001, 9400002)");
		hosts.solr.clear("common");
	}

	static String lastGnipId() throws Exception {
		return new IRDal().read("select value from t_variables where name='LastGnipId'").rows.get(0).getString("value");
	}

	@Test(timeout = 60000)
	public void storedActivitiesBecomeDocsAndTheCursorMoves() throws Exception {
		hosts = new ApiJobHosts();
		hosts.setVariable("LastGnipId", "9400000");
		String original = "{\"objectType\":\"activity\",\"id\":\"tag:search.twitter.com,2005:9400001\",\"verb\":\"post\",\"actor\":{\"id\":\"id:twitter.com:9400050\"}}";
		db("insert into t_gnip_data(id, data, base64, createdOn) values (9400001,?,0,now()), (9400002,?,0,now())",
				GnipCatchupIndexerTest.activity(9400001, "post", "dep-9400001-1", null), GnipCatchupIndexerTest.activity(9400002, "share", "dep-handle-x", original));
		GnipIndexerProducer.GnipDatatable = "t_gnip_data"; // as in a JVM where GnipCatchupIndexer did not run
		GnipIndexerProducer.GnipLastIdVarName = "LastGnipId";
		GnipIndexerProducer.GnipIndexMaxId = 9400001;

		hosts.startBMMain("BMGnipIndexerTest-services.properties", "BMGnipIndexerTest.properties");
		while (!"9400002".equals(lastGnipId()) || Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("GnipIndexerSystem")))
			Thread.sleep(200);

		SolrDocumentList docs = hosts.common().getResult("docKey:tw_94*", 10).getResults();
		assertEquals(2, docs.size());
		SolrDocumentList post = hosts.common().getResult("docKey:tw_9400001", 1).getResults();
		assertEquals(7, ((Number) post.get(0).getFieldValue("retweetCount")).intValue());
		assertEquals("9400001/9400001-1", post.get(0).getFieldValue("nlp_gnip"));
		assertEquals("tw_9400001", hosts.common().getResult("docKey:tw_9400002", 1).getResults().get(0).getFieldValue("parentDocKey"));
	}
}
