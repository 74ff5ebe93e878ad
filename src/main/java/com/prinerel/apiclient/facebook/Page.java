/*
 * A page node's like count, with the HTTP status and error.
 */
package com.prinerel.apiclient.facebook;

public class Page extends GraphResponse {
	public Integer likes;
}
