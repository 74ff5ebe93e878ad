/*
 * Throttled Akka consumer that handles work items that each name a support-email account row. For
 * each item it connects to that account's IMAP inbox, pulls new messages by UID, and turns them
 * into IRSCommon documents. It then runs text analysis on them in chunks and indexes them into the
 * common Solr core. handleData looks up the account and calls processMessageEntry, which checks
 * credentials and calls processMailbox. processMailbox advances the account's emlLastUID only
 * after indexing succeeds, and handleData then sets emlLastConsumed. The account object carries
 * state across these calls: the last UID taken and the last error text.
 */
package com.prinerel.bms.supportemail;

import akka.actor.ActorRef;

import com.prinerel.akka.ThrottleConsumer;
import com.prinerel.akka.ThrottleTypes;
import com.prinerel.bms.db.SupportEmailAccts;
import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.bms.util.IRHttpException;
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
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPMessage;
import com.sun.mail.imap.IMAPStore;

import java.security.InvalidParameterException;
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

import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRSupportEmailAkkaConsumer extends ThrottleConsumer
{
  static final Logger LOG = LoggerFactory.getLogger(IRSupportEmailAkkaConsumer.class);
  static final String serviceName = "IRSupportEmailAkka";

  private BMConfig config;
  private IRSolrServer cmnSolr;
  private IRSrvUtil srvUtil;
  private IRInternalAlertUtil internalAlert;
  /**
   * Optional helpers that stay null unless the matching config flag is set; they are passed to
   * IRSCommon.indexSolr whether set or null.
   */
  private IRTagUtil tagUtil = null;
  private IRIdGenerator idgen = null;
  private IRFirstIndexedUtil firstIndexed = null;

  /**
   * Builds every collaborator from config. Any exception here is logged as fatal and the JVM exits
   * with status 1, so a bad config stops the process instead of leaving a partly built consumer.
   */
  public IRSupportEmailAkkaConsumer(ActorRef producer, BMConfig config, int consumerNumber)
  {
    super(producer);
    this.MDCPrefix = "eml-consumer";
    try {
      this.config = config;
      // Sets the static IRDal connection string only if it is still null, so the first value set
      // in the JVM is kept.
      if(IRDal.DefaultConnStr == null) {
        IRDal.DefaultConnStr = config.BmConnectionString;
      }

      this.cmnSolr = new IRSolrServer(config.CmnSolrUrl);
      this.srvUtil = new IRSrvUtil(config.TextAnalysisServerUrl, config.TextAnalysisServerUrlJava,
          config.BmApiReadTimeOutMs);
      this.internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);
      this.setNoDataSleepMs(AkkaConfig.SupportEmailAkkaConsumerNoDataSleepMs);

      if(config.UseTagUpdateApi) {
        this.tagUtil = new IRTagUtil(20000, config.TagGetUpdateApiEndPoint, config.TagPutUpdateApiEndPoint);
      }

      if(config.UseSolrDocId) {
        this.idgen = new IRIdGenerator();
      }

      if(config.FirstIndexedEnabled) {
        this.firstIndexed = new IRFirstIndexedUtil(config.FirstIndexedGetUpdatesApi,
            config.FirstIndexedPutUpdatesApi, config.DocIdEnabled);
      }
    } catch(Exception ex) {
      LOG.error("[Fatal] Creating consumer: {}", Utility.stringifyException(ex));
      System.exit(1);
    }
  }

  /**
   * Expects a SupportEmailAkkaData item; any other ConsumerData subtype fails the cast, and the
   * generic catch logs it. An unknown rowId is logged and skipped without updating
   * emlLastConsumed. A known account gets emlLastConsumed set whether processing succeeded or not.
   */
  @Override
  public void handleData(ThrottleTypes.ConsumerData data) throws Exception
  {
    try {
      SupportEmailAkkaData d = (SupportEmailAkkaData) data;
      LOG.info(String.format("Msg received: %s", d.getJsonFromObj()));

      SupportEmailAccts acc = SupportEmailAccts.getRow(d.rowId);
      if(acc == null) {
        String err = String.format("rowId: %d was not found in support email accounts", d.rowId);
        throw new InvalidParameterException(err);
      }

      boolean success = this.processMessageEntry(acc);
      LOG.info("Processed message with success: {}", success);

      acc.emlLastConsumed = new Date();
      acc.updateEmlLastConsumedStats();

    } catch(InterruptedException iex) {
      throw iex;
    } catch(Exception ex) {
      LOG.error("Error while processing mesage :: " + Utility.stringifyException(ex));
    }
  }

  /**
   * Returns true only when processMailbox finishes without throwing, and in that case it clears
   * emlLastError. Any failure stores its text in acc.emlLastError and returns false. A missing
   * password or port is stored as the raw [CUSTOM] message, while mailbox and other errors get an
   * [EML_ERROR] prefix.
   */
  public boolean processMessageEntry(SupportEmailAccts acc) throws InterruptedException
  {
    boolean success = false;
    try {
      if(Utility.isNullOrEmptyStr(acc.password)) {
        throw new IRHttpException("[CUSTOM]password was not found", 400);
      }
      if(acc.supportEmailImapPort == null) {
        throw new IRHttpException("[CUSTOM]supportEmailImapPort was not found", 400);
      }

      this.processMailbox(acc);
      acc.emlLastError = null;
      success = true;
    } catch(IRHttpException hex) {
      String err = hex.getMessage();
      acc.emlLastError = err;
      LOG.error(err);
    } catch(MessagingException mx) {
      String err = "[EML_ERROR]Error accessing mailbox :: " + Utility.stringifyException(mx);
      acc.emlLastError = err;
      LOG.error(err);
    } catch(Exception ex) {
      String err = "[EML_ERROR]Error while processing :: " + Utility.stringifyException(ex);
      acc.emlLastError = err;
      LOG.error(err);
      // Errors that are neither IRHttpException nor MessagingException add a 5 second pause on top
      // of the usual 200 ms one.
      Thread.sleep(5000L);
    }

    // Every account, whether it succeeded or failed, ends with a 200 ms pause before returning.
    Thread.sleep(200L);
    return success;
  }

  /**
   * Opens the Inbox read-only, collects messages, builds documents, and closes the folder and
   * store before any analysis or indexing. On a first fetch (emlLastUID null) it scans backward
   * from the newest UID; otherwise it scans forward from emlLastUID + 1. emlLastUID moves only
   * after analyzeAndIndex returns, so a failure leaves it unchanged and the same messages are
   * fetched again on the next run.
   */
  public void processMailbox(SupportEmailAccts entry) throws Exception
  {
    // System.getProperties is JVM-wide, so each account's port and SSL settings overwrite the
    // previous account's values in the same object.
    Properties properties = System.getProperties();
    properties.put("mail.imap.port", entry.supportEmailImapPort);

    // SSL is turned on only when the flag is exactly Boolean.TRUE; a null flag is treated as
    // false.
    if(entry.supportEmailSSL != null && entry.supportEmailSSL.equals(Boolean.TRUE)) {
      properties.put("mail.imap.ssl.enable", "true"); // cfg
      properties.put("mail.imap.ssl.checkserveridentity", "true");
    } else {
      properties.put("mail.imap.ssl.enable", "false");
    }

    IMAPStore store = null;
    IMAPFolder inbox = null;
    List<IMAPMessage> allMsgs = new ArrayList<>();
    List<IRSCommon> docs = new ArrayList<>();

    try {
      Session session = Session.getDefaultInstance(properties);
      // TODO: should we have a CS to avoid interning of this password
      URLName url = new URLName("imap", entry.supportEmailImapHost, entry.supportEmailImapPort, "", entry.emailId,
          entry.password);

      store = new IMAPStore(session, url);
      store.connect();

      Folder i = store.getFolder("Inbox");
      inbox = (IMAPFolder) i;
      // Read-only mode means fetching messages does not change their flags on the server.
      inbox.open(Folder.READ_ONLY);

      LOG.info("UIDNext: " + inbox.getUIDNext());
      LOG.info("UIDValidity: " + inbox.getUIDValidity());

      int chunkSize = 200; // cfg
      if(entry.emlLastUID == null) { // first time
        Date bottom = new DateTime().minusDays(this.config.SupportEmailSinceLastXDaysFirstFetch).toDate();
        LOG.info("Fist time fetch, latest: {} or receivedDate after: {}, whichever is less",
            this.config.SupportEmailFetchLastXEmails, bottom.toString());

        long start;
        // Scans backward in windows of chunkSize UIDs. With UIDNext 451 the windows are 251-450,
        // then 51-250, then 1-50, where Math.max holds start at 1. The loop ends once end reaches
        // 0.
        for(long end = inbox.getUIDNext() - 1; end > 0; end = start - 1) {
          start = Math.max(end - chunkSize + 1, 1);
          LOG.info("[FIRST_FETCH]Fetching msgs, startUID: {} endUID: {}", start, end);

          Message[] msgs = inbox.getMessagesByUID(start, end);

          boolean done = false;
          // Checks each window newest first and stops at the first message received before bottom.
          // Messages with no received date are always kept.
          for(int j = msgs.length - 1; j >= 0; j--) {
            IMAPMessage m = (IMAPMessage) msgs[j];
            if(m.getReceivedDate() != null && m.getReceivedDate().before(bottom)) {
              LOG.info("Reached bottom");
              done = true;
              break;
            }

            allMsgs.add(m);
          }

          if(done)
            break;

          // The limit is checked only after a whole window, so up to 199 messages beyond
          // SupportEmailFetchLastXEmails can be collected; the forward branch behaves the same
          // way.
          if(allMsgs.size() >= this.config.SupportEmailFetchLastXEmails) {
            LOG.info("Already fetched: {} emails", this.config.SupportEmailFetchLastXEmails);
            break;
          }
        }

        // collected newest first, reverse into ascending UID order
        Collections.reverse(allMsgs);
      } else { // not first time
        LOG.info("Fetch starts from emlLastUID: " + entry.emlLastUID);
        // Forward scan: with emlLastUID 100 the windows are 101-300, 301-500 and so on. It stops
        // when the limit is reached or when the next start reaches UIDNext.
        long start = entry.emlLastUID + 1;
        while(true) {
          long end = start + chunkSize - 1;
          LOG.info("Fetching msgs, startUID: {} endUID: {}", start, end);
          Message[] msgs = inbox.getMessagesByUID(start, end);

          for(int j = 0; j < msgs.length; j++) {
            IMAPMessage m = (IMAPMessage) msgs[j];
            allMsgs.add(m);
          }

          if(allMsgs.size() >= this.config.SupportEmailFetchLastXEmails)
            break;

          start = end + 1; // next
          if(start >= inbox.getUIDNext())
            break;
        }

        // already in ascending UID order, no need for reversal here
      }

      // All msgs collected, now create scommon objects
      LOG.info("Msgs collected total: {}", allMsgs.size());
      for(IMAPMessage m : allMsgs) {
        // The UID is read while the folder is still open, before the finally block closes it.
        long UID = inbox.getUID(m);
        docs.add(SupportEmailUtil.getScommon(m, UID, entry.emailId, this.config.SupportEmailAttachmentDir, "Fetch"));
      }

    } catch(MessagingException mx) {
      throw mx;
    } finally {
      if(inbox != null && inbox.isOpen()) {
        try {
          inbox.close(false);
        } catch(MessagingException e) {
          LOG.error("Could not close IMAPFolder: {}", Utility.stringifyException(e));
        }
      }
      if(store != null) {
        try {
          store.close();
        } catch(MessagingException e) {
          LOG.error("Could not close IMAPStore: {}", Utility.stringifyException(e));
        }
      }
    }

    // The last document's twitterId becomes emlLastUID. Both branches leave documents in ascending
    // UID order, so the next run starts after the newest message collected.
    if(docs.size() > 0) {
      this.analyzeAndIndex(docs, this.config.TextAnalysisChunkSize);
      entry.emlLastUID = docs.get(docs.size() - 1).twitterId;
    }
  }

  /**
   * Splits docs into consecutive chunks of chunkSize. With 450 docs and chunkSize 200, maxCount is
   * ceil(2.25) = 3, giving the ranges [0,200), [200,400) and [400,450). Each chunk is analyzed and
   * then indexed before the next one starts.
   */
  private void analyzeAndIndex(List<IRSCommon> docs, int chunkSize) throws Exception
  {
    if(docs.size() == 0)
      return;

    int fromIncl = 0, toExcl = 0;

    int maxCount = (int) Math.ceil((float) docs.size() / chunkSize);
    for(int i = 1; i <= maxCount; i++) {

      fromIncl = toExcl;
      toExcl = (toExcl + chunkSize) <= docs.size() ? toExcl + chunkSize : docs.size();

      // subList is a view backed by docs, so changes made while analyzing or indexing a chunk are
      // seen in docs itself.
      List<IRSCommon> chunk = docs.subList(fromIncl, toExcl);
      LOG.info(String.format("[AnalyzeIndex]Part: %d/%d w/ size: %d", i, maxCount, chunk.size()));

      SupportEmailUtil.analyzeText(chunk, this.srvUtil);
      this.indexInSolr(chunk);
    }
  }

  /**
   * Makes up to SolrIndexRetryCount attempts, but only for Solr server or remote errors; any other
   * exception propagates at once. After the last failed attempt it throws a SolrServerException
   * that wraps the last error. A retry count below 1 means no attempt is made at all.
   */
  public void indexInSolr(List<IRSCommon> docs) throws Exception
  {
    int tries = 1;
    while(tries <= config.SolrIndexRetryCount) {
      try {
        // While retrying reset timestamp
        if(tries > 1) {
          for(IRSCommon doc : docs) {
            doc.timestamp = null;
          }
        }

        IRSCommon.indexSolr(docs, this.cmnSolr, this.tagUtil, null, null, this.idgen, this.firstIndexed);
        LOG.info("Indexed {} docs", docs.size());
        break;
      } catch(SolrServerException | HttpSolrServer.RemoteSolrException sx) {
        LOG.error(String.format("[TRY%d]Got SolrError: %s", tries, Utility.stringifyException(sx)));
        // dont give up, sleep and keep trying
        LOG.info("Sleeping: {} secs because of solr error", config.SolrIndexRetrySleepSecs);
        // The sleep also runs after the final failed attempt, before the exception is thrown.
        Thread.sleep(config.SolrIndexRetrySleepSecs * 1000);

        if(tries == config.SolrIndexRetryCount)
          throw new SolrServerException("Could not index in solr even after " + tries + " tries", sx);

        tries++;
      }
    }
  }
}
