package com.prinerel.bms.service;

import static org.junit.Assert.assertEquals;

import com.prinerel.testutil.TestSettings;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Test;

/**
 * BMGnip on a local PowerTrack stream (gzip, chunked, flushed line by line with a keep-alive
 * blank line between) and MariaDB: each activity line becomes a t_gnip_data row through the
 * writer thread, and the end of the stream drops the connection so the next cycle reconnects.
 */
public class BMGnipTest {
	static final String[] Lines = { "{\"id\":\"t98_gnip_1\"}", "{\"id\":\"t98_gnip_2\"}" };
	HttpServer server;
	BMGnip gnip;
	final List<String> auth = Collections.synchronizedList(new ArrayList<>());

	@After
	public void cleanup() throws Exception {
		if (gnip != null) {
			gnip.writerImpl.stopped = true;
			gnip.tWriter.interrupt();
			gnip.tWriter.join(5000);
		}
		if (server != null)
			server.stop(0);
		new IRDal().write("delete from t_gnip_data where data like '%t98\\_gnip\\_%'");
	}

	static List<String> rows() throws Exception {
		List<String> data = new ArrayList<>();
		for (IRRow r : new IRDal().read("select data from t_gnip_data where data like '%t98\\_gnip\\_%' order by id").rows)
			data.add(r.getString("data"));
		return data;
	}

	@Test(timeout = 30000)
	public void streamLinesBecomeRows() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/stream", ex -> {
			auth.add(ex.getRequestHeaders().getFirst("Authorization"));
			ex.getResponseHeaders().set("Content-Encoding", "gzip");
			ex.sendResponseHeaders(200, 0);
			try (OutputStream out = new GZIPOutputStream(ex.getResponseBody(), true)) {
				for (String l : new String[] { Lines[0], "", Lines[1] }) {
					out.write((l + "\r\n").getBytes(StandardCharsets.UTF_8));
					out.flush();
				}
			}
		});
		server.start();
		// The one-argument constructor (BMMain's) also starts a monitor thread that never ends.
		gnip = TestSettings.build("BMGnipTest.properties",
				Collections.singletonMap("stream", "http://127.0.0.1:" + server.getAddress().getPort() + "/stream"),
				() -> new BMGnip("BMGnipTest.properties", false));
		new IRDal().write("delete from t_gnip_data where data like '%t98\\_gnip\\_%'");

		for (int i = 0; i < 4; i++) // two lines, the keep-alive, the end of the stream
			gnip.runOnceImpl();
		for (long end = System.currentTimeMillis() + 10000; rows().size() < 2 && System.currentTimeMillis() < end;)
			Thread.sleep(200);
		assertEquals(Arrays.asList(Lines), rows());
		assertEquals("Basic " + Base64.getEncoder().encodeToString("gnipuser:gnippass".getBytes(StandardCharsets.UTF_8)), auth.get(0));

		// the stream ended: the next cycle connects again and reads the stream from the start
		gnip.runOnceImpl();
		assertEquals(2, auth.size());
		assertEquals(Lines[0], gnip.lastMsg);
	}
}
