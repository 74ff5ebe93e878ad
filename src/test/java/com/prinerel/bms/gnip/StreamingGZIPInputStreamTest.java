package com.prinerel.bms.gnip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

public class StreamingGZIPInputStreamTest {

	/**
	 * A line of the stream is handed out as soon as its compressed bytes arrive, while the
	 * connection stays open, and the stream ends cleanly when the sender closes it.
	 */
	@Test(timeout = 10000)
	public void readsEachLineOfAnOpenStreamAsItArrives() throws Exception {
		PipedInputStream net = new PipedInputStream(1 << 16);
		GZIPOutputStream sender = new GZIPOutputStream(new PipedOutputStream(net), true);
		sender.write("{\"id\":1}\r\n".getBytes(StandardCharsets.UTF_8));
		sender.flush();

		BufferedReader reader = new BufferedReader(new InputStreamReader(new StreamingGZIPInputStream(net), "UTF-8"));
		assertEquals("{\"id\":1}", reader.readLine());

		sender.write("{\"id\":2}\r\n".getBytes(StandardCharsets.UTF_8));
		sender.close();
		assertEquals("{\"id\":2}", reader.readLine());
		assertNull(reader.readLine());
	}
}
