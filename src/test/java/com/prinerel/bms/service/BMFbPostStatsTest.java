/*
 * Runs one stats cycle for two scheduled campaign posts, a live one and one whose company has
 * expired. The live post's doc is indexed first with likesCnt 0 and a message, and its Graph
 * object carries like, comment and share totals. After the cycle the doc must show the new counts
 * with its message kept, and only the live post's account row gets lastStatsFetched.
 */
package com.prinerel.bms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.apache.solr.common.SolrInputDocument;
import org.junit.After;
import org.junit.Test;

/**
 * BMFbPostStats: one cycle reads the like, comment and share counts of a scheduled campaign post
 * from the Graph API stand-in (with a page token of t_fb_pages) and sets them on the post's doc
 * in the common core by an atomic update; a post of an expired customer is left alone.
 */
public class BMFbPostStatsTest {
	/**
	 * Expired gets its own page, post and company, with the company's expiresOn moved a day into
	 * the past.
	 */
	static final int Id = 9605, Expired = 9606;
	static final String Token = "fbstats-9605";
	FbJobSupport hosts;

	@After
	public void cleanup() throws Exception {
		// For each of the two ids, the account row and campaign link are removed before the
		// message they refer to, then the page.
		for (int id : new int[] { Id, Expired }) {
			DbTestSupport.db("delete from t_sch_mess_accts where schId=?", id);
			DbTestSupport.db("delete from t_sch_messages_camp_rel where schMsgId=?", id);
			DbTestSupport.db("delete from t_sch_messages where schMsgId=?", id);
			FbJobSupport.deletePage(id);
		}
		hosts.stop();
	}

	/**
	 * One id fills schMsgId, compId, campaignId and schId alike, so cleanup finds every row of the
	 * post by that id; gmtTimeDate a day back puts the post in the past.
	 */
	static void scheduledPost(int id, String postId) throws Exception {
		DbTestSupport.db("insert into t_sch_messages(schMsgId, compId, messageType) values (?,?,'new')", id, id);
		DbTestSupport.db("insert into t_sch_messages_camp_rel(schMsgId, campaignId) values (?,?)", id, id);
		DbTestSupport.db("insert into t_sch_mess_accts(schId, schMsgId, postId, status, active, accountType, gmtTimeDate) "
				+ "values (?,?,?,'1',1,6, now() - interval 1 day)", id, id, postId);
	}

	@Test
	public void postCountsAreSetOnItsDoc() throws Exception {
		hosts = new FbJobSupport(Token);
		HttpSolrServer cmn = new HttpSolrServer(hosts.solr.url("common"));
		SolrInputDocument post = new SolrInputDocument();
		post.addField("docKey", "fb_9605_9605_5");
		post.addField("sourceId", "fb");
		post.addField("message", "our new offer");
		// likesCnt starts at 0 and message is set, so the check below sees the counts replaced
		// while message survives, as an atomic update keeps untouched fields.
		post.addField("likesCnt", 0);
		cmn.add(post);
		cmn.commit();
		hosts.graph.putObject("9605_5", "{\"id\":\"9605_5\",\"likes\":{\"data\":[],\"summary\":{\"total_count\":7}},"
				+ "\"comments\":{\"data\":[],\"summary\":{\"total_count\":4}},\"shares\":{\"count\":2}}");
		FbJobSupport.insertAdminPage(Id, Token);
		// Set on the live page only; the expired page keeps whatever insertAdminPage gives it, so
		// the two pages also differ here.
		DbTestSupport.db("update t_fb_pages set useForRealtime=1, updatedOn=now() where id=?", Id);
		scheduledPost(Id, "9605_5");
		FbJobSupport.insertAdminPage(Expired, Token);
		DbTestSupport.db("update t_company set expiresOn = now() - interval 1 day where compId=?", Expired);
		// No Graph object is put for 9606_6 here; a null lastStatsFetched on its row shows the
		// post was left alone.
		scheduledPost(Expired, "9606_6");
		hosts.useSettings("BMFbPostStatsTest.properties");

		new BMFbPostStats("BMFbPostStatsTest.properties").runOnceImpl();

		// The atomic update becomes visible to the query only after a commit.
		cmn.commit();
		IRSCommon doc = new IRSCommon(cmn.query(new org.apache.solr.client.solrj.SolrQuery("docKey:fb_9605_9605_5")).getResults().get(0));
		// listedCnt carries the share count 2 from the object's shares field, beside likes 7 and
		// comments 4 from the two summaries.
		assertEquals("7/4/2/our new offer", doc.likesCnt + "/" + doc.commentsCnt + "/" + doc.listedCnt + "/" + doc.message);
		IRRow done = new IRDal().read("select * from t_sch_mess_accts where schId=?", Id).rows.get(0);
		assertNotNull(done.getDate("lastStatsFetched"));
		assertNull(done.getString("error"));
		assertNull(new IRDal().read("select * from t_sch_mess_accts where schId=?", Expired).rows.get(0).getDate("lastStatsFetched"));
	}
}
