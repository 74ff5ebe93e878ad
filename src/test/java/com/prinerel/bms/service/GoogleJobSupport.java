package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;

import com.prinerel.stubs.InternalApiStandIn;
import com.prinerel.stubs.StandInServer;
import com.prinerel.testutil.SolrTestServer;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.db.DbTestSupport;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared by the Google+, Google Play and YouTube job tests: the job's stand-in started with its
 * example data (stubs/data) and named by its system property, the internal-API stand-in, the
 * in-process Solr, and a customer (user = org = company = app = id, with the app's Google keys)
 * in the id range 68000-68999.
 */
class GoogleJobSupport {
	final StandInServer standIn;
	final String property;
	final InternalApiStandIn internal = new InternalApiStandIn();
	final SolrTestServer solr;
	final Map<String, String> values = new HashMap<String, String>();

	GoogleJobSupport(StandInServer standIn, String property) throws Exception {
		DbTestSupport.init();
		this.standIn = standIn;
		this.property = property;
		standIn.start(0);
		System.setProperty(property, standIn.url());
		values.put("api", "http://127.0.0.1:" + internal.start(0));
		solr = SolrTestServer.get();
		solr.clear("common", "users");
		values.put("solr", solr.url("common").replace("/common", ""));
	}

	/** The example data file of a stand-in class. */
	static com.google.gson.JsonObject exampleData(Class<?> standIn) throws Exception {
		return StandInServer.load("stubs/data/" + standIn.getSimpleName() + ".json");
	}

	/** Makes the settings resource name the in-process hosts (${solr}, ${api}) for this thread's look-ups. */
	void useSettings(String resource) throws Exception {
		Thread.currentThread().setContextClassLoader(TestSettings.loader(resource, values));
	}

	void stop() {
		Thread.currentThread().setContextClassLoader(GoogleJobSupport.class.getClassLoader());
		standIn.stop();
		internal.stop();
		System.clearProperty(property);
	}

	static void insertCustomer(int id, String googleApiKey, String clientId, String clientSecret) throws Exception {
		deleteCustomer(id);
		FbJobSupport.insertCustomer(id);
		db("insert into t_appdetails(auto_id, app_name, googleApiKey, gppage_CLIENT_ID, gppage_CLIENT_SECRET) values (?,'h8',?,?,?)",
				id, googleApiKey, clientId, clientSecret);
	}

	static void deleteCustomer(int id) throws Exception {
		FbJobSupport.deleteCustomer(id);
		db("delete from t_appdetails where auto_id=?", id);
	}
}
