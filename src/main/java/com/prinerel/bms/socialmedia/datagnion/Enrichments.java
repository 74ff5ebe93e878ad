/*
 * Extra data on a result: language, relevance, category, social stats and link details.
 */
package com.prinerel.bms.socialmedia.datagnion;

public class Enrichments {
	public String language_code;
	public float relevance_score;
	public Category category;
	public SocialStatsWrapper social_stats;
	public AttachedLinkInfo attached_link_info;
}
