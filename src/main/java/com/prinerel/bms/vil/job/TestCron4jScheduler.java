/*
 * A JUnit test that runs a cron4j Scheduler for ten minutes, launching a task every minute and
 * logging listener events. The task counts to 100 once a second, honours stop and pause and
 * reports completeness, but it throws at i == 70. Each run therefore ends in taskFailed after
 * about 71 seconds, which overlaps the next launch. When more than one executor is running, the
 * launching listener reschedules the task. main runs the same test outside JUnit.
 */
package com.prinerel.bms.vil.job;

import com.prinerel.utils.Utility;

import it.sauronsoftware.cron4j.Scheduler;
import it.sauronsoftware.cron4j.SchedulerListener;
import it.sauronsoftware.cron4j.Task;
import it.sauronsoftware.cron4j.TaskExecutionContext;
import it.sauronsoftware.cron4j.TaskExecutor;

import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TestCron4jScheduler {
	
	static final Logger LOG = LoggerFactory.getLogger(TestCron4jScheduler.class);
	/**
	 * Holds the id returned by schedule, which the listener reads later. It is an empty string
	 * until schedule returns.
	 */
	String schID = "";
	
	@Test
	public void testCron4j() throws Exception {
		
		Scheduler sch = new Scheduler();		
		
		sch.addSchedulerListener(new SchedulerListener() {
			
			@Override
			public void taskSucceeded(TaskExecutor t) {
				LOG.info("Task completed successfully for guid: " + t.getGuid());				
			}
			
			@Override
			public void taskLaunching(TaskExecutor t) {
				
				LOG.info("Task starting guid: " + t.getGuid());
				try {
					// Rescheduling happens only when more than one executor is reported, and it
					// keeps the same every-minute pattern.
					TaskExecutor[] running = t.getScheduler().getExecutingTasks();
					LOG.info("Got: {} running TaskExecutor(s)", running.length);
					
					if (running.length > 1) {
						t.getScheduler().reschedule(schID, "* * * * *");
					}
					LOG.info("Stopped myself");
				}
				catch(Exception ex) {
					LOG.error("Error at launching: {}", Utility.stringifyException(ex));					
				}
			}
			
			@Override
			public void taskFailed(TaskExecutor t, Throwable arg1) {
				LOG.info("Task failure detected for guid:" + t.getGuid() + ", error: " + Utility.stringifyException(arg1));
				LOG.info("Task failed w/ completeness: " + t.getCompleteness());
			}
		});
		
		// The every-minute pattern fires regardless of zone, so the zone only shows in the log
		// line below.
		sch.setTimeZone(TimeZone.getTimeZone("IST"));		
		schID = sch.schedule("* * * * *", new MyCron4jTask());		
		LOG.info("TZ: " + sch.getTimeZone());		
		LOG.info("Scheduler starts at: " + new Date());
		sch.start();		
		LOG.info("Sleeping for 10 minutes");
		// 10 * 60 * 1000 = 600,000 ms gives roughly ten launches before stop.
		Thread.sleep(10 * 60 * 1000);
		LOG.info("Will exit");
		sch.stop();
	}
	
	static class MyCron4jTask extends Task {
		
		@Override
		public boolean canBePaused() {
			return true;
		}
		
		@Override
		public boolean canBeStopped() {
			return true;
		}
		
		@Override
		public boolean supportsCompletenessTracking() {
			return true;
		}
		
		@Override
		public boolean supportsStatusTracking() {
			return true;
		}
		
		@Override		
		public void execute(TaskExecutionContext c) throws RuntimeException {
			LOG.info("[MyCron4jTask]Running at: " + new Date());
			LOG.info("[MyCron4jTask]...............");
			
			try {
				for (int i=0; i<100; i++) {
					
					// Stop and pause are read from the executor, not from the context.
					if (c.getTaskExecutor().isStopped()) {
						LOG.info("Received STOP signal, will exit: {}", c.getTaskExecutor().getGuid());
						return;
					}
					
					if (c.getTaskExecutor().isPaused()) {
						LOG.info("Received PAUSE signal, stopping myself: {}", c.getTaskExecutor().getGuid());
						// Blocks for as long as the executor stays paused.
						c.pauseIfRequested();
					}
					
					LOG.info("" + i);
					c.setCompleteness((double)i/(double)100);					
					Thread.sleep(1*1000);
					
					// The RuntimeException is not caught by the InterruptedException handler. It
					// reaches the scheduler, which reports taskFailed with completeness 0.70, and
					// the final completeness and Done log are skipped.
					if (i == 70) {
						throw new RuntimeException();
					}
				}
				
				c.setCompleteness((double)1);
			}
			catch(InterruptedException e) {
				LOG.error("Sleep interrupted: {}", e.getMessage());
			}		
			LOG.info("[MyCron4jTask]Done at: " + new Date());
		}
	}
	
	public static void main(String[] args) {
		TestCron4jScheduler t = new TestCron4jScheduler();
		
		try {
			t.testCron4j();
		}
		catch(Exception e) {
			LOG.error("Top error: {}", Utility.stringifyException(e));
		}
	}
}
