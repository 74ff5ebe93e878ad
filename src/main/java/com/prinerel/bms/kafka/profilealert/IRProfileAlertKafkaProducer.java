/*
 * Loops forever, fetching up to 100 profile alert rules from ProfileAlertRule.getProfileAlertRules
 * with the current time and a delay in seconds. Each rule is published as a JSON
 * ProfileAlertMessage to the configured topic. After each send, the alert's produced time is
 * stamped through ProfileAlert.updateLastProduced, and the counter that supplies the key and
 * messageId is advanced. The constructor must run first because it sets the shared default
 * connection string those static calls use. Any exception ends the current batch, is logged and is
 * followed by a ten-second pause.
 */
package com.prinerel.bms.kafka.profilealert;

import com.prinerel.bms.db.profilealert.ProfileAlert;
import com.prinerel.bms.db.profilealert.ProfileAlertRule;
import com.prinerel.bms.kafka.message.ProfileAlertMessage;
import com.prinerel.bms.util.KafkaConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.util.Date;
import java.util.List;
import java.util.Properties;

import kafka.javaapi.producer.Producer;
import kafka.producer.KeyedMessage;
import kafka.producer.ProducerConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is main producer of profile alert as messages
 */
public class IRProfileAlertKafkaProducer {
    static final Logger LOG = LoggerFactory.getLogger(IRProfileAlertKafkaProducer.class);
    private final KafkaConfig config;
    private final Producer<String, String> producer;
    private final String topic;
    private final Properties props = new Properties();
    /**
     * Starts at 1 per instance and is advanced only after a rule is both sent and stamped.
     */
    private long messageNo = 1;
    
    public IRProfileAlertKafkaProducer(String configFile) throws Exception {
        config = new KafkaConfig(configFile);
        // Static assignment: it sets the default connection for every IRDal user in this process.
        IRDal.DefaultConnStr = config.BmConnectionString;
        props.put("serializer.class", "kafka.serializer.StringEncoder");
        props.put("metadata.broker.list", config.Brokerlist);
        producer = new Producer<String, String>(new ProducerConfig(props));
        topic = config.ProfileAlertTopic;
    }
    
    public void process() throws InterruptedException {
        LOG.info("Processing starts for a new cycle");
        try {
            // At most 100 rules per cycle; the delay comes from
            // ProfileAlertRealtimeCheckDelaySecs.
            List<ProfileAlertRule> rows = ProfileAlertRule.getProfileAlertRules(new Date(), config.ProfileAlertRealtimeCheckDelaySecs, 100);
            LOG.info("Got: {} ProfileAlertRule rows to produce messages", rows.size());
            for (ProfileAlertRule row : rows) {
                LOG.info(String.format("Processing alertId: %d ruleId: %d", row.alertId, row.ruleId));
                sendMessage(row);
                // The stamp is keyed by alertId and written after the send; if it throws, the
                // remaining rules wait for a later cycle.
                ProfileAlert.updateLastProduced(row.alertId, new Date());
                messageNo++;
            }
        } catch (Exception ex) {
            LOG.error("Top level error :: " + Utility.stringifyException(ex));
            try {
                Thread.sleep(10000); // sleep for sometime for errors
            } catch (InterruptedException iex) {
                throw iex;
            }
        }
    }

    public void sendMessage(ProfileAlertRule row) {
        ProfileAlertMessage msg = new ProfileAlertMessage();
        // The full rule object is serialized along with copies of its two ids.
        msg.rule = row;
        msg.alertId = row.alertId;
        msg.ruleId = row.ruleId;
        msg.publishedAt = new Date();
        msg.messageId = messageNo;
        // Key example: with messageNo 12 the key is "12" and messageId is 12.
        producer.send(new KeyedMessage<String, String>(topic, Long.toString(messageNo), ProfileAlertMessage.getJsonFromObj(msg)));
        LOG.info("One message sent, messageNo: " + messageNo);
    }
    
    public static void main(String[] args) {
        if (args.length < 1) {
            LOG.error("Provide kafka confFile at args[0]");
            return;
        }

        IRProfileAlertKafkaProducer producer = null;
        try {
            producer = new IRProfileAlertKafkaProducer(args[0]);
            producer.run();
        } catch (Exception ex) {
            LOG.error("Top level error :: " + Utility.stringifyException(ex));
        }
    }

    private void run() throws InterruptedException {
        // Leaves only through an InterruptedException, which main logs.
        while (true) {
            process();
            Thread.sleep(1000);
        }
    }
}
