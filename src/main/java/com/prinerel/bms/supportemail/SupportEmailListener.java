package com.prinerel.bms.supportemail;

import com.prinerel.bms.db.SupportEmailAccts;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRFirstIndexedUtil;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.IRSrvUtil;
import com.prinerel.utils.IRTagUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.IRIdGenerator;
import com.prinerel.utils.types.IRAlertLevel;
import com.prinerel.utils.types.IRAlertResponse;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPMessage;
import com.sun.mail.imap.IMAPStore;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.URLName;
import javax.mail.event.ConnectionAdapter;
import javax.mail.event.ConnectionEvent;
import javax.mail.event.MessageCountAdapter;
import javax.mail.event.MessageCountEvent;

import org.apache.log4j.MDC;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Listens on one account's IMAP inbox and indexes new mail in Solr. Folder callbacks only buffer
 * messages in cache; the run loop processes them until setExit is called.
 */
public class SupportEmailListener implements Runnable {

	final static Logger LOG = LoggerFactory.getLogger(SupportEmailListener.class);

	private volatile boolean exit = false;
	/**
	 * Synchronized because the IMAP event thread appends while this thread copies and trims.
	 */
	private final List<IMAPMessage> cache = Collections.synchronizedList(new ArrayList<IMAPMessage>());

	private BMConfig config;
	private IRInternalAlertUtil internalAlert = null;
	private IRSolrServer cmnSolr;
	private IRSrvUtil srvUtil;
	private IRTagUtil tagUtil = null; // obj of IRTagUtil with tag read and
										// update endpoints
	private IRIdGenerator idgen = null; // Obj to generate Id for use by SOLR
										// and others
	private IRFirstIndexedUtil firstIndexed = null;

	private SupportEmailAccts acct; // support email account to listen on

	private IMAPFolder inbox = null;

	public SupportEmailListener(BMConfig conf, SupportEmailAccts acc) {
		try {
			LOG.info("ConnectionString: {}", conf.BmConnectionString);

			config = conf;
			if (IRDal.DefaultConnStr == null)
				IRDal.DefaultConnStr = conf.ConnectionString;

			if (!Utility.isNullOrEmptyStr(conf.InternalAlertPutApiUrl))
				internalAlert = new IRInternalAlertUtil(conf.InternalAlertPutApiUrl);

			cmnSolr = new IRSolrServer(config.CmnSolrUrl);
			srvUtil = new IRSrvUtil(config.TextAnalysisServerUrl, config.TextAnalysisServerUrlJava,
					config.BmApiReadTimeOutMs);

			if (config.UseTagUpdateApi) {
				// Hard coded 20 seconds limit for latency for obj retrieving
				// from tag server
				tagUtil = new IRTagUtil(20000, config.TagGetUpdateApiEndPoint, config.TagPutUpdateApiEndPoint);
			}

			if (config.UseSolrDocId)
				idgen = new IRIdGenerator();

			if (config.FirstIndexedEnabled)
				firstIndexed = new IRFirstIndexedUtil(config.FirstIndexedGetUpdatesApi,
						config.FirstIndexedPutUpdatesApi, config.DocIdEnabled);

			acct = acc;

		} catch (Exception ex) {
			LOG.error("[Fatal] Initialization error: {}", Utility.stringifyException(ex));
			// Exits the whole JVM, not just this listener.
			System.exit(1); // make sure we exit here
		}
	}

	public void setExit() {
		exit = true;
	}

