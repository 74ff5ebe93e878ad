/*
 * The @BeforeClass method indexes three docs split over two cores and inserts the company,
 * profile, two rules, parent and child tags and the autoassign rows. It runs the producer and
 * consumer until the expected keys, tag position and workflow rows exist, then shuts the system
 * down. The three tests read the state that this one cycle left; the third deletes only assign
 * keys and has TagAssignRecreateTaKeys write them again. Cleanup runs both before the cycle and
 * after the class.
 */
package com.prinerel.bms.tagassign;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.stubs.InternalApiStandIn;
import com.prinerel.testutil.SolrTestServer;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRTagUtil;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;
import com.typesafe.config.ConfigFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * TagAssign joined as TagAssignMain joins it (non-priority producer and one consumer in one actor
 * system), on MariaDB, the in-process Solr (common, common2) and the tag-update API stand-in. Tag 9500
 * (rule "refund") and its child tag 9501 (rule "sourceId:tw", parent 9500) of profile 9500 are run over
 * three docs, and so is autoassign 9500 (rule "refund", to users 9501 and 9502 at priority LOW).
 */
public class TagAssignTest {
	/**
	 * All ids are 9500 or 9501, so the t95_ docs and these rows can be found and removed by them;
	 * Tag also serves as the autoassign id and its assignee row id.
	 */
	static final int Profile = 9500, Comp = 9500, Tag = 9500, ChildTag = 9501, Rule = 9500, ChildRule = 9501;
	static IRTagUtil tags;

