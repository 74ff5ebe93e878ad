/*
 * Reads new mail from one app's notification-reply IMAP inbox per queued message and turns each
 * usable reply into a UserNotes row plus a search document. handleData looks up the app by ID and
 * hands it to processMessageEntry, which checks the mailbox settings, calls processMailbox and
 * records the outcome in app.lastError. processMailbox collects messages, extracts a reply and an
 * encrypted workflow reference from each, inserts the notes in one batch, moves app.lastUID to the
 * highest UID it collected, and only then indexes the documents in Solr. app.lastUID is the cursor
 * between runs: when it is null, the newest mail is read backwards from the end of the inbox.
 */
package com.prinerel.bms.emailnotif;

import akka.actor.ActorRef;

import com.prinerel.akka.ThrottleConsumer;
import com.prinerel.akka.ThrottleTypes;
import com.prinerel.bms.db.UserNotes;
import com.prinerel.bms.db.tagassign.WorkflowDtls;
import com.prinerel.bms.socialmedia.email.EmailPartExtractor;
import com.prinerel.bms.supportemail.IRSupportEmailAkkaConsumer;
import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.bms.util.IRHttpException;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRCryptoUtil;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.AppdetailsNotifReply;
import com.prinerel.utils.db.table.User;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPMessage;
import com.sun.mail.imap.IMAPStore;

import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.URLName;
import javax.mail.internet.InternetAddress;

import org.apache.commons.lang.StringUtils;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles one NotifReplyAkkaData per message. It reads new mail from that app's IMAP inbox and
 * turns replies into UserNotes on workflows. It inserts the notes, advances app.lastUID, then
 * indexes them.
 */
public class IRNotifReplyConsumer extends ThrottleConsumer {
    /**
     * Log lines from this consumer are written under the IRSupportEmailAkkaConsumer logger name.
     */
    static final Logger LOG = LoggerFactory.getLogger(IRSupportEmailAkkaConsumer.class);
    static final String serviceName = "IRNotifReply";
    private BMConfig config;
    private IRSolrServer cmnSolr;
    private IRInternalAlertUtil internalAlert;

