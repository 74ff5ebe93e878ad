/*
 * Holds the XPath expression used when a filter rule's type is 0.
 */
package com.prinerel.bms.cs;

public class CrssXPathRule
{
	public String xpath;
}
