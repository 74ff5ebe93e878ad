/*
 * Reads a line-delimited gzip HTTP stream and stores each non-empty line in the database. Each
 * runOnce call opens the connection if needed, reads one line and appends it to the shared gdata
 * buffer. A writer thread drains that buffer in batches every GnipInsertChunkSecs. An optional
 * monitor thread closes the connection when no line arrives within GnipActivityTimeoutSecs.
 * cleanup nulls the reader, which makes the next runOnce reconnect.
 */
package com.prinerel.bms.service;

import com.prinerel.bms.db.gnip.GnipData;
import com.prinerel.bms.gnip.StreamingGZIPInputStream;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRHttpUtility;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.MDC;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMGnip extends BMServiceBase {
	final static Logger LOG = LoggerFactory.getLogger(BMGnip.class);
	BMConfig conf;
	public String streamUrl;

	public boolean tableFlushEnabled = true;

	public String tableName = null;
	public Thread tWriter = null;
	
	public BMGnip(String config) 
			throws Exception 
	{
		this(config, true);
	}

	/**
	 * Setting stopped ends the loop after the current sleep, while an interrupt ends it at once.
	 */
	public class WriterImpl implements Runnable {
		public boolean stopped = false;

		@Override
		public void run() {
			MDC.put("name", "BMGnip [db] ");
			LOG.info("Gnip db Writer thread has begun execution");

			while (!stopped) {
				try {
					runOnce();
				} catch (Exception ex) {
					LOG.error("Got exception: {}", Utility.stringifyException(ex));
				}
				
				try {
					Thread.sleep(conf.GnipInsertChunkSecs * 1000);
				} catch (InterruptedException ex) {
					LOG.info("Interrupted");
					break;
				}
			}
			
			LOG.info("Gnip db Writer thread is stopping");
		}

		List<GnipData> chunk = new ArrayList<GnipData>();

		/**
		 * Takes and clears the whole buffer under its lock, so the reader can keep appending while
		 * the insert runs outside the lock. chunk is cleared only after a successful insert, so a
		 * failed batch is retried together with the next one.
		 */
		void runOnce() 
				throws Exception {
			
			synchronized (gdata) {
				if (gdata.size() == 0)
					return;

				chunk.addAll(gdata);
				gdata.clear();
			}

			try {
				if (tableFlushEnabled)
					GnipData.insertList(chunk);
				else
					GnipData.insertList(tableName, chunk);

				chunk.clear();
			} catch (Exception ex) {
				LOG.error("Failed inserting to db with error: {}",
						Utility.stringifyException(ex));
			}

		}
	}
	
	public WriterImpl writerImpl = null;
	Thread tMonitor = null;
	
	public BMGnip(String config, boolean monitorEnabled) 
			throws Exception 
	{
		conf = new BMConfig(config);
		
		if (IRDal.DefaultConnStr == null)
			IRDal.DefaultConnStr = conf.ConnectionString;
		
		streamUrl = conf.GnipStreamURL;
		
		LOG.info("Starting with table flush enabled = {}", tableFlushEnabled);

		writerImpl = new WriterImpl();
		tWriter = new Thread(writerImpl);
		tWriter.start();

		if (monitorEnabled) {
			tMonitor = new Thread(new Runnable() {

				@Override
				public void run() {
					MDC.put("name", "BMGnip [monitor] ");
					LOG.info("Starting gnip monitor thread");
					
					while (true) {
						try {
							runOnce();
						} catch (Exception ex) {
							LOG.error("Got Monitor exception : {}",
									Utility.stringifyException(ex));
						}
						
						try {
							Thread.sleep(60 * 1000);
						} catch (Exception ex) {
						}
					}
				}
				
				// lastActivity stays 0 until the first line, so nothing fires before then. With a
				// 90 s timeout and the last line at 0 s, the check at 60 s passes and the check at
				// 120 s closes the connection. Resetting lastActivity gives the reconnect a full
				// window.
				public void runOnce() throws Exception {
					long duration = System.currentTimeMillis() - lastActivity;
					if (lastActivity > 0
							&&
							duration > conf.GnipActivityTimeoutSecs * 1000)
					{
						LOG.error("Gnip activity timed out, cleaning up connection");
						cleanup();
						lastActivity = System.currentTimeMillis(); 
					} 
				}
			});
			
			tMonitor.start();
		}

	}

	public String lastMsg;

	public static void main(String... args) {
		try {
			new BMGnip(args[0]).run();
		} catch (Exception ex) {
			LOG.error("Top level ex: {}", Utility.stringifyException(ex));
		}
	}

	protected BufferedReader reader = null;
	InputStream inputStream = null;

	/**
	 * Retries until a 2xx response opens the stream, sleeping min(2 × attempt, 300) seconds
	 * between tries: 2 s after the first attempt, 10 s after the fifth, and 300 s from the 150th
	 * on. Only an interrupt during a sleep leaves without a connection.
	 */
	void initiateConnection() 
		throws java.lang.InterruptedException 
	{
		LOG.info("Connecting to gnip");


		IRHttpUtility http = new IRHttpUtility()
									.setTimeoutMs(conf.GnipConnectTimeoutSecs * 1000)
									.setReadTimeoutMs(conf.GnipReadTimeoutSecs * 1000)
									.setBasicAuthentication(conf.GnipUsername, conf.GnipPassword)
									.setHeader("Accept-Encoding", "gzip")
									.setTryUseGzip(false);
		
		inputStream = null;
		int i = 1;
		while (true) {
			try {
				LOG.info("Trying connect to gnip");
				
				inputStream = http.getInputStream(streamUrl);
				int responseCode = http.code;

				if (responseCode < 200 || responseCode > 299) {
					throw new Exception("Got code != 200");
				}

				reader = new BufferedReader(new InputStreamReader(
						new StreamingGZIPInputStream(inputStream), "UTF-8"));

				LOG.info("Reader successfully opened");
				break;
			} catch (Exception e) {
				
				LOG.error("Exception trying to open gnip connection: {}", Utility.stringifyException(e));
				
				// Logs the status and response body as far as possible; any error here is ignored
				// so the retry goes on.
				try {
					LOG.error("Got code: {}, response msg: {}", http.code, http.httpcon.getResponseMessage());
					LOG.error("Got stream msg: {}", IRHttpUtility.getResponse(new StreamingGZIPInputStream(inputStream), "UTF-8"));
				} catch (Exception ex) {}

				cleanup();
				
				int sleepSecs = Math.min(2 * i, 300);
				LOG.info("Attempt {} failed, will retry after {} secs", i,
						sleepSecs);
				
				Thread.sleep(1000 * sleepSecs);
				i++;
			}
		}
	}

	List<GnipData> gdata = new ArrayList<GnipData>();
	long lastDataAt = 0;
	
	Long lastActivity = 0L;
	private final Object connLock = new Object();

	@Override
	protected void runOnce() 
			throws InterruptedException 
	{
		if (reader == null) {
			initiateConnection();
		}

		String line = null;
		try {
			line = reader.readLine();
			
			// Any line, including an empty keep-alive, counts as activity for the monitor; only
			// non-empty lines become rows and advance lastDataAt.
			if (line != null) {
				lastActivity = System.currentTimeMillis();
				
				if (!line.isEmpty()) {
					lastMsg = line;
					lastDataAt = System.currentTimeMillis();
					GnipData data = new GnipData();
					data.data = line;
					data.createdOn = data.updatedOn = new Date();
	
					synchronized (gdata) {
						gdata.add(data);
					}
				} else {
					if (lastDataAt > 0) {
						LOG.info("Read timed out, no data for {} secs",
								(System.currentTimeMillis() - lastDataAt) / 1000);
					}

				}
			} else {
				// At end of stream, cleanup nulls the reader so the next call reconnects.
				cleanup();
			}
		} catch (Exception ex) {
			// A null line means the read itself failed, for example after the monitor closed the
			// stream, so the connection is dropped. Otherwise only the handling of a read line
			// failed, and the connection stays open.
			if (line == null) {
				LOG.error("While trying to read gnip data: {}",
						Utility.stringifyException(ex));
				cleanup();
			} else {
				LOG.error("Error writing data: [{}]", line);
			}
		}
	}

	@Override
	void cleanup() {
		LOG.info("Closing connection");

		// The reader and monitor threads both call this; the null check makes a repeated cleanup
		// do nothing.
		synchronized (connLock) {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
				}
				inputStream = null;
				reader = null;
			}
		}
	}

}
