/*
 * Four status values; ordinal() follows declaration order, starting at 0 for Active.
 */
package com.prinerel.bms.cs;

public enum ActiveStatus
{
	Active, 
	Pending, 
	Approval, 
	Error;
}
