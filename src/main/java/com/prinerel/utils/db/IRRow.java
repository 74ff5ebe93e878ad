package com.prinerel.utils.db;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * One result row: values by column label (case-insensitive; the first column wins when a label repeats).
 * Getters return null for SQL NULL and for labels the query did not return.
 */
public class IRRow {

	final Map<String, Object> values = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);

	public Object getObject(String col) {
		return values.get(col);
	}

	public String getString(String col) {
		Object o = values.get(col);
		if (o instanceof byte[])
			return new String((byte[]) o, StandardCharsets.UTF_8);
		return o == null ? null : o.toString();
	}

	public Integer getInt(String col) {
		Object o = values.get(col);
		if (o instanceof Boolean)
			return (Boolean) o ? 1 : 0;
		return o == null ? null : o instanceof Number ? ((Number) o).intValue() : Integer.valueOf(o.toString());
	}

	public Long getLong(String col) {
		Object o = values.get(col);
		if (o instanceof Boolean)
			return (Boolean) o ? 1L : 0L;
		return o == null ? null : o instanceof Number ? ((Number) o).longValue() : Long.valueOf(o.toString());
	}

	/** Casts the driver's value: a column the driver returns as another type throws ClassCastException. */
	public Double getDouble(String col) {
		return (Double) values.get(col);
	}

	public BigDecimal getBigDecimal(String col) {
		Object o = values.get(col);
		return o == null || o instanceof BigDecimal ? (BigDecimal) o : new BigDecimal(o.toString());
	}

	/** BIT(1) and TINYINT(1) columns; any other number is true when not 0, a string when "1" or "true". */
	public Boolean getBoolean(String col) {
		Object o = values.get(col);
		if (o == null || o instanceof Boolean)
			return (Boolean) o;
		if (o instanceof Number)
			return ((Number) o).longValue() != 0;
		if (o instanceof byte[]) {
			for (byte b : (byte[]) o)
				if (b != 0)
					return true;
			return false;
		}
		return "1".equals(o.toString()) || Boolean.parseBoolean(o.toString());
	}

	/** DATETIME, TIMESTAMP and DATE columns, as a plain java.util.Date. */
	public Date getDate(String col) {
		Object o = values.get(col);
		return o == null ? null : new Date(((Date) o).getTime());
	}
}
