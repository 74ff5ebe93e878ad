package com.prinerel.akka;

import akka.actor.ActorRef;
import akka.actor.ReceiveTimeout;
import akka.actor.UntypedActor;

import com.prinerel.akka.ThrottleTypes.ConsumerData;
import com.prinerel.utils.Utility;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

import scala.concurrent.duration.Duration;

/**
 * Asks its producer for one item at a time, runs handleData on it and reports it completed,
 * whether handleData returned or threw. When the producer has nothing, it asks again after
 * noDataSleepMs; when an ask goes unanswered (a remote producer not up yet), again after
 * AskTimeoutMs more. A late answer to an earlier ask is still handled but not followed by a new
 * ask, so only one ask is ever outstanding.
 */
public abstract class ThrottleConsumer extends UntypedActor {
	static final Logger LOG = LoggerFactory.getLogger(ThrottleConsumer.class);
	static final Object Ask = "ask";
	static final int AskTimeoutMs = 10000;

	public String MDCPrefix = "throttle-consumer";
	ActorRef producer;
	String producerPath;
	int noDataSleepMs = 2000;
	int seq = 0;

	public ThrottleConsumer(ActorRef producer) {
		this.producer = producer;
	}

	public ThrottleConsumer(String producerPath) {
		this.producerPath = producerPath;
	}

	public void setNoDataSleepMs(int ms) {
		noDataSleepMs = ms;
	}

	public abstract void handleData(ConsumerData data) throws Exception;

	@Override
	public void preStart() {
		getContext().setReceiveTimeout(Duration.create(noDataSleepMs + AskTimeoutMs, TimeUnit.MILLISECONDS));
		askForData();
	}

	@Override
	public void onReceive(Object msg) throws Exception {
		MDC.put("name", MDCPrefix);
		if (msg instanceof ThrottleTypes.Work) {
			ThrottleTypes.Work work = (ThrottleTypes.Work) msg;
			if (work.data != null) {
				try {
					handleData(work.data);
				} catch (InterruptedException ex) {
					LOG.info("Interrupted, stopping consumer");
					getContext().stop(getSelf());
					return;
				} catch (Exception ex) {
					LOG.error("While handling data: {}", Utility.stringifyException(ex));
				}
				getSender().tell(new ThrottleTypes.Completed(work.data), getSelf());
			}
			if (work.seq != seq)
				return;
			if (work.data != null)
				askForData();
			else
				getContext().system().scheduler().scheduleOnce(Duration.create(noDataSleepMs, TimeUnit.MILLISECONDS),
						getSelf(), Ask, getContext().dispatcher(), getSelf());
		} else if (msg == Ask || msg instanceof ReceiveTimeout) {
			askForData();
		} else {
			unhandled(msg);
		}
	}

	void askForData() {
		ThrottleTypes.GetData ask = new ThrottleTypes.GetData(++seq);
		if (producer != null)
			producer.tell(ask, getSelf());
		else
			getContext().actorSelection(producerPath).tell(ask, getSelf());
	}
}
