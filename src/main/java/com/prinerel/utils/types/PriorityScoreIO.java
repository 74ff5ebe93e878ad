package com.prinerel.utils.types;

import com.google.gson.Gson;

/**
 * One message for the priority score API: the inputs are sent, and the API answers with the
 * same entry with influenceScore and priorityScore filled.
 */
public class PriorityScoreIO {
	public String sourceId;
	public int profileId;
	public Double severity;
	public Integer followers;
	public Integer friends;
	public Integer listed;
	public boolean isMention;
	public Integer likes;
	public Integer comments;
	public Integer googleRank;
	public Integer alexaRank;
	public Double influenceScore;
	public Double priorityScore;

	public String getJsonFromObj() {
		return new Gson().toJson(this);
	}
}
