/*
 * Fixed share-source constants, with UNKNOWN declared first so its ordinal is 0.
 */
package com.prinerel.bms.types;

public enum BitlyShareSource 
{
	UNKNOWN,
	TW,
	FB,
	MAIL;
}
