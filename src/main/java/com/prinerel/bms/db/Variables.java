/*
 * Stores named progress markers, such as the last processed ids and timestamps for various feeds,
 * as name/value rows in t_variables. Each setter writes a fixed key through writeValue, and each
 * getter reads it through readValue. A missing row becomes 0, the epoch or null depending on the
 * getter, and stored text is parsed back into a number or date. Most dates are kept as text in
 * defaultDateFormat; one key is kept as a bare day in Asia/Calcutta.
 */
package com.prinerel.bms.db;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Variables {

	/**
	 * Every read and write goes through this one IRDal, bound by the constructor to the default or
	 * the given connection string.
	 */
	private IRDal dal;

	/**
	 * Has no zone in its pattern, so it formats and parses in the JVM default time zone and drops
	 * milliseconds.
	 */
	private SimpleDateFormat defaultDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Both constructors set this formatter to Asia/Calcutta.
	 */
	private SimpleDateFormat dfyyyyMMddWithTzIST = new SimpleDateFormat(
			"yyyy-MM-dd");

	/**
	 * Fails fast when IRDal's default connection string is unset, before any IRDal is built.
	 */
	public Variables() throws Exception {
		if (IRDal.DefaultConnStr == null)
			throw new Exception("DefaultConnStr not yet initialized");
		dal = new IRDal();
		dfyyyyMMddWithTzIST.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
	}

	/**
	 * Uses the given connection string instead of the default, so the same keys can be kept in
	 * another database.
	 */
	public Variables(String connStr) {
		dal = new IRDal().setConnStr(connStr);
		dfyyyyMMddWithTzIST.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
	}

	/**
	 * When name is a unique key, replace into swaps out the old row, so each name holds a single
	 * value.
	 */
	private void writeValue(String name, Object value) throws SQLException {
		dal.write("replace into t_variables (name,value) values (?, ?)", name,
				value);
	}

	/**
	 * Returns null both when no row exists and when the stored value is null.
	 */
	private Object readValue(String name) throws SQLException {
		IRDataTable rs = dal.read("select value from t_variables where name=? limit 1", name);
		if (rs.rows.size() > 0)
			return rs.rows.get(0).getObject("value");
		return null;
	}

	/**
	 * Casts the raw value to String before parsing, so it needs the column to come back as text; a
	 * missing key reads as 0.
	 */
	public long getKafkaLastMstrId() throws SQLException {
		Object val = readValue("KafkaLastMstrId");
		if (val == null)
			return 0;
		return Long.parseLong((String) val);
	}

	public void setKafkaLastMstrId(long val) throws SQLException {
		writeValue("KafkaLastMstrId", val);
	}

	public int getLastInternalAlertId() throws SQLException {
		Object val = readValue("lastInternalAlertId");
		if (val == null)
			return 0;
		return Integer.parseInt((String) val);
	}

	public void setLastInternalAlertId(int val) throws SQLException {
		writeValue("lastInternalAlertId", val);
	}

	/**
	 * A missing key yields new Date(0), the epoch, which is earlier than any later stored date.
	 */
	public Date getLastInstagramWordUpdatedOnDt() throws SQLException,
			ParseException {
		Object val = readValue("LastInstagramWordUpdatedOnDt");
		if (val == null)
			return new Date(0);
		return defaultDateFormat.parse(val.toString());
	}

	public void setLastInstagramWordUpdatedOnDt(Date val) throws SQLException {
		writeValue("LastInstagramWordUpdatedOnDt", defaultDateFormat.format(val));
	}

	public int getLastInstagramRealtimeId() throws SQLException {
		Object val = readValue("LastInstagramRealtimeId");
		if (val == null)
			return 0;
		return Integer.parseInt((String)val);
	}

	public void setLastInstagramRealtimeId(int val) throws SQLException {
		writeValue("LastInstagramRealtimeId", val);
	}

	public void setLastFbRtDataId(int val) throws SQLException {
		writeValue("LastFbRtDataId", val);
	}

	public int getLastFbRtDataId() throws SQLException {
		Object val = readValue("LastFbRtDataId");
		if (val == null)
			return 0;
		return Integer.parseInt((String) val);
	}

	public long getLastEmailMessageId() throws SQLException {
		Object val = readValue("LastEmailMessageId");
		if (val == null)
			return 0;
		return Long.parseLong((String) val);
	}

	public void setLastEmailMessageId(long val) throws SQLException {
		writeValue("LastEmailMessageId", val);
	}

	public Date getLastTumblrWordUpdatedOnDt() throws SQLException,
			ParseException {
		Object val = readValue("LastTumblrWordUpdatedOnDt");
		if (val == null)
			return new Date(0);
		return defaultDateFormat.parse(val.toString());
	}

	public void setLastTumblrWordUpdatedOnDt(Date val) throws SQLException {
		writeValue("LastTumblrWordUpdatedOnDt", defaultDateFormat.format(val));
	}

	public Date getLastTumblrBlogUpdatedOnDt() throws SQLException,
			ParseException {
		Object val = readValue("LastTumblrBlogUpdatedOnDt");
		if (val == null)
			return new Date(0);
		return defaultDateFormat.parse(val.toString());
	}

	public void setLastTumblrBlogUpdatedOnDt(Date val) throws SQLException {
		writeValue("LastTumblrBlogUpdatedOnDt", defaultDateFormat.format(val));
	}

	public Date getLastFlickrUpdatedOnDt() throws SQLException, ParseException {
		Object val = readValue("lastFlickrUpdatedOnDt");
		if (val == null)
			return new Date(0);
		return defaultDateFormat.parse(val.toString());
	}

	public void setLastFlickrUpdatedOnDt(Date val) throws SQLException {
		writeValue("lastFlickrUpdatedOnDt", defaultDateFormat.format(val));
	}

	/**
	 * The key is passed straight through, so each distinct name the caller uses is its own
	 * counter.
	 */
	public int getLastGnipId(String name) throws Exception {
		Object val = readValue(name);
		if (val == null)
			return 0;
		return Integer.parseInt((String) val);
	}

	public void setLastGnipId(String name, int val) throws Exception {
		writeValue(name, val);
	}

	public void setAirtelLastFbRtDataId(int val) throws SQLException {
		writeValue("AirtelLastFbRtDataId", val);
	}

	public int getAirtelLastFbRtDataId() throws SQLException {
		Object val = readValue("AirtelLastFbRtDataId");
		if (val == null)
			return 0;
		return Integer.parseInt((String) val);
	}

	/**
	 * Keeps only the day as seen in Asia/Calcutta (UTC+5:30). For example, 20:00 UTC is stored as
	 * the following day, because it is 01:30 there.
	 */
	public void setVilMicsLastProcessedIST(Date val) throws SQLException {
		writeValue("VilMicsLastProcessedIST", dfyyyyMMddWithTzIST.format(val));
	}

	/**
	 * Parses to midnight at the start of the stored day in Asia/Calcutta, or returns null when the
	 * key is absent.
	 */
	public Date getVilMicsLastProcessedIST() throws SQLException,
			ParseException {
		Object val = readValue("VilMicsLastProcessedIST");
		if (val == null)
			return null;
		return dfyyyyMMddWithTzIST.parse((String) val);
	}

	/**
	 * Formatted with defaultDateFormat, so the text is in the JVM default zone.
	 */
	public void setVilTnpsProcessedUptoGMT(Date val) throws SQLException {
		writeValue("VilTnpsProcessedUptoGMT", defaultDateFormat.format(val));
	}

	public Date getVilTnpsProcessedUptoGMT() throws SQLException,
			ParseException {
		Object val = readValue("VilTnpsProcessedUptoGMT");
		if (val == null)
			return null;
		return defaultDateFormat.parse((String) val);
	}

	public void setLastCrmTicketDtlsId(int val) throws SQLException {
		writeValue("LastCrmTicketDtlsId", val);
	}

	public int getLastCrmTicketDtlsId() throws SQLException {
		Object val = readValue("LastCrmTicketDtlsId");
		if (val == null)
			return 0;
		return Integer.parseInt((String) val);
	}

	/**
	 * Passes the Date object itself rather than formatted text, so the stored form depends on the
	 * driver and the column type.
	 */
	public void setSiebelSrClassificationLastProcessed(Date val)
			throws SQLException {
		writeValue("SiebelSrClassificationLastProcessed", val);
	}

	/**
	 * Casts the raw value to Date instead of parsing text, so the read only works when the column
	 * comes back as a Date object.
	 */
	public Date getSiebelSrClassificationLastProcessed() throws SQLException,
			ParseException {
		Object val = readValue("SiebelSrClassificationLastProcessed");
		if (val == null)
			return null;
		return (Date) val;
	}

	public void setLastRMLeadUpdatedOn(Date val) throws SQLException {
		writeValue("LastRMLeadUpdatedOn", defaultDateFormat.format(val));
	}

	/**
	 * Unlike the Instagram, Tumblr and Flickr dates, a missing key returns null rather than the
	 * epoch.
	 */
	public Date getLastRMLeadUpdatedOn() throws SQLException, ParseException {
		Object val = readValue("LastRMLeadUpdatedOn");
		if (val == null)
			return null;
		return defaultDateFormat.parse((String) val);
	}

	public void setLastWcRtDataId(int val) throws SQLException {
		writeValue("LastWcRtDataId", val);
	}

	public int getLastWcRtDataId() throws SQLException {
		Object val = readValue("LastWcRtDataId");
		if (val == null)
			return 0;
		return Integer.parseInt((String) val);
	}

	/**
	 * Stored as a long, and read back by getLastNewDocKeyId with Long.parseLong.
	 */
	public void setLastNewDocKeyId(long val) throws SQLException {
		writeValue("LastNewDocKeyId", val);
	}

	public long getLastNewDocKeyId() throws SQLException {
		Object val = readValue("LastNewDocKeyId");
		if (val == null)
			return 0;
		return Long.parseLong((String) val);
	}
}
