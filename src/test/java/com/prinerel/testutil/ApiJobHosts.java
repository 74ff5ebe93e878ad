package com.prinerel.testutil;

import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.stubs.InternalApiStandIn;
import com.prinerel.utils.db.DbTestSupport;

import java.util.HashMap;
import java.util.Map;

/**
 * For the tests of jobs that call a public API's stand-in: the internal-API stand-in and the
 * in-process Solr (an emptied common core), and the job's settings resource with their addresses
 * filled in for its ${api} and ${solr} placeholders.
 */
public class ApiJobHosts {
	public final InternalApiStandIn internal = new InternalApiStandIn();
	public final SolrTestServer solr;
	public final Map<String, String> values = new HashMap<String, String>();

	public ApiJobHosts() throws Exception {
		DbTestSupport.init();
		values.put("api", "http://127.0.0.1:" + internal.start(0));
		solr = SolrTestServer.get();
		solr.clear("common");
		values.put("solr", solr.url("common").replace("/common", ""));
	}

	/** Makes this thread's resource look-ups (where BMConfig and KafkaConfig look) find the filled copy. */
	public void useSettings(String resource) throws Exception {
		Thread.currentThread().setContextClassLoader(TestSettings.loader(resource, values));
	}

	/** The common core, committed. */
	public IRSolrServer common() throws Exception {
		IRSolrServer cmn = new IRSolrServer(solr.url("common"));
		cmn.solr.commit();
		return cmn;
	}

	public void stop() {
		Thread.currentThread().setContextClassLoader(ApiJobHosts.class.getClassLoader());
		internal.stop();
	}
}
