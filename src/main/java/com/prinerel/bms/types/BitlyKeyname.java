/*
 * Fixed set of key-name constants with no attached values or methods.
 */
package com.prinerel.bms.types;

public enum BitlyKeyname 
{
	TOTAL,
	TOTAL_DAY,
	TOTAL_COUNTRY,
	TOTAL_SHARE,
	TOTAL_SHARE_DAY,
	TOTAL_REFERER;
}
