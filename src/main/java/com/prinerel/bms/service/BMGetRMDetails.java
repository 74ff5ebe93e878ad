/*
 * Runs IRGetRMDetailsJob on a cron pattern taken from the config. The constructor loads the config
 * and seeds the shared connection string. runOnce builds a cron4j scheduler whose listener logs
 * each launch, success and failure, schedules the job, starts the scheduler and returns.
 */
package com.prinerel.bms.service;

import com.prinerel.bms.vil.job.IRGetRMDetailsJob;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import it.sauronsoftware.cron4j.Scheduler;
import it.sauronsoftware.cron4j.SchedulerListener;
import it.sauronsoftware.cron4j.SchedulingPattern;
import it.sauronsoftware.cron4j.TaskExecutor;

import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMGetRMDetails extends BMServiceBase {
	final static Logger LOG = LoggerFactory.getLogger(BMGetRMDetails.class);
	public BMConfig conf;
	
	public BMGetRMDetails(String config) 
			throws Exception 
	{
		conf = new BMConfig(config);
		
		// The connection string is static and shared, so the first service constructed in the
		// process sets it.
		if (IRDal.DefaultConnStr == null)
			IRDal.DefaultConnStr = conf.ConnectionString;
	}

	@Override
	void runOnce() throws InterruptedException {
		try {
			startSystem();

		} catch (Exception ex) {
			LOG.error("While starting BMGetRmDetails system: {}",
					Utility.stringifyException(ex));
		}

		// Marked STOPPED as soon as startup returns, even after a failure; a started scheduler
		// keeps launching the job on its own thread.
		this.state = State.STOPPED;
	}

	private void startSystem() {

		LOG.info("======================[START]New GetRmDetails service started=======================");

		try {

			Scheduler sch = new Scheduler();
			sch.addSchedulerListener(new SchedulerListener() {
			
				@Override
				public void taskSucceeded(TaskExecutor t) {
					LOG.info("Task completed for guid: {}", t.getGuid());
				}
				
				@Override
				public void taskLaunching(TaskExecutor t) {
					LOG.info("Task starting for TaskExecutor guid: {}", t.getGuid());
				}
				
				@Override
				public void taskFailed(TaskExecutor t, Throwable error) {
					LOG.error("Task failure detected w/ completeness: {} for guid:{}, error: {}",
							t.getCompleteness(), t.getGuid(), Utility.stringifyException(error));
				}
			});
			
			LOG.info("Job scheduling pattern: {} in IST", conf.GetRMDetailsJobTriggerPatternIST);
			// The time zone is set before scheduling, so the pattern's hours and days are read in
			// the zone Java resolves for the ID IST rather than the host default.
			sch.setTimeZone(TimeZone.getTimeZone("IST"));
			
			// An invalid pattern throws here, before anything is scheduled, and ends in the
			// top-level exception log.
			SchedulingPattern p = new SchedulingPattern(conf.GetRMDetailsJobTriggerPatternIST);
			String taskId = sch.schedule(p, new IRGetRMDetailsJob(conf));
			LOG.info("Task ID: {} has been scheduled", taskId);
			
			sch.start();
			LOG.info("Job scheduled");
		} catch (Exception ex) {
			LOG.error("Top level exception :: {}", Utility.stringifyException(ex));

		} catch (Error er) {
			LOG.error("Top level error :: {}", Utility.stringifyException(er));
		}

	}
}
