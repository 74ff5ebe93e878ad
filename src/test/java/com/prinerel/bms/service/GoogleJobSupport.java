package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;

import com.prinerel.stubs.StandInServer;
import com.prinerel.testutil.ApiJobHosts;

/**
 * Shared by the Google+, Google Play and YouTube job tests: the job's stand-in started with its
 * example data (stubs/data) and named by its system property, beside the internal-API stand-in and
 * the in-process Solr of ApiJobHosts (users core emptied too), and a customer (user = org = company
 * = app = id, with the app's Google keys) in the id range 68000-68999.
 */
class GoogleJobSupport extends ApiJobHosts {
	final StandInServer standIn;
	final String property;

	GoogleJobSupport(StandInServer standIn, String property) throws Exception {
		this.standIn = standIn;
		this.property = property;
		standIn.start(0);
		System.setProperty(property, standIn.url());
		solr.clear("users");
	}

	/** The example data file of a stand-in class. */
	static com.google.gson.JsonObject exampleData(Class<?> standIn) throws Exception {
		return StandInServer.load("stubs/data/" + standIn.getSimpleName() + ".json");
	}

	@Override
	public void stop() throws Exception {
		super.stop();
		standIn.stop();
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
