/*
 * Settings for one regex rule as read by CrssHtmlFilterRule.applyHtmlRule: pattern, match mode,
 * flags and replacement.
 */
package com.prinerel.bms.cs;

public class CrssRegexRule
{
	public String regex;
	public boolean singleMatch;
	public boolean ignoreCase;
	public boolean singleLine;
	public boolean replace;
	public String replaceRegex;
}
