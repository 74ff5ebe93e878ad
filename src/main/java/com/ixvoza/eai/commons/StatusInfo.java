/*
 * Holds four public error fields: code, status, description and category.
 */
package com.ixvoza.eai.commons;

public class StatusInfo {
	public String errorCode;
	public String errorStatus;
	public String errorDesc;
	public String errorCategory;
}
