/*
 * Carries a self link and a total item count as public fields.
 */
package com.prinerel.bms.socialmedia.gplus;

public class Plusoners {
	public String	selfLink;
	public int		totalItems;
}
