package com.prinerel.testutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonParser;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.stubs.WebhoseStandIn;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.common.SolrDocument;

/**
 * Shared by the webhose job tests (akka and Kafka): the Webhose stand-in (webhose.url, one post a
 * page) beside the hosts of ApiJobHosts, one news profile with the word "Acme"
 * (id 66003), and the job's result: the acme posts of the news and blogs site types indexed into
 * common, the keyword row stamped with their count and the last post's crawl time.
 */
public class WebhoseJobSupport extends ApiJobHosts {
	static final String Posts = "{tokens:['h6token'], requestsLeft:5000, pageSize:1, posts:["
			+ "{uuid:'a', url:'https://n.example/1', title:'Acme results', text:'record quarter', author:'Eve', published:'2026-12-14T07:00:00.000Z',"
			+ " crawled:'2026-12-14T08:00:00.000Z', thread:{title:'t', site_type:'news'}},"
			+ "{uuid:'b', url:'https://b.example/2', title:'', text:'my acme phone', author:'Finn', published:'2026-12-15T07:00:00.000Z',"
			+ " crawled:'2026-12-15T08:00:00.000Z', thread:{title:'Acme story', site_type:'blogs'}},"
			+ "{uuid:'c', url:'https://f.example/3', title:'Acme recall?', text:'charger', author:'gus', published:'2026-12-16T07:00:00.000Z',"
			+ " crawled:'2026-12-16T08:00:00.000Z', thread:{title:'Acme recall?', site_type:'discussions'}},"
			+ "{uuid:'d', url:'https://n.example/4', title:'Storm', text:'rain', author:'Hal', published:'2026-12-16T06:00:00.000Z',"
			+ " crawled:'2026-12-16T06:30:00.000Z', thread:{title:'Storm', site_type:'news'}}]}";
	public final WebhoseStandIn webhose = new WebhoseStandIn(JsonParser.parseString(Posts).getAsJsonObject());

	/** Starts the Webhose stand-in (besides those of ApiJobHosts) and inserts the profile. */
	public WebhoseJobSupport() throws Exception {
		webhose.start(0);
		System.setProperty("webhose.url", webhose.url());
		KeywordProfiles.insert(66003, "news", "Acme");
	}

	/** Waits for the keyword row to be stamped and checks the job's result. */
	public void checkResult() throws Exception {
		List<IRRow> row = null;
		for (long end = System.currentTimeMillis() + 40000; System.currentTimeMillis() < end; Thread.sleep(500)) {
			row = new IRDal().read("select whLastCrawled, whLastResults, whError from t_brand_keyword_combination where id=66003 and whLastFetched is not null").rows;
			if (!row.isEmpty())
				break;
		}
		IRSolrServer common = new IRSolrServer(solr.url("common"));
		common.solr.commit();
		List<String> found = new ArrayList<>();
		for (SolrDocument d : common.solr.query(new SolrQuery("collectionName:WEBHOSE").setSort("createdOnGMTDate", SolrQuery.ORDER.asc)).getResults()) {
			IRSCommon doc = new IRSCommon(d);
			found.add(doc.title + "/" + doc.postLink + "/" + doc.name + "/" + doc.postType + "/" + doc.word);
		}
		assertEquals("[Acme results/https://n.example/1/Eve/3/(((\"acme\"))), Acme story/https://b.example/2/Finn/4/(((\"acme\")))]",
				found.toString());
		assertEquals(Instant.parse("2026-12-15T08:00:00Z"), row.get(0).getDate("whLastCrawled").toInstant());
		assertEquals(2, (int) row.get(0).getInt("whLastResults"));
		assertNull(row.get(0).getString("whError"));
	}

	@Override
	public void stop() throws Exception {
		super.stop();
		webhose.stop();
		System.clearProperty("webhose.url");
		KeywordProfiles.delete(66003);
		solr.clear("common");
	}
}
