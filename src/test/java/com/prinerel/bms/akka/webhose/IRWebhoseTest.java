package com.prinerel.bms.akka.webhose;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.testutil.WebhoseJobSupport;
import com.typesafe.config.ConfigFactory;

import org.junit.After;
import org.junit.Test;

/**
 * akka/webhose: its producer and consumer, joined as IRWebhoseMain joins them (in actor systems this
 * test shuts down again), send the news profile's query to the Webhose stand-in, page through its
 * answer and index the posts (see WebhoseJobSupport).
 */
public class IRWebhoseTest {
	WebhoseJobSupport hosts;
	ActorSystem producers, consumers;
	ClassLoader old = Thread.currentThread().getContextClassLoader();

	@After
	public void cleanup() throws Exception {
		if (producers != null)
			producers.terminate();
		if (consumers != null)
			consumers.terminate();
		Thread.currentThread().setContextClassLoader(old);
		hosts.stop();
	}

	@Test(timeout = 60000)
	public void postsOfTheQueryAreIndexedAndTheRowStamped() throws Exception {
		hosts = new WebhoseJobSupport();
		hosts.useSettings("WebhoseTest.properties");

		producers = ActorSystem.create("webhose-producer-system", ConfigFactory.load("akka-local"));
		ActorRef producer = producers.actorOf(Props.create(IRWebhoseAkkaProducer.class, AkkaConfig.WebhoseAkkaQueueRefillCycleMs,
				"WebhoseTest.properties", "webhose-producer"), "webhose-producer");
		consumers = ActorSystem.create("webhose-consumer-system", ConfigFactory.load("akka-local"));
		consumers.actorOf(Props.create(IRWebhoseAkkaConsumer.class, producer, "WebhoseTest.properties", 1, "webhose-consumer-1"),
				"webhose-consumer-1");
		hosts.checkResult();
	}
}
