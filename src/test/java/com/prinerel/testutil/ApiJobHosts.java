package com.prinerel.testutil;

import com.prinerel.bms.BMMain;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.stubs.InternalApiStandIn;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.lang.management.ManagementFactory;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * For the tests of jobs that call a public API's stand-in: the internal-API stand-in and the
 * in-process Solr (an emptied common core), and the job's settings resource with their addresses
 * filled in for its ${api} and ${solr} placeholders.
 */
public class ApiJobHosts {
	public final InternalApiStandIn internal = new InternalApiStandIn();
	public final SolrTestServer solr;
	public final Map<String, String> values = new HashMap<String, String>();
	private final Map<String, String> keptVariables = new HashMap<String, String>();
	private boolean bmMainStarted;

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

	/** BMMain.main on the start resource, its services finding the filled copy of settings; stop() stops them. */
	public void startBMMain(String startResource, String settings) throws Exception {
		useSettings(settings);
		unregisterBMMain(); // another start may have left it
		BMMain.main(new String[] { startResource });
		bmMainStarted = true;
	}

	/** BMMain registers its MBean under one name per JVM. */
	static void unregisterBMMain() throws Exception {
		MBeanServer mbeans = ManagementFactory.getPlatformMBeanServer();
		ObjectName name = new ObjectName(BMMain.myname);
		if (mbeans.isRegistered(name))
			mbeans.unregisterMBean(name);
	}

	/** The common core, committed. */
	public IRSolrServer common() throws Exception {
		IRSolrServer cmn = new IRSolrServer(solr.url("common"));
		cmn.solr.commit();
		return cmn;
	}

	/** Sets a t_variables value for the test; stop() puts back the value (or absence) it had before. */
	public void setVariable(String name, String value) throws Exception {
		if (!keptVariables.containsKey(name)) {
			List<IRRow> rows = new IRDal().read("select value from t_variables where name=?", name).rows;
			keptVariables.put(name, rows.isEmpty() ? null : rows.get(0).getString("value"));
		}
		DbTestSupport.db("replace into t_variables(name, value) values (?, ?)", name, value);
	}

	public void stop() throws Exception {
		if (bmMainStarted) {
			new BMMain().stop();
			unregisterBMMain();
		}
		Thread.currentThread().setContextClassLoader(ApiJobHosts.class.getClassLoader());
		internal.stop();
		for (Map.Entry<String, String> kept : keptVariables.entrySet()) {
			DbTestSupport.db("delete from t_variables where name=?", kept.getKey());
			if (kept.getValue() != null)
				DbTestSupport.db("insert into t_variables(name, value) values (?, ?)", kept.getKey(), kept.getValue());
		}
	}
}
