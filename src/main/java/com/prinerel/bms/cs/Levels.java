/*
 * Names four levels in order: BEGIN, RESPONSE, RESULT, DOC.
 */
package com.prinerel.bms.cs;

public enum Levels {
	BEGIN,
	RESPONSE,
	RESULT,
	DOC
}
