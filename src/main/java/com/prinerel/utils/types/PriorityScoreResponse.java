package com.prinerel.utils.types;

import java.util.List;

/**
 * Answer of the priority score API: one scored entry per request entry, in request order.
 */
public class PriorityScoreResponse {
	public boolean success;
	public String error;
	public List<PriorityScoreIO> scores;
}
