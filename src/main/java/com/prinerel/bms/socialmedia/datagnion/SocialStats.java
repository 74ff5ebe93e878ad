/*
 * Holds one engagement metric: a count and a per-post page average, each with a human-readable
 * form, plus two trend scores.
 */
package com.prinerel.bms.socialmedia.datagnion;

public class SocialStats {
	public int count;
	public String count_human;
	public int per_post_avg_on_page;
	public String per_post_avg_on_page_human;
	public float trend_score_gap_average;
	public float trend_score_max_prop;
}
