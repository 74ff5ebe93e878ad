package com.prinerel.bms.kafka.webhose;

import com.prinerel.bms.db.BrandQuery;
import com.prinerel.bms.db.WordToTrack;
import com.prinerel.bms.util.KafkaConfig;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.util.Date;
import java.util.List;
import java.util.Properties;

import kafka.javaapi.producer.Producer;
import kafka.producer.KeyedMessage;
import kafka.producer.ProducerConfig;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * This class pushes webhose search queries to the kafka cluster.
 * Queries are pushed once every 'WebhoseProducerCycleMins'.
 * Each query is sent in json format.
 *
 */
public class IRWebhoseKafkaProducer {

    static final Logger LOG = LoggerFactory.getLogger(IRWebhoseKafkaProducer.class);

    private final KafkaConfig config;

    private final Producer<String, String> producer;
    private final String topic;
    private final Properties props = new Properties();

    private DateTime lastProcessed = null;
    /**
     * messageNo is held only in memory and starts again at 1 when the process restarts. It
     * advances only after a successful send, so a failed send's number goes to the next query.
     */
    private long messageNo = 1;

    private IRInternalAlertUtil internalAlert;

    public IRWebhoseKafkaProducer(String configFile) throws Exception {
        //load config props from file
        config = new KafkaConfig(configFile);

        //init db props if not set
        if (IRDal.DefaultConnStr == null) {
            // The connection string is only set if still null, so a value already set in this JVM
            // takes precedence.
            IRDal.DefaultConnStr = config.BmConnectionString;
        }

        props.put("serializer.class", "kafka.serializer.StringEncoder");
        props.put("metadata.broker.list", config.Brokerlist);

        //init properties for the producer
        producer = new Producer<String, String>(new ProducerConfig(props));
        this.topic = config.WebhoseTopic;

        this.internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);
    }

    public void process() throws InterruptedException {
        LOG.info("Processing starts for a new cycle");

        DateTime now = new DateTime();
        //time at which process was started

        try {
            if (this.lastProcessed != null) {
                // diffMillis is the cycle length minus the time since the previous cycle started.
                // With a 15 minute cycle (900000 ms) and a previous start 600000 ms ago, this
                // sleeps 300000 ms. If the previous batch ran longer than the cycle, the value is
                // zero or negative and the next batch starts at once.
                long diffMillis = (config.WebhoseProducerCycleMins * 60 * 1000) - (now.getMillis() - lastProcessed.getMillis());

                //sleep only if difference positive
                if (diffMillis > 0) {
                    LOG.info("Sleeping {} Millis", diffMillis);
                    Thread.sleep(diffMillis);
                }
                //else the process is already late(since cycle lapsed), 
                //to catch up move on to process
            }

            // This is stamped after the sleep and before the queries are fetched, so the next wait
            // is measured from when this batch started, and time spent sending counts against the
            // cycle.
            this.lastProcessed = new DateTime();

            //get selected batch of queries
            List<BrandQuery> queries = WordToTrack.getWebhoseSearchQueries(config.BmConnectionString, config.WebhoseDefaultKeywordCycleMins);
            LOG.info("Got: {} queries to produce messages", queries.size());

            for (BrandQuery query : queries) {
                LOG.info(String.format("Processing query: %s keywordIds: %s, profileNames: %s",
                        query.query, query.keywordIds.toString(), query.profileNames.toString()));

                try {
                    //update when message was published in query object
                    query.publishedAt = new java.util.Date();

                    //update unique message no. into this query, so that we can track it at the 
                    //consumers side even if push to kafka fails in any cycle
                    //kafka message id = messageNo
                    query.messageId = messageNo;

                    //produce kafka message for a query
                    this.producer.send(new KeyedMessage<String, String>(this.topic, Long.toString(messageNo), BrandQuery.getJsonFromObj(query)));

                    LOG.info("One message sent, messageNo: " + messageNo);

                    //increment messageNo for the next message to be sent
                    messageNo++;
                    
                    // Sends are at least one second apart, so a batch of N queries takes at least
                    // N seconds of the cycle.
                    Thread.sleep(1000);
                } catch (InterruptedException iex) {
                    throw iex;
                } catch (Exception ex) {
                    LOG.error(String.format("Error while producing message from query. Reason: %s", Utility.stringifyException(ex)));
                    // A failed query is not retried in this cycle; after 5 seconds the loop moves
                    // to the next query.
                    Thread.sleep(5000);
                }
            }
        } catch (InterruptedException iex) {
            //if there is any interruption, the producer is to be exited
            throw iex;
        } catch (Exception ex) {
            LOG.error("Top level error :: " + Utility.stringifyException(ex));

            //sleep for a while before the next cycle
            try {
                // An interrupt during this pause is only logged, and run() starts the next cycle.
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                LOG.error(Utility.stringifyException(e));
            }
        }

    }

    public static void main(String[] args) {
        if (args.length < 1) {
            LOG.error("Provide kafka confFile at args[0]");
            return;
        }

        IRWebhoseKafkaProducer producer = null;
        try {
            producer = new IRWebhoseKafkaProducer(args[0]);
            producer.run();
        } catch (Exception ex) {
            LOG.error("Top level error :: " + Utility.stringifyException(ex));
        }
    }

    private void run() throws InterruptedException {
        while (true) {
            // Only an InterruptedException thrown out of process() ends this loop; main() then
            // logs it and exits.
            process();
            Thread.sleep(1000);
        }
    }
}
