package com.prinerel.utils.priority;

import java.util.List;

import com.prinerel.utils.IRScoreUtil;
import com.prinerel.utils.types.PriorityScoreIO;
import com.prinerel.utils.types.PriorityScoreResponse;

/**
 * Scores messages through the priority score API (see IRScoreUtil).
 */
public class PriorityScorer {

	private String endPoint;
	private int readTimeoutMs = 60000;

	public PriorityScorer(String endPoint) {
		this.endPoint = endPoint;
	}

	public PriorityScorer setReadTimeout(int readTimeoutMs) {
		this.readTimeoutMs = readTimeoutMs;
		return this;
	}

	public PriorityScoreResponse getScore(List<PriorityScoreIO> lst) {
		return new IRScoreUtil(endPoint, 10000, readTimeoutMs).getScores(lst);
	}
}
