/*
 * A cron4j task that pages through leads updated since a saved timestamp, asks an HTTP JSON
 * service for each lead's relationship-manager details by phone number, and replaces the stored
 * RmDetails row. execute drives the batching and, after each finished batch, saves the cursor
 * through Variables. fetchAndStore walks one batch with pause, stop and progress handling and
 * decides whether to retry, skip or wait after each error. processLead builds the request, posts
 * it, checks the answer and writes the row. processForInternalAlert reports top-level errors and
 * every tenth IO failure without ever throwing.
 */
package com.prinerel.bms.vil.job;

import com.prinerel.bms.db.Lead;
import com.prinerel.bms.db.RmDetails;
import com.prinerel.bms.db.Variables;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRHttpUtility;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDalPersistent;
import com.prinerel.utils.db.table.Circle;
import com.prinerel.utils.errors.IRHttpException;
import com.prinerel.utils.types.IRAlertLevel;
import com.prinerel.utils.types.IRAlertResponse;
import com.ixvoza.eai.commons.ConsumerReqInfo;
import com.ixvoza.eai.commons.MetaInfo;
import com.ixvoza.eai.getrmdetails.GetRMDetailsRequest;
import com.ixvoza.eai.getrmdetails.RequestWrapper;
import com.ixvoza.eai.getrmdetails.ResponseWrapper;
import com.ixvoza.eai.getrmdetails.SRVgetRMDetailsRequest;
import com.ixvoza.eai.getrmdetails.SRVgetRMDetailsResponse;

import it.sauronsoftware.cron4j.Task;
import it.sauronsoftware.cron4j.TaskExecutionContext;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This job helps fetched Relationship Manager details for given customer. Call this with passed 
 * configurations, it fetches the required details and stores in database.
 * 
 */
public class IRGetRMDetailsJob extends Task {

	static final Logger LOG = LoggerFactory.getLogger(IRGetRMDetailsJob.class);
	
	private BMConfig config;
	/**
	 * Holds the persisted lastRMLeadUpdatedOn cursor, read at the start of execute and written
	 * after each completed batch.
	 */
	private Variables variables;
	private IRInternalAlertUtil internalAlert;
	