	@Override
	public void run() {
		String mdcname = String.format("[%d-%s]", acct.id, acct.emailId);
		try {
			MDC.put("name", mdcname);

			LOG.info("Start running SupportEmailListener");

			fetchMailBoxAndStore();
		} catch (Exception ex) {
			String msg = "[UNRECOVERABLE_TOP_EXCEPTION]Due to: " + Utility.stringifyException(ex);
			LOG.error(msg);

			// internalAlert is null when no alert URL is configured, so no alert is sent.
			if (internalAlert != null)
				processForInternalAlert(msg, IRAlertLevel.IMMEDIATE);

		} catch (Error er) {
			String msg = "[UNRECOVERABLE_TOP_ERROR]Due to: " + Utility.stringifyException(er);
			LOG.error(msg);

			if (internalAlert != null)
				processForInternalAlert(msg, IRAlertLevel.IMMEDIATE);

			// Errors are rethrown after alerting; Exceptions end the thread quietly.
			throw er;
		} finally {
			LOG.info("BYE!");
			MDC.remove("name");
		}
	}

	public void fetchMailBoxAndStore() throws InterruptedException {

		try {
			// Each pass reconnects if needed, drains the cache, then sleeps. The loop ends on
			// setExit or an exception, including an interrupt during sleep. closeConnection runs
			// in every case.
			while (!exit) {
				// connects only if needed; once connected, inbox is set
				// w/ its listeners and not null.
				ensureConnected();

				// store emails collected by the listener since the previous
				// batch
				storeEmails();

				Thread.sleep(this.config.SupportEmailRealtimeListenerSleepMs);
			}

			LOG.info("[THREAD_STOP]Stopping, got exit signal");
		} finally {
			closeConnection();
		}
	}

	public final void getNewConnection() throws MessagingException {

		// A copy of the JVM-wide system properties, so this account's settings go only into its
		// own session.
		Properties properties = (Properties) System.getProperties().clone();
		properties.put("mail.imap.port", acct.supportEmailImapPort);

		// SSL is enabled only when the flag is Boolean true; null means a plain connection.
		if (acct.supportEmailSSL != null && acct.supportEmailSSL.equals(true)) {
			properties.put("mail.imap.ssl.enable", "true");
		} else {
			properties.put("mail.imap.ssl.enable", "false");
		}
		Session session = Session.getInstance(properties);

		URLName url = new URLName("imap", acct.supportEmailImapHost, acct.supportEmailImapPort, "", // imap
																									// does
																									// not
																									// need
																									// folder
																									// name
				acct.emailId, acct.password);

		// use the constructor since url is known already
		IMAPStore store = new IMAPStore(session, url);
		store.connect();

		try {
			Folder inboxFolder = store.getFolder("Inbox");
			inbox = (IMAPFolder) inboxFolder;

			LOG.info("Opening inbox");
			// Read-only, so fetching messages does not change flags on the server.
			openInbox();
		} catch (MessagingException mx) {
			inbox = null;
			try {
				store.close();
			} catch (MessagingException cx) {
				LOG.error("Could not close IMAPStore: {}", Utility.stringifyException(cx));
			}
			throw mx;
		}

		inbox.addConnectionListener(new ConnectionAdapter() {
			public void opened(ConnectionEvent e) {
				LOG.info("Conn status OPENED");
			}

			// Runs on the folder's event thread. inbox is already set here, so ensureConnected
			// takes the reconnect branch.
			public void disconnected(ConnectionEvent e) {
				LOG.error("Conn status DISCONNECTED");
				try {
					ensureConnected();
				} catch (InterruptedException ix) {
					LOG.error("Reconnect failed: {}", Utility.stringifyException(ix));
				}
			}

			public void closed(ConnectionEvent e) {
				LOG.info("Conn status CLOSED");
			}
		});

		LOG.info("Connection listener added");

		inbox.addMessageCountListener(new MessageCountAdapter() {
			// Removals are only logged; nothing is taken out of cache.
			public void messagesRemoved(MessageCountEvent e) {
				Message[] msgs = e.getMessages();
				LOG.info("{} new message(s) deleted", msgs.length);

				for (int i = 0; i < msgs.length; i++) {
					LOG.info("Deleted message {}/{}", i + 1, msgs.length);

					IMAPMessage message = (IMAPMessage) msgs[i];

					// DO NOT DO ANYTHING HERE. inbox.getUID(message) may give
					// exception.
				}
			}

			// Called on the IMAP event thread. Messages are only buffered here and processed later
			// by storeEmails.
			public void messagesAdded(MessageCountEvent e) {
				LOG.info("[Notification] New message added");

				// The Message objects are still empty, and their contents
				// aren't
				// fetched until a client asks for the content. For example, if
				// you
				// are building a GUI mail client, you might show nothing more
				// than
				// just the sender and subject in the initial display. The
				// full-blown
				// Message object is only needed when the user actually asks to
				// see
				// it. To get the Message, you call Folder.getMessage(i).
				Message[] msgs = e.getMessages();
				LOG.info("{} new message(s) received", msgs.length);

				for (int i = 0; i < msgs.length; i++) {

					IMAPMessage m = (IMAPMessage) msgs[i];
					LOG.info("New message received");

					// Additions and deletions of mails are notified by the
					// receiving thread. the mail count listener's events are
					// fired from that thread.
					cache.add(m);
				}
			}
		});

		LOG.info("Message listener added");

		LOG.info("UIDNext: " + inbox.getUIDNext());
		LOG.info("UIDValidity: " + inbox.getUIDValidity());
	}

