/*
 * Refills the throttled queue with one message for each page row the database reports as due. Each
 * message is stamped with a running sequence number, and its row is marked as produced. fillQueue
 * skips the database while enough messages are queued, and otherwise calls pushNewPages.
 */
package com.prinerel.bms.akka.gplus;

import com.prinerel.akka.ThrottleProducer;
import com.prinerel.bms.db.gp.GpPages;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRGPlusAkkaProducer extends ThrottleProducer {
	static final Logger LOG = LoggerFactory
			.getLogger(IRGPlusAkkaProducer.class);

	/**
	 * With 9 queued messages fillQueue fetches more; at 10 or above it does nothing.
	 */
	final static int minQueueSize = 10;

	private BMConfig config;
	/**
	 * Per-instance sequence starting at 1, raised once per page handled whether or not push
	 * accepted it.
	 */
	private long messageNo = 1;

	/**
	 * Config errors are logged and end the JVM with exit code 1.
	 */
	public IRGPlusAkkaProducer(int fillDataMilliSecs, String configFile,
			String nameToLog) {
		super(fillDataMilliSecs);

		try {

			MDCPrefix = "gplus-producer";

			LOG.info("curr location: {} configFile: {}",
					System.getProperty("user.dir"), configFile);
			LOG.info("fillDataMilliSecs: {}", fillDataMilliSecs);

			config = new BMConfig(configFile);
			if (IRDal.DefaultConnStr == null)
				IRDal.DefaultConnStr = config.ConnectionString;

		} catch (Exception ex) {
			LOG.error("[Fatal] Creating producer: {}",
					Utility.stringifyException(ex));
			System.exit(1);
		}
	}

	public IRGPlusAkkaProducer(int fillDataMilliSecs, BMConfig conf,
			String nameToLog) throws Exception {
		super(fillDataMilliSecs);

		MDCPrefix = "gplus-producer";
		LOG.info("curr location: {}", System.getProperty("user.dir"));
		LOG.info("fillDataMilliSecs: {}", fillDataMilliSecs);

		config = conf;
		if (IRDal.DefaultConnStr == null)
			IRDal.DefaultConnStr = config.ConnectionString;
	}

	@Override
	public void fillQueue() throws Exception {
		// skip fetching while the queue still holds enough messages
		if (getQueueSize() >= minQueueSize) {
			LOG.info("Not getting new data, queue size: {}", getQueueSize());
			return;
		}

		// SQL errors are logged and the call returns at once. Any other error is logged and
		// followed by a 10 s pause before returning.
		try {
			int s = pushNewPages();
			if (s > 0)
				LOG.info("Pushed: {} new company page(s)", s);
			return;

		} catch (SQLException sqx) {
			final String err = "SQL error :: " + Utility.stringifyException(sqx);
			LOG.error(err);

		} catch (Exception ex) {
			final String err = "Top level error :: " + Utility.stringifyException(ex);
			LOG.error(err);

			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				throw e;
			}
		}
	}

	private int pushNewPages() throws Exception {
		final List<GpPages> pages = GpPages
				.getPagesToProduce(config.GPlusPageFetchDelaySeconds,
						new Date(), 10);
		LOG.info("Got: {} row(s) to produce messages", pages.size());
		if (pages.size() == 0)
			return 0;

		int c = 0;
		for (GpPages page : pages) {
			final GPlusAkkaData data = new GPlusAkkaData();
			data.rowId = page.id;
			data.pageId = page.pageId;
			data.messageId = messageNo;
			data.publishedAt = new Date();

			// Only accepted pushes are counted, yet lastProduced is saved for every page, so a
			// rejected page is still marked as produced.
			boolean result = push(data);
			if (result)
				c++;

			LOG.info(String.format(
					"1 msg sent w/ messageNo: %d rowId: %d", messageNo, page.id));
			
			page.lastProduced = new Date();
			page.updatePageLastProduced();
			messageNo++;
		}

		return c;
	}
}
