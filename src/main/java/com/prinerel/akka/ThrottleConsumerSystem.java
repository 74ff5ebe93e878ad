/*
 * A supervising actor that keeps one consumer actor running: every Start or Terminated message
 * leads to a fresh startConsumer call and a watch on the actor it returns.
 */
package com.prinerel.akka;

import akka.actor.ActorRef;
import akka.actor.Terminated;
import akka.actor.UntypedActor;

import com.prinerel.utils.Utility;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import scala.concurrent.duration.Duration;

/**
 * Starts a consumer through startConsumer and starts it again whenever it stops. A failed start
 * is tried again after RestartDelayMs.
 */
public abstract class ThrottleConsumerSystem extends UntypedActor {
	static final Logger LOG = LoggerFactory.getLogger(ThrottleConsumerSystem.class);
	static final Object Start = "start";
	static final int RestartDelayMs = 10000;

	public abstract ActorRef startConsumer() throws Exception;

	@Override
	public void preStart() {
		// Starting is deferred to a message so that a startConsumer failure is caught and retried
		// in onReceive instead of being thrown from preStart.
		getSelf().tell(Start, getSelf());
	}

	@Override
	public void onReceive(Object msg) throws Exception {
		if (msg == Start || msg instanceof Terminated) {
			try {
				// Watching the new consumer makes its stop arrive here as Terminated, which starts
				// the next one.
				getContext().watch(startConsumer());
				LOG.info("Consumer started");
			} catch (Exception ex) {
				LOG.error("While starting consumer: {}", Utility.stringifyException(ex));
				getContext().system().scheduler().scheduleOnce(Duration.create(RestartDelayMs, TimeUnit.MILLISECONDS),
						getSelf(), Start, getContext().dispatcher(), getSelf());
			}
		} else {
			unhandled(msg);
		}
	}
}
