package com.prinerel.apiclient.facebook;

import java.util.List;

/**
 * A page of an edge: {"data": [...], "paging": {...}}.
 */
public class Feed<T> extends GraphResponse {
	public List<T> data;
	public TypesUtil.Paging paging;
}
