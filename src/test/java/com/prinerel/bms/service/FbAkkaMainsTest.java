package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prinerel.bms.akka.fbmessage.IRFbmAkkaConsumer;
import com.prinerel.bms.akka.fbmessage.IRFbmAkkaProducer;
import com.prinerel.bms.akka.fbmessage.IRFbmMain;
import com.prinerel.bms.akka.fbpage.IRFbpageMain;
import com.prinerel.bms.akka.fbrealtime.IRFbRealtimeMain;
import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.net.ServerSocket;
import java.util.Date;

import org.junit.After;
import org.junit.Test;

/**
 * The Facebook Akka daemons started by their mains (IRFbmMain, IRFbpageMain, IRFbRealtimeMain with
 * a settings resource; the fbm throttle pair IRFbmAkkaProducer.main then IRFbmAkkaConsumer.main
 * consumer1, over remoting on a free port): each takes the test's ADMIN page (or realtime row),
 * fetches from the Graph API stand-in and indexes into the common core. FbJobSupport ends the
 * actor systems the mains start.
 */
public class FbAkkaMainsTest {
	static final int Id = 9200001;
	static final String Token = "fbmains-9200001", Settings = "BMFbmTest.properties";
	static final String T = FbJobSupport.graphDate(new Date(System.currentTimeMillis() - 3600000L));
	FbJobSupport hosts;
	String producerPath = AkkaConfig.FbmAkkaProducerPath, settingsFile = AkkaConfig.JbmservicesConfigFile;

	@After
	public void cleanup() throws Exception {
		System.clearProperty("producer.akka.remote.netty.tcp.port");
		hosts.stop();
		AkkaConfig.FbmAkkaProducerPath = producerPath;
		AkkaConfig.JbmservicesConfigFile = settingsFile;
		FbJobSupport.deletePage(Id);
		db("delete from t_fb_rt_data where id=?", Id);
	}

	/** The hosts, the stand-in's data for the page and its ADMIN row; actor systems from now on are recorded. */
	void start(String edge, String... items) throws Exception {
		hosts = new FbJobSupport(Token);
		hosts.graph.addToEdge("" + Id, edge, items);
		FbJobSupport.insertAdminPage(Id, Token);
		hosts.useSettings(Settings);
		hosts.recordActorSystems();
	}

	/** Waits until the column of the row is set, then gives the common core. */
	IRSolrServer await(String table, String column) throws Exception {
		DbTestSupport.awaitRow(table, "id", Id, column);
		return hosts.common();
	}

	static String item(String id, String message, String from) {
		return "{\"id\":\"" + id + "\",\"created_time\":\"" + T + "\",\"updated_time\":\"" + T + "\",\"type\":\"status\",\"message\":\"" + message + "\""
				+ (from == null ? "" : ",\"from\":{\"id\":\"" + from + "\",\"name\":\"Ann\"}") + "}";
	}

	void startFbm() throws Exception {
		String ann = "{\"id\":\"9200011\",\"name\":\"Ann\"}", page = "{\"data\":[{\"id\":\"" + Id + "\",\"name\":\"Page\"}]}";
		start("conversations", "{\"id\":\"t_1\",\"updated_time\":\"" + T + "\",\"participants\":" + page + ",\"messages\":{\"data\":[{\"id\":\"m:1\","
				+ "\"created_time\":\"" + T + "\",\"message\":\"Refund please\",\"from\":" + ann + ",\"to\":" + page + "}]}}");
	}

	void assertFbmIndexed(IRSolrServer cmn) throws Exception {
		assertNull(new IRDal().read("select fbmLastError from t_fb_pages where id=?", Id).rows.get(0).getString("fbmLastError"));
		assertEquals("Refund please", new IRSCommon(cmn.getResult("docKey:fbm_" + Id + "_t_1_m_col_1", 1).getResults().get(0)).message);
	}

	@Test
	public void fbmMainIndexesTheConversations() throws Exception {
		startFbm();
		IRFbmMain.main(new String[] { Settings });
		assertFbmIndexed(await("t_fb_pages", "fbmLastProcessed"));
	}

	@Test
	public void fbmThrottlePairOverRemoting() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// fbm_throttle.conf's producer port, overridden as ConfigFactory.load allows (read by startFbm's cache reload)
		System.setProperty("producer.akka.remote.netty.tcp.port", "" + port);
		startFbm();
		AkkaConfig.FbmAkkaProducerPath = "akka.tcp://" + AkkaConfig.FbmAkkaProducerSystemName + "@127.0.0.1:" + port + "/user/"
				+ AkkaConfig.FbmAkkaProducerName;
		AkkaConfig.JbmservicesConfigFile = Settings;
		IRFbmAkkaProducer.main(new String[0]);
		IRFbmAkkaConsumer.main(new String[] { "consumer1" });
		assertFbmIndexed(await("t_fb_pages", "fbmLastProcessed"));
	}

	@Test
	public void fbpageMainIndexesPostsAndComments() throws Exception {
		start("feed", item(Id + "_1", "Great service", "" + Id));
		hosts.graph.addToEdge(Id + "_1", "comments", item("1_2", "agreed", "9200012"));
		IRFbpageMain.main(new String[] { Settings });
		IRSolrServer cmn = await("t_fb_pages", "fbpageLastConsumed");
		assertEquals("Great service", new IRSCommon(cmn.getResult("docKey:fb_" + Id + "_" + Id + "_1", 1).getResults().get(0)).message);
		assertEquals("agreed", new IRSCommon(cmn.getResult("docKey:fbc_" + Id + "_" + Id + "_1_2", 1).getResults().get(0)).message);
	}

	// The comment of a deleted user (no "from") is skipped; the row's post and other comment are indexed.
	@Test
	public void fbRealtimeMainIndexesTheChangedPostAndComments() throws Exception {
		start("feed");
		hosts.graph.putObject(Id + "_5", item(Id + "_5", "Where is my order", "9200011"));
		hosts.graph.putObject("5_7", item("5_7", "We will check", "" + Id));
		hosts.graph.putObject("5_8", item("5_8", "gone", null));
		String change = ",{\"field\":\"feed\",\"value\":{\"item\":\"comment\",\"verb\":\"add\",\"post_id\":\"" + Id + "_5\",\"parent_id\":\"" + Id + "_5\",";
		db("insert into t_fb_rt_data(id, appId, pageId, changes, receivedAt) values (?,?,?,?,now())", Id, Id, "" + Id,
				"[{\"field\":\"feed\",\"value\":{\"item\":\"status\",\"verb\":\"add\",\"post_id\":\"" + Id + "_5\"}}" + change
						+ "\"comment_id\":\"5_7\"}}" + change + "\"comment_id\":\"5_8\"}}]");
		hosts.setVariable("LastFbRtDataId", "" + (Id - 1));
		IRFbRealtimeMain.main(new String[] { Settings });
		IRSolrServer cmn = await("t_fb_rt_data", "success");
		IRRow row = new IRDal().read("select success, errMsg from t_fb_rt_data where id=?", Id).rows.get(0);
		assertEquals(row.getString("errMsg"), true, row.getBoolean("success"));
		assertEquals(2, cmn.getResult("docKey:*_" + Id + "_" + Id + "_5*", 10).getResults().size());
		assertEquals("We will check", new IRSCommon(cmn.getResult("docKey:fbc_" + Id + "_" + Id + "_5_7", 1).getResults().get(0)).message);
	}
}
