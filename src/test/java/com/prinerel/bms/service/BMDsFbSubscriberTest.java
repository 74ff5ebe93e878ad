package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinerel.stubs.DataSiftStandIn;
import com.prinerel.stubs.StandInServer;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.db.DbTestSupport;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/**
 * BMDsFbSubscriber: a cycle builds the CSDL of the running Facebook profiles of DATASIFT companies,
 * has the DataSift stand-in (data: datasift-standin.json) validate and compile it, creates an HTTP push
 * subscription to the target and deletes the older ones under its name; cleanup deletes its own.
 */
public class BMDsFbSubscriberTest {
	/**
	 * One id serves as compId, appId and profile id, so cleanup can delete every seeded row by it.
	 */
	static final int Id = 64010;
	DataSiftStandIn datasift;

	@After
	public void cleanup() throws Exception {
		db("delete from t_brand_keyword_combination where profileId=?", Id);
		db("delete from t_brand_profiles where id=?", Id);
		db("delete from t_company where compId=?", Id);
		datasift.stop();
	}

	/** The user's push subscriptions on the stand-in, as "name url status". */
	List<String> subscriptions() throws Exception {
		// Authorization is given as user:key. include_finished=1 also lists finished
		// subscriptions, so the check after cleanup can tell a deleted subscription from one that
		// was only finished.
		HttpRequest get = HttpRequest.newBuilder(URI.create(datasift.url() + "/v1.1/push/get")).header("Authorization", "h4ds:h4dskey")
				.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString("include_finished=1")).build();
		List<String> out = new ArrayList<String>();
		for (JsonElement e : JsonParser.parseString(HttpClient.newHttpClient().send(get, HttpResponse.BodyHandlers.ofString()).body())
				.getAsJsonObject().getAsJsonArray("subscriptions")) {
			JsonObject s = e.getAsJsonObject();
			out.add(s.get("name").getAsString() + " " + s.getAsJsonObject("output_params").get("url").getAsString() + " " + s.get("status").getAsString());
		}
		return out;
	}

	@Test
	public void subscriptionIsReplacedForTheCurrentCsdl() throws Exception {
		DbTestSupport.init();
		datasift = new DataSiftStandIn(StandInServer.load(getClass().getResource("/datasift-standin.json").getPath()));
		int port = datasift.start(0);
		db("insert into t_company(compId, appId, active, serviceType, expiresOn) values (?,?,1,'DATASIFT', now() + interval 30 day)", Id, Id);
		// The profile has facebook=1 and status RUNNING, and its keyword row carries a quoted
		// none-word; these are the inputs the CSDL is built from.
		db("insert into t_brand_profiles(id, compId, active, facebook, status, profileName, appDsCountry) values (?,?,1,1,'RUNNING','h4shoes',0)", Id, Id);
		db("insert into t_brand_keyword_combination(profileId, active, word, noneWord) values (?,1,'h4shoes','\"h4jobs\"')", Id);
		BMDsFbSubscriber job = TestSettings.build("BMDsFbSubscriberTest.properties", Map.of("dsport", String.valueOf(port)),
				() -> new BMDsFbSubscriber("BMDsFbSubscriberTest.properties"));

		job.process();
		// The fixture's Other-stream subscription is left as it was, and the new Fb-Datasift
		// subscription pushes to the job's target URL.
		assertEquals("[Other-stream http://127.0.0.1:1/other active, Fb-Datasift http://127.0.0.1:8787/datasift active]", subscriptions().toString());

		job.cleanup();
		// Only the job's own subscription is gone after cleanup.
		assertEquals("[Other-stream http://127.0.0.1:1/other active]", subscriptions().toString());
	}
}
