/*
 * Loads the Datagnion keyword rows for the configured profile ids and pushes one DatagnionAkkaData
 * message per row into the throttle queue for consumers. fillQueue runs each cycle only after
 * enough time has passed since the last cycle and while the queue is short. pushNewMessages does
 * the load and push, numbering messages with a counter that keeps growing across cycles.
 */
package com.prinerel.bms.datagnion;

import com.prinerel.akka.ThrottleProducer;
import com.prinerel.bms.db.BrandKeywordCombination;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRDatagnionAkkaProducer extends ThrottleProducer {

    static final Logger LOG = LoggerFactory.getLogger(IRDatagnionAkkaProducer.class);
    static final int minQueueSize = 20;

    private BMConfig config;
    private DateTime lastProcessed = null;
    private long messageNo = 1;
    private HashSet<Integer> profileIds;

    /**
     * Profile ids come from a comma list; any token that is not a plain integer, including one
     * with spaces, fails parsing and makes the process exit.
     */
    public IRDatagnionAkkaProducer(int fillDataMs, BMConfig config, String nameToLog) {

        super(fillDataMs);
        this.MDCPrefix = "datagnion-producer";

        try {
            this.config = config;
            if (IRDal.DefaultConnStr == null){
                IRDal.DefaultConnStr = config.ConnectionString;
            }

            profileIds = new HashSet<>();
            for (String token : config.DatagnionProfileIdsCsv.split(",")){
                Integer id = Integer.parseInt(token);
                profileIds.add(id);
            }
        }
        catch (Exception ex){
            LOG.error("[Fatal] Creating producer: {}", Utility.stringifyException(ex));
            System.exit(1);
        }
    }

    /**
     * Skips the cycle until DatagnionProducerCycleMins have passed since the last one (a 10-minute
     * cycle checked 4 minutes in waits 360000 ms more), and also while 20 or more messages are
     * queued. lastProcessed is stamped even when pushing failed, so a failed cycle also waits a
     * full period, while a skip for queue size leaves the stamp unchanged.
     */
    public void fillQueue() throws Exception{

        if (this.lastProcessed != null){
            long diffMillis = config.DatagnionProducerCycleMins * 60 * 1000 - (new DateTime().getMillis() - this.lastProcessed.getMillis());

            if (diffMillis > 0L){
                LOG.info("Will get data after: {} ms", diffMillis);
                return;
            }
        }

        if (getQueueSize() >= IRDatagnionAkkaProducer.minQueueSize){
            LOG.info("Not getting new data, queue size: {}", getQueueSize());
            return;
        }

        try {
            int s = pushNewMessages();
            LOG.info("Pushed {} new profiles to fetch", s);
        }
        catch (Exception ex){
            LOG.error("Exception while pushing new profiles: {}", Utility.stringifyException(ex));
        }

        this.lastProcessed = new DateTime();
    }

    /**
     * Returns how many pushes were accepted. messageNo advances for every row, accepted or not, so
     * message numbers never repeat during this producer's life.
     */
    public int pushNewMessages() throws Exception{

        LOG.info("Processing starts for a new cycle");
        int c = 0;
        List<BrandKeywordCombination> queries = BrandKeywordCombination.getDatagnionSearchQueries(this.profileIds);
        LOG.info("Got: {} queries to produce messages", queries.size());

        for (BrandKeywordCombination query : queries) {
            DatagnionAkkaData data = new DatagnionAkkaData ();
            LOG.info(String.format("Sending query for keywordId: %s", query.id));

            data.keywordId = query.id;
            data.messageId = messageNo;
            data.publishedAt = new Date();

            boolean result = push(data);
            if (result){
                c++;
            }

            LOG.info("One message sent, messageNo: " + messageNo);
            ++messageNo;
        }

        return c;
    }
}
