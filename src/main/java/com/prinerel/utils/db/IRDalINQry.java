package com.prinerel.utils.db;

import java.util.Collection;

/** The "?,?,?" list and the matching values for an SQL "in (...)" over a collection. */
public class IRDalINQry {

	public String paramNames;
	public Object[] paramVals;

	public IRDalINQry(Collection<?> values) {
		paramVals = values.toArray();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < paramVals.length; i++)
			sb.append(i == 0 ? "?" : ",?");
		paramNames = sb.toString();
	}
}
