package com.prinerel.bms.crmintegration;

import com.prinerel.akka.ThrottleProducer;
import com.prinerel.akka.ThrottleTypes;
import com.prinerel.bms.db.Variables;
import com.prinerel.bms.db.crmintegration.CrmTicketDtls;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Feeds the queue with t_crm_ticket_dtls rows, using an id cursor that is loaded from Variables at
 * startup and saved after each fill.
 */
public class IRCrmIntgAkkaProducer extends ThrottleProducer {

    static final Logger LOG = LoggerFactory.getLogger(IRCrmIntgAkkaProducer.class);

    /**
     * Serves as both the refill threshold and the chunk size. For example, at 19 queued items a
     * fill may add 20, leaving up to 39.
     */
    static final int minQueueSize = 20; // minimum number of accounts up to which this producer does not fill the queue

    /**
     * Increases only on a successful push, so message numbers have no gaps for rejected rows.
     */
    private long messageNo = 1;

    private Variables variables;
    private int lastCrmTicketDtlsId;

    /**
     * Any failure loading the cursor exits the JVM with status 1.
     */
    public IRCrmIntgAkkaProducer(int fillDataMs, BMConfig config, String nameToLog) {
        super(fillDataMs);

        this.MDCPrefix = "crmintg-producer";

        try {
            if (IRDal.DefaultConnStr == null) {
                IRDal.DefaultConnStr = config.BmConnectionString;
            }
            variables = new Variables();
            lastCrmTicketDtlsId = variables.getLastCrmTicketDtlsId();
        } catch (Exception ex) {
            LOG.error("[Fatal] Creating producer: {}", Utility.stringifyException(ex));
            System.exit(1);
        }
    }

    /**
     * Fill the uncompleted queue, which governs the next iteration
     */
    @Override
    public void fillQueue() throws Exception {

        // Skips fetching while 20 or more messages are waiting.
        if (getQueueSize() >= minQueueSize) {
            LOG.info("Not getting new data, queue size: {}", getQueueSize());
            return;
        }

        // [START] push new data into queue
        try {
            int pushed = pushNewMessages();
            LOG.info("Pushed {} new account(s)", pushed);
        } catch (Exception ex) {
            LOG.error("Exception while trying to get/push new accounts to consumer: {}", Utility.stringifyException(ex));
        }
        // [END] push new data into queue
    }

    private int pushNewMessages() throws Exception {
        // [START] push new data into queue
        LOG.info("Getting new rows");
        List<CrmTicketDtls> accts = CrmTicketDtls.getNextChunk(lastCrmTicketDtlsId, minQueueSize);
        LOG.info("Got: {} row(s)", accts.size());
        int pushedCount = 0;
        for (CrmTicketDtls acc : accts) {
            CrmIntgAkkaData data = new CrmIntgAkkaData();
            data.rowId = acc.id;
            data.messageId = messageNo;
            data.publishedAt = new Date();
            boolean result = push(data);
            if (result) {
                pushedCount++;
            }

            if (result) {
                LOG.info(String.format("1 msg sent w/ messageNo: %d rowId: %d", messageNo, acc.id));
                // The cursor moves only for rows that were accepted by the queue.
                lastCrmTicketDtlsId = acc.id;
                messageNo++;
            } else if (!result) {
                LOG.warn("Could not put crm_ticket_dtls id: {} into queue", acc.id);
            }
        }
        // The saved id is just below the row of the message returned by peek(), so the queued
        // rows are fetched again after a restart. Nothing is saved when peek() returns null.
        ThrottleTypes.ConsumerData peekdata = peek();
        if (peekdata != null) {
            CrmIntgAkkaData lastData = (CrmIntgAkkaData) peekdata;
            variables.setLastCrmTicketDtlsId(lastData.rowId - 1);
        }
        // [END] push new data into queue
        return pushedCount;
    }
}
