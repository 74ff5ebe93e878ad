/*
 * Periodically selects profile rules from the database and publishes one JSON AutoPushMessage per
 * rule to the auto-push Kafka topic, keyed by a running message number. run() calls process()
 * about once a second in an endless loop. Each cycle asks for at most 100 rules with a cutoff 60
 * minutes ahead of now, sends each rule and then records its lastProduced time. messageNo starts
 * at 1 in each process and is never saved, so numbering restarts with every run.
 */
package com.prinerel.bms.kafka.autopush;

import com.prinerel.bms.db.autopush.ProfileRules;
import com.prinerel.bms.kafka.message.AutoPushMessage;
import com.prinerel.bms.util.KafkaConfig;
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

public class IRAutoPushKafkaProducer 
{
	static final Logger LOG = LoggerFactory.getLogger(IRAutoPushKafkaProducer.class);
	private final KafkaConfig config;
	private final Producer<String, String> producer;
	private final String topic;
	private final Properties props = new Properties();
	private long messageNo = 1;

	public IRAutoPushKafkaProducer(String configFile) throws Exception {
		config = new KafkaConfig(configFile);
		IRDal.DefaultConnStr = config.BmConnectionString;
		// Set the producer properties
		props.put("serializer.class","kafka.serializer.StringEncoder");
		props.put("metadata.broker.list", config.Brokerlist);
		producer = new Producer<String,String>(new ProducerConfig(props));
		topic = config.AutoPushTopic;
	}

	public void process() throws InterruptedException {
		// Called once per cycle from run(); errors are logged and followed by a pause
		// so that the cycle loop keeps running.
		LOG.info("Processing starts for a new cycle");
		try{
			DateTime dt = new DateTime();
			dt = dt.plusMinutes(60);
			List<ProfileRules> rules = ProfileRules.getRules(dt.toDate(), 100);
			LOG.info("Got: {} ProfileRule rows to produce messages",rules.size());
			for(ProfileRules rule : rules){
				LOG.info(String.format("Processing ruleId: %d",rule.ruleId));
				sendMessage(rule);
				rule.lastProduced = new Date();
				// If a send or an update throws, the remaining rules of this cycle are skipped and
				// the catch below pauses 10 s before the next cycle.
				rule.updateLastProduced();
				++messageNo;
			}
		}
		catch(Exception ex){
			LOG.error("Top level error :: "+Utility.stringifyException(ex));
			try{
				Thread.sleep(10000);
			}
			catch(InterruptedException iEx){ throw iEx; }
		}// end of catch
	}

	public void sendMessage(ProfileRules rule){			
		AutoPushMessage msg = new AutoPushMessage();
		msg.rule = rule;
		msg.ruleId = rule.ruleId;
		msg.publishedAt = new java.util.Date();			
		// messageId and the Kafka key share the counter, so messageNo 3 gives messageId 3 and key
		// "3".
		msg.messageId = messageNo;
		KeyedMessage<String, String> data = new 
				KeyedMessage<>(topic, Long.toString(messageNo),AutoPushMessage.getJsonFromObj(msg));		
		producer.send(data);
		LOG.info("One message sent, messageNo: "+messageNo);
	}

	public static void main(String[] args){
		if(args.length < 1)
		{
			LOG.error("Provide kafka confFile at args[0]");
			return;
		}		

		IRAutoPushKafkaProducer producer = null;
		try{
			producer = new IRAutoPushKafkaProducer(args[0]);
			producer.run();
		}
		catch(Exception ex){
			LOG.error("Top level error :: "+Utility.stringifyException(ex));
			return;
		}
	}

	/**
	 * Never returns normally; only an InterruptedException from a sleep ends it, and main logs
	 * that.
	 */
	private void run() throws InterruptedException {
		while(true){
			process();
			Thread.sleep(1000);
		}
	}

}