	private void openInbox() throws MessagingException {
		inbox.open(Folder.READ_ONLY);

		LOG.warn("Inbox opened");
	}

	/**
	 * A null inbox means no connection has succeeded yet. It retries forever every 5 s and alerts
	 * on the 10th, 20th and later failures. Otherwise it makes one attempt to reconnect the store
	 * and reopen the folder. On failure it sleeps 10 s and returns, and the run loop retries.
	 */
	private synchronized void ensureConnected() throws InterruptedException {
		if (inbox == null) {
			LOG.warn("Inbox folder is null");
			int cnt = 0;
			// connect;
			while (true) {
				try {
					LOG.info("Getting new connction to IMAP server");
					cnt++;
					getNewConnection();
					LOG.info("Connection successful");
					return;
				} catch (MessagingException mx) {
					// it will throw this exception, if there is no internet
					// connection
					String err = String.format("[%d]Error connecting to email server for: %d-%s due to: %s", cnt,
							acct.id, acct.emailId, Utility.stringifyException(mx));

					LOG.error(err);
					if (cnt % 10 == 0) {
						// send internal alert every 10 times because of failed
						// connection attempt
						processForInternalAlert(err, IRAlertLevel.NORMAL);
					}

					Thread.sleep(5000);
				}
			}
		} else {
			try {
				if (inbox.getStore() == null || !inbox.getStore().isConnected()) {
					LOG.warn("[RECONNECT]Attempting re-connect to imap store");
					inbox.getStore().connect();
					LOG.warn("[RECONNECT]Connected");
				}

				if (!inbox.isOpen()) {
					LOG.warn("[RECONNECT]Opening inbox");
					openInbox();
				}
			} catch (MessagingException mx) {
				String err = String.format("[RECONNECT]Error connecting to email server for: %d-%s due to: %s",
						acct.id, acct.emailId, Utility.stringifyException(mx));

				LOG.error(err);
				// alert on every failure here, as this should be rare.
				processForInternalAlert(err, IRAlertLevel.NORMAL);

				Thread.sleep(10000);
			}
		}
	}

	public void closeConnection() {
		if (inbox != null) {
			try {
				// false: deleted messages are not expunged on close.
				inbox.close(false);
				LOG.info("Inbox closed");
			} catch (MessagingException mx) {
				LOG.error("Could not close IMAPFolder: {}", Utility.stringifyException(mx));
			} finally {
				try {
					inbox.getStore().close();
					LOG.info("Store closed");
				} catch (MessagingException mx) {
					LOG.error("Could not close IMAPStore: {}", Utility.stringifyException(mx));
				}
			}
		}
	}

