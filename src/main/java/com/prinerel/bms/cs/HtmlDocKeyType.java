/*
 * Names two key kinds: normalized-URL MD5 and content MD5.
 */
package com.prinerel.bms.cs;

public enum HtmlDocKeyType {
	NormalizedUrlMD5,
	ContentMD5
}
