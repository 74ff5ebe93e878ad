package com.prinerel.bms.ds.output;

import com.google.gson.Gson;

import java.util.List;

public class Feed {

	/*
	 * ex. { id: ds-feeds-v1.0, delivered at: 2014-03-21 23:31:59 UTC, hash:
	 * a342c1d7299483246fa5fdcc9616a0ec1f806958b8326f395ddfd6c6da2c6749, hash
	 * type: SHA256, count: 10, interactions: (...) }
	 */

    public String id; /* deliverSubscriptionId, unique to your subscription. */

    public String delivered_at; /* GMT datetime of delivery, as a string */

    public String hash; /* hash for the payload that can be used to validate */

    public String hash_type; /* currently always SHA256 */

    public int count; /* total number of interactions */

    public List<Interaction> interactions; /* list of enriched interactions */

	/*
	 * utility methods
	 */
    public static Feed getFeedFromJson(String json) {
        return new Gson().fromJson(json, Feed.class);
    }

}
