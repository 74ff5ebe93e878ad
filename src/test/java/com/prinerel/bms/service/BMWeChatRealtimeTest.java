package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.awaitRow;
import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.testutil.ApiJobHosts;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * BMWeChatRealtime started by BMMain, on t_wc_rt_data rows 9400001-9400002 from LastWcRtDataId 9400000,
 * MariaDB, the in-process Solr and the internal-API stand-in: the text message becomes a wc_ doc of its
 * account and its row is marked done; the voice message, a type the job does not index, is marked failed
 * with the reason. Its actor systems keep running (as under BMMain) and find no further rows.
 */
public class BMWeChatRealtimeTest {
	ApiJobHosts hosts;

	@After
	public void cleanup() throws Exception {
		hosts.stop();
		db("delete from t_wc_rt_data where id in (9400001, 9400002)");
		hosts.solr.clear("common");
	}

	static String message(long id, String type, String body) {
		return "<xml><ToUserName>h4acme</ToUserName><FromUserName>h4fan</FromUserName><CreateTime>1797400000</CreateTime><MsgType>" + type
				+ "</MsgType>" + body + "<MsgId>" + id + "</MsgId></xml>";
	}

	@Test(timeout = 60000)
	public void textRowIndexedAndVoiceRowMarkedFailed() throws Exception {
		hosts = new ApiJobHosts();
		hosts.setVariable("LastWcRtDataId", "9400000");
		db("insert into t_wc_rt_data(id, wechatId, data, receivedAt) values (9400001, 'h4acct', ?, now()), (9400002, 'h4acct', ?, now())",
				message(9400011, "text", "<Content>Where is my order</Content>"), message(9400012, "voice", "<MediaId>m1</MediaId><Format>amr</Format>"));

		hosts.startBMMain("BMWeChatRealtimeTest-services.properties", "BMWeChatRealtimeTest.properties");
		List<IRRow> rows;
		do {
			Thread.sleep(500);
			rows = new IRDal().read("select * from t_wc_rt_data where id in (9400001, 9400002) and processedAt is not null order by id").rows;
		} while (rows.size() < 2);

		assertEquals(true, rows.get(0).getBoolean("success"));
		IRSCommon doc = new IRSCommon(hosts.common().getResult("docKey:wc_9400011", 1).getResults().get(0));
		assertEquals("Where is my order/h4acct/h4fan/WcRealtime", doc.message + "/" + doc.channelid + "/" + doc.fbUserName + "/" + doc.collectionName);
		assertEquals(false, rows.get(1).getBoolean("success"));
		assertTrue(rows.get(1).getString("errMsg"), rows.get(1).getString("errMsg").contains("msgType: voice could not be processed"));
		assertEquals(0, hosts.common().getResult("docKey:wc_9400012", 1).getResults().size());
	}

	// The stored cursor stays below the row at the queue head, so a restart fetches that row again.
	@Test(timeout = 60000)
	public void storedCursorStaysBelowTheQueuedRow() throws Exception {
		hosts = new ApiJobHosts();
		hosts.setVariable("LastWcRtDataId", "9400000");
		db("insert into t_wc_rt_data(id, wechatId, data, receivedAt) values (9400001, 'h4acct', ?, now())",
				message(9400011, "text", "<Content>Where is my order</Content>"));

		hosts.startBMMain("BMWeChatRealtimeTest-services.properties", "BMWeChatRealtimeTest.properties");
		awaitRow("t_wc_rt_data", "id", 9400001, "processedAt");

		assertEquals("9400000", new IRDal().read("select value from t_variables where name='LastWcRtDataId'").rows.get(0).getString("value"));
	}
}
