/*
 * Chooses the YouTube accounts table: admin or competitor.
 */
package com.prinerel.bms.db.youtube;

public enum AccountType {
	ADMIN,
	COMPETITOR
}