	@BeforeClass
	public static void runOneCycle() throws Exception {
		SolrTestServer solr = SolrTestServer.get();
		// start(0) takes any free port and returns it; the three API endpoints below point at that
		// port.
		int api = new InternalApiStandIn().start(0);
		BMConfig conf = new BMConfig("TagAssignTest.properties");
		// Two cores joined by ';'; t95_fb_2 is indexed only in common2, so it is tagged only if
		// both cores are read.
		conf.CmnCoresCsv = solr.url("common") + ";" + solr.url("common2");
		conf.TagGetUpdateApiEndPoint = "http://127.0.0.1:" + api + "/tag/get";
		conf.TagPutUpdateApiEndPoint = "http://127.0.0.1:" + api + "/tag/put";
		conf.PriorityScoreApiEndPoint = "http://127.0.0.1:" + api + "/score";
		// The test's tag client uses the same endpoints as the job, so getTagUpdates reads back
		// what the job put.
		tags = new IRTagUtil(5000, conf.TagGetUpdateApiEndPoint, conf.TagPutUpdateApiEndPoint);
		IRDal.DefaultConnStr = conf.ConnectionString;
		cleanup();
		// Traced against the rules: t95_tw_1 matches refund and tw, so it gets tag 9500 and child
		// tag 9501; t95_fb_2 matches only refund and gets 9500; t95_tw_3 matches tw but not refund
		// and is expected to get no tag, child included.
		index(solr.url("common"), "t95_tw_1", "tw", "please refund my money");
		index(solr.url("common2"), "t95_fb_2", "fb", "refund not received");
		index(solr.url("common"), "t95_tw_3", "tw", "great service thanks");
		db("insert into t_company(compId, expiresOn, active) values (?, now() + interval 1 day, 1)", Comp);
		// fullQuery docKey:t95_* keeps the profile to the three test docs.
		db("insert into t_brand_profiles(id, compId, status, fullQuery, assignPriority, active, userId, orgId, rulePrioritization) values (?,?,'RUNNING','docKey:t95_*','0',1,9500,9500,0)", Profile, Comp);
		db("insert into t_profile_rules(ruleId, profileId, active, fullQuery) values (?,?,1,'searchText:refund'),(?,?,1,'sourceId:tw')",
				Rule, Profile, ChildRule, Profile);
		db("insert into t_profile_tags(id, profileId, tagId, parentTagId, active, orgId, compId, ruleId, maxDocsPerCycle, createdOn, updatedOn) values "
				+ "(?,?,?,null,1,9500,?,?,1000,now() - interval 1 day, now() - interval 1 hour),(?,?,?,?,1,9500,?,?,1000,now() - interval 1 day, now() - interval 1 hour)",
				Tag, Profile, Tag, Comp, Rule, ChildTag, Profile, ChildTag, Tag, Comp, ChildRule);
		db("insert into t_profile_autoassign(autoAssignId, autoAssignName, profileId, orgId, compId, ruleId, active, priority, onlineUsers, "
				+ "createdOn, updatedOn) values (?,'refunds',?,9500,?,?,1,1,0,now() - interval 1 day, now() - interval 1 hour)", Tag, Profile, Comp, Rule);
		// toUserId lists two users, which yields one workflow row per user for each matched doc.
		db("insert into t_profile_autoassign_to(id, autoAssignId, toUserId, basketId, toOrgId, fromUserId, fromOrgId, priority, message) "
				+ "values (?,?,'9501,9502',0,9500,0,9500,'LOW','refund case')", Tag, Tag);

		ActorSystem system = ActorSystem.create("TagAssignSystem", ConfigFactory.load("akka-local"));
		ActorRef p = system.actorOf(Props.create(TagAssignProducer.class, conf, 1000, "tags-producer", false), "tags-producer");
		Thread.sleep(2000);
		system.actorOf(Props.create(TagAssignConsumer.class, conf, p, "tags-consumer"), "tags-consumer-1");
		// Waits up to 30 s for the state the tests assert: three tag keys, the child tag's stored
		// position and four workflow rows.
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end
				&& (taKeys().size() < 3 || lastVersions(ChildTag) == null || workflows().size() < 4);)
			Thread.sleep(500);
		Thread.sleep(2000); // a further fill would re-tag a doc meanwhile
		// awaitTermination blocks until the system has stopped, so no actor writes while the tests
		// read.
		system.shutdown();
		system.awaitTermination();
	}

	static void index(String core, String docKey, String sourceId, String text) throws Exception {
		IRSCommon d = new IRSCommon();
		d.docKey = docKey;
		d.sourceId = sourceId;
		d.searchText = text;
		d.createdOnGMTDate = new Date();
		d.twitterId = d.facebookId = 9500L;
		IRSolrServer s = new IRSolrServer(core);
		IRSCommon.indexSolr(Arrays.asList(d), s);
		s.solr.commit();
	}


	static List<String> taKeys() throws Exception {
		return keys("t_ta_keys", "tag");
	}

	/**
	 * Keys read as type-profile-docKey-id, e.g. tag-9500-t95_tw_1-9501 for child tag 9501 on doc
	 * t95_tw_1; the escaped underscore keeps '_' literal and the ordering makes list comparisons
	 * stable.
	 */
	static List<String> keys(String table, String type) throws Exception {
		List<String> ids = new ArrayList<>();
		for (IRRow r : new IRDal().read("select id from " + table + " where docKey like 't95\\_%' and id like ? order by id", type + "-%").rows)
			ids.add(r.getString("id"));
		return ids;
	}

	static List<IRRow> workflows() throws Exception {
		return new IRDal().read("select * from t_workflow_dtls where profileId=? order by msgId, toUserId", Profile).rows;
	}

	/**
	 * Null until the job stores the tag's position; get(0) needs the tag row to exist.
	 */
	static String lastVersions(int tagId) throws Exception {
		return new IRDal().read("select lastVersions from t_profile_tags where id=?", tagId).rows.get(0).getString("lastVersions");
	}

	@AfterClass
	public static void cleanup() throws Exception {
		// TAT rows are found through their workflow rows, so they must go before those rows are
		// deleted.
		db("delete from t_workflow_tat_dtls where workId in (select id from t_workflow_dtls where profileId=?)", Profile);
		db("delete from t_workflow_dtls where profileId=?", Profile);
		db("delete from t_profile_autoassign_to where autoAssignId=?", Tag);
		db("delete from t_profile_autoassign where autoAssignId=?", Tag);
		db("delete from t_ta_keys where docKey like 't95\\_%'");
		db("delete from t_ta_keys_recent where docKey like 't95\\_%'");
		db("delete from t_message_tag_dtls where tagId in (?,?)", Tag, ChildTag);
		db("delete from t_profile_tags where id in (?,?)", Tag, ChildTag);
		db("delete from t_profile_rules where ruleId in (?,?)", Rule, ChildRule);
		db("delete from t_brand_profiles where id=?", Profile);
		db("delete from t_company where compId=?", Comp);
	}

	// Docs matching the tag's rule get a tag key, a message-tag row and the tag through the API,
	// once each; the tag's position is stored for the next cycle.
	@Test
	public void matchingDocsTaggedOnce() throws Exception {
		assertEquals(Arrays.asList("tag-9500-t95_fb_2-9500", "tag-9500-t95_tw_1-9500", "tag-9500-t95_tw_1-9501"), taKeys());
		// Two message-tag rows for tag 9500: one each for t95_tw_1 and t95_fb_2.
		assertEquals(2, new IRDal().read("select * from t_message_tag_dtls where tagId=?", Tag).rows.size());
		Map<String, Map<String, List<String>>> put = tags.getTagUpdates(Arrays.asList("t95_tw_1", "t95_fb_2", "t95_tw_3"));
		List<String> tw1 = new ArrayList<>(put.get("t95_tw_1").get("TAG"));
		// Sorted so the check does not rest on the order the API returns the tags.
		java.util.Collections.sort(tw1);
		assertEquals(Arrays.asList("9500", "9501"), tw1);
		assertEquals(Arrays.asList("9500"), put.get("t95_fb_2").get("TAG"));
		// t95_tw_3 matched no tag, so the API holds no entry for it.
		assertEquals(null, put.get("t95_tw_3"));
		assertNotNull(lastVersions(Tag));
	}

	// The autoassign rule's docs get a workflow row per user at the rule's priority, a TAT row each,
	// the ASSIGN marker through the API, and the profile's assign position moves.
	@Test
	public void matchingDocsAssignedToEachUser() throws Exception {
		List<String> rows = new ArrayList<>();
		for (IRRow r : workflows())
			rows.add(r.getString("msgId") + ">" + r.getInt("toUserId") + ":" + r.getString("priority"));
		// Two docs times two users gives four rows, ordered by doc and then user id.
		assertEquals(Arrays.asList("t95_fb_2>9501:LOW", "t95_fb_2>9502:LOW", "t95_tw_1>9501:LOW", "t95_tw_1>9502:LOW"), rows);
		assertEquals(4, new IRDal().read("select * from t_workflow_tat_dtls where workId in (select id from t_workflow_dtls where profileId=?)",
				Profile).rows.size());
		// The ASSIGN marker is the profile id followed by ~A, here 9500~A.
		assertEquals(Arrays.asList(Profile + "~A"), tags.getTagUpdates(Arrays.asList("t95_tw_1")).get("t95_tw_1").get("ASSIGN"));
		assertNotNull(new IRDal().read("select autoassignLastVersions from t_brand_profiles where id=?", Profile).rows.get(0)
				.getString("autoassignLastVersions"));
	}

	// TagAssignRecreateTaKeys.main from just above the assigned rows: each row's assign key (profile, doc,
	// the autoassign of the row's rule) is written again into t_ta_keys and t_ta_keys_recent.
	@Test
	public void assignKeysRecreatedFromWorkflowRows() throws Exception {
		db("delete from t_ta_keys where docKey like 't95\\_%' and id like 'assign-%'");
		db("delete from t_ta_keys_recent where docKey like 't95\\_%' and id like 'assign-%'");
		TagAssignRecreateTaKeys.main(new String[] { "" + (workflows().stream().mapToInt(r -> r.getInt("id")).max().getAsInt() + 1) });
		// One key per doc although each doc has two workflow rows, since the key holds no user.
		List<String> expected = Arrays.asList("assign-9500-t95_fb_2-9500", "assign-9500-t95_tw_1-9500");
		assertEquals(expected, keys("t_ta_keys", "assign"));
		assertEquals(expected, keys("t_ta_keys_recent", "assign"));
	}
}
