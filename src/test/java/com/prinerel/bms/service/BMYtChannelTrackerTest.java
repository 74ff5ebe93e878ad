package com.prinerel.bms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.stubs.YouTubeApiStandIn;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.util.ArrayList;
import java.util.List;

import org.apache.solr.common.SolrDocument;
import org.junit.After;
import org.junit.Test;

/**
 * BMYtChannelTracker: one cycle reads a due ADMIN channel's uploads, their comment threads and
 * replies and the authors' channels from the YouTube stand-in (example data), indexes them into
 * the common core and records the newest comment time in t_youtube_accts.
 */
public class BMYtChannelTrackerTest {
	static final int Id = 68001;
	GoogleJobSupport hosts;

	@After
	public void cleanup() throws Exception {
		DbTestSupport.db("delete from t_youtube_accts where id=?", Id);
		GoogleJobSupport.deleteCustomer(Id);
		hosts.stop();
	}

	@Test
	public void uploadsAndCommentsAreIndexedAndTheNewestCommentRecorded() throws Exception {
		hosts = new GoogleJobSupport(new YouTubeApiStandIn(GoogleJobSupport.exampleData(YouTubeApiStandIn.class)), "youtube.url");
		GoogleJobSupport.insertCustomer(Id, "local-google-key", null, null);
		DbTestSupport.db("insert into t_youtube_accts(id, userId, orgId, active, youtubeid, channelName) values (?,?,?,1,'h8AcmeChannel','Acme')", Id, Id, Id);
		hosts.useSettings("BMYtChannelTrackerTest.properties");

		new BMYtChannelTracker("BMYtChannelTrackerTest.properties").runOnceImpl();

		IRRow acc = new IRDal().read("select * from t_youtube_accts where id=?", Id).rows.get(0);
		assertNull(acc.getString("cmntLastError"));
		// The newest comment time is stored in epoch milliseconds.
		assertEquals(Long.valueOf(1797327000000L), acc.getLong("cmntLastPublishedAt"));
		IRSolrServer cmn = new IRSolrServer(hosts.solr.url("common"));
		cmn.solr.commit();
		List<String> found = new ArrayList<String>();
		// The query matches documents whose channelid starts with UC, sorted by docKey ascending,
		// with at most 10 returned.
		for (SolrDocument d : cmn.getResult("channelid:UC*", "docKey", org.apache.solr.client.solrj.SolrQuery.ORDER.asc, 10).getResults())
			found.add(d.getFieldValue("docKey") + "/" + d.getFieldValue("channelid") + "/" + d.getFieldValue("parentDocKey"));
		// Uploads get yt_ keys and comment threads get ytc_ keys; a reply appends .r1 to its
		// thread's key. parentDocKey chains reply to thread to video, and videos have no parent.
		// The comment documents carry the commenter's channel, not the tracked one.
		assertEquals("[yt_h8vid1/UCh8AcmeChannel/null, yt_h8vid2/UCh8AcmeChannel/null, ytc_h8thread1/UCh8FanChannel/yt_h8vid1, "
				+ "ytc_h8thread1.r1/UCh8FanChannel/ytc_h8thread1]", found.toString());
		IRSCommon video = new IRSCommon(cmn.getResult("docKey:yt_h8vid1", 1).getResults().get(0));
		assertEquals("1200/80/2/Acme", video.views + "/" + video.likesCnt + "/" + video.commentsCnt + "/" + video.name);
	}

	// The API no longer returns dislikeCount: the uploads are indexed all the same.
	@Test
	public void videosWithoutDislikeCountAreIndexed() throws Exception {
		JsonObject data = GoogleJobSupport.exampleData(YouTubeApiStandIn.class);
		for (JsonElement v : data.getAsJsonArray("videos"))
			v.getAsJsonObject().getAsJsonObject("statistics").remove("dislikeCount");
		hosts = new GoogleJobSupport(new YouTubeApiStandIn(data), "youtube.url");
		GoogleJobSupport.insertCustomer(Id, "local-google-key", null, null);
		DbTestSupport.db("insert into t_youtube_accts(id, userId, orgId, active, youtubeid, channelName) values (?,?,?,1,'h8AcmeChannel','Acme')", Id, Id, Id);
		hosts.useSettings("BMYtChannelTrackerTest.properties");

		new BMYtChannelTracker("BMYtChannelTrackerTest.properties").runOnceImpl();

		// A null cmntLastError shows the missing field did not fail the cycle.
		assertNull(new IRDal().read("select * from t_youtube_accts where id=?", Id).rows.get(0).getString("cmntLastError"));
		IRSolrServer cmn = new IRSolrServer(hosts.solr.url("common"));
		cmn.solr.commit();
		IRSCommon video = new IRSCommon(cmn.getResult("docKey:yt_h8vid1", 1).getResults().get(0));
		assertEquals("1200/80/2", video.views + "/" + video.likesCnt + "/" + video.commentsCnt);
	}
}
