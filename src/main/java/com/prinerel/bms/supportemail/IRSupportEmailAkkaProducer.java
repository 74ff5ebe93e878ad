/*
 * Feeds a throttled work queue with support email accounts that are due to be fetched. Each time
 * fillQueue is called it does nothing while the queue holds 20 or more items. Otherwise
 * pushNewAccounts reads up to 20 accounts due at the current time, given the configured delay, and
 * pushes one SupportEmailAkkaData per account. It then records the production time on each account
 * row. SQL failures raise an IMMEDIATE internal alert, while other failures are logged and
 * followed by a 10-second pause.
 */
package com.prinerel.bms.supportemail;

import com.prinerel.akka.ThrottleProducer;
import com.prinerel.bms.db.SupportEmailAccts;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.types.IRAlertLevel;
import com.prinerel.utils.types.IRAlertResponse;

import java.io.File;
import java.net.InetAddress;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRSupportEmailAkkaProducer extends ThrottleProducer {

	final static Logger LOG = LoggerFactory.getLogger(IRSupportEmailAkkaProducer.class);

	/**
	 * Serves both as the queue-size cutoff in fillQueue and as the row limit passed to
	 * getEmlAccounts.
	 */
	final static int minQueueSize = 20;
	final static String serviceName = "IRSupportEmailAkka";

	private BMConfig config;
	/**
	 * Grows by one for every account handled, whether or not the push succeeded, and is never
	 * reset.
	 */
	private long messageNo = 1;

	private IRInternalAlertUtil internalAlert;

	public IRSupportEmailAkkaProducer(int fillDataMilliSecs, BMConfig conf) {
		super(fillDataMilliSecs);
		this.MDCPrefix = "eml-producer";
		try {
			LOG.info("curr location: {}", System.getProperty("user.dir"));
			LOG.info("fillDataMilliSecs: {}", fillDataMilliSecs);

			config = conf;

			// Only fills the shared connection string when it is unset, so a value set earlier
			// elsewhere takes precedence.
			if (IRDal.DefaultConnStr == null)
				IRDal.DefaultConnStr = config.BmConnectionString;

			internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);

		} catch (Exception ex) {
			LOG.error("[Fatal] Creating producer: {}", Utility.stringifyException(ex));
			// The producer is unusable without config and the alert client, so the process stops.
			System.exit(1); // make sure we exit here
		}
	}

	@Override
	public void fillQueue() throws Exception {
		// For example, a queue of 20 items returns here, while 19 items fetch up to 20 more rows.
		if (getQueueSize() >= minQueueSize) {
			LOG.info("Not getting new data, queue size: {}", getQueueSize());
			return;
		}

		try {
			int s = pushNewAccounts(this.config.SupportEmailFetchDelayMinutes);
			if (s > 0)
				LOG.info("Pushed: {} new email account(s) to fetch", s);

		} catch (SQLException sqx) {
			String err = "SQL error :: " + Utility.stringifyException(sqx);
			LOG.error(err);

			// server error.
			// Let agent know via internal alert
			processForInternalAlert(err, IRAlertLevel.IMMEDIATE);

		} catch (Exception ex) {
			LOG.error("Top level error :: " + Utility.stringifyException(ex));

			try {
				// Waiting 10 seconds before the next fill keeps a repeating failure from looping
				// at full speed.
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				throw e;
			}
		}
	}

	private int pushNewAccounts(int fetchDelayMinutes) throws Exception {
		List<SupportEmailAccts> accts = SupportEmailAccts.getEmlAccounts(new Date(), fetchDelayMinutes, minQueueSize);
		LOG.info("Got: {} row(s) to produce messages", accts.size());
		if (accts.size() == 0)
			return 0;

		int c = 0;
		for (SupportEmailAccts acc : accts) {
			SupportEmailAkkaData data = new SupportEmailAkkaData();
			data.rowId = acc.id;
			data.messageId = messageNo;
			data.publishedAt = new Date();

			// The returned count includes only accepted pushes, but the account row below is
			// stamped either way.
			boolean result = push(data);
			if (result)
				c++;

			LOG.info(String.format("1 msg sent w/ messageId: %d rowId: %d", data.messageId, data.rowId));

			acc.emlLastProduced = new Date();
			acc.updateEmlLastProduced();

			messageNo++;
		}

		return c;
	}

	/**
	 * This method sends internal alert
	 * 
	 * @param msg
	 * @param alertLevel
	 */
	public void processForInternalAlert(String msg, IRAlertLevel alertLevel) {
		try {
			LOG.info("Sending internal alert");
			IRAlertResponse resp = internalAlert.sendAlert(msg, InetAddress.getLocalHost().getHostName(),
					IRSupportEmailAkkaProducer.serviceName, new File(System.getProperty("user.dir")).getCanonicalPath(),
					alertLevel, new Date());
			// Turns a failed response into an exception so it is logged through the same catch as
			// network errors.
			if (!resp.success)
				throw new Exception(resp.error);
		} catch (Exception iex) {
			LOG.error("[IntrnalAlertFailed]Reason: " + Utility.stringifyException(iex));
		}
	}
}
