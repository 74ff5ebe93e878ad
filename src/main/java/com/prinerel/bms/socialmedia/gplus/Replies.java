/*
 * Carries a self link and a total item count as public fields.
 */
package com.prinerel.bms.socialmedia.gplus;

public class Replies {
	public String	selfLink;
	public int		totalItems;
}
