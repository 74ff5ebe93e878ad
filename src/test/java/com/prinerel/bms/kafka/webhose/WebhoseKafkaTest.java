package com.prinerel.bms.kafka.webhose;

import com.prinerel.testutil.KafkaTestBroker;
import com.prinerel.testutil.TestSettings;
import com.prinerel.testutil.WebhoseJobSupport;

import org.junit.Test;

/**
 * The webhose producer and consumer run through their mains on WebhoseTest.properties, pointed at an
 * in-process broker: the news profile's query goes over the topic, and the consumer pages through
 * the Webhose stand-in's answer and indexes the posts (see WebhoseJobSupport).
 */
public class WebhoseKafkaTest {

	@Test
	public void queriesAreSentAndTheirPostsIndexed() throws Exception {
		KafkaTestBroker kafka = new KafkaTestBroker();
		kafka.createTopic("webhose-test"); // as in the settings
		WebhoseJobSupport hosts = new WebhoseJobSupport();
		hosts.values.putAll(kafka.settings());
		String[] args = { "WebhoseTest.properties" };
		Thread consumer = new Thread(() -> IRWebhoseKafkaConsumer.main(args));
		Thread producer = new Thread(() -> IRWebhoseKafkaProducer.main(args));
		try {
			KafkaTestBroker.startPair(TestSettings.loader("WebhoseTest.properties", hosts.values), consumer, producer);
			hosts.checkResult();
		} finally {
			producer.interrupt();
			consumer.interrupt();
			producer.join(10000);
			consumer.join(10000);
			hosts.stop();
			kafka.close();
		}
	}
}
