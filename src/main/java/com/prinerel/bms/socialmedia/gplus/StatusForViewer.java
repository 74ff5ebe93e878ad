/*
 * Holds four viewer flags, each false unless the parsed data sets it.
 */
package com.prinerel.bms.socialmedia.gplus;

public class StatusForViewer {
	public boolean	isPlusOned;
	public boolean	resharingDisabled;
	public boolean	canComment;
	public boolean	canPlusone;
}
