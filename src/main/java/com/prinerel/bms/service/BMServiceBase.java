/*
 * Base loop for services that run on their own thread: run calls runOnce repeatedly while state
 * stays STARTED, then calls cleanup and sets STOPPED. stop switches to CLEANING_UP and interrupts
 * the thread that run recorded in tMe, so stop has effect only after run has begun.
 */
package com.prinerel.bms.service;

import com.prinerel.utils.Utility;

import org.apache.log4j.MDC;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BMServiceBase implements Runnable {
	static Logger LOG = LoggerFactory.getLogger(BMServiceBase.class);	
	
	public static enum State {
		STARTED, CLEANING_UP, STOPPED
	};

	public volatile State state = State.STARTED;

	String name;
	
	private Thread tMe;

	public void stop() {
		LOG.info(name + " service stopping");
		state = State.CLEANING_UP;
		tMe.interrupt();
	}

	abstract void runOnce() throws InterruptedException;

	public void runOnceImpl() throws InterruptedException {
		runOnce();
	}

	void cleanup() {
	}

	@Override
	public void run() {
		tMe = Thread.currentThread();
		name = tMe.getName();

		MDC.put("name", name);
		LOG.info(name + " service started");
		while (state == State.STARTED) {
			try {
				runOnce();
			} catch (InterruptedException ex) {
				LOG.info("Thread has been interrupted");
			}
		}

		try {
			cleanup();
		} catch (Exception ex) {
			LOG.error("While cleaning up: {}",
					Utility.stringifyException(ex));
		}
		state = State.STOPPED;
	}

}
