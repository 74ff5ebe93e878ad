/*
 * Selects LinkedIn company pages that are due for a fetch and pushes one LnCompanyAkkaData message
 * per page into the throttled queue read by the consumers. fillQueue skips a cycle while 20 or
 * more messages are still queued; otherwise pushNewProfiles asks the database for pages. messageNo
 * is a per-instance counter that gives each message its id.
 */
package com.prinerel.bms.akka.lnc;

import com.prinerel.akka.ThrottleProducer;
import com.prinerel.bms.db.LinkedInCompanyPages;
import com.prinerel.bms.util.KafkaConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRLnCompanyAkkaProducer extends ThrottleProducer {

    static final Logger LOG = LoggerFactory.getLogger(IRLnCompanyAkkaProducer.class);
    static final int minQueueSize = 20;

    private KafkaConfig config;
    private long messageNo = 1;

    public IRLnCompanyAkkaProducer(int fillDataMilliSecs, String configFile, String nameToLog) {
        super(fillDataMilliSecs);

        MDCPrefix = "ln-company-producer";

        try {
            LOG.info("curr location: {} configFile: {}", System.getProperty("user.dir"), configFile);
            LOG.info("fillDataMilliSecs: {}", fillDataMilliSecs);

            config = new KafkaConfig(configFile);

            if (IRDal.DefaultConnStr == null) {
                IRDal.DefaultConnStr = config.BmConnectionString;
            }
        } catch (Exception ex) {
            LOG.error("[Fatal] Creating producer: {}", Utility.stringifyException(ex));
            System.exit(1);
        }
    }

    @Override
    public void fillQueue() throws Exception {
        int s = 0;
        // The literal 20 matches minQueueSize.
        if (this.getQueueSize() >= 20) {
            LOG.info("Not getting new data, queue size: {}", this.getQueueSize());
            return;
        }

        try {
            s = pushNewProfiles();
            if (s > 0) {
                LOG.info("Pushed: {} new company page(s)", s);
            }
        } catch (java.sql.SQLException sqx) {
            String err = "SQL error :: " + Utility.stringifyException(sqx);
            LOG.error(err);
        } catch (Exception ex) {
            LOG.error("Top level error :: " + Utility.stringifyException(ex));
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                throw e;
            }
        }
    }

    private int pushNewProfiles() throws Exception {

        List<LinkedInCompanyPages> pages = LinkedInCompanyPages.getPagesForFetch(config.LncFetchDelaySeconds, new Date(), minQueueSize);
        LOG.info("Got: {} row(s) to produce messages", pages.size());
        if (pages.size() == 0) return 0;

        int c = 0;
        for (LinkedInCompanyPages page : pages) {

            LnCompanyAkkaData data = new LnCompanyAkkaData();
            data.rowId = page.id;
            data.pageId = page.compPageId;
            data.messageId = messageNo;
            data.publishedAt = new Date();

            // The row is stamped as produced and messageNo advances even when push returns false.
            // The returned count includes only the pages that were accepted.
            boolean result = push(data);
            if (result) {
                c++;
            }
            page.lastProduced = new Date();
            page.updatePageLastProduced();

            messageNo++;
        }
        return c;
    }
}
