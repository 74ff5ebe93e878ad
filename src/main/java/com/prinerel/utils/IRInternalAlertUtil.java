package com.prinerel.utils;

import java.io.IOException;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.prinerel.utils.types.IRAlertLevel;
import com.prinerel.utils.types.IRAlertResponse;

/**
 * Client of the internal alert API, which stores alerts for the alert mailer.
 */
public class IRInternalAlertUtil {
	static final Logger LOG = LoggerFactory.getLogger(IRInternalAlertUtil.class);

	/** What is sent for one alert. */
	public static class Alert {
		public String message;
		public String server;
		public String service;
		public String path;
		public IRAlertLevel alertLevel;
		public long timestamp;
		public String fileString;
	}

	private String apiUrl;

	public IRInternalAlertUtil(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	/** The API's answer; a failed call gives success false with the reason in error. */
	public IRAlertResponse sendAlert(String message, String server, String service, String path,
			IRAlertLevel alertLevel, Date timestamp) {
		return sendAlertAlongwithAttachment(message, server, service, path, alertLevel, timestamp, "");
	}

	/** As sendAlert, with a base64-encoded file that the alert mailer attaches to its mail. */
	public IRAlertResponse sendAlertAlongwithAttachment(String message, String server, String service, String path,
			IRAlertLevel alertLevel, Date timestamp, String fileString) {
		Alert alert = new Alert();
		alert.message = message;
		alert.server = server;
		alert.service = service;
		alert.path = path;
		alert.alertLevel = alertLevel;
		alert.timestamp = timestamp.getTime();
		alert.fileString = fileString;
		IRHttpUtility http = new IRHttpUtility();
		try {
			return http.postData(apiUrl, alert, IRAlertResponse.class);
		} catch (IOException ex) {
			LOG.error("Internal alert failed, code: {}, error: {}, ex: {}", http.code, http.error, Utility.stringifyException(ex));
			IRAlertResponse resp = new IRAlertResponse();
			resp.error = ex.getMessage() + ": " + http.error;
			return resp;
		}
	}
}
