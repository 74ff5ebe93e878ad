/*
 * Stand-in for the bitly API client's answer envelope (see BitlyClient): status and data of one call.
 */
package net.swisstech.bitly.model;

public class Response<T> {
	public int status_code;
	public String status_txt;
	public T data;
}
