package com.prinerel.bms.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.testutil.SolrTestServer;
import com.prinerel.testutil.TestSettings;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.common.SolrDocument;
import org.junit.After;
import org.junit.Test;

/**
 * BMSolrJsonIndexer.main run as its launcher runs it: a JVM whose working directory holds the
 * job's config.properties (first on its class path) and current.state, so neither the shipped
 * settings nor the project folder are touched. A saved /select?wt=json export of five docs is
 * indexed into the in-process Solr's common core after the stored position, keeping the docs whose
 * sourceId matches SourceIdRegex (a full chunk of two, then the rest), and the position is reset
 * for the next run.
 */
public class BMSolrJsonIndexerTest {
	static final String Export = "{\"responseHeader\":{\"status\":0,\"QTime\":3,\"params\":{\"q\":\"*:*\",\"wt\":\"json\"}},"
			+ "\"response\":{\"numFound\":5,\"start\":0,\"docs\":["
			+ "{\"docKey\":\"tw_9820\",\"sourceId\":\"tw\",\"message\":\"already done\",\"_version_\":1500000000000000000},"
			+ "{\"docKey\":\"tw_9821\",\"sourceId\":\"tw\",\"message\":\"first\",\"createdOnGMTDate\":\"2026-12-01T10:00:00Z\",\"_version_\":1500000000000000001},"
			+ "{\"docKey\":\"fb_9822\",\"sourceId\":\"fb\",\"message\":\"other source\",\"_version_\":1500000000000000002},"
			+ "{\"docKey\":\"tw_9823\",\"sourceId\":\"tw\",\"message\":\"third\",\"retweetCount\":4,\"_version_\":1500000000000000003},"
			+ "{\"docKey\":\"tw_9824\",\"sourceId\":\"tw\",\"message\":\"last\",\"_version_\":1500000000000000004}]}}";

	@After
	public void cleanup() throws Exception {
		SolrTestServer.get().clear("common");
	}

	@Test(timeout = 90000)
	public void indexesExportAfterStoredPosition() throws Exception {
		SolrTestServer solr = SolrTestServer.get();
		File work = Files.createTempDirectory("jsonindexer").toFile();
		File json = new File(work, "export.json");
		Files.write(json.toPath(), Export.getBytes(StandardCharsets.UTF_8));
		Files.write(new File(work, "current.state").toPath(), "StartFrom=1\n".getBytes(StandardCharsets.UTF_8));
		Map<String, String> values = new HashMap<>();
		values.put("solr", solr.url("common"));
		values.put("json", json.getAbsolutePath());
		ClassLoader filled = TestSettings.loader("BMSolrJsonIndexerTest.properties", values);
		Files.copy(new File(filled.getResource("BMSolrJsonIndexerTest.properties").toURI()).toPath(), new File(work, "config.properties").toPath());

		Process job = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				work + File.pathSeparator + System.getProperty("java.class.path"), BMSolrJsonIndexer.class.getName())
				.directory(work).redirectErrorStream(true).redirectOutput(new File(work, "job.log")).start();
		try {
			assertTrue("job did not end", job.waitFor(60, TimeUnit.SECONDS));
		} finally {
			job.destroyForcibly();
		}

		IRSolrServer common = new IRSolrServer(solr.url("common"));
		common.solr.commit();
		List<String> keys = new ArrayList<>();
		for (SolrDocument d : common.solr.query(new SolrQuery("docKey:tw_982* OR docKey:fb_982*").setSort("docKey", SolrQuery.ORDER.asc)).getResults())
			keys.add(d.getFieldValue("docKey") + ":" + d.getFieldValue("message"));
		assertEquals("[tw_9821:first, tw_9823:third, tw_9824:last]", keys.toString());
		String state = new String(Files.readAllBytes(new File(work, "current.state").toPath()), StandardCharsets.UTF_8);
		assertTrue(state, state.contains("StartFrom=0"));
	}
}
