/*
 * Migrates service requests listed in pipe-delimited CSV files into the Siebel detail tables.
 * processData lists the .csv files in a configured directory and hands each to processFile, which
 * reads it into feed rows. For each row, querySRAndSaveDB posts a JSON SR query to a configured
 * endpoint and saves the first returned SR as a detail row, field rows, srdetail rows and a type
 * row, all linked to the existing record for the Oracle SR number. The original SR is then marked
 * migrated. Every file is finally copied to a success or failure directory and the original
 * deleted; runOnce wraps one such pass with alerting and a pause.
 */
package com.prinerel.bms.service;

import com.prinerel.bms.db.vodafone.SrTypeDtls;
import com.prinerel.bms.util.IRCommonUtil;
import com.prinerel.bms.vil.SRMigrateFeed;
import com.prinerel.bms.vil.VilUtil;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRHttpUtility;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.SridDtls;
import com.prinerel.utils.db.table.SridDtlsSiebel;
import com.prinerel.utils.db.table.SridDtlsSiebelFields;
import com.prinerel.utils.db.table.SridDtlsSiebelSrdtls;
import com.prinerel.utils.errors.IRHttpException;
import com.prinerel.utils.types.IRAlertLevel;
import com.ixvoza.eai.srquery.CLSConsumerReqInfo;
import com.ixvoza.eai.srquery.CLSMetaStatusInfo;
import com.ixvoza.eai.srquery.CLSSRQueryRequest;
import com.ixvoza.eai.srquery.Fielddetail;
import com.ixvoza.eai.srquery.RequestWrapper;
import com.ixvoza.eai.srquery.ResponseWrapper;
import com.ixvoza.eai.srquery.SRQueryRequest;
import com.ixvoza.eai.srquery.ServiceRequest;
import com.ixvoza.eai.srquery.Srdetail;
import com.ixvoza.eai.srquery.UDHMetaInfoReq;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMSRMigrate extends BMServiceBase {
	final static Logger LOG = LoggerFactory.getLogger(BMSRMigrate.class);

	private BMConfig conf;
	/**
	 * Stays null when no alert URL is configured, and runOnce then skips alerting.
	 */
	private IRInternalAlertUtil internalAlert = null;

	public BMSRMigrate(String config) throws Exception {
		conf = new BMConfig(config);
		// Sets the shared default connection string only if none is set yet, so a value already
		// set elsewhere wins over this config.
		if (IRDal.DefaultConnStr == null)
			IRDal.DefaultConnStr = conf.ConnectionString;
		if (!Utility.isNullOrEmptyStr(conf.InternalAlertPutApiUrl)) {
			internalAlert = new IRInternalAlertUtil(conf.InternalAlertPutApiUrl);
		}
	}

	@Override
	void runOnce() throws InterruptedException {
		// InterruptedException is rethrown so the caller can stop the loop. Any other exception is
		// logged, alerted at IMMEDIATE level when alerting is set up, and followed by an extra 5
		// seconds of sleep, so a failed pass waits 10 seconds and a normal pass 5.
		try {
			LOG.info("Processing BMSRMigrate data");
			processData();
		} catch (InterruptedException iex) {
			throw iex;
		} catch (Exception ex) {
			String err = new StringBuilder("Top level exception, trace: ")
					.append(Utility.stringifyException(ex)).toString();
			LOG.error(err);
			if (internalAlert != null) {
				IRCommonUtil.processForInternalAlert(internalAlert, err,
						IRAlertLevel.IMMEDIATE, "BMSRMigrate");
			}

			Thread.sleep(5000);
		}

		Thread.sleep(5000);
	}

	public void processData() throws InterruptedException, SQLException {
		File dataDir = new File(conf.SRMigrateDataDir);
    	// The extension check ignores case, so "FEED.CSV" is picked up as well as "feed.csv".
    	String[] fileNames = dataDir.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.toLowerCase().endsWith(".csv");
			}
		});
    	
    	// list returns null when the directory is missing or unreadable; that case is treated the
    	// same as an empty directory.
    	if (fileNames == null || fileNames.length == 0) {
    		LOG.info("No files to process");
    		return;
    	}
    	
    	LOG.info("{} file(s) to process", fileNames.length);
    	for (String fname : fileNames) {
    		File file = new File(conf.SRMigrateDataDir, fname);
    		LOG.info("Processing file: {} ", file.getAbsoluteFile());
    		processFile(file);
    	}    	
	}
	
	/**
	 * The outcome is decided per file, not per row: a row whose query or save throws is logged and
	 * skipped, and the file still counts as a success. Only failures outside the inner try, such
	 * as readFile throwing, send the file to the failure directory with an error message.
	 */
	public void processFile(File file) {
		List<SRMigrateFeed> rows = null;
		boolean success = false;
		String errorMsg = null;
		
		try {
			rows = readFile(file);
			
			LOG.info("{} row(s) found in file: {}", rows.size(), file.getName());
			for (SRMigrateFeed row : rows) {
				LOG.info("Processing row: {}", row.toJsonString());
				try {
					querySRAndSaveDB(row);
					// Reached whenever querySRAndSaveDB returns without throwing, including its
					// early return when the response holds no SR. The row is marked migrated in
					// that case too.
					LOG.info("Setting status of migrated to true for OracelSRrNumber: {}", row.OracelSRrNumber);
					int dbResp = SridDtls.updateMigratedStatus(row.OracelSRrNumber, true, new Date());
					LOG.info("DB resp: {}", dbResp);
				} catch (Exception ex) {
					LOG.error("Error processing rowNumber: {} of file: {} for OracelSRNumber: {}, dump: {}",
							row.dumpRowNumber, row.dumpFileName, row.OracelSRrNumber, 
							Utility.stringifyException(ex));
				}
			}
			success = true;
		} catch (Exception ex) {
			errorMsg = String.format("Processing error: %s", Utility.stringifyException(ex));
			LOG.error(errorMsg);
			success = false;
		} finally {
			File targetFile;
			
			if (success) {
				targetFile = new File(conf.SRMigrateSuccessDir, file.getName());
			} else {
				targetFile = new File(conf.SRMigrateFailureDir, file.getName());
			}
			
			// Runs on both paths, so every listed file leaves the input directory unless the move
			// itself fails.
			moveProcessedFile(file, targetFile, errorMsg);
		}
	}
	
	public void querySRAndSaveDB(SRMigrateFeed feed) throws Exception {
		RequestWrapper reqWrap = new RequestWrapper();
		SRQueryRequest req = new SRQueryRequest();
		reqWrap.SRQueryRequest = req;
		
		UDHMetaInfoReq metaInfoReq = new UDHMetaInfoReq();
		CLSConsumerReqInfo consumer = new CLSConsumerReqInfo();
		consumer.setChannelName(conf.SRQueryReqChannelName);
		consumer.setCircleId(feed.CircleCode);
		// The request key is the current time in epoch milliseconds, as a string.
		consumer.getKey().add(Long.toString(new Date().getTime()));
		consumer.setSegment("PREPAID");
		consumer.setServiceName(conf.SRQueryServiceName);
		consumer.setVersion("1.0");
		metaInfoReq.setConsumerReqInfo(consumer);
		req.setMetaInfo(metaInfoReq);
		
		CLSSRQueryRequest srReq = new CLSSRQueryRequest();
		srReq.setSRNumber(feed.SiebelSRNumber);
		req.setSRVSRQueryRequest(srReq);
		
		IRHttpUtility http = new IRHttpUtility();
		http.setReadTimeoutMs(30000).setContentType("application/json");
		String reqJson = RequestWrapper.getJsonFromObj(reqWrap);
		LOG.info("POST request to: {} w/ json payload: {}", 
				conf.SRQueryAPIEndpoint, reqJson);
		
		String json = null;
		try {
			json = http.post(conf.SRQueryAPIEndpoint, reqJson);
			LOG.info("Got response: {}", json);
		} catch (Exception ex) {
			LOG.error("Got error response, http code: {}, message: {}",
					http.code, http.error);
			// An error body that starts with "{" after trimming is treated as a normal JSON
			// response, so the error-code check below reports the service's own code. An empty or
			// non-JSON error body instead becomes an IRHttpException carrying the HTTP code.
			if (Utility.isNullOrEmptyStr(http.error) || !http.error.trim().startsWith("{")) {
				throw new IRHttpException(http.error, ex, http.code);
			}
			json = http.error;
		}
		
		ResponseWrapper resp = ResponseWrapper.getObjFromJson(json);
		if (resp == null || resp.SRQueryResponse == null 
				|| resp.SRQueryResponse.getSRVSRQueryResponse() == null) {
			throw new InvalidParameterException(new StringBuilder("Empty sr response found: {}")
				.append(json).toString());
		}
		
		// "VEAI000000I" is the only status code accepted; any other code aborts this row with the
		// code in the message.
		if (!resp.SRQueryResponse.getMetaInfo().getStatusInfo()
				.getErrorCode().equals("VEAI000000I")) {
			throw new InvalidParameterException(new StringBuilder("Response contains error code: ")
				.append(resp.SRQueryResponse.getMetaInfo().getStatusInfo().getErrorCode()).toString());
		}
		
		CLSMetaStatusInfo respMeta = resp.SRQueryResponse.getMetaInfo().getStatusInfo();
		
		List<ServiceRequest> srs = null;
		srs = resp.SRQueryResponse.getSRVSRQueryResponse().getServiceRequests().getServiceRequest();
		// An empty SR list saves nothing but still lets the caller mark the row migrated.
		if (srs == null || srs.size() < 1) {
			LOG.warn("No SR found in response");
			return;
		}
		
		// In stub mode the first SR is given the requested Siebel number, so the saved rows are
		// keyed by the number from the feed rather than the one in the response.
		if (conf.SRMigrateRunStub) {
			srs.get(0).setSRNumber(feed.SiebelSRNumber);
		}
		
		// The existing record for the Oracle SR supplies the workId, parent id and userId that are
		// copied onto the new rows.
		SridDtls osr = SridDtls.getRowBySRNumber(feed.OracelSRrNumber);
				
		// Only the first SR in the response is mapped; any further SRs are ignored.
		SridDtlsSiebel ssr = VilUtil.getSridDtlsFromSRQueryResp(srs.get(0), respMeta);
		ssr.workId = osr.workId;
		ssr.work_parentId = osr.work_parentId;
		ssr.userId = osr.userId;
		
		List<SridDtlsSiebelFields> srFields = new ArrayList<SridDtlsSiebelFields>();
		for (Fielddetail field : srs.get(0).getFielddetails().getFielddetail()) {
			srFields.add(VilUtil.getSiebelFieldsFromSRQueryResp(field, ssr.sRNumber));
		}
		
		List<SridDtlsSiebelSrdtls> sridSrdtls = new ArrayList<SridDtlsSiebelSrdtls>();
		for (Srdetail srdetail : srs.get(0).getSrdetails().getSrdetail()) {
			sridSrdtls.add(VilUtil.getSiebelSrdetailsFromSRQueryResp(srdetail, ssr.sRNumber));
		}
		
		LOG.info("Inserting SR details into t_srid_dtls for sRNumber: {}", ssr.sRNumber);
		// The generated row id is needed below as the requestId of the type row, so this insert
		// must come before the type insert.
		int ssrRowId = ssr.insertRow();
		LOG.info("SR rowId generated: {}", ssrRowId);
		
		LOG.info("Saving fieldDetails rows for sRNumber: {}", ssr.sRNumber);
		SridDtlsSiebelFields.saveData(srFields, ssr.sRNumber);
		
		LOG.info("Saving srdtls rows for sRNumber: {}", ssr.sRNumber);
		SridDtlsSiebelSrdtls.saveData(sridSrdtls, ssr.sRNumber);
		
		SrTypeDtls type = new SrTypeDtls();
		type.workId = osr.workId;
		type.parentId = osr.work_parentId;
		type.type = "SIEBEL";
		type.requestId = ssrRowId;
		type.createdOn = type.updatedOn = new Date();
		
		LOG.info("Inserting into t_sr_type_dtls");
		int typeRowId = type.insertRow();
		LOG.info("RowId generated: {}", typeRowId);
		
		LOG.info("Success");
	}
	
	public List<SRMigrateFeed> readFile(File file) {
		FileReader fileReader = null;
		CSVParser csvFileParser = null;
		// The column names come from SRMigrateFeed and the delimiter is '|'.
		CSVFormat csvFileFormat = CSVFormat.DEFAULT
				.withHeader(SRMigrateFeed.getColNameSequence())
				.withDelimiter('|');
		
		List<SRMigrateFeed> rows = new ArrayList<>();
		try {
			fileReader = new FileReader(file);
			csvFileParser = new CSVParser(fileReader, csvFileFormat);
			List<CSVRecord> csvRecords = csvFileParser.getRecords();
			
			// first record is the header line
			for(int i = 1; i < csvRecords.size(); i++) {
				CSVRecord record = csvRecords.get(i);
				SRMigrateFeed row = SRMigrateFeed.getObjFromRecordRow(record, file.getName());
				rows.add(row);
			}			
		} catch (Exception e) {
			LOG.error("Error in CsvFileReader: {}", Utility.stringifyException(e));
			// Parse failures are wrapped unchecked; processFile catches them and routes the file
			// to the failure directory.
			throw new RuntimeException(e);
		} finally {
			try {
				if (fileReader != null) fileReader.close();
				if (csvFileParser != null) csvFileParser.close();
			} catch (IOException e) {
				LOG.error("Error while closing fileReader/csvFileParser: {}", 
						Utility.stringifyException(e));
			}
		}
		
		return rows;
	}

	/**
	 * Moves a file by copying it and then deleting the source. When the target already exists as a
	 * file, ".1" is appended to its name, for example success/a.csv becomes success/a.csv.1. An
	 * existing a.csv.1 is overwritten by the copy.
	 */
	public void moveProcessedFile(File sourceFile, File targetFile, String errorMsg) {
		try {
			if (targetFile.exists() && targetFile.isFile()) {
				File tergetRenamed = new File(targetFile.getAbsolutePath() + ".1");
				targetFile = tergetRenamed;
				targetFile.createNewFile();
			}
			
			InputStream inStream = null;
			OutputStream outStream = null;

			try {
				inStream = new FileInputStream(sourceFile);
				outStream = new FileOutputStream(targetFile);

				byte[] buffer = new byte[1024];
				int length;

				// read returns -1 at end of stream, which ends the loop.
				while ((length = inStream.read(buffer)) > 0) {
					outStream.write(buffer, 0, length);
				}

				inStream.close();
				LOG.info("File: {} successfully copied to: {}", sourceFile.getAbsolutePath(), targetFile.getAbsolutePath());

				outStream.close();

				LOG.info("Deleting original file: {}", sourceFile.getAbsolutePath());
				// The source is deleted only after a full copy. If the copy throws, the source
				// stays in the data directory and is listed again on the next pass.
				sourceFile.delete();

				LOG.info("File is moved successfully");
			} catch (IOException ioex) {
				LOG.error("[FILE_MOVE_FAILURE]File: {} is failed to move to: {}, trace: {}", sourceFile.getAbsolutePath(),
						targetFile.getAbsolutePath(), Utility.stringifyException(ioex));
			} finally {
				if (inStream != null)
					inStream.close();
				if (outStream != null)
					outStream.close();
			}
			
			// On failure, errorMsg is written beside the moved file, for example
			// failure/a.csv.err.
			if (errorMsg != null) {
				File errorFile = new File(targetFile.getAbsolutePath() + ".err");
				LOG.info("Writing error file: {}", errorFile.getAbsolutePath());
				FileWriter fw = new FileWriter(errorFile.getAbsoluteFile());
				BufferedWriter bw = new BufferedWriter(fw);
	            bw.write(errorMsg);
	            bw.close();
			}			
		} catch (IOException ioex) {
			LOG.error("Error while creating file: {}", 
					Utility.stringifyException(ioex));
		}
	}

	public static void main(String[] args) {
		try {
			// args[0] is the config path; a single pass runs and then the process ends.
			BMSRMigrate obj = new BMSRMigrate(args[0]);
			obj.runOnce();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
