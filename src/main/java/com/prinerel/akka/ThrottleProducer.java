package com.prinerel.akka;

import akka.actor.UntypedActor;

import com.prinerel.akka.ThrottleTypes.ConsumerData;
import com.prinerel.utils.Utility;

import java.util.ArrayDeque;
import java.util.LinkedHashSet;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

import scala.concurrent.duration.Duration;

/**
 * Holds a queue of work items and hands them out one at a time to the consumers that ask.
 * fillQueue is called at start and then fillDataMs after each fill has returned. An item counts
 * as unprocessed from push until a consumer reports it completed.
 */
public abstract class ThrottleProducer extends UntypedActor {
	static final Logger LOG = LoggerFactory.getLogger(ThrottleProducer.class);
	static final Object Fill = "fill";

	public String MDCPrefix = "throttle-producer";
	int fillDataMs;
	ArrayDeque<ConsumerData> queue = new ArrayDeque<ConsumerData>();
	// Handed out and not completed yet, in the order handed out.
	LinkedHashSet<ConsumerData> inProgress = new LinkedHashSet<ConsumerData>();

	public ThrottleProducer(int fillDataMs) {
		this.fillDataMs = fillDataMs;
	}

	public abstract void fillQueue() throws Exception;

	@Override
	public void preStart() {
		getSelf().tell(Fill, getSelf());
	}

	@Override
	public void onReceive(Object msg) throws Exception {
		MDC.put("name", MDCPrefix);
		if (msg == Fill) {
			try {
				fillQueue();
			} catch (InterruptedException ex) {
				LOG.info("Interrupted, stopping producer");
				getContext().stop(getSelf());
				return;
			} catch (Exception ex) {
				LOG.error("While filling queue: {}", Utility.stringifyException(ex));
			}
			getContext().system().scheduler().scheduleOnce(Duration.create(fillDataMs, TimeUnit.MILLISECONDS),
					getSelf(), Fill, getContext().dispatcher(), getSelf());
		} else if (msg instanceof ThrottleTypes.GetData) {
			ConsumerData data = queue.poll();
			if (data != null)
				inProgress.add(data);
			getSender().tell(new ThrottleTypes.Work(((ThrottleTypes.GetData) msg).seq, data), getSelf());
		} else if (msg instanceof ThrottleTypes.Completed) {
			// A remote consumer sends back a copy, so the instance held here is looked up.
			ConsumerData done = ((ThrottleTypes.Completed) msg).data;
			for (ConsumerData data : inProgress) {
				if (data == done || data.equals(done)) {
					setCompleted(data);
					return;
				}
			}
			LOG.warn("Completed data was not handed out here: {}", done);
		} else {
			unhandled(msg);
		}
	}

	/**
	 * Queues the item unless an equal one is queued or in progress.
	 */
	public boolean push(ConsumerData data) {
		if (inProgress.contains(data) || queue.contains(data))
			return false;
		return queue.add(data);
	}

	public ConsumerData peek() {
		return queue.peek();
	}

	public int getQueueSize() {
		return queue.size();
	}

	public int getUnprocessedDataSize() {
		return queue.size() + inProgress.size();
	}

	public ConsumerData getOldestEntry() {
		return inProgress.isEmpty() ? queue.peek() : inProgress.iterator().next();
	}

	/**
	 * Called with the instance handed out when a consumer reports it done.
	 */
	public void setCompleted(ConsumerData data) {
		inProgress.remove(data);
	}
}
