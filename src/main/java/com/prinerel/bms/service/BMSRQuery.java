/*
 * Polls ticket rows within a time window, asks a remote SR query HTTP service for each ticket's
 * service requests, and stores the returned records plus one type row per newly inserted record.
 * processSRQuery drives the loop, and querySR builds the JSON request, posts it and saves the
 * parsed reply. processForInternalAlert reports unexpected failures without throwing. The
 * constructor must run first: it loads the config and fills the shared default connection strings
 * of IRDal and IRDalPersistent, but only when they are still unset. Under BMServiceBase, runOnce
 * repeats one pass followed by a 5 second pause until the service is stopped.
 */
package com.prinerel.bms.service;

import com.prinerel.bms.db.SiebelSrTicketIdDetails;
import com.prinerel.bms.db.vodafone.SrTypeDtls;
import com.prinerel.bms.vil.VilUtil;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRHttpUtility;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDalPersistent;
import com.prinerel.utils.db.table.Circle;
import com.prinerel.utils.db.table.SridDtlsSiebel;
import com.prinerel.utils.db.table.SridDtlsSiebelFields;
import com.prinerel.utils.db.table.SridDtlsSiebelSrdtls;
import com.prinerel.utils.errors.IRHttpException;
import com.prinerel.utils.types.IRAlertLevel;
import com.prinerel.utils.types.IRAlertResponse;
import com.ixvoza.eai.srquery.CLSConsumerReqInfo;
import com.ixvoza.eai.srquery.CLSMetaStatusInfo;
import com.ixvoza.eai.srquery.CLSSRQueryRequest;
import com.ixvoza.eai.srquery.RequestWrapper;
import com.ixvoza.eai.srquery.ResponseWrapper;
import com.ixvoza.eai.srquery.SRQueryRequest;
import com.ixvoza.eai.srquery.ServiceRequest;
import com.ixvoza.eai.srquery.UDHMetaInfoReq;

