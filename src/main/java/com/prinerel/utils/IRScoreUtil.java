package com.prinerel.utils;

import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.prinerel.utils.types.PriorityScoreIO;
import com.prinerel.utils.types.PriorityScoreResponse;

/**
 * Client of the priority score API.
 */
public class IRScoreUtil {
	static final Logger LOG = LoggerFactory.getLogger(IRScoreUtil.class);

	private String endPoint;
	private int timeoutMs = 10000;
	private int readTimeoutMs = 60000;

	public IRScoreUtil(String endPoint) {
		this.endPoint = endPoint;
	}

	public IRScoreUtil(String endPoint, int timeoutMs, int readTimeoutMs) {
		this(endPoint);
		this.timeoutMs = timeoutMs;
		this.readTimeoutMs = readTimeoutMs;
	}

	/**
	 * The API's answer: scores holds each entry of lst, in order, with influenceScore and
	 * priorityScore filled. A failed call gives success false with the reason in error.
	 */
	public PriorityScoreResponse getScores(List<PriorityScoreIO> lst) {
		IRHttpUtility http = new IRHttpUtility().setTimeoutMs(timeoutMs).setReadTimeoutMs(readTimeoutMs);
		try {
			return http.postData(endPoint, lst, PriorityScoreResponse.class);
		} catch (IOException ex) {
			LOG.error("Priority score failed, code: {}, error: {}, ex: {}", http.code, http.error, Utility.stringifyException(ex));
			PriorityScoreResponse resp = new PriorityScoreResponse();
			resp.error = ex.getMessage() + ": " + http.error;
			return resp;
		}
	}
}
