/*
 * Lists the two page kinds, ADMIN and COMPETITOR.
 */
package com.prinerel.bms.db.fb;

public enum PageType {
	ADMIN,
	COMPETITOR
}
