package com.prinerel.bms.kafka.yahoo;

import com.prinerel.bms.db.BrandQuery;
import com.prinerel.bms.db.WordToTrack;
import com.prinerel.bms.util.KafkaConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kafka.consumer.Consumer;
import kafka.consumer.ConsumerConfig;
import kafka.consumer.ConsumerIterator;
import kafka.consumer.ConsumerTimeoutException;
import kafka.consumer.KafkaStream;
import kafka.javaapi.consumer.ConsumerConnector;
import kafka.javaapi.producer.Producer;
import kafka.message.MessageAndMetadata;
import kafka.producer.KeyedMessage;
import kafka.producer.ProducerConfig;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * This class pushes queries to be executed against the yahoo api to the
 * kafka cluster. Queries are pushed once every 'YahooNewsProducerCycleMins'.
 * Each query is sent in json format.
 *
 */
public class IRYahooKafkaProducer {

    static final Logger LOG = LoggerFactory.getLogger(IRYahooKafkaProducer.class);

    private final KafkaConfig config;

    private final Producer<String, String> producer;
    private final String topic;
    private final Properties props = new Properties();

    private DateTime lastProcessed = null;
    /**
     * The counter lives only in memory, restarts at 1 with the process, and advances only after a
     * successful send.
     */
    private long messageNo = 1;

    public IRYahooKafkaProducer(String configFile) throws Exception {
        //load config props from file
        this.config = new KafkaConfig(configFile);

        //init db props if not set
        if (IRDal.DefaultConnStr == null) {
            IRDal.DefaultConnStr = this.config.BmConnectionString;
        }

        props.put("serializer.class", "kafka.serializer.StringEncoder");
        props.put("metadata.broker.list", this.config.Brokerlist);

        //init properties for the producer
        this.producer = new Producer<String, String>(new ProducerConfig(props));
        this.topic = this.config.YahooTopic;

        // These consumer keys are added to props after the producer was built from it, so only the
        // flush consumer sees them.
        if (this.config.YahooNewsProducerFlushExistingMsgs) {
            props.put("zookeeper.connect", config.ZkConnect);
            props.put("zookeeper.session.timeout.ms", "1000");
            props.put("auto.commit.enable", "false");
            // This is the same config key the consumer uses for its group. When both read the same
            // config, offsets committed here move that group past the flushed messages, and the
            // consumer never sees them.
            props.put("group.id", config.GroupId);
            //consumer gives up after 2 secs without messages
            props.put("consumer.timeout.ms", "2000");

            //check if any existing message unconsumed, flush them
            flushUnconsumedMsgs();
        }
    }

    public void flushUnconsumedMsgs() {
        ConsumerConnector consumer = null;
        try {
            //init consumer properties
            consumer = Consumer.createJavaConsumerConnector(new ConsumerConfig(props));
            Map<String, Integer> topicCountMap = new HashMap<String, Integer>();
            topicCountMap.put(this.topic, new Integer(1));
            Map<String, List<KafkaStream<byte[], byte[]>>> consumerMap = consumer.createMessageStreams(topicCountMap);
            KafkaStream<byte[], byte[]> stream = consumerMap.get(this.topic).get(0);
            ConsumerIterator<byte[], byte[]> it = stream.iterator();

            long total = 0;
            try {
                // The loop ends only when next() throws ConsumerTimeoutException after 2 seconds
                // with no message. Any other exception leaves the constructor.
                while (true) {
                    MessageAndMetadata<byte[], byte[]> mm = it.next();
                    long offset = mm.offset();

                    LOG.info(String.format("threadId=%s, topic=%s, partition=%d, offset=%d", Thread.currentThread().getName(), mm.topic(), mm.partition(), offset));

                    // The offset is committed per message, so messages read before a failure stay
                    // flushed.
                    consumer.commitOffsets();
                    LOG.info("Message has been flushed");
                    total++;
                }
            } catch (ConsumerTimeoutException tex) {
                LOG.warn("[ConsumerTimeout]No messages found");
                LOG.info("Total: {} message(s) have been flushed", total);
            }
        } catch (Exception ex) {
            //up-chain exception
            throw ex;
        } finally {
            // The connector is shut down on every path, including when the flush throws.
            if(consumer != null)
                consumer.shutdown();
        }
    }

    public void process() throws InterruptedException {
        LOG.info("Processing starts for a new cycle");

        DateTime now = new DateTime();
        //time at which process was started

        try {
            if (this.lastProcessed != null) {
                // The wait is the cycle length minus the time since the last start. A 30 minute
                // cycle (1800000 ms) with a start 1200000 ms ago sleeps 600000 ms. A zero or
                // negative value means the batch overran, and the next one starts at once.
                long diffMillis = (this.config.YahooNewsProducerCycleMins * 60 * 1000) - (now.getMillis() - this.lastProcessed.getMillis());

                //sleep only if difference positive
                if (diffMillis > 0) {
                    LOG.info("Sleeping {} Millis", diffMillis);
                    Thread.sleep(diffMillis);
                }
                //else the process is already late(since cycle lapsed), 
                //to catch up move on to process
            }

            // This is stamped before the fetch, so send time counts toward the next cycle's
            // elapsed time.
            this.lastProcessed = new DateTime();

            //get selected batch of queries
            List<BrandQuery> queries = WordToTrack.getYahooSearchQueries(config.BmConnectionString);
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

                    //produce kafka message
                    this.producer.send(new KeyedMessage<String, String>(this.topic, Long.toString(messageNo), BrandQuery.getJsonFromObj(query)));

                    LOG.info("One message sent, messageNo: " + messageNo);

                    //increment messageNo for the next message to be sent
                    messageNo++;
                } catch (Exception ex) {
                    LOG.error(String.format("Error while producing message from query. Reason: %s", Utility.stringifyException(ex)));
                    // A failed query is not retried this cycle, and its messageNo is reused by the
                    // next query.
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
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                LOG.error(Utility.stringifyException(e));
            }
        }

    }

    private void run() throws InterruptedException {
        while (true) {
            process();
            try {
                // An interrupt during this pause is only logged. Only an interrupt rethrown by
                // process() ends run().
                Thread.sleep(2000);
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

        try {
            IRYahooKafkaProducer kproducer = new IRYahooKafkaProducer(args[0]);
            kproducer.run();
        } catch (Exception ex) {
            LOG.error("Top level error :: " + Utility.stringifyException(ex));
        }
    }
}