	public void storeEmails() {

		if (cache.size() == 0) {
			LOG.info("No msgs to process");
			return;
		}

		// Snapshot, because the listener may append while this batch is processed.
		List<IMAPMessage> messages = new ArrayList(cache);
		LOG.info("Processing: {} msg(s)", messages.size());

		try {
			List<IRSCommon> docs = new ArrayList<IRSCommon>();
			// you get UID of IMAPMessages ONLY ON THE SAME THREAD AS THE
			// LISTENER. OTHERWISE YOU GET INVALID CALL EXCEPTION.
			for (IMAPMessage m : messages) {
				try {
					long UID = inbox.getUID(m);
					docs.add(SupportEmailUtil.getScommon(m, UID, acct.emailId, config.SupportEmailAttachmentDir,
							"Push"));
				} catch (MessagingException sqx) {
					// This message is dropped; it is still removed from cache below.
					LOG.error("[CRITICAL]Could not fetch email:: {}", Utility.stringifyException(sqx));
				}
			}

			// process and index in solr
			analyzeAndIndex(docs, 200);

			// Only the snapshot's prefix is removed, so messages added during processing stay for
			// the next pass. If analyzeAndIndex throws, nothing is removed and the whole batch is
			// retried.
			synchronized (cache) {
				if (messages.size() == cache.size())
					cache.clear();
				else
					cache.subList(0, messages.size()).clear();
			}

		} catch (Exception ex) {
			LOG.error("[CRITICAL]Other errors:: {}", Utility.stringifyException(ex));
		}
	}

	private void analyzeAndIndex(List<IRSCommon> docs, int chunkSize) throws Exception {
		if (docs.size() == 0)
			return;

		int fromIncl = 0;
		int toExcl = 0;
		// For example, 450 docs with chunkSize 200 give 3 chunks: 0–200, 200–400 and 400–450.
		int maxCount = (int) Math.ceil((float) docs.size() / chunkSize);
		for (int i = 1; i <= maxCount; i++) {
			fromIncl = toExcl;
			toExcl = (toExcl + chunkSize <= docs.size()) ? toExcl + chunkSize : docs.size();

			List<IRSCommon> chunk = docs.subList(fromIncl, toExcl);
			LOG.info(String.format("[AnalyzeIndex]Part: %d/%d w/ size: %d", i, maxCount, chunk.size()));

			SupportEmailUtil.analyzeText(chunk, srvUtil);

			indexInSolr(chunk);
		}
	}

	public void indexInSolr(List<IRSCommon> docs) throws Exception {
		int tries = 1;
		// Only Solr errors are retried; any other exception propagates at once. After the last
		// failed try it sleeps and then throws. A retry count below 1 indexes nothing.
		while (tries <= this.config.SolrIndexRetryCount) {
			try {
				// clear timestamps of all docs on retries.
				if (tries > 1) {
					for (IRSCommon doc : docs) {
						doc.timestamp = null;
					}
				}

				IRSCommon.indexSolr(docs, cmnSolr, tagUtil, null, null, idgen, firstIndexed);
				LOG.info("Indexed {} docs", docs.size());
				break;
			} catch (SolrServerException | HttpSolrServer.RemoteSolrException sx) {
				LOG.error(String.format("[TRY%d]Got SolrError: %s", tries, Utility.stringifyException(sx)));
				LOG.info("Sleeping: {} secs because of solr error", this.config.SolrIndexRetrySleepSecs);

				Thread.sleep(this.config.SolrIndexRetrySleepSecs * 1000);
				if (tries == this.config.SolrIndexRetryCount) {

					throw new SolrServerException("Could not index in solr even after " + tries + " tries", sx);
				}
			}

			tries++;
		}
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
			// With internalAlert null this call fails inside the try and is only logged.
			IRAlertResponse resp = internalAlert.sendAlert(msg, InetAddress.getLocalHost().getHostName(),
					"SupportEmail", new File(System.getProperty("user.dir")).getCanonicalPath(), alertLevel,
					new Date());
			if (!resp.success)
				throw new Exception(resp.error);
		} catch (Exception iex) {
			LOG.error("[IntrnalAlertFailed]Reason: " + Utility.stringifyException(iex));
		}
	}
}