	/**
	 * Fills the static default connection strings of IRDal and IRDalPersistent only while they are
	 * still null, so a value set earlier is kept.
	 */
	public IRGetRMDetailsJob(BMConfig config) throws Exception {		
		this.config = config;
		if (IRDal.DefaultConnStr == null) {
			IRDal.DefaultConnStr = config.ConnectionString;
		}
		if (IRDalPersistent.DefaultConnStr == null) {
			IRDalPersistent.DefaultConnStr = config.ConnectionString;
		}
		this.variables = new Variables();
		this.internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);		
	}

	/**
	 * These four flags return true, letting the scheduler pause, stop and track progress.
	 * fetchAndStore serves them through pauseIfRequested, isStopped, setCompleteness and
	 * setStatusMessage.
	 */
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
		try {
			Date lastRMLeadUpdatedOn = this.variables.getLastRMLeadUpdatedOn();
			if (lastRMLeadUpdatedOn == null) {
				// With no saved cursor, the run starts one day back: 24*60*60*1000 = 86,400,000
				// ms, which still fits in an int.
				lastRMLeadUpdatedOn = new Date(System.currentTimeMillis() - 24*60*60*1000);
			}
			
			// Reads leads in batches of GetRMDetailsRows. Each batch starts after the updatedOn and
			// leadId of the previous batch's last lead. A new run starts at leadId 0, so it reads the
			// leads of the saved updatedOn again.
			int lastRMLeadId = 0;
			while (true) {				
				List<Lead> leads = Lead.getRowsForRMDetails(lastRMLeadUpdatedOn, lastRMLeadId, this.config.GetRMDetailsRows);				
				LOG.info("Got {} lead(s) to fetch RM details", leads.size());

				if (leads.size() <= 0) {
					LOG.info("[2]Cycle completed");
					break;
				}
				
				fetchAndStore(leads, c);
				if (c.isStopped()) {
					// The cursor is not advanced, so the unfinished batch is read again on the next run.
					LOG.info("Stop requested, quitting");
					break;
				}
				// The cursor comes from the batch's last lead and is saved before the size check,
				// so a later failure or stop resumes after this batch.
				lastRMLeadUpdatedOn = leads.get(leads.size() - 1).updatedOn;				
				lastRMLeadId = leads.get(leads.size() - 1).leadId;
				this.variables.setLastRMLeadUpdatedOn(lastRMLeadUpdatedOn);
				
				// For example, with GetRMDetailsRows = 100, a batch of 37 means the query had no
				// more rows.
				if (leads.size() < this.config.GetRMDetailsRows) {
					//last batch, so no need to call the SP once again, quit
					LOG.info("[1]Cycle completed");
					break;
				}
			}
		}
		catch(Exception ex) {
			// Any exception from the query, the cursor store or an interrupt ends the run here
			// with an alert. The saved cursor still points after the last completed batch.
			String err = "[TOPERROR]: " + Utility.stringifyException(ex);
			LOG.error(err);			
			processForInternalAlert(err, IRAlertLevel.NORMAL);
		}
	}
	
	/**
	 * Try to fetch RM details for given list of leads
	 * @param leads
	 */
	public void fetchAndStore(List<Lead> leads, TaskExecutionContext c) throws InterruptedException {
				
		// Counts IO failures for the whole batch, not per lead, and is never reset inside this
		// call.
		int iofails = 0;		
		for (int i=0; i < leads.size(); i++) {
			c.pauseIfRequested();
			if (c.isStopped()) {
				break;
			}
			Lead lead  = leads.get(i);
			// Progress is the index over the batch size, e.g. lead 25 of 100 gives 0.25. It never
			// reaches 1 inside this loop.
			c.setCompleteness((double)i/(double)leads.size());
			c.setStatusMessage("Processing leadId: " + lead.leadId);
			
			try {
				LOG.info("Processing leadId: {}", lead.leadId);
				processLead(lead);
			}
			catch(IOException ioex) {
				iofails++;
				String err = Utility.stringifyException(ioex);
				
				// An alert goes out on the 10th, 20th, 30th and later multiples of ten.
				if (iofails % 10 == 0) {
					processForInternalAlert("[IOERROR]: " + err, IRAlertLevel.NORMAL);
				}
				
				// Stepping i back retries the same lead after 5 seconds. From the 20th failure on,
				// each failing lead is skipped instead.
				if (iofails < 20) {
					LOG.error("[IOERROR]Will retry after 5 sec, error: {}", Utility.stringifyException(ioex));				
					Thread.sleep(5 * 1000);
					i--;					
				}				
			}
			catch (IRHttpException hx) {
				// An HTTP error with a status code skips the lead at once, with no wait or retry.
				LOG.error("Http call failed: {}", Utility.stringifyException(hx));				
			}
			catch (Exception ex) {
				// Other errors, such as a missing circle, skip the lead after a 2 second pause. An
				// interrupt during any sleep here propagates out to execute.
				String dump = Utility.stringifyException(ex);
				LOG.error("Got error: {}", dump);
				Thread.sleep(2 * 1000);
			}
		}		
	}
	
	/**
	 * Fetch details for the given lead
	 * @param lead
	 */
	public void processLead(Lead lead) throws Exception {
		
		RequestWrapper reqWrap = new RequestWrapper();
		reqWrap.getRMDetailsRequest = new GetRMDetailsRequest();
		reqWrap.getRMDetailsRequest.MetaInfo = new MetaInfo();
		
		ConsumerReqInfo consumer = new ConsumerReqInfo();
		consumer = new ConsumerReqInfo();
		consumer.channelName = this.config.GetRMDetailsReqChannelName;
		
		// A lead without a circle throws InvalidParameterException, an IllegalArgumentException,
		// so fetchAndStore treats it as a general error rather than an IO one.
		if (Utility.isNullOrEmptyStr(lead.circle)) {
			throw new InvalidParameterException("circleId was not fould");
		}
		consumer.circleId = Circle.getSiebelCodeFromCircleId(lead.circle);
		// The key is a single-element list holding the current epoch time in milliseconds.
		consumer.key = Arrays.asList(new String[] { Long.toString(new Date().getTime()) });
		consumer.segment = "PREPAID";		
		consumer.serviceName = this.config.GetRMDetailsServiceName;
		consumer.version = "1.0";
		reqWrap.getRMDetailsRequest.MetaInfo.ConsumerReqInfo = consumer;
		
		SRVgetRMDetailsRequest rmReq = new SRVgetRMDetailsRequest();
		// The lead's phone number is the only per-lead lookup value sent.
		rmReq.MSISDN = lead.phone;
		reqWrap.getRMDetailsRequest.SRVgetRMDetailsRequest = rmReq;
		
		IRHttpUtility http = new IRHttpUtility();
		// Reads wait at most 30 seconds.
		http.setReadTimeoutMs(30 * 1000).setContentType("application/json");
		
		String reqJson = RequestWrapper.getJsonFromObj(reqWrap);
		LOG.info("POST request to: {} w/ json payload: {}", this.config.GetRMDetailsAPIEndpoint, reqJson);
		String json = null;
		
		try {
			json = http.post(this.config.GetRMDetailsAPIEndpoint, reqJson);
			LOG.info("Got response: {}", json);
		}
		catch(Exception ex) {
			LOG.error("Got error response, http code: {}, message: {}", http.code, http.error);
			// An error body that starts with "{" is parsed as a normal response. A failure with no
			// HTTP answer (code 0) is rethrown for the IO retry. Any other error becomes an
			// IRHttpException, which skips the lead.
			if (Utility.isNullOrEmptyStr(http.error) == false && http.error.trim().startsWith("{")) {
				//the error message received from vil api is a json object, let us try jsondeserializing this as the actual
				//response
				json = http.error;
			}
			else if (http.code == 0) {
				throw ex;
			}
			else {
				throw new IRHttpException(http.error, ex, http.code);
			}
		}		
		
		// A missing wrapper, inner response or service body just returns, so the lead counts as
		// handled and is not retried.
		ResponseWrapper resp = ResponseWrapper.getObjFromJson(json);
		
		if (resp == null || resp.getRMDetailsResponse == null || resp.getRMDetailsResponse.SRVgetRMDetailsResponse == null) {
			LOG.warn("No response found");
			return;
		}
		
		// Only the exact status code VEAI000000I is accepted. Any other code returns without
		// writing.
		if ("VEAI000000I".equals(resp.getRMDetailsResponse.MetaInfo.StatusInfo.errorCode) == false) {
			LOG.warn("errorCode 'VEAI000000I' was expected, but received:{}, so this response is being discarded", 
					resp.getRMDetailsResponse.MetaInfo.StatusInfo.errorCode);
			return;
		}
		
		SRVgetRMDetailsResponse r = resp.getRMDetailsResponse.SRVgetRMDetailsResponse;

		// Only MSISDN and emailID are required. RMID and the names are copied even when null.
		if (Utility.isNullOrEmptyStr(r.MSISDN) || Utility.isNullOrEmptyStr(r.emailID)) {
			LOG.warn("Required field was empty");
			return;			
		}
		
		RmDetails rm = new RmDetails();
		rm.rmId = r.RMID;
		rm.pmKey = false;
		rm.rmFirstName = r.FirstName;
		rm.rmLastName = r.LastName;
		rm.msISDN = r.MSISDN;
		rm.rmEmail = r.emailID;
		rm.orgId = lead.orgId;
		// createdOn and updatedOn share one Date instance.
		rm.createdOn = rm.updatedOn = new Date();
		
		LOG.info("Starting delete/insert RM details");
		int dbResp = rm.deleteAndInsert();
		LOG.info("Success, dbResp: {}", dbResp );
	}
	
	/**
	 * Sends the message with the host name, the fixed source tag BMGetRMDetails, the canonical
	 * working directory, the level and the current time. An unsuccessful response is turned into
	 * an exception, so a rejected alert and a failed send both end in a single error log, and
	 * nothing reaches the caller.
	 */
	public void processForInternalAlert(String msg, IRAlertLevel alertLevel) {
		try {
			LOG.info("Sending internal alert");
			IRAlertResponse resp = this.internalAlert.sendAlert(msg, InetAddress.getLocalHost().getHostName(), 
					"BMGetRMDetails", 
					new File(System.getProperty("user.dir")).getCanonicalPath(), alertLevel, new Date());
			
			if (resp.success == false) {
				throw new Exception(resp.error);
			}
		}
		catch(Exception iex) {
			LOG.error("[IntrnalAlertFailed]Reason: " + Utility.stringifyException(iex));
		}
	}
	
	
	
}