import java.io.File;
import java.net.InetAddress;
import java.security.InvalidParameterException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMSRQuery extends BMServiceBase {
	static final Logger LOG = LoggerFactory.getLogger(BMSRQuery.class);
	
	private BMConfig config;
	private IRInternalAlertUtil internalAlert;

	public BMSRQuery(String configFile) throws Exception {
		config = new BMConfig(configFile);
		// Each default is set only when still null, so whichever service is constructed first
		// supplies the connection string for these DAL classes across the process.
		if (IRDal.DefaultConnStr == null) {
			IRDal.DefaultConnStr = config.ConnectionString;
		}
		if (IRDalPersistent.DefaultConnStr == null) {
			IRDalPersistent.DefaultConnStr = config.ConnectionString;
		}
		internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);
	}

	/**
	 * InterruptedException is rethrown so BMServiceBase.run can notice a stop. Any other failure
	 * is only logged, and the next call starts a fresh pass.
	 */
	@Override
	void runOnce() throws InterruptedException {
		try {
			processSRQuery();
			Thread.sleep(5000);
		} catch (InterruptedException iex) {
			throw iex;
		} catch (Exception ex) {
			LOG.error("Top level exception, trace: {}",
					Utility.stringifyException(ex));
		}
	}

	/**
	 * Every fetched ticket is marked processed whatever the outcome, with reason null on success
	 * and the error text otherwise, so a failing ticket is not queried again by this loop. HTTP
	 * errors are only logged. Other exceptions, including a bad circle or an error code from
	 * querySR, also raise a NORMAL internal alert.
	 */
	public void processSRQuery() throws InterruptedException, SQLException {
		DateTime now = new DateTime();

		// The window runs from now minus SRQueryStartDelayMinutes to now minus
		// SRQueryEndDelayMinutes, with at most SRQueryRows rows. For example, at 12:00 with delays
		// of 60 and 5, the dates passed are 11:00 and 11:55.
		List<SiebelSrTicketIdDetails> tckts = SiebelSrTicketIdDetails
				.getRowsForSrQuery(
						now.minusMinutes(config.SRQueryStartDelayMinutes).toDate(),
						now.minusMinutes(config.SRQueryEndDelayMinutes).toDate(),
						config.SRQueryRows);

		LOG.info("Got {} ticket(s) to fetch SR details", tckts.size());
		for (int i = 0; i < tckts.size(); i++) {
			SiebelSrTicketIdDetails tckt = tckts.get(i);
			try {
				LOG.info("Processing ticketId: {}", tckt.ticketId);
				querySR(tckt);
				tckt.processed = true;
				tckt.reason = null;
			} catch (IRHttpException hx) {
				LOG.error(Utility.stringifyException(hx));
				String err = "EAI sends HTTP error code: " + hx.getCode()
						+ ", message: " + hx.getMessage() + ", exception dump: "
						+ Utility.stringifyException(hx);
				tckt.processed = true;
				tckt.reason = err;
			} catch (Exception ex) {
				String err = Utility.stringifyException(ex);
				LOG.error("Got error: {}", err);
				processForInternalAlert("Got error: " + err,
						IRAlertLevel.NORMAL);
				tckt.processed = true;
				tckt.reason = err;
			}
			// Stamped and saved inside the loop, so each ticket's outcome is written before the
			// next ticket is queried.
			tckt.processedOn = new Date();
			tckt.updateStats();
		}
	}

	/**
	 * Builds a request that carries the channel, circle code, a timestamp key, segment, service
	 * name and version, with the ticket id as customer reference. It posts the request as JSON and
	 * validates the reply before saving. Invalid input or an invalid reply raises
	 * InvalidParameterException. A transport failure without a JSON body raises IRHttpException
	 * with the HTTP code.
	 */
	public void querySR(SiebelSrTicketIdDetails tckt) throws SQLException,
			IRHttpException {
		RequestWrapper reqWrap = new RequestWrapper();
		SRQueryRequest req = new SRQueryRequest();
		reqWrap.SRQueryRequest = req;

		UDHMetaInfoReq metaInfoReq = new UDHMetaInfoReq();
		CLSConsumerReqInfo consumer = new CLSConsumerReqInfo();
		consumer.setChannelName(config.SRQueryReqChannelName);

		// An empty circle, or one with no mapped code, stops the call before any HTTP request is
		// made.
		if (Utility.isNullOrEmptyStr(tckt.circle)) {
			throw new InvalidParameterException(
					"Could not be processed for invalid circleId: "
							+ tckt.circle);
		}
		String siebelCode = Circle.getSiebelCodeFromCircleId(tckt.circle);
		if (siebelCode == null) {
			throw new InvalidParameterException("SiebelCode not found for circleId: "+tckt.circle);
		}
		consumer.setCircleId(siebelCode);
		// The key is the current time in milliseconds, so each request carries a new value.
		consumer.getKey().add(Long.toString(new Date().getTime()));
		consumer.setSegment("PREPAID");
		consumer.setServiceName(config.SRQueryServiceName);
		consumer.setVersion("1.0");
		metaInfoReq.setConsumerReqInfo(consumer);
		req.setMetaInfo(metaInfoReq);

		CLSSRQueryRequest srReq = new CLSSRQueryRequest();
		srReq.setCustomerRefNumber(tckt.ticketId);
		req.setSRVSRQueryRequest(srReq);

		IRHttpUtility http = new IRHttpUtility();
		// The 30000 ms read timeout bounds the wait for each read of the reply.
		http.setReadTimeoutMs(30000).setContentType("application/json");
		String reqJson = RequestWrapper.getJsonFromObj(reqWrap);

		LOG.info("POST request to: {} w/ json payload: {}",
				config.SRQueryAPIEndpoint, reqJson);
		String json;
		try {
			json = http.post(config.SRQueryAPIEndpoint, reqJson);
			LOG.info("Got response: {}", json);
		} catch (Exception ex) {
			LOG.error("Got error response, http code: {}, message: {}",
					http.code, http.error);
			// A JSON error body is parsed like a regular response
			if (!Utility.isNullOrEmptyStr(http.error)
					&& http.error.trim().startsWith("{")) {
				json = http.error;
			} else {
				// A non-JSON or empty error body surfaces as IRHttpException, which processSRQuery
				// records without raising an alert.
				throw new IRHttpException(http.error, ex, http.code);
			}
		}

		ResponseWrapper resp = ResponseWrapper.getObjFromJson(json);
		// A reply missing the wrapper, the query response or its inner response part is rejected
		// before any field is read.
		if (resp == null || resp.SRQueryResponse == null
				|| resp.SRQueryResponse.getSRVSRQueryResponse() == null) {
			throw new InvalidParameterException("Empty sr response found: "+ json);
		}

		// Only the literal status code VEAI000000I is accepted; any other code stops the save.
		if (!resp.SRQueryResponse.getMetaInfo().getStatusInfo()
				.getErrorCode().equals("VEAI000000I")) {
			throw new InvalidParameterException(
					"Response contains error code: "
							+ resp.SRQueryResponse.getMetaInfo()
									.getStatusInfo().getErrorCode());
		}

		CLSMetaStatusInfo respMeta = resp.SRQueryResponse.getMetaInfo()
				.getStatusInfo();
		List<ServiceRequest> srs = resp.SRQueryResponse
				.getSRVSRQueryResponse().getServiceRequests().getServiceRequest();
		// A null or empty service request list saves nothing, and the ticket still counts as a
		// success.
		if (srs != null && srs.size() > 0) {
			List<SridDtlsSiebel> sridDtls = new ArrayList<SridDtlsSiebel>();
			Map<String, List<SridDtlsSiebelFields>> srFields = new HashMap<String, List<SridDtlsSiebelFields>>();
			Map<String, List<SridDtlsSiebelSrdtls>> sridSrDtls = new HashMap<String, List<SridDtlsSiebelSrdtls>>();
			// VilUtil fills the list and the two maps. The maps are keyed by sRNumber, which the
			// loop below uses to find each record's child rows.
			VilUtil.getDbObjectsFromSRQueryResp(srs, respMeta, sridDtls,
					srFields, sridSrDtls);
			
			for (SridDtlsSiebel s : sridDtls) {
				s.workId = tckt.workId;
				s.work_parentId = tckt.parentWorkId;
				s.userId = tckt.userId;
			}
			
			LOG.info("Starting update/insert SR details for: {} rows into t_srid_dtls",sridDtls.size());
			// saveData returns ids only for inserted rows, so the update count is the difference.
			// For example, 5 records with 3 ids returned log 2 updated and 3 inserted.
			int[] srRowIds = SridDtlsSiebel.saveData(sridDtls);
			LOG.info("Total updated: {} row(s), inserted: {} row(s)",
					sridDtls.size() - srRowIds.length, srRowIds.length);
			for (SridDtlsSiebel sr : sridDtls) {
				LOG.info("Saving fieldDetails rows for sRNumber: {}",
						sr.sRNumber);
				SridDtlsSiebelFields.saveData(srFields.get(sr.sRNumber),
						sr.sRNumber);
				LOG.info("Saving srdtls rows for sRNumber: {}", sr.sRNumber);
				SridDtlsSiebelSrdtls.saveData(sridSrDtls.get(sr.sRNumber),
						sr.sRNumber);
			}
			// One type row is added per inserted id, linking it to the ticket's work and parent
			// ids. Records that were only updated get no new type row.
			if (srRowIds.length > 0) {
				List<SrTypeDtls> typeDtls = new ArrayList<SrTypeDtls>();
				for (int rowId : srRowIds) {
					SrTypeDtls type = new SrTypeDtls();
					type.workId = tckt.workId;
					type.parentId = tckt.parentWorkId;
					type.type = "SIEBEL";
					type.requestId = rowId;
					// Both timestamps share the same Date object.
					type.createdOn = type.updatedOn = new Date();
					typeDtls.add(type);
				}
				LOG.info("Inserting: {} rows into t_sr_type_dtls",
						typeDtls.size());
				int[] typeRowIds = SrTypeDtls.insertRowsBatch(typeDtls);
				LOG.info("RowIds inserted: {}", Arrays.toString(typeRowIds));
			} else {
				LOG.info("No rows to insert into t_sr_type_dtls");
			}
		}
	}

	/**
	 * Sends an alert with the host name, the component name BMSRQuery, the canonical working
	 * directory, the level and the current time. A response with success false is turned into an
	 * exception so both failure kinds share one log line. Nothing is thrown to the caller.
	 */
	public void processForInternalAlert(String msg, IRAlertLevel alertLevel) {
		try {
			LOG.info("Sending internal alert");
			IRAlertResponse resp = internalAlert.sendAlert(msg, InetAddress
					.getLocalHost().getHostName(), "BMSRQuery", new File(System
					.getProperty("user.dir")).getCanonicalPath(), alertLevel,
					new Date());
			if (!resp.success) {
				throw new Exception(resp.error);
			}
		} catch (Exception iex) {
			LOG.error("[IntrnalAlertFailed]Reason: "
					+ Utility.stringifyException(iex));
		}
	}

	/**
	 * Runs a single pass plus the 5 second pause, using the config file path given as the first
	 * argument, and prints any failure.
	 */
	public static void main(String[] args)  {
		try {
			BMSRQuery obj = new BMSRQuery(args[0]);
			obj.runOnce();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
