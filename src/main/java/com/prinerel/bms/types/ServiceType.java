/*
 * Fixed set of service tier constants with no attached values or methods.
 */
package com.prinerel.bms.types;

public enum ServiceType
{
	FREE,
	PAID,
	DATASIFT,
	ODATASIFT,
	RESEARCH
}
