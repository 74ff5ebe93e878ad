/*
 * Periodically queues one NotifReplyAkkaData for each configured app that getRowsToProduce returns
 * for the current time and fetch delay. fillQueue does nothing while 20 or more items are queued;
 * otherwise pushNewAccounts fetches the rows for the app IDs parsed at construction, pushes a
 * message for each and stamps lastProduced. SQL errors send an internal alert, and other errors
 * are logged and followed by a 10 s pause.
 */
package com.prinerel.bms.emailnotif;

import com.prinerel.akka.ThrottleProducer;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.AppdetailsNotifReply;
import com.prinerel.utils.types.IRAlertLevel;
import com.prinerel.utils.types.IRAlertResponse;

import java.io.File;
import java.net.InetAddress;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRNotifReplyProducer extends ThrottleProducer {
    static final Logger LOG = LoggerFactory.getLogger(IRNotifReplyProducer.class);
    /**
     * New rows are fetched only while fewer than this many items are queued.
     */
    static final int minQueueSize = 20;
    static final String serviceName = "IRNotifReply";
    private BMConfig config;
    /**
     * Message counter for this producer instance. It starts at 1 and goes up once per row whether
     * or not the push succeeds.
     */
    private long messageNo = 1;
    private IRInternalAlertUtil internalAlert;
    private int[] appIds;

    public IRNotifReplyProducer(int fillDataMilliSecs, BMConfig conf) {
        super(fillDataMilliSecs);
        this.MDCPrefix = "notifreply-producer";
        try {
            LOG.info("curr location: {}", System.getProperty("user.dir"));
            LOG.info("fillDataMilliSecs: {}", fillDataMilliSecs);
            this.config = conf;
            if (IRDal.DefaultConnStr == null)
                IRDal.DefaultConnStr = config.BmConnectionString;
            internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);

            // Splits on commas and the spaces around them, so "3, 7 ,12" gives 3, 7 and 12. An
            // empty, non-numeric or space-led entry makes parseInt throw, which ends the process
            // below.
            String[] parts = config.NotifReplyActiveAppIdsCsv.split("\\s*,\\s*");
            appIds = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                String p = parts[i];
                appIds[i] = Integer.parseInt(p);
            }
        }
        catch (Exception ex) {
            LOG.error("[Fatal] Creating producer: {}", Utility.stringifyException(ex));
            System.exit(1);
        }
    }

    @Override
    public void fillQueue() throws Exception {
        // For example, with 20 queued items this round is skipped; with 19 it proceeds.
        if (getQueueSize() >= minQueueSize) {
            LOG.info("Not getting new data, queue size: {}", getQueueSize());
            return;
        }

        try {
            int s = pushNewAccounts();
            if (s > 0)
                LOG.info("Pushed: {} new email account(s) to fetch", s);
        }
        catch (SQLException sqx) {
            String err = "SQL error :: " + Utility.stringifyException(sqx);
            LOG.error(err);
            processForInternalAlert(err, IRAlertLevel.IMMEDIATE);
        }
        catch (Exception ex) {
            LOG.error("Top level error :: " + Utility.stringifyException(ex));
            try {
                Thread.sleep(10000);
            }
            catch (InterruptedException e) {
                throw e;
            }
        }

    }

    /**
     * Returns the number of successful pushes. lastProduced is stamped and saved even when push
     * returns false.
     */
    private int pushNewAccounts() throws Exception {
        List<AppdetailsNotifReply> apps = AppdetailsNotifReply.getRowsToProduce(appIds, config.NotifReplyFetchDelaySecs,
            new Date());
        LOG.info("Got: {} row(s) to produce messages", apps.size());
        if (apps.size() == 0)
            return 0;

        int c = 0;
        for (AppdetailsNotifReply app : apps) {
            NotifReplyAkkaData data = new NotifReplyAkkaData();
            data.appId = app.appId;
            data.messageId = messageNo;
            data.publishedAt = new Date();

            boolean result = push(data);
            if (result)
                c++;

            LOG.info(String.format("1 msg sent w/ messageNo: %d appId: %d", messageNo, app.appId));
            app.lastProduced = new Date();
            app.updateLastProduced();
            messageNo++;
        }
        return c;
    }

    /**
     * Sends the alert with the host name, service name and working directory. Any failure,
     * including an unsuccessful response, is only logged and never thrown to the caller.
     */
    public void processForInternalAlert(String msg, IRAlertLevel alertLevel) {
        try {
            LOG.info("Sending internal alert");
            IRAlertResponse resp = internalAlert.sendAlert(msg, InetAddress.getLocalHost().getHostName(),
                serviceName, new File(System.getProperty("user.dir")).getCanonicalPath(), alertLevel, new Date());
            if (!resp.success)
                throw new Exception(resp.error);
        }
        catch (Exception iex) {
            LOG.error("[IntrnalAlertFailed]Reason: " + Utility.stringifyException(iex));
        }

    }
}
