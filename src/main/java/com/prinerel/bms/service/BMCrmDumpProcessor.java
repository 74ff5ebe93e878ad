/*
 * Picks up CSV dump files from configured directories, turns their rows into database updates, and
 * then moves each file to a success or failure directory. runOnce handles SR files first and RM
 * files second, and each step runs only when its config flag is on. SR rows become SridDtls
 * records; closed ones get a turnaround value, and all are saved in chunks with retries. RM rows
 * become Lead records keyed by phone and are saved in one batch. Each file is moved by copying it
 * and then deleting the source; on failure a side ".err" file holds the error text.
 */
package com.prinerel.bms.service;

import com.prinerel.bms.db.Lead;
import com.prinerel.bms.db.filedump.RMDumpRow;
import com.prinerel.bms.db.filedump.SRDumpRow;
import com.prinerel.bms.util.IRCommonUtil;
import com.prinerel.bms.workflow.IRHolidayCalendar;
import com.prinerel.bms.workflow.IRTatCalculationUtil;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.SridDtls;
import com.prinerel.utils.types.IRAlertLevel;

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
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMCrmDumpProcessor extends BMServiceBase {
	static final Logger LOG = LoggerFactory.getLogger(BMCrmDumpProcessor.class);
	private static String serviceName = BMCrmDumpProcessor.class.getSimpleName();
	/**
	 * matches() needs the whole file name to fit, and group 1 is the digit run after the fixed
	 * prefix; e.g. "A_SOC_CRM_SRV_REQ_CL_R_C_E_12_x.csv" yields "12".
	 */
	private static final Pattern patternSrFileToCirlce = Pattern.compile("^.*SOC_CRM_SRV_REQ_CL_R_C_E_(\\d+)_.*$");
	/**
	 * getDate tries these formats in config order, and the first one that parses wins.
	 */
	private List<SimpleDateFormat> srDateformats;
	private BMConfig conf;
	/**
	 * Stays null when no alert URL is configured, so every use is guarded by a null check.
	 */
	private IRInternalAlertUtil internalAlert = null;

	/**
	 * Only the first instance to run sets the process-wide default connection string, because
	 * later instances see it already set. The date formats come from one ';'-separated setting;
	 * e.g. "dd-MM-yyyy;yyyy-MM-dd HH:mm" gives two formats, tried in that order.
	 */
	public BMCrmDumpProcessor(String config) throws Exception {
		this.conf = new BMConfig(config);
		if (IRDal.DefaultConnStr == null) {
			IRDal.DefaultConnStr = this.conf.ConnectionString;
		}

		if (!Utility.isNullOrEmptyStr(this.conf.InternalAlertPutApiUrl)) {
			this.internalAlert = new IRInternalAlertUtil(this.conf.InternalAlertPutApiUrl);
		}

		this.srDateformats = new ArrayList<>();
		String[] formats = this.conf.CrmDumpSRDateFormats.split(";");
		int length = formats.length;

		for (int i = 0; i < length; ++i) {
			String df = formats[i];
			this.srDateformats.add(new SimpleDateFormat(df));
		}

	}

	void cleanup() {
		LOG.info("Cleaning up");
		LOG.info("Clean up complete");
	}

	/**
	 * The SR and RM steps fail independently. A non-interrupt exception in SR is logged,
	 * optionally alerted, and followed by a 5 s pause, and then the RM step still runs. The final
	 * sleep spaces consecutive cycles.
	 */
	void runOnce() throws InterruptedException {
		String err;
		if (this.conf.CrmDumpSREnable) {
			try {
				LOG.info("Processing SR data");
				this.processSRData();
			} catch (InterruptedException iex) {
				// Rethrown so an interrupt ends the service instead of being logged as an ordinary
				// failure.
				throw iex;
			} catch (Exception ex) {
				err = "[SRDATA]Top level exception, trace: " + Utility.stringifyException(ex);
				LOG.error(err);
				if (this.internalAlert != null) {
					IRCommonUtil.processForInternalAlert(this.internalAlert, err, IRAlertLevel.IMMEDIATE,
							serviceName);
				}

				Thread.sleep(5000L);
			}
		}

		if (this.conf.CrmDumpRMEnable) {
			try {
				LOG.info("Processing RM data");
				this.processRMData();
			} catch (InterruptedException iex) {
				throw iex;
			} catch (Exception ex) {
				err = "[RMDATA]Top level exception, trace: " + Utility.stringifyException(ex);
				LOG.error(err);
				if (this.internalAlert != null) {
					IRCommonUtil.processForInternalAlert(this.internalAlert, err, IRAlertLevel.IMMEDIATE,
							serviceName);
				}

				Thread.sleep(5000L);
			}
		}

		Thread.sleep(5000L);
	}

	/**
	 * Only names ending in ".csv" are listed, in any letter case, so ".CSV" also qualifies.
	 * File.list returns null when the directory is missing or unreadable, and that case falls into
	 * the "no files" branch. processSRFile catches its own errors, so a bad file does not stop the
	 * rest.
	 */
	public void processSRData() throws InterruptedException, SQLException {
		File dataDir = new File(this.conf.CrmDumpSRDataDir);
		String[] fileNames = dataDir.list(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.toLowerCase().endsWith(".csv");
			}
		});
		if (fileNames != null && fileNames.length != 0) {
			LOG.info("[SR] {} files to process", fileNames.length);
			String[] names = fileNames;
			int length = fileNames.length;

			for (int i = 0; i < length; ++i) {
				String fname = names[i];
				File file = new File(this.conf.CrmDumpSRDataDir, fname);
				LOG.info("[SR]Processing file: {} ", file.getAbsoluteFile());
				this.processSRFile(file);
			}

		} else {
			LOG.info("[SR]No files to process");
		}
	}

	/**
	 * Reads the file, maps and filters its rows, fills in turnaround and timestamps, and saves
	 * everything. The finally block moves the file whether or not this succeeded, so a file is
	 * never left to be processed twice after a normal run.
	 */
	public void processSRFile(File file) {
		List<SRDumpRow> dumpRows = null;
		boolean success = false;
		String errorMsg = null;

		try {
			// readSrCsvFile logs read errors and rethrows them, so an unreadable file is
			// treated as a processing error here.
			dumpRows = this.readSrCsvFile(file);
			LOG.info("{} row(s) found in file: {}", dumpRows.size(), file.getName());
			String circleId = this.getCircleIdFromCsvFile(file.getName());
			// A missing circle ID is only warned about; closed rows then fail the Circle_ID check
			// below and get ACTUAL_TAT "0".
			if (circleId == null) {
				LOG.warn("circleId could not be extracted from file name: {}", file.getName());
			}

			List<SridDtls> dtls = new ArrayList<>();

			for (SRDumpRow row : dumpRows) {
				SridDtls d = this.mapSrDumpRowsToSridDtdls(row, circleId);
				// SR_NUMBER was trimmed during mapping, so a value made only of spaces also skips
				// the row.
				if (Utility.isNullOrEmptyStr(d.SR_NUMBER)) {
					LOG.warn("SR_NUMBER is empty, ignoring row number {}", row.dumpRowNumber);
					continue;
				}

				// Any value copied from the dump's ACTUAL_TAT is overwritten on every path. It is
				// computed only for "Closed" rows, in any case, that have both dates and a circle
				// ID; every other row gets "0".
				if ("Closed".equalsIgnoreCase(d.SR_STATUS)) {
					if (!Utility.isNullOrEmptyStr(d.CREATION_DATE) && !Utility.isNullOrEmptyStr(d.LAST_UPDATION_DATE)
							&& !Utility.isNullOrEmptyStr(d.Circle_ID)) {
						Long tat = this.getTAT(d.CREATION_DATE, d.LAST_UPDATION_DATE, d.Circle_ID);
						if (tat == null) {
							LOG.warn(String.format(
									"[TAT]Could not calculate TAT for row number %d, CREATION_DATE: %s, LAST_UPDATION_DATE: %s, Circle_ID: %s",
									row.dumpRowNumber, d.CREATION_DATE, d.LAST_UPDATION_DATE, d.Circle_ID));
							d.ACTUAL_TAT = Long.toString(0L);
						} else {
							d.ACTUAL_TAT = Long.toString(tat.longValue());
						}
					} else {
						LOG.warn(String.format(
								"[TAT]Could not calculated as invalid value found at row number %d, CREATION_DATE: %s, LAST_UPDATION_DATE: %s, Circle_ID: %s",
								row.dumpRowNumber, d.CREATION_DATE, d.LAST_UPDATION_DATE, d.Circle_ID));
						d.ACTUAL_TAT = Long.toString(0L);
					}
				} else {
					d.ACTUAL_TAT = Long.toString(0L);
				}

				if ("Closed".equalsIgnoreCase(d.SR_STATUS)) {
					// closedOn and dumpUpdatedOn share one Date object holding the processing
					// time, not a date from the dump.
					d.closedOn = d.dumpUpdatedOn = new Date();
				} else {
					d.closedOn = null;
					d.dumpUpdatedOn = new Date();
				}

				// updatedOn points at the same Date object; a retry in updateDtls later replaces
				// only dumpUpdatedOn.
				d.updatedOn = d.dumpUpdatedOn;
				dtls.add(d);
			}

			Date d1 = new Date();
			this.saveSrRows(dtls, 1000);
			LOG.info("Total: {} ms for: {} row(s)", new Date().getTime() - d1.getTime(), dtls.size());
			success = true;
		} catch (Exception ex) {
			errorMsg = String.format("[SR_DUMP_PROCESSING %s]Processing error: %s", Utility.toSolrDate(new Date()),
					Utility.stringifyException(ex));
			LOG.error(errorMsg);
			success = false;
		} finally {
			File targetFile;
			if (success) {
				targetFile = new File(this.conf.CrmDumpSRSuccessDir, file.getName());
			} else {
				targetFile = new File(this.conf.CrmDumpSRFailureDir, file.getName());
			}

			this.moveProcessedFile(file, targetFile, errorMsg);
		}

	}

	/**
	 * Returns null when the name does not match the SR file pattern.
	 */
	public String getCircleIdFromCsvFile(String fileName) {
		Matcher m = patternSrFileToCirlce.matcher(fileName);
		return m.matches() ? m.group(1) : null;
	}

	/**
	 * The header is supplied from SRDumpRow, so the parser treats the file's own first line as
	 * data; that is why the loop starts at 1. Commas separate the fields. The whole file is loaded
	 * into memory. Any read or parse error is logged and rethrown unchecked.
	 */
	public List<SRDumpRow> readSrCsvFile(File file) {
		FileReader fileReader = null;
		CSVParser csvFileParser = null;
		CSVFormat csvFileFormat = CSVFormat.DEFAULT.withHeader(SRDumpRow.getColNameSequence()).withDelimiter(',');
		List<SRDumpRow> rows = new ArrayList<>();

		SRDumpRow row;
		try {
			fileReader = new FileReader(file);
			csvFileParser = new CSVParser(fileReader, csvFileFormat);
			List<CSVRecord> csvRecords = csvFileParser.getRecords();
			// record 0 is the file's header line
			for (int i = 1; i < csvRecords.size(); ++i) {
				CSVRecord record = csvRecords.get(i);
				row = SRDumpRow.getObjFromRecordRow(record, file.getName());
				rows.add(row);
			}
		} catch (Exception e) {
			LOG.error("Error in CsvFileReader: {}", Utility.stringifyException(e));
			throw new RuntimeException(e);
		} finally {
			// A failure while closing is only logged, so rows already read are still returned.
			try {
				if (fileReader != null) {
					fileReader.close();
				}

				if (csvFileParser != null) {
					csvFileParser.close();
				}
			} catch (IOException e1) {
				LOG.error("Error while closing fileReader/csvFileParser: {}", Utility.stringifyException(e1));
			}

		}

		return rows;
	}

	/**
	 * Copies the dump fields one to one, but only SR_NUMBER is trimmed. Circle_ID comes from the
	 * file name, not from the row.
	 */
	public SridDtls mapSrDumpRowsToSridDtdls(SRDumpRow dump, String circleId) {
		SridDtls srdtls = new SridDtls();
		srdtls.srType = dump.SR_TYPE;
		srdtls.srSubType = dump.SR_SUB_TYPE;
		srdtls.SR_NUMBER = StringUtils.trim(dump.SR_NUMBER);
		srdtls.CUSTOMER_CELL_NUMBER = dump.CUSTOMER_CELL_NUMBER;
		srdtls.CUSTOMER_NAME = dump.CUSTOMER_NAME;
		srdtls.SR_CATEGORY = dump.SR_CATEGORY;
		srdtls.INITIAL_OUTCOME = dump.INITIAL_OUTCOME;
		srdtls.LATEST_OUTCOME = dump.LATEST_OUTCOME;
		srdtls.CLOSE_LOOPING_OUTCOME = dump.CLOSE_LOOPING_OUTCOME;
		srdtls.CREATION_DATE = dump.CREATION_DATE;
		srdtls.CREATED_BY_GROUP = dump.CREATED_BY_GROUP;
		srdtls.CREATED_BY_USER = dump.CREATED_BY_USER;
		srdtls.IS_FRONT_LINE_CLOSURE = dump.IS_FRONT_LINE_CLOSURE;
		srdtls.LAST_UPDATION_DATE = dump.LAST_UPDATION_DATE;
		srdtls.SR_SOFT_CLOSURE_DATE_TIME = dump.SR_SOFT_CLOSURE_DATE_TIME;
		srdtls.LAST_UPDATED_BY_GROUP = dump.LAST_UPDATED_BY_GROUP;
		srdtls.LAST_UPDATED_BY_USER = dump.LAST_UPDATED_BY_USER;
		srdtls.CLOSE_LOOPING_DATE = dump.CLOSE_LOOPING_DATE;
		srdtls.CLOSE_LOOPING_BY_GROUP = dump.CLOSE_LOOPING_BY_GROUP;
		srdtls.CLOSE_LOOPING_BY_USER = dump.CLOSE_LOOPING_BY_USER;
		srdtls.EXPECTED_TAT = dump.EXPECTED_TAT;
		srdtls.SR_DUE_DATE = dump.SR_DUE_DATE;
		srdtls.ACTUAL_TAT = dump.ACTUAL_TAT;
		srdtls.SR_STATUS = dump.SR_STATUS;
		srdtls.ESCALATION_LEVEL = dump.ESCALATION_LEVEL;
		srdtls.ASSIGNED_GROUP = dump.ASSIGNED_GROUP;
		srdtls.ASSIGNED_USER = dump.ASSIGNED_USER;
		srdtls.REVISED_DUE_DATE = dump.REVISED_DUE_DATE;
		srdtls.REVISED_TAT = dump.REVISED_TAT;
		srdtls.MEDIA = dump.MEDIA;
		srdtls.MOOD_OF_INTERACTION = dump.MOOD_OF_INTERACTION;
		srdtls.CLOSE_LOOPING_MEDIA = dump.CLOSE_LOOPING_MEDIA;
		srdtls.CALLBACK_REQUIRED = dump.CALLBACK_REQUIRED;
		srdtls.CUSTOMER_SEGMENT = dump.CUSTOMER_SEGMENT;
		srdtls.CUSTOMER_CATEGORY = dump.CUSTOMER_CATEGORY;
		srdtls.CONTRACT_ID = dump.CONTRACT_ID;
		srdtls.LOCATION = dump.LOCATION;
		srdtls.DFF1 = dump.DFF1;
		srdtls.DFF2 = dump.DFF2;
		srdtls.DFF3 = dump.DFF3;
		srdtls.DFF4 = dump.DFF4;
		srdtls.DFF5 = dump.DFF5;
		srdtls.DFF6 = dump.DFF6;
		srdtls.DFF7 = dump.DFF7;
		srdtls.DFF8 = dump.DFF8;
		srdtls.DFF9 = dump.DFF9;
		srdtls.DFF10 = dump.DFF10;
		srdtls.DFF11 = dump.DFF11;
		srdtls.DFF12 = dump.DFF12;
		srdtls.DFF14 = dump.DFF14;
		srdtls.DFF15 = dump.DFF15;
		srdtls.DFF13 = dump.DFF13;
		srdtls.ROAMING_USER = dump.ROAMING_USER;
		srdtls.ROAMING_USER_GROUP = dump.ROAMING_USER_GROUP;
		srdtls.ROAMING_CIRCLE = dump.ROAMING_CIRCLE;
		srdtls.ACTIVE_FROM = dump.ACTIVE_FROM;
		srdtls.REPEAT_INCIDENT_NUMBER = dump.REPEAT_INCIDENT_NUMBER;
		srdtls.CORPORATE_ENTERPRISE_CODE = dump.CORPORATE_ENTERPRISE_CODE;
		srdtls.CORPORATE_ENTERPRISE_DESCRIPTION = dump.CORPORATE_ENTERPRISE_DESCRIPTION;
		srdtls.Enterprise_Area_Description = dump.Enterprise_Area_Description;
		srdtls.CITY = dump.CITY;
		srdtls.SR_SOFT_CLOSURE_NAME = dump.SR_SOFT_CLOSURE_NAME;
		srdtls.SR_SOFT_CLOSURE_GROUP = dump.SR_SOFT_CLOSURE_GROUP;
		srdtls.BOUNCED_SR = dump.BOUNCED_SR;
		srdtls.Circle_ID = circleId;
		srdtls.dumpFileName = dump.dumpFileName;
		srdtls.dumpRowNumber = dump.dumpRowNumber;
		return srdtls;
	}

	/**
	 * Returns the first successful parse and otherwise throws the last parse failure. With no
	 * formats configured it throws the preset exception. SimpleDateFormat.parse can succeed on
	 * just a prefix of the text, so the order of the formats matters.
	 */
	Date getDate(String datestr) throws Exception {
		Exception ex = new Exception("No date formats defined");

		for (SimpleDateFormat df : this.srDateformats) {
			try {
				return df.parse(datestr);
			} catch (Exception e) {
				ex = e;
			}
		}

		throw ex;
	}

	/**
	 * Parses both dates, loads the holidays in that range, and passes them to the calculator with
	 * scope "CIRCLE" and the circle ID. Any failure, including an unparsable date, is logged and
	 * returns null, and the caller stores that as "0".
	 */
	public Long getTAT(String srCreationDtStr, String srLastUpdationDtStr, String circleId) {
		try {
			Date srCreationDate = this.getDate(srCreationDtStr);
			Date srLastUpdationDate = this.getDate(srLastUpdationDtStr);
			List<IRHolidayCalendar> holidays = IRHolidayCalendar.getHolidays(srCreationDate, srLastUpdationDate);
			return (new IRTatCalculationUtil()).getHolidayAndNonWorking(srCreationDate, srLastUpdationDate, holidays,
					"CIRCLE", circleId);
		} catch (Exception ex) {
			LOG.error("[TAT_ERROR] {}", Utility.stringifyException(ex));
			return null;
		}
	}

	/**
	 * chunkSize must be positive. For example, 2500 rows with chunkSize 1000 give maxCount
	 * ceil(2.5) = 3, with chunks [0,1000), [1000,2000) and [2000,2500). A chunk that throws stops
	 * the later chunks from being saved.
	 */
	public void saveSrRows(List<SridDtls> rows, int chunkSize) throws Exception {
		if (rows.size() == 0) {
			LOG.info("No SR dtls to save in db");
		} else {
			int fromIncl = 0;
			int toExcl = 0;
			int maxCount = (int) Math.ceil((float) rows.size() / (float) chunkSize);

			for (int i = 1; i <= maxCount; ++i) {
				fromIncl = toExcl;
				toExcl = toExcl + chunkSize <= rows.size() ? toExcl + chunkSize : rows.size();
				List<SridDtls> chunk = rows.subList(fromIncl, toExcl);
				LOG.info(String.format("[SaveSrRows]Part: %d/%d w/ size: %d", i, maxCount, chunk.size()));
				updateDtls(chunk);
			}

		}
	}

	/**
	 * Up to five attempts. An SQLException is rethrown at once, without a retry. Other exceptions
	 * are logged and followed by a 2 s pause; after the fifth failure the last cause is wrapped
	 * and thrown.
	 */
	private static void updateDtls(List<SridDtls> dtls) throws Exception {
		if (dtls.size() == 0) {
			LOG.info("No SR dtls to save in db");
		} else {			
			for (int i = 1; i <= 5; ++i) {
				try {
					// On a retry each row gets a fresh dumpUpdatedOn, while closedOn and updatedOn
					// keep the first attempt's Date object.
					if (i > 1) {
						Date now = new Date();		
						for (SridDtls f : dtls) {
							f.dumpUpdatedOn = now;
						}
					}
					
					LOG.info("[TRY {}/5]Updateing SR dtls into db", i);
					SridDtls.updateBySrNumberBatch(dtls);
					break;

				} catch (SQLException sqx) {
					throw sqx;
				} catch (Exception ex) {
					LOG.error("Could not update SR dtls:: {}", Utility.stringifyException(ex));
					Thread.sleep(2000L);
					if (i == 5) {
						throw new Exception("Could not update SR dtls even after 5 tries", ex);
					}
				}
			}

		}
	}

	/**
	 * If the target name exists, ".1" is appended once and that name is used as it is. For
	 * example, failure/a.csv becomes failure/a.csv.1, and the error text goes to
	 * failure/a.csv.1.err. The source is deleted only after the copy finishes without an
	 * IOException; otherwise it stays in the input directory and is listed again in the next
	 * cycle.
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
				while ((length = inStream.read(buffer)) > 0) {
					outStream.write(buffer, 0, length);
				}

				inStream.close();
				LOG.info("File: {} successfully copied to: {}", sourceFile.getAbsolutePath(),
						targetFile.getAbsolutePath());
				outStream.close();
				LOG.info("Deleting original file: {}", sourceFile.getAbsolutePath());
				sourceFile.delete();
				LOG.info("File is moved successfully");
			} catch (IOException ioex) {
				LOG.error("[PROCESSING_MOVE_FAILURE]File: {} is failed to move to: {}", sourceFile.getAbsolutePath(),
						targetFile.getAbsolutePath());
			} finally {
				if (inStream != null) {
					inStream.close();
				}

				if (outStream != null) {
					outStream.close();
				}

			}

			BufferedWriter bw;
			// The error file is written even when the copy itself failed.
			if (errorMsg != null) {
				File errorFile = new File(targetFile.getAbsolutePath() + ".err");
				LOG.info("Writing error file: {}", errorFile.getAbsolutePath());
				FileWriter fw = new FileWriter(errorFile.getAbsoluteFile());
				bw = new BufferedWriter(fw);
				bw.write(errorMsg);
				bw.close();
			}
		} catch (IOException ioex) {
			LOG.error("Error while creating file: {}", Utility.stringifyException(ioex));
		}

	}

	/**
	 * Works like processSRData, but uses the RM data directory and processRMFile.
	 */
	public void processRMData() throws InterruptedException, SQLException {
		File dataDir = new File(this.conf.CrmDumpRMDataDir);
		String[] fileNames = dataDir.list(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.toLowerCase().endsWith(".csv");
			}
		});
		if (fileNames != null && fileNames.length != 0) {
			LOG.info("[RM] {} files to process", fileNames.length);
			String[] names = fileNames;
			int length = fileNames.length;

			for (int i = 0; i < length; ++i) {
				String fname = names[i];
				File file = new File(this.conf.CrmDumpRMDataDir, fname);
				LOG.info("[RM]Processing file: {} ", file.getAbsoluteFile());
				this.processRMFile(file);
			}

		} else {
			LOG.info("[RM]No files to process");
		}
	}

	/**
	 * A row is kept only if its phone is non-empty and its email passes Utility.isValidEmail. Kept
	 * rows go in one batch call, with no chunking or retry. A file whose rows are all rejected
	 * still counts as a success.
	 */
	public void processRMFile(File file) {
		List<RMDumpRow> dumpRows = null;
		boolean success = false;
		String errorMsg = null;

		try {
			dumpRows = this.readRmCsvFile(file);
			LOG.info("{} row(s) found in file: {}", dumpRows.size(), file);
			List<Lead> dtls = new ArrayList<>();

			for (RMDumpRow row : dumpRows) {
				Lead l = this.mapRmDumpRowsToLead(row);
				if (Utility.isNullOrEmptyStr(l.phone)) {
					LOG.warn("Phone number is empty, ignoring row number {}", row.dumpRowNumber);
				} else if (!Utility.isValidEmail(l.rmEmailId)) {
					LOG.warn("Ignored entry with invalid email: {}", l.rmEmailId);
				} else {
					dtls.add(l);
				}
			}

			LOG.info("Total: {} valid row(s) to update", dtls.size());
			if (dtls.size() > 0) {
				Date d1 = new Date();
				int[] changes = Lead.updateByPhoneNoBatchForRmDump(dtls);
				int cnt = 0;
				int[] counts = changes;
				int length = changes.length;

				// Counts the entries of the returned array that are positive. For example, {1, 0,
				// 2} logs "2/3 row(s) updated".
				for (int i = 0; i < length; ++i) {
					int c = counts[i];
					if (c > 0) {
						++cnt;
					}
				}

				LOG.info("Total: {} ms for {}/{} row(s) updated", new Object[] { new Date().getTime() - d1.getTime(),
						cnt, dtls.size() });
			}

			success = true;
		} catch (Exception ex) {
			errorMsg = String.format("[RM_DUMP_PROCESSING %s]Processing error: %s", Utility.toSolrDate(new Date()),
					Utility.stringifyException(ex));
			LOG.error(errorMsg);
			success = false;
		} finally {
			File targetFile;

			if (success) {
				targetFile = new File(this.conf.CrmDumpRMSuccessDir, file.getName());
			} else {
				targetFile = new File(this.conf.CrmDumpRMFailureDir, file.getName());
			}

			this.moveProcessedFile(file, targetFile, errorMsg);
		}

	}

	/**
	 * Same as readSrCsvFile, except that fields are separated by '|'.
	 */
	public List<RMDumpRow> readRmCsvFile(File file) {
		FileReader fileReader = null;
		CSVParser csvFileParser = null;
		CSVFormat csvFileFormat = CSVFormat.DEFAULT.withHeader(RMDumpRow.getColNameSequence()).withDelimiter('|');
		List<RMDumpRow> rows = new ArrayList<>();

		RMDumpRow row;
		try {
			fileReader = new FileReader(file);
			csvFileParser = new CSVParser(fileReader, csvFileFormat);
			List<CSVRecord> csvRecords = csvFileParser.getRecords();
			// record 0 is the file's header line
			for (int i = 1; i < csvRecords.size(); ++i) {
				CSVRecord record = csvRecords.get(i);
				row = RMDumpRow.getObjFromRecordRow(record, file.getName());
				rows.add(row);
			}
		} catch (Exception e) {
			LOG.error("Error in CsvFileReader: {}", Utility.stringifyException(e));
			throw new RuntimeException(e);
		} finally {
			try {
				if (fileReader != null) {
					fileReader.close();
				}

				if (csvFileParser != null) {
					csvFileParser.close();
				}
			} catch (IOException e1) {
				LOG.error("Error while closing fileReader/csvFileParser: {}", Utility.stringifyException(e1));
			}

		}

		return rows;
	}

	/**
	 * Sets only the phone and email, both trimmed, plus the file name and row number.
	 * dumpUpdatedOn is stamped per row at mapping time.
	 */
	public Lead mapRmDumpRowsToLead(RMDumpRow dump) {
		Lead lead = new Lead();
		lead.phone = StringUtils.trim(dump.PHONE_NUMBER);
		lead.rmEmailId = StringUtils.trim(dump.EMAIL_ID);
		lead.dumpFileName = dump.dumpFileName;
		lead.dumpRowNumber = dump.dumpRowNumber;
		lead.dumpUpdatedOn = new Date();
		return lead;
	}

	/**
	 * The config file path is args[0]. Without it the method logs an error and returns without
	 * doing any work, and a startup failure is logged, not thrown.
	 */
	public static void main(String[] args) {
		if (args.length < 1) {
			LOG.error("Provide confFile at args[0]");
		} else {
			try {
				BMCrmDumpProcessor processor = new BMCrmDumpProcessor(args[0]);
				processor.run();
			} catch (Exception ex) {
				LOG.error("Top level error :: " + Utility.stringifyException(ex));
			}

		}
	}
}
