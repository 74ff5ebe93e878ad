/*
 * Polls the database in an endless loop for Fb page rows and publishes one JSON FbPageMessage per
 * row to the configured Kafka topic. Each cycle fetches ADMIN rows first, then COMPETITOR rows,
 * through FbPageCommon.getRowsKafka with the current time, a per-type delay in minutes and a cap
 * of 100. sendMessages sends each row and then stores its produced time. A per-instance counter
 * supplies every message's key and messageId. The constructor must run first, since it sets the
 * process-wide default connection string those database calls use.
 */
package com.prinerel.bms.kafka.fbpage;

import com.prinerel.bms.db.fb.FbPageCommon;
import com.prinerel.bms.db.fb.PageType;
import com.prinerel.bms.kafka.message.FbPageMessage;
import com.prinerel.bms.kafka.profilealert.IRProfileAlertKafkaProducer;
import com.prinerel.bms.util.KafkaConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import kafka.javaapi.producer.Producer;
import kafka.producer.KeyedMessage;
import kafka.producer.ProducerConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRFbPageKafkaProducer {
    static final Logger LOG = LoggerFactory.getLogger(IRFbPageKafkaProducer.class);
    private final KafkaConfig config;
    private final Producer<String, String> producer;
    private final String topic;
    private final Properties props = new Properties();
    /**
     * Starts at 1 and is advanced once per row in sendMessages, after the row's produced time is
     * saved; it begins again at 1 with each new instance.
     */
    private long messageNo = 1;
    
    public IRFbPageKafkaProducer(String configFile) throws Exception {
        config = new KafkaConfig(configFile);
        // IRDal.DefaultConnStr is static, so this assignment sets the connection string for every
        // IRDal user in the process.
        IRDal.DefaultConnStr = config.BmConnectionString;
        props.put("serializer.class", "kafka.serializer.StringEncoder");
        props.put("metadata.broker.list", config.Brokerlist);
        producer = new Producer<String, String>(new ProducerConfig(props));
        topic = config.FbPageTopic;
    }
    
    public void process() throws InterruptedException {
        LOG.info("Processing starts for a new cycle");
        try {
            // ADMIN rows use FbPageDefaultFetchDelayMinutes and COMPETITOR rows use
            // FbPageDefaultFetchDelayMinutesNonAdmin, each capped at 100 rows per cycle.
            List<FbPageCommon> rows = FbPageCommon.getRowsKafka(PageType.ADMIN, new Date(), config.FbPageDefaultFetchDelayMinutes, 100);
            LOG.info("Got: {} ADMIN row(s) to produce messages", rows.size());
            sendMessages(rows);
        } catch (Exception ex) {
            LOG.error("[ADMIN]Top level error :: " + Utility.stringifyException(ex));
            try {
                // The ten-second pause happens only after an error; an interrupt during it is
                // rethrown and ends run.
                Thread.sleep(10000); // sleep for sometime for errors
            } catch (InterruptedException iex) {
                throw iex;
            }            
        }        
        // This block runs even when the ADMIN block failed, because each page type has its own
        // catch.
        try {
            List<FbPageCommon> rows = FbPageCommon.getRowsKafka(PageType.COMPETITOR, new Date(), config.FbPageDefaultFetchDelayMinutesNonAdmin, 100);
            LOG.info("Got: {} COMPETITOR row(s) to produce messages", rows.size());
            sendMessages(rows);
        } catch (Exception ex) {
            LOG.error("[COMPETITOR]Top level error :: " + Utility.stringifyException(ex));
            try {
                Thread.sleep(10000); // sleep for sometime for errors
            } catch (InterruptedException iex) {
                throw iex;
            }            
        }        
    }
    
    public void sendMessages(List<FbPageCommon> rows) throws SQLException {
        for (FbPageCommon row : rows) {
            LOG.info(String.format("Processing pageType: %s row id: %d pageId: %d", row.pageType, row.id, row.pageId));
            sendMessage(row);
            // The produced time is saved only after send returns; a SQLException from
            // updateLastProduced stops the loop, and the rest of the batch is dropped in process's
            // catch.
            row.kafkaLastProduced = new Date();
            row.updateLastProduced();
            messageNo++;
        }
    }

    public void sendMessage(FbPageCommon row) {
        FbPageMessage msg = new FbPageMessage();
        msg.type = row.pageType;
        msg.rowId = row.id;
        msg.publishedAt = new Date();
        msg.messageId = messageNo;
        String msgJson = FbPageMessage.getJsonFromObj(msg);
        // The key is the counter as a decimal string, e.g. messageNo 7 gives key "7" and messageId
        // 7.
        producer.send(new KeyedMessage<String, String>(topic, Long.toString(messageNo), msgJson));
        LOG.info("One message sent, messageNo: " + messageNo);
    }
    
    public static void main(String[] args) {
        if (args.length < 1) {
            LOG.error("Provide kafka confFile at args[0]");
            return;
        }
        IRFbPageKafkaProducer producer = null;
        try {
            producer = new IRFbPageKafkaProducer(args[0]);
            producer.run();
        } catch (Exception ex) {
            LOG.error("Top level error :: " + Utility.stringifyException(ex));
        }
    }
    
    private void run() throws InterruptedException {
        // Ends only when an InterruptedException escapes, which main then logs.
        while (true) {
            process();
            Thread.sleep(1000);
        }
    }
}
