package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinerel.bms.db.gnip.GnipRules;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.db.DbTestSupport;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Test;

/**
 * BMGnipConfigure built as BMMain builds it, on MariaDB and a local rules API: the keyword
 * combinations of a served Twitter profile (company 9801, profile 9801, combinations 9801-9802)
 * and the company's analytics handle become this deployment's rules; a rule already present is
 * kept, a stale one of the deployment is deleted, another deployment's rule is left alone.
 */
public class BMGnipConfigureTest {
	static final String Existing = "{\"rules\":[{\"tag\":\"t98dep-9801-9802\",\"value\":\"(\\\"widget\\\")\"},"
			+ "{\"tag\":\"t98dep-9801-9700\",\"value\":\"(\\\"stale\\\")\"},{\"tag\":\"other-1-1\",\"value\":\"(\\\"theirs\\\")\"}]}";
	HttpServer server;
	final List<String> deleted = Collections.synchronizedList(new ArrayList<>());
	final Map<String, String> added = Collections.synchronizedMap(new TreeMap<>());


	@After
	public void cleanup() throws Exception {
		if (server != null)
			server.stop(0);
		deleteRows();
	}

	static void deleteRows() throws Exception {
		db("delete from t_brand_keyword_combination where id in (9801, 9802)");
		db("delete from t_twitter_accts where id=9801");
		db("delete from t_orgname where orgId=9801");
		db("delete from t_brand_profiles where id=9801");
		db("delete from t_company where compId=9801");
	}

	@Test
	public void keywordsAndHandlesBecomeRules() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/rules", ex -> {
			String body = IOUtils.toString(ex.getRequestBody(), StandardCharsets.UTF_8);
			if (ex.getRequestMethod().equals("POST"))
				for (GnipRules.GnipRule r : GnipRules.getObjFromJson(body).rules)
					if ("_method=delete".equals(ex.getRequestURI().getQuery()))
						deleted.add(r.tag);
					else
						added.put(r.tag, r.value);
			byte[] answer = (ex.getRequestMethod().equals("GET") ? Existing : "{}").getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, answer.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		DbTestSupport.init();
		deleteRows();
		db("insert into t_company(compId, expiresOn, active, serviceType) values (9801, now() + interval 1 day, 1, 'DATASIFT')");
		db("insert into t_brand_profiles(id, compId, active, twitter, appDsCountry, status, profileName) values (9801, 9801, 1, 1, 0, 'RUNNING', 't98 profile')");
		db("insert into t_brand_keyword_combination(id, profileId, userId, active, word, noneWord) values (9801, 9801, 9801, 1, 'acme, the, \"acme corp\"', 'job'),"
				+ " (9802, 9801, 9801, 1, 'widget', null)");
		db("insert into t_orgname(orgId, compId) values (9801, 9801)");
		db("insert into t_twitter_accts(id, screenName, orgId, analytics, active) values (9801, 't98acme', 9801, 1, 1)");
		BMGnipConfigure service = TestSettings.build("BMGnipConfigureTest.properties",
				Collections.singletonMap("rules", "http://127.0.0.1:" + server.getAddress().getPort() + "/rules"),
				() -> new BMGnipConfigure("BMGnipConfigureTest.properties"));

		service.runOnceImpl();
		assertEquals("(\"acme\" OR \"acme corp\") -(\"job\")", added.get("t98dep-9801-9801"));
		assertTrue(added.get("t98dep-handle-1"), added.get("t98dep-handle-1").contains("to:t98acme OR from:t98acme OR @t98acme OR retweets_of:t98acme"));
		assertEquals(2, added.size()); // the widget rule is in place already
		assertEquals(Collections.singletonList("t98dep-9801-9700"), deleted);
	}
}
