/*
 * Seeds a company, a Twitter-enabled profile with two keyword combinations and an analytics
 * handle, starts GnipStandIn with three existing rules, runs one BMGnipConfigure cycle and reads
 * the rule set back over HTTP. Tags starting h1dep belong to this deployment: h1dep-61001-61002
 * already matches combination 61002, h1dep-61001-61000 names no combination, and other-1-1 carries
 * another prefix.
 */
package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.prinerel.bms.db.gnip.GnipRules;
import com.prinerel.stubs.GnipStandIn;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.IRHttpUtility;
import com.prinerel.utils.db.DbTestSupport;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/**
 * BMGnipConfigure built as BMMain builds it, on MariaDB and the rules API of GnipStandIn: the keyword
 * combinations of a served Twitter profile (company 61001, profile 61001, combinations 61001-61002)
 * and the company's analytics handle become this deployment's rules; a rule already present is
 * kept, a stale one of the deployment is deleted, another deployment's rule is left alone.
 */
public class BMGnipConfigureTest {
	GnipStandIn gnipApi;

	@After
	public void cleanup() throws Exception {
		if (gnipApi != null)
			gnipApi.stop();
		deleteRows();
	}

	/**
	 * Called before seeding too, so rows a failed earlier run left behind do not collide with the
	 * inserts.
	 */
	static void deleteRows() throws Exception {
		db("delete from t_brand_keyword_combination where id in (61001, 61002)");
		db("delete from t_twitter_accts where id=61001");
		db("delete from t_orgname where orgId=61001");
		db("delete from t_brand_profiles where id=61001");
		db("delete from t_company where compId=61001");
	}

	@Test
	public void keywordsAndHandlesBecomeRules() throws Exception {
		gnipApi = new GnipStandIn(JsonParser.parseString("{\"username\":\"gnipuser\",\"password\":\"gnippass\",\"activities\":[],\"rules\":["
				+ "{\"tag\":\"h1dep-61001-61002\",\"value\":\"(\\\"widget\\\")\"},{\"tag\":\"h1dep-61001-61000\",\"value\":\"(\\\"stale\\\")\"},"
				+ "{\"tag\":\"other-1-1\",\"value\":\"(\\\"theirs\\\")\"}]}").getAsJsonObject());
		gnipApi.start(0);
		DbTestSupport.init();
		deleteRows();
		// expiresOn a day ahead and active=1 keep the company among those the service serves.
		db("insert into t_company(compId, expiresOn, active, serviceType) values (61001, now() + interval 1 day, 1, 'DATASIFT')");
		db("insert into t_brand_profiles(id, compId, active, twitter, appDsCountry, status, profileName) values (61001, 61001, 1, 1, 0, 'RUNNING', 'h1 profile')");
		// Combination 61001 shows how a rule is built: the words acme and \"acme corp\" become
		// (\"acme\" OR \"acme corp\"), the word the is absent from the expected rule, and noneWord
		// job becomes -(\"job\").
		db("insert into t_brand_keyword_combination(id, profileId, userId, active, word, noneWord) values (61001, 61001, 61001, 1, 'acme, the, \"acme corp\"', 'job'),"
				+ " (61002, 61001, 61001, 1, 'widget', null)");
		db("insert into t_orgname(orgId, compId) values (61001, 61001)");
		// With analytics set, the expected rule h1dep-handle-1 covers replies to, posts from,
		// mentions of and retweets of h1acme.
		db("insert into t_twitter_accts(id, screenName, orgId, analytics, active) values (61001, 'h1acme', 61001, 1, 1)");
		// Overrides the rules URL in the settings with the GnipStandIn address before the service
		// is built.
		BMGnipConfigure service = TestSettings.build("BMGnipConfigureTest.properties",
				Collections.singletonMap("rules", gnipApi.url() + "/gnip/rules"), () -> new BMGnipConfigure("BMGnipConfigureTest.properties"));

		service.runOnceImpl();
		Map<String, String> rules = new HashMap<>();
		for (GnipRules.GnipRule r : GnipRules.getObjFromJson(new IRHttpUtility().setBasicAuthentication("gnipuser", "gnippass")
				.get(gnipApi.url() + "/gnip/rules")).rules)
			rules.put(r.tag, r.value);
		assertEquals("(\"acme\" OR \"acme corp\") -(\"job\")", rules.get("h1dep-61001-61001"));
		assertTrue(rules.get("h1dep-handle-1"), rules.get("h1dep-handle-1").contains("to:h1acme OR from:h1acme OR @h1acme OR retweets_of:h1acme"));
		assertEquals("(\"widget\")", rules.get("h1dep-61001-61002"));
		assertEquals("(\"theirs\")", rules.get("other-1-1"));
		assertFalse(rules.containsKey("h1dep-61001-61000"));
	}
}
