/*
 * Consumes auto-push messages from one Kafka topic through the ZooKeeper-based high-level
 * consumer, decodes each one as an AutoPushMessage, and processes it for its rule, committing
 * offsets by hand only after success. The constructor reads a KafkaConfig file, sets IRDal's
 * default connection string and builds the connector. main then runs process() in an endless loop
 * and shuts the connector down when it exits. Processing looks up the ProfileAutoassign and
 * ProfileTags rows for the message's rule ID. After each commit, the rule's lastConsumed timestamp
 * is written back.
 */
package com.prinerel.bms.kafka.autopush;

import com.prinerel.bms.db.autopush.ProfileAutoassign;
import com.prinerel.bms.db.autopush.ProfileTags;
import com.prinerel.bms.kafka.message.AutoPushMessage;
import com.prinerel.bms.util.KafkaConfig;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.utils.IRSrvUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.Appdetails;

import java.io.File;
import java.nio.charset.StandardCharsets;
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
import kafka.message.MessageAndMetadata;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRAutoPushKafkaConsumer	
{
	static final Logger LOG = LoggerFactory.getLogger(IRAutoPushKafkaConsumer.class);
	private final KafkaConfig config;
	private final ConsumerConnector consumer;
	private final String topic;	
	private IRSolrServer cmnSolr;
	private IRSolrServer alertSolr;	
	private IRSrvUtil srvUtil;
	private HashMap<Integer,Appdetails> companyApps;
	private String[] sourceIdsToIgnoreUpdatedOnCheck;
	private String currentDirName;

	public IRAutoPushKafkaConsumer(String configFile) throws Exception
	{
		// initialization of various variables starts here
		config = new KafkaConfig(configFile);
		// IRDal.DefaultConnStr is static, so this assignment applies to the whole process.
		IRDal.DefaultConnStr = config.BmConnectionString;
		// Specify few consumer properties
		Properties props = new Properties();
		props.put("zookeeper.connect", config.ZkConnect);
		props.put("zookeeper.session.timeout.ms",config.ZkSessionTimeoutMs);		
		// With auto commit off, a stored offset advances only through the commitOffsets() calls in
		// process().
		props.put("auto.commit.enable", "false");
		props.put("group.id", config.GroupId);
		// With this timeout set, it.next() throws ConsumerTimeoutException when nothing arrives in
		// time; process() logs it and keeps waiting.
		props.put("consumer.timeout.ms", config.ConsumerTimeoutMs);
		// Create the connection to the cluster
		consumer = Consumer.createJavaConsumerConnector(new ConsumerConfig(props));
		topic = config.AutoPushTopic;
		cmnSolr = new IRSolrServer(config.CmnSolrUrl);
		alertSolr = new IRSolrServer(config.AlertSolrUrl);		
		srvUtil = new IRSrvUtil(config.TextAnalysisServerUrl,config.TextAnalysisServerUrlJava,config.BmApiReadTimeOutMs);
		companyApps = Appdetails.getCompIdAppsMap();
		String workingDirPath = System.getProperty("user.dir");
		currentDirName = new File(workingDirPath).getName();    	
	}



	public void process() throws InterruptedException
	{
		Map<String, Integer> topicCountMap = new HashMap<>();
		// Asking for one stream means a single thread reads every partition assigned to this
		// instance.
		topicCountMap.put(topic, new Integer(1));
		// Get the message stream for the topic
		Map<String, List<KafkaStream<byte[], byte[]>>> consumerMap = consumer.createMessageStreams(topicCountMap);
		KafkaStream<byte[], byte[]> stream = consumerMap.get(topic).get(0);
		// Create an iterator
		ConsumerIterator<byte[], byte[]> it = stream.iterator();
		// Continuously read the stream message
		while (true)
		{
			try
			{
				// Check if there any message
				MessageAndMetadata<byte[], byte[]> message = it.next();
				long offset = message.offset();
				// Bytes are decoded as UTF-8.
				String txt = new String(message.message(), StandardCharsets.UTF_8);
				// Print the consumed message
				LOG.info(String.format("threadId=%s, topic=%s, partition=%d, offset=%d, msg=%s",
						Thread.currentThread().getName(),
						message.topic(),message.partition(),offset,txt));

				// If flush mode on just flush messages
				if(config.AutoPushFlushModeOn){
					// Flush mode commits without parsing, which moves the group past messages
					// without processing them.
					consumer.commitOffsets();
					LOG.info("Message has been flushed");
					continue;
				}

				// process json message
				LOG.info("Processing message.");
				// If parsing throws, the outer handler logs it and the loop reads the next message
				// without a commit.
				AutoPushMessage aMsg = AutoPushMessage.getObjFromJson(txt);
				LOG.info(String.format("messageId: %d, ruleId: %d",aMsg.messageId,aMsg.ruleId));
				// commitOffsets records the position past every message already read, so a later
				// commit would skip a message that failed here: it is processed again after 10 s
				// until it succeeds.
				for (boolean done = false; !done; ) {
					try {
						processJsonMessage(aMsg);
						done = true;
					}
					catch (InterruptedException iex){ throw iex; }
					catch (Exception ex){
						LOG.error("Error while processing mesage :: "+Utility.stringifyException(ex));
						// An interrupt during this sleep escapes both the retry and the outer
						// handler, so process() ends without committing this message.
						Thread.sleep(10 * 1000);
					}
				}
				LOG.info("Successfully processed message.");

				// Now commit the offset after successfully processing the message
				consumer.commitOffsets();
				// update the lastConsumed field of rule
				aMsg.rule.lastConsumed = new Date();
				// aMsg.rule is the rule carried in the parsed JSON. If this update throws, the
				// offset is already committed, so the message is not read again and the outer
				// handler only logs the error.
				aMsg.rule.updateLastConsumed();
			}
			catch (InterruptedException iex){ throw iex; }
			catch (ConsumerTimeoutException timeoutEx){ LOG.info("[ConsumerTimeout]No messages found"); }
			catch(Exception ex){ LOG.error("Error while processing mesage :: "+Utility.stringifyException(ex)); }
		}// end of while
	}

	/**
	 * Returns early when the rule has neither autoassign rows nor tag rows; any exception
	 * propagates to the retry loop in process().
	 */
	private void processJsonMessage(AutoPushMessage aMsg) throws Exception
	{		
		List<ProfileAutoassign> assigns = ProfileAutoassign.getRowsByRuleId(aMsg.ruleId);
		List<ProfileTags> tags = ProfileTags.getRowsByRuleId(aMsg.ruleId);

		LOG.info(String.format("Total assign: %d tags: %d found for ruleId: %d",assigns.size(),tags.size(),aMsg.ruleId));

		if(assigns.size()==0 && tags.size()==0){ 
			return;	
		}

		for(int i=0; i<assigns.size(); i++){
		}
		for(int i=0; i<tags.size(); i++){
			
		}
	}

	/**
	 * process() only ever leaves by throwing, so the finally block is where the connector gets
	 * shut down.
	 */
	public static void main(String[] args) {
		if (args.length < 1) {
			LOG.error("Provide kafka confFile at args[0]");
			return;
		}
		IRAutoPushKafkaConsumer consumer = null;
		try {
			consumer = new IRAutoPushKafkaConsumer(args[0]);
			consumer.process();
		} catch (Exception ex) {
			LOG.error("Top level error :: " + Utility.stringifyException(ex));
		} finally {
			if (consumer != null)
				consumer.consumer.shutdown();
		}
	}
}
