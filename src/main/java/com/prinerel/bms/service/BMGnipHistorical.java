/*
 * Drives a Gnip historical job from the command line and hands each delivered data file URL to a
 * BMGnipHist instance for indexing. In one mode it creates a job, accepts it and then waits for
 * delivery; in the other it only waits for a job that already exists. The constructor fills the
 * static config and HTTP client that every static helper reads, so it must run before getDataUrl,
 * createJob or sendGet are called. Job state is found by polling: the job list is fetched, the job
 * whose title matches the configured one is picked, and its status is read until it is delivered
 * or reaches a terminal status.
 */
package com.prinerel.bms.service;

import com.google.gson.Gson;
import com.prinerel.bms.gniphistorical.CreateJobJsonResp;
import com.prinerel.bms.gniphistorical.DataResultResp;
import com.prinerel.bms.gniphistorical.GnipHistData;
import com.prinerel.bms.gniphistorical.JobCompletionData;
import com.prinerel.bms.gniphistorical.JobDetail;
import com.prinerel.bms.gniphistorical.JobDetailListResp;
import com.prinerel.bms.gniphistorical.JobStatusResp;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRHttpUtility;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.io.BufferedReader;
import java.io.InputStream;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMGnipHistorical {

	static final Logger LOG = LoggerFactory.getLogger(BMGnipHistorical.class);
	static BMConfig conf;
	static Gson gson = new Gson();

	/**
	 * Shared HTTP client set up with timeouts, basic auth and a JSON content type; after each call
	 * its code, httpcon and error fields are read to judge the outcome.
	 */
	public static IRHttpUtility http;

	BufferedReader reader = null;
	InputStream inputStream = null;

	public BMGnipHistorical(String config) throws Exception {

		// The shared database connection string is set only when none is set yet, so the first
		// service to start in the process decides it.
		conf = new BMConfig(config);
		if (IRDal.DefaultConnStr == null) {
			IRDal.DefaultConnStr = conf.ConnectionString;
		}
		// Timeouts are configured in seconds and converted to milliseconds here, e.g. 30
		// configured seconds become 30000 ms.
		http = new IRHttpUtility().setTimeoutMs(conf.GnipConnectTimeoutSecs * 1000)
				.setReadTimeoutMs(conf.GnipReadTimeoutSecs * 1000)
				.setBasicAuthentication(conf.GnipUsername, conf.GnipPassword).setContentType("application/json");
	}

	/**
	 * Expects two arguments, the config path and the mode; "retrieve" skips job creation and polls
	 * for a job already created with the configured title.
	 */
	public static void main(String... args) {
		try {

			BMGnipHistorical bmGnipHist = new BMGnipHistorical(args[0]);
			if (args.length != 2) {
				LOG.error("Usage: BMGnipHistoric <create-and-retrieve|retrieve>");
				System.exit(1);
			}
			String method = args[1];
			if (method.equals("create-and-retrieve")) {
				bmGnipHist.createAndRetrieve();
			} else if (method.equals("retrieve")) {
				Boolean completed = false;
				do {
					String dataUrl = null;
					dataUrl = getDataUrl();
					if (dataUrl != null) {
						bmGnipHist.retrieveAndIndexResult(dataUrl);
						completed = true;
					}
					// Waits twice GnipHistSleepTimeSec between polls, e.g. 10 configured seconds
					// give a 20 s pause; it also pauses once after the data has been indexed,
					// before the loop ends.
					Thread.sleep(2000 * conf.GnipHistSleepTimeSec);
				} while (!completed);
			} else {
				LOG.error("Usage: BMGnipHistoric <create-and-retrieve|retrieve>");
				System.exit(1);
			}
		} catch (Exception ex) {
			LOG.error("Top level ex: {}", Utility.stringifyException(ex));
		}

	}

	/**
	 * Returns without polling when the job could not be created or accepted; any exception is
	 * logged, and the finally block still waits 5 s before returning.
	 */
	void createAndRetrieve() throws InterruptedException {
		LOG.info("[ThreadStart]: GnipHistoricalCreateJob");
		try {
			// Create a job 
			Boolean accepted = createAndAcceptJob();
			// Get the data url
			if (accepted) {
				Boolean completed = false;
				do {
					String dataUrl = null;
					dataUrl = getDataUrl();
					if (dataUrl != null) {
						retrieveAndIndexResult(dataUrl);
						completed = true;
					}
					Thread.sleep(2000 * conf.GnipHistSleepTimeSec);
				} while (!completed);
			}
		} catch (Exception ex) {
			LOG.error("[GnipHistoricalCreateJob]: Exception {} ", Utility.stringifyException(ex));
		} finally {
			Thread.sleep(5000);
		}
	}

	/**
	 * A GET on the create-job URL returns the job list. Returns null until the job with the
	 * configured title reports "delivered", and throws once it is rejected, failed or expired.
	 */
	public static String getDataUrl() throws Exception {
		String jobDetailListJson = sendGet(conf.GnipHistCreateJobUrl);
		JobDetailListResp jdr = gson.fromJson(jobDetailListJson, JobDetailListResp.class);
		String jobUrl = "";
		String dataUrl = null;
		// If several jobs share the configured title, the last one in the list wins.
		for (JobDetail jd : jdr.jobs) {
			if (jd.title.equals(conf.GnipHistTitle)) {
				jobUrl = jd.jobURL;
			}
		}
		String sendGetResp = sendGet(jobUrl);
		JobStatusResp jsr = gson.fromJson(sendGetResp, JobStatusResp.class);
		if (jsr.status.equals("delivered")) {
			dataUrl = jsr.results.dataURL;
			LOG.info("Job completed ");
		} else if (jsr.status.equals("rejected") || jsr.status.equals("failed") || jsr.status.equals("expired")) {
			throw new Exception("Job ended with status: " + jsr.status);
		} else {
			LOG.info("Job is not completed yet");
			LOG.info("Percentage complete : {}",jsr.percentComplete);
		}

		return dataUrl;
	}

	/**
	 * Creating and accepting job
	 * 
	 * @throws Exception
	 */
	public Boolean createAndAcceptJob() throws Exception {
		// The result is true only when a PUT with the configured status succeeded; a failed create
		// or giving up after two hours leaves it false.
		Boolean resp = false;
		// Create job
		GnipHistData entries = GnipHistData.getDatatoSend(conf);
		String jobData = gson.toJson(entries, GnipHistData.class);
		LOG.info("Job Details : {} ", jobData);
		LOG.info("Creating Job ");
		String jobUrl = createJob(jobData);
		Thread.sleep(1000 * conf.GnipHistSleepTimeSec);
		// Accept Job
		if (jobUrl != null) {
			Boolean accepted = false;
			 Date startTime = new Date();
			do {
				// Retried every sleep period until a 2xx answer arrives; acceptRejectJob handles
				// its own errors, so a failed PUT just leads to another try.
				accepted = acceptRejectJob(jobUrl);
				if (accepted) {
					resp = true;
				}
				
				Thread.sleep(1000 * conf.GnipHistSleepTimeSec);
				Date endTime = new Date();
               // Because diffInDatesInHrs truncates to whole hours, this trips once 7200 s have
               // passed; setting accepted here only ends the loop, and resp stays false.
               if(diffInDatesInHrs(startTime, endTime) >= 2)
               {
            	   accepted = true;
            	   LOG.info("Could not accept the job");
               }
			} while (!accepted);
		}
		return resp;
	}
	/**
	 *  Return difference between start and end times in hours
	 * @param startDate
	 * @param endDate
	 * @return
	 */

	public long diffInDatesInHrs(Date startDate, Date endDate) {
		// convert dates in seconds
		long newDate = endDate.getTime() / 1000;
		// Both times are truncated to whole seconds, then integer division drops partial hours,
		// e.g. 7199 s apart gives 1 and 7200 s gives 2.
		long oldDate = startDate.getTime() / 1000;
		// calculate the diff in hours
		return (newDate - oldDate) / 3600;
	}

	/**
	 * Create job
	 * 
	 * @param jobData
	 * @throws Exception
	 */

	private static String createJob(String jobData) throws Exception {
		// Returns the job URL from a 2xx response, or null on a non-2xx code or any exception,
		// which the caller treats as not created.
		String jobUrl = null;
		try {

			String cJData = http.post(conf.GnipHistCreateJobUrl, jobData);
			LOG.info("Response Code: {} -- {}", http.code, http.httpcon.getResponseMessage());
			if (http.code >= 200 && http.code <= 299) {
				CreateJobJsonResp cjResp = gson.fromJson(cJData, CreateJobJsonResp.class);
				jobUrl = cjResp.jobURL;
			}
		}
		catch (Exception ex) {
			LOG.info("[Could not create job]: Response Code: {} -- {}; errorText: {}", http.code, http.httpcon.getResponseMessage(), http.error);
			// An error text containing "has already been taken" is logged only at info level,
			// without the stack trace that other failures get.
			if (!http.error.contains("has already been taken"))
			  LOG.error("Exception while Creating Job : {} ", Utility.stringifyException(ex));
		}
		return jobUrl;
	}

	/**
	 * accept or reject job
	 * 
	 * @param jobUrl
	 * @throws Exception
	 */
	private static Boolean acceptRejectJob(String jobUrl) throws Exception {
		Boolean res = false;
		String choice = conf.GnipHistAcceptReject;
		// The body is a JSON object with one status field holding the configured choice, e.g. a
		// configured value X yields {"status":"X"}.
		String putData = String.format("{\"status\":\"%s\"}", choice);
		try {
			http.put(jobUrl,putData);
			LOG.info("Response Code: {} -- {}", http.code, http.httpcon.getResponseMessage());
			if (http.code >= 200 && http.code <= 299) {
				res = true;
			}
		} catch (Exception ex) {
			LOG.info("[Could not accept job]: Response Code: {} -- {}; errorText: {}", http.code, http.httpcon.getResponseMessage(), http.error);
			// An "Invalid state transition" error text gets no stack trace log; the method still
			// returns false and the caller tries again.
			if (!http.error.contains("Invalid state transition"))
			   LOG.error("Exception while put request : {} ", Utility.stringifyException(ex));
		}
		return res;
	}

	

	/***
	 * Check job completion
	 * 
	 * @param url
	 * @throws Exception
	 */
	public static JobCompletionData check4JobCompletion(String url) throws Exception {
		// Applies the same status rules as getDataUrl but to a known job URL: completed and
		// dataUrl are set only on delivered, a terminal failure throws, and any other status
		// returns the object with its defaults.
		JobCompletionData jcd = new JobCompletionData();
		String sendGetResp = sendGet(url);
		JobStatusResp jsr = gson.fromJson(sendGetResp, JobStatusResp.class);
		if (jsr.status.equals("delivered")) {
			jcd.completed = true;
			jcd.dataUrl = jsr.results.dataURL;
			LOG.info("Job completed ");
		} else if (jsr.status.equals("rejected") || jsr.status.equals("failed") || jsr.status.equals("expired")) {
			throw new Exception("Job ended with status: " + jsr.status);
		} else {
			return jcd;
		}
		return jcd;
	}

	public void retrieveAndIndexResult(String url) throws Exception {

		LOG.info("Retrieving data from Gnip");
		// One BMGnipHist instance, built from config.properties rather than this service's config
		// path, is reused for every data file, with table flushing off and the historical table as
		// target.
		BMGnipHist gnip = new BMGnipHist("config.properties");
		gnip.tableFlushEnabled = false;
		gnip.tableName = conf.GnipHistTable;
		String sendGetDataResp = sendGet(url);
		DataResultResp drr = gson.fromJson(sendGetDataResp, DataResultResp.class);
		// The data URL response lists the individual file URLs, and each is passed to index in
		// list order.
		for (String dUrl : drr.urlList) {
			index(dUrl, gnip);
		}
		LOG.info("Waiting 25s before stopping data writer thread");
		// Waits 25 s, ignoring interruption, before setting the writer's stopped flag.
		try {
			Thread.sleep(25000);
		} catch(Exception e) {
			;
		}
		gnip.writerImpl.stopped = true;
		LOG.info("Thread stopped");
	}

	public static void index(String url, BMGnipHist gnip) throws Exception {
		// Each call replaces the stream URL on the shared instance before running its main with
		// config.properties.
		gnip.streamUrl = url;
		gnip.main("config.properties");
	}

	static String sendGet(String url) throws Exception {
		return http.get(url);
	}
}