    /**
     * Any failure while setting up the DAL connection string, the Solr client or the alert helper
     * ends the JVM with status 1, so a consumer is never left half-built.
     */
    public IRNotifReplyConsumer(ActorRef producer, BMConfig config, int consumerNumber) {
        super(producer);
        this.MDCPrefix = "notifreply-consumer";
        try {
            this.config = config;
            // DefaultConnStr is static and shared with the producer, so whichever component is
            // constructed first sets it and later ones keep that value.
            if (IRDal.DefaultConnStr == null)
                IRDal.DefaultConnStr = config.BmConnectionString;
            this.cmnSolr = new IRSolrServer(config.CmnSolrUrl);
            internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);
            setNoDataSleepMs(AkkaConfig.NotifReplyAkkaConsumerNoDataSleepMs);
        }
        catch (Exception ex) {
            LOG.error("[Fatal] Creating consumer: {}", Utility.stringifyException(ex));
            System.exit(1);
        }
    }

    @Override
    public void handleData(ThrottleTypes.ConsumerData data) throws Exception {
        try {
            NotifReplyAkkaData d = (NotifReplyAkkaData) data;
            LOG.info(String.format("Msg received: %s", d.getJsonFromObj()));

            AppdetailsNotifReply app = AppdetailsNotifReply.getDtlsByAppId(d.appId);
            if (app == null) {
                String err = String.format("appId: %d was not found in support email accounts", d.appId);
                throw new InvalidParameterException(err);
            }
            boolean success = processMessageEntry(app);
            LOG.info("Processed message with success: {}", success);
            app.lastConsumed = new Date();
            app.updateLastConsumedStats();
        }
        catch (InterruptedException iex) {
            // Interruption is passed on so the consumer thread can stop. Every other error is only
            // logged, and the message is dropped without a retry here.
            throw iex;
        }
        catch (Exception ex) {
            LOG.error("Error while processing mesage :: " + Utility.stringifyException(ex));
        }
    }

    /**
     * Returns true only when processMailbox finishes without throwing, and clears lastError in
     * that case. Missing settings are stored with a [CUSTOM] prefix; IMAP and other failures are
     * stored with [EML_ERROR]. Unexpected errors add a 5 s pause, and every call ends with a 200
     * ms pause, which spaces out the mailbox connections.
     */
    public boolean processMessageEntry(AppdetailsNotifReply app) throws InterruptedException {
        boolean success = false;
        try {
            // These checks run before any connection is opened. The IMAP host is not checked here.
            if (Utility.isNullOrEmptyStr(app.notifReplyEmailId))
                throw new IRHttpException("[CUSTOM]emailId was not found", 400);
            if (Utility.isNullOrEmptyStr(app.notifReplyPassword))
                throw new IRHttpException("[CUSTOM]password was not found", 400);
            if (app.notifReplyImapPort == null)
                throw new IRHttpException("[CUSTOM]port was not found", 400);

            processMailbox(app);
            app.lastError = null;
            success = true;
        }
        catch (IRHttpException hex) {
            String err = hex.getMessage();
            app.lastError = err;
            LOG.error(err);
        }
        catch (MessagingException mx) {
            String err = "[EML_ERROR]Error accessing mailbox :: " + Utility.stringifyException(mx);
            app.lastError = err;
            LOG.error(err);
        }
        catch (Exception ex) {
            String err = "[EML_ERROR]Error while processing :: " + Utility.stringifyException(ex);
            app.lastError = err;
            LOG.error(err);
            Thread.sleep(5000);
        }
        Thread.sleep(200);

        return success;
    }

    public void processMailbox(AppdetailsNotifReply app) throws Exception {
        // Get a copy of the system properties
        Properties properties = (Properties) System.getProperties().clone();
        // These values go into this call's own copy of the system properties, read by its Session.
        properties.put("mail.imap.port", app.notifReplyImapPort);
        // SSL and the server identity check are enabled only when notifReplySSL is exactly TRUE.
        // Null or false leaves a plain IMAP connection.
        if (app.notifReplySSL != null && app.notifReplySSL.equals(Boolean.TRUE)) {
            properties.put("mail.imap.ssl.enable", "true");
            properties.put("mail.imap.ssl.checkserveridentity", "true");
        }
        IMAPFolder inbox = null;
        IMAPStore store = null;
        List<IMAPMessage> allMsgs = new ArrayList<IMAPMessage>();
        List<UserNotes> userNotes = new ArrayList<UserNotes>();
        List<IRSCommon> docs = new ArrayList<IRSCommon>();
        // Highest UID among the messages collected in this run. It stays 0 when nothing is
        // collected, and then app.lastUID is left unchanged.
        long lastUID = 0;
        try {
            // Get a Session object for these properties.
            Session session = Session.getInstance(properties);

            // The mailbox address is used as the IMAP user name, and the file part of the URL is
            // left empty.
            URLName url = new URLName("imap", app.notifReplyImapHost, app.notifReplyImapPort, "", app.notifReplyEmailId,
                app.notifReplyPassword);
            store = new IMAPStore(session, url);
            store.connect();

            // create the inbox object
            Folder inboxFolder = store.getFolder("Inbox");

            inbox = (IMAPFolder) inboxFolder;
            // Read-only open: this code only reads the inbox and never deletes or moves messages.
            inbox.open(Folder.READ_ONLY);
            LOG.info("UIDNext: " + inbox.getUIDNext());
            LOG.info("UIDValidity: " + inbox.getUIDValidity());

            // Number of UIDs asked for per getMessagesByUID call. UIDs can have gaps, so a chunk
            // may return fewer than 200 messages.
            int chunkSize = 200;
            if (app.lastUID == null) {
                // fetch latest config.NotifReplyFetchLastXEmails or those received in the
                // last config.NotifReplySinceLastXDaysFirstFetch days, whichever comes 1st
                Date bottom = new DateTime().minusDays(config.NotifReplySinceLastXDaysFirstFetch).toDate();
                LOG.info("Fist time fetch, latest: {} or receivedDate after: {}, whichever is less",
                    config.NotifReplyFetchLastXEmails, bottom.toString());
                // Walks UID ranges downward from the newest. With UIDNext 451: 251–450, then
                // 51–250, then 1–50, and then end becomes -150 and the loop stops.
                LOOP: for (long end = inbox.getUIDNext() - 1; end > 0; end = end - chunkSize) {
                    long start = Math.max(end - chunkSize + 1, 1);
                    LOG.info("[FIRST_FETCH]Fetching msgs, startUID: {} endUID: {}", start, end);
                    Message[] msgs = inbox.getMessagesByUID(start, end);

                    // Goes from newest to oldest within the chunk. The first message received
                    // before the cutoff stops both loops. Messages with no received date are
                    // always kept.
                    for (int i = msgs.length - 1; i >= 0; i--) {
                        IMAPMessage m = (IMAPMessage) msgs[i];
                        if (m.getReceivedDate() != null && m.getReceivedDate().before(bottom)) {
                            // reached bottom
                            LOG.info("Reached bottom");
                            break LOOP;
                        }
                        else
                            allMsgs.add(m);
                    }
                    // The cap is checked only after a whole chunk has been read. With a cap of 50
                    // and a first chunk of 200 recent messages, all 200 are collected.
                    if (allMsgs.size() >= config.NotifReplyFetchLastXEmails) {
                        LOG.info("Already fetched: {} emails", config.NotifReplyFetchLastXEmails);
                        break;
                    }
                }
                // Puts the messages oldest first, the same ascending order the incremental branch
                // produces.
                Collections.reverse(allMsgs);
            }
            else {
                // Reads upward from just after the stored cursor. With lastUID 1000 and UIDNext
                // 1350 it asks for 1001–1200, then 1201–1400, and stops when start reaches 1401.
                // The do-while makes at least one request even when there is no new mail.
                long start = app.lastUID + 1;
                do {
                    long end = start + chunkSize - 1;
                    LOG.info("Fetching msgs, startUID: {} endUID: {}", start, end);
                    Message[] msgs = inbox.getMessagesByUID(start, end);

                    for (int i = 0; i < msgs.length; i++) {
                        IMAPMessage m = (IMAPMessage) msgs[i];
                        allMsgs.add(m);
                    }
                    // Messages beyond the cap are left for the next run, because lastUID only
                    // advances to the highest UID collected here.
                    if (allMsgs.size() >= config.NotifReplyFetchLastXEmails) {
                        break;
                    }
                    start = end + 1;
                } while (start < inbox.getUIDNext());
            }
            LOG.info("Msgs collected total: {}", allMsgs.size());

            // extract msg from body
            NotifReplyExtractor extractor = new NotifReplyExtractor(config.NotifReplySeperator,
                config.NotifReplyReferenceIdRegex, config.NotifReplyNoteStartPhrase, config.NotifReplyNoteEndPhrase);
            for (int i = 0; i < allMsgs.size(); i++) {
                IMAPMessage m = allMsgs.get(i);
                // The cursor advances before any of the skips below, so an email skipped for a bad
                // reference, an unknown workflow or an unknown sender is not read again on later
                // runs.
                long UID = inbox.getUID(m);
                if (UID > lastUID)
                    lastUID = UID;

                LOG.info("Processing UID: {}, MessageID: {}, sender: {}, subject: {}", UID, m.getMessageID(),
                    m.getSender(), m.getSubject());
                EmailPartExtractor e = new EmailPartExtractor();
                // The plainText passed to the reply extractor below is read from this part
                // extractor after dumpPart.
                e.dumpPart(m, UID, "");

                // An email whose reference ID cannot be read, e.g. one that does not decrypt to a
                // number, is skipped like the other unusable emails below.
                NotifReplyExtractor.NotifReplyParts parts;
                int wId;
                try {
                    parts = extractor.extractDataFromBody(e.plainText);

                    // get workflow
                    wId = getWorkflowIdFromRefId(parts.referenceId);
                }
                catch (Exception ex) {
                    LOG.warn("Skipping email UID: {}, could not read reference ID: {}", UID,
                        Utility.stringifyException(ex));
                    continue;
                }
                // The decrypted reference is the WorkflowDtls row ID. Emails whose row is missing
                // are skipped.
                WorkflowDtls w = WorkflowDtls.getRow(wId);
                if (w == null) {
                    LOG.warn("Skipping email UID: {}, no workflowdtls found for rowId: {}", UID, wId);
                    continue;
                }

                // get user
                String senderEmail = ((InternetAddress) m.getSender()).getAddress();
                // The sender counts only if User.getUser finds that address in the workflow's
                // organisation.
                User user = User.getUser(senderEmail, w.orgId);
                if (user == null) {
                    LOG.warn("Skipping email UID: {}, no valid user found for senderEmail: {}, orgId: {}", UID,
                        senderEmail, w.orgId);
                    continue;
                }

                // create note and add to list
                UserNotes n = new UserNotes();

                n.refId = w.id;
                n.msgId = w.msgId;
                n.refType = "WORKFLOW";
                n.orgId = w.orgId;
                // The note's userId comes from the workflow's fromUserId, while the first and last
                // names come from the user who sent the reply.
                n.userId = w.fromUserId;
                n.profileId = w.profileId;
                // trimToEmpty gives an empty note message when the extracted reply is null.
                n.message = StringUtils.trimToEmpty(parts.reply);
                n.active = true;
                // Created and updated times share one Date instance.
                n.updatedOn = n.createdOn = new Date();
                n.fname = user.firstName;
                n.lname = user.lastName;

                userNotes.add(n);
                // userNotes and docs are always appended together, so index i in one matches index
                // i in the other. The insert step below relies on this.
                docs.add(getScommon(n, m, UID, app.notifReplyEmailId));
            } // emails loop
        }
        catch (MessagingException mx) {
            // Folder and store are closed in finally whether or not an error occurs.
            // processMessageEntry records this error with its [EML_ERROR] prefix.
            throw mx;
        }
        finally {
            if (inbox != null && inbox.isOpen()) {
                try {
                    // Closing with false leaves the mailbox unexpunged.
                    inbox.close(false);
                }
                catch (MessagingException e) {
                    LOG.error("Could not close IMAPFolder: {}", Utility.stringifyException(e));
                }
            }
            if (store != null) {
                try {
                    store.close();
                }
                catch (MessagingException e) {
                    LOG.error("Could not close IMAPStore: {}", Utility.stringifyException(e));
                }
            }
        }

        // insert in BM
        if (userNotes.size() > 0) {
            // The insert runs after the mailbox is closed. It assumes ids[i] is the ID of
            // userNotes.get(i), and that ID becomes the key of docs.get(i).
            int[] ids = UserNotes.insertBatch(userNotes);
            for (int i = 0; i < userNotes.size(); i++) {
                getScommon(docs.get(i), ids[i]);
            }
        }
        // The cursor moves only when at least one message was collected. A lower new value still
        // replaces a higher stored one; that case is only logged as a warning.
        if (lastUID > 0) {
            if (app.lastUID != null && app.lastUID > lastUID)
                LOG.warn("[UID_MISMATCH]New lastUID: {} is replacing higher valued old lastUID: {}", lastUID,
                    app.lastUID);
            else
                LOG.info("New lastUID: {}, old lastUID: {}", lastUID, app.lastUID);
            app.lastUID = lastUID;
        }

        // index in solr, after lastUID has moved past the inserted notes, so a Solr failure does
        // not insert them again on the next run
        indexInSolr(docs, config.TextAnalysisChunkSize);
    }

    /**
     * Builds a search document from a note, storing the note data in these IRSCommon fields:
     * pageId holds the workflow ID, frenCnt the userId, follCnt the orgId, likesCnt the profileId,
     * channelid the mailbox address, twitterId the UID, googleplusId the Message-ID, linkedInId
     * the In-Reply-To header and indexDate the received date. postId, sourceId and docKey are left
     * unset until the insert.
     */
    IRSCommon getScommon(UserNotes note, IMAPMessage msg, Long UID, String notifReplyEmailId) throws MessagingException {
        IRSCommon doc = new IRSCommon();
        // collectionName is set only when the workflow has a non-empty msgId.
        if (!Utility.isNullOrEmptyStr(note.msgId))
            doc.collectionName = note.msgId;
        doc.source = note.refType;

        doc.pageId = new Long(note.refId);
        // doc.postId - set later

        doc.message = note.message;
        doc.name = StringUtils.trimToEmpty(note.fname + " " + note.lname);
        doc.searchText = note.message;
        doc.frenCnt = note.userId;
        doc.follCnt = note.orgId;
        doc.createdOnGMTDate = note.createdOn;
        doc.updatedOnGMTDate = note.updatedOn;

        // indexInSolr sets this timestamp to null before any retry.
        doc.timestamp = new Date();
        doc.likesCnt = note.profileId;

        doc.channelid = notifReplyEmailId;

        doc.twitterId = UID;

        doc.googleplusId = msg.getMessageID();

        doc.linkedInId = msg.getInReplyTo();
        doc.indexDate = msg.getReceivedDate();
        return doc;
    }

    /**
     * Fills in the keys that need the database ID. Note ID 42 gives postId "42", sourceId "notes"
     * and docKey "notes_42".
     */
    void getScommon(IRSCommon outDoc, int notesId) {
        outDoc.postId = "" + notesId;
        outDoc.sourceId = "notes";
        outDoc.docKey = "notes_" + notesId;
    }

    private void indexInSolr(List<IRSCommon> docs, int chunkSize) throws Exception {

        if (docs.size() == 0) {
            return;
        }

        int fromIncl = 0;
        int toExcl = 0;

        // Number of chunks, rounded up. For 450 docs and chunkSize 200 this gives 3 parts:
        // [0,200), [200,400) and [400,450).
        int maxCount = (int) Math.ceil(((float) docs.size() / (float) chunkSize));
        for (int i = 1; i <= maxCount; i++) {
            fromIncl = toExcl;
            toExcl = toExcl + chunkSize <= docs.size() ? toExcl + chunkSize : docs.size();
            // subList is a view of docs, so changes the retry loop makes to a chunk also apply to
            // the shared list.
            List<IRSCommon> chunk = docs.subList(fromIncl, toExcl);

            LOG.info(String.format("[Index]Part: %d/%d w/ size: %d", i, maxCount, chunk.size()));
            indexInSolr(chunk);
        }
    }

    /**
     * Sends the batch at most SolrIndexRetryCount times. Only Solr server and remote errors are
     * retried; any other exception propagates at once. After the last failed try it still sleeps,
     * then throws a SolrServerException that wraps the cause. With a retry count of 0 or less
     * nothing is sent and no error is raised.
     */
    public void indexInSolr(List<IRSCommon> docs) throws Exception {
        for (int tries = 1; tries <= config.SolrIndexRetryCount; tries++) {
            try {
                if (tries > 1) {
                    for (IRSCommon doc : docs) {
                        doc.timestamp = null;
                    }
                }
                IRSCommon.indexSolr(docs, cmnSolr);
                LOG.info("Indexed {} docs", docs.size());
                break;
            }
            catch (SolrServerException | HttpSolrServer.RemoteSolrException sx) {
                LOG.error(String.format("[TRY%d]Got SolrError: %s", tries, Utility.stringifyException(sx)));
                LOG.info("Sleeping: {} secs because of solr error", config.SolrIndexRetrySleepSecs);
                Thread.sleep(config.SolrIndexRetrySleepSecs * 1000);
                if (tries == config.SolrIndexRetryCount) {
                    throw new SolrServerException("Could not index in solr even after " + tries + " tries", sx);
                }
            }
        }
    }

    /**
     * The reference ID is decrypted with IRCryptoUtil set up for "AES" and the configured key,
     * then parsed as an int. A non-numeric result throws NumberFormatException, which the mail
     * loop catches and treats as a skipped email. A new crypto object is built on every call.
     */
    public int getWorkflowIdFromRefId(String refId) throws NoSuchPaddingException, InvalidKeyException,
        IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException {
        IRCryptoUtil crypto = new IRCryptoUtil("AES", config.NotifReplyReferenceIdCryptoKey);
        String readable = crypto.decrypt(refId);
        return Integer.parseInt(readable);
    }
}
