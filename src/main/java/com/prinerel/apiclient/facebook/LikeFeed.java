/*
 * A page of liked profiles, plus the summary's total count.
 */
package com.prinerel.apiclient.facebook;

public class LikeFeed extends Feed<Profile> {
	public TypesUtil.Summary summary;
}
