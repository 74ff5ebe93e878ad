package com.prinerel.bms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonParser;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.stubs.YouTubeApiStandIn;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.util.ArrayList;
import java.util.List;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.common.SolrDocument;
import org.junit.After;
import org.junit.Test;

/**
 * BMYtWordSearchFree and BMYtWordSearchPaid: a cycle of each searches the YouTube stand-in
 * (example data) for the words of the keywords of its own tier's companies only (FREE, PAID),
 * indexes the videos found with their channels into the common core, and records the fetch in
 * t_brand_keyword_combination.
 */
public class BMYtWordSearchTest {
	static final int Free = 68011, Paid = 68012;
	GoogleJobSupport hosts;

	@After
	public void cleanup() throws Exception {
		for (int id : new int[] { Free, Paid }) {
			DbTestSupport.db("delete from t_brand_keyword_combination where id=?", id);
			DbTestSupport.db("delete from t_brand_profiles where id=?", id);
			GoogleJobSupport.deleteCustomer(id);
		}
		hosts.stop();
	}

	/**
	 * insertCustomer runs first so that the t_company row exists for the serviceType update. A
	 * RUNNING profile with video=1 carries the keyword.
	 */
	static void keyword(int id, String serviceType, String word) throws Exception {
		GoogleJobSupport.insertCustomer(id, "local-google-key", null, null);
		DbTestSupport.db("update t_company set serviceType=? where compId=?", serviceType, id);
		DbTestSupport.db("insert into t_brand_profiles(id, compId, status, active, video, profileName) values (?,?,'RUNNING',1,1,'h8')", id, id);
		DbTestSupport.db("insert into t_brand_keyword_combination(id, userId, profileId, active, word) values (?,?,?,1,?)", id, id, id, word);
	}

	@Test
	public void eachTierSearchesItsOwnKeywords() throws Exception {
		// the fan's channel id starts with a C after its "UC" prefix
		String data = GoogleJobSupport.exampleData(YouTubeApiStandIn.class).toString().replace("UCh8FanChannel", "UCCh8FanChannel");
		// The replace makes the fan's channel id UCCh8FanChannel. The expected collectionName
		// Ch8FanChannel then shows that only the leading UC is removed.
		hosts = new GoogleJobSupport(new YouTubeApiStandIn(JsonParser.parseString(data).getAsJsonObject()), "youtube.url");
		keyword(Free, "FREE", "rocket");
		keyword(Paid, "PAID", "support");
		hosts.useSettings("BMYtWordSearchTest.properties");
		IRSolrServer cmn = new IRSolrServer(hosts.solr.url("common"));

		new BMYtWordSearchFree("BMYtWordSearchTest.properties").runOnceImpl();
		cmn.solr.commit();
		// Only rocket videos are indexed after the FREE run. The collectionName holds the channel
		// id without its UC prefix.
		assertEquals("[yt_h8vid1/rocket/h8AcmeChannel, yt_h8vid3/rocket/Ch8FanChannel]", found(cmn));
		// The FREE run left the PAID keyword unfetched.
		assertNull(new IRDal().read("select * from t_brand_keyword_combination where id=?", Paid).rows.get(0).getDate("ytLastFetched"));

		new BMYtWordSearchPaid("BMYtWordSearchTest.properties").runOnceImpl();
		cmn.solr.commit();
		// The FREE run's documents stay, and the PAID run adds the support video.
		assertEquals("[yt_h8vid1/rocket/h8AcmeChannel, yt_h8vid2/support/h8AcmeChannel, yt_h8vid3/rocket/Ch8FanChannel]", found(cmn));
		IRRow kw = new IRDal().read("select * from t_brand_keyword_combination where id=?", Paid).rows.get(0);
		assertNull(kw.getString("ytLastError"));
		// On this first fetch, ytLastFetched and ytLastReFetched hold the same time.
		assertEquals(kw.getDate("ytLastFetched"), kw.getDate("ytLastReFetched"));
		// The published time is recorded in epoch milliseconds.
		assertEquals(Long.valueOf(1797408000000L), kw.getLong("ytPublishedAtMs"));
	}

	static String found(IRSolrServer cmn) throws Exception {
		List<String> found = new ArrayList<String>();
		// Lists up to 10 yt documents by docKey ascending, as docKey/word/collectionName.
		for (SolrDocument d : cmn.getResult("sourceId:yt", "docKey", SolrQuery.ORDER.asc, 10).getResults())
			found.add(d.getFieldValue("docKey") + "/" + d.getFieldValue("word") + "/" + d.getFieldValue("collectionName"));
		return found.toString();
	}
}
