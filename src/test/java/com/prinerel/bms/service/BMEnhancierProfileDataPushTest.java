package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.prinerel.testutil.SolrTestServer;
import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.db.IRDal;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;

/**
 * BMEnhancierProfileDataPush built as BMMain builds it, on MariaDB and the in-process Solr: the
 * pusher thread of profile 9520 (target TECHM) writes the profile's new docs as a JSON-lines file
 * into EnhancierFilePath, and its next pass starts after the versions stored in
 * t_profile_feed_push_conf.
 */
public class BMEnhancierProfileDataPushTest {
	static final int Profile = 9520, Comp = 9520, Conf = 9520;


	// Waits for the n-th feed file of the profile and returns the docKeys in it.
	static List<String> nthFile(File dir, int n) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && dir.list().length < n;)
			Thread.sleep(250);
		String[] names = dir.list();
		Arrays.sort(names);
		assertEquals(n, names.length);
		assertEquals(true, names[n - 1].startsWith("profileId-9520-"));
		String text = new String(Files.readAllBytes(new File(dir, names[n - 1]).toPath()), StandardCharsets.UTF_8);
		List<String> keys = new ArrayList<>();
		for (Matcher m = Pattern.compile("\"docKey\":\"([^\"]+)\"").matcher(text); m.find();)
			keys.add(m.group(1));
		keys.sort(null);
		return keys;
	}

	@After
	public void cleanup() throws Exception {
		db("delete from t_profile_feed_push_conf where id=?", Conf); // the pusher thread stops
		db("delete from t_brand_profiles where id=?", Profile);
		db("delete from t_company where compId=?", Comp);
	}

	@Test
	public void writesNewProfileDocsToFeedFiles() throws Exception {
		SolrTestServer solr = SolrTestServer.get();
		File dir = Files.createTempDirectory("enhancier").toFile();
		Map<String, String> values = new HashMap<>();
		values.put("solr", solr.url("").replaceAll("/$", ""));
		values.put("dir", dir.getAbsolutePath() + "/");
		BMEnhancierProfileDataPush service = TestSettings.build("BMEnhancierProfileDataPushTest.properties", values,
				() -> new BMEnhancierProfileDataPush("BMEnhancierProfileDataPushTest.properties"));
		cleanup();
		db("insert into t_company(compId, expiresOn, active) values (?, now() + interval 1 day, 1)", Comp);
		db("insert into t_brand_profiles(id, compId, status, active, createdOn, fullQuery) values (?,?,'RUNNING',1,now(),'docKey:t95_en_*')",
				Profile, Comp);
		db("insert into t_profile_feed_push_conf(id, profileId, active, targetType, startTimestamp) values (?,?,1,'TECHM',now() - interval 1 hour)",
				Conf, Profile);
		BMProfileDataPushTest.index(solr.url("common"), "t95_en_1", "t95_x_1");
		BMProfileDataPushTest.index(solr.url("common2"), "t95_en_2");

		service.runOnceImpl();
		assertEquals(Arrays.asList("t95_en_1", "t95_en_2"), nthFile(dir, 1));
		assertNotNull(new IRDal().read("select lastVersion from t_profile_feed_push_conf where id=?", Conf).rows.get(0).getString("lastVersion"));

		// the thread's next pass (10 s later) writes only the doc indexed since
		BMProfileDataPushTest.index(solr.url("common"), "t95_en_3");
		assertEquals(Arrays.asList("t95_en_3"), nthFile(dir, 2));
	}
}
