package com.prinerel.utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Static helpers shared by every service: exception text, string checks, hashing, base64 and the
 * date formats of Solr and RFC 2822.
 */
public class Utility {

	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+'-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	public static String stringifyException(Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	public static boolean isNullOrEmptyStr(String s) {
		return s == null || s.isEmpty();
	}

	public static boolean isNullOrWhitespaceStr(String s) {
		return s == null || s.trim().isEmpty();
	}

	public static boolean isValidEmail(String s) {
		return s != null && EMAIL.matcher(s.trim()).matches();
	}

	/** Lower-case hex MD5 of the UTF-8 bytes. */
	public static String getMD5Hash(String s) {
		return DigestUtils.md5Hex(s.getBytes(StandardCharsets.UTF_8));
	}

	/** The date in UTC, as Solr's date fields and range queries take it. */
	public static String toSolrDate(Date d) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(d);
	}

	/** Parses dates such as "Tue, 03 Feb 2015 10:11:12 +0000"; null for no text, ParseException for malformed text. */
	public static Date fromRFC2822Date(String s) throws ParseException {
		if (isNullOrWhitespaceStr(s))
			return null;
		return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(s.trim());
	}

	/**
	 * Drops what a 3-byte UTF-8 column (MySQL utf8) can't hold: characters outside the Basic
	 * Multilingual Plane and unpaired surrogates.
	 */
	public static String stripNonUtf8(String s) {
		if (s == null)
			return null;
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (!Character.isSurrogate(c))
				sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * The link in one form for the many ways it is written: no scheme, "www." or fragment, host in
	 * lower case, no trailing slash.
	 */
	public static String normalizePostLink(String link) {
		if (link == null)
			return null;
		String s = link.trim().replaceFirst("^(?i)[a-z]+://", "").replaceFirst("^(?i)www\\.", "");
		int hash = s.indexOf('#');
		if (hash >= 0)
			s = s.substring(0, hash);
		int slash = s.indexOf('/');
		s = slash < 0 ? s.toLowerCase() : s.substring(0, slash).toLowerCase() + s.substring(slash);
		return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
	}

	/** The first maxLen characters of s (null stays null). */
	public static String getTruncated(String s, int maxLen) {
		return s == null || s.length() <= maxLen ? s : s.substring(0, maxLen);
	}

	public static String base64EncodeStr(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	public static String base64DecodeStr(String s) {
		return new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
	}

	/** Decodes a base64 string of 8-byte big-endian longs; null for null or empty. */
	public static long[] base64DecodeLongArr(String s) {
		if (isNullOrEmptyStr(s))
			return null;
		ByteBuffer buf = ByteBuffer.wrap(Base64.getDecoder().decode(s));
		long[] arr = new long[buf.remaining() / Long.BYTES];
		for (int i = 0; i < arr.length; i++)
			arr[i] = buf.getLong();
		return arr;
	}
}
