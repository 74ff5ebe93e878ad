/*
 * Shared part of the news search stand-ins BingNewsStandIn, YahooBossStandIn and GoogleNewsStandIn
 * (not a stand-in itself): the articles of the data file, and the articles that a search query in
 * the services' syntax matches within a time window. The query syntax: phrases in double quotes
 * (backslash escapes inside), bare words, OR, AND or nothing between terms for "both", + and -
 * before a term, parentheses; single quotes are ignored. A term matches when its words stand in
 * this order in the title and description, case and punctuation aside (WebhoseStandIn matches its
 * posts with the same parse and words).
 * An article of the data file: {"title", "description", "url", "source", "image",
 * "minutesAgo": published that many minutes before the request}.
 */
package com.prinerel.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class NewsStandIn extends StandInServer {

	static final Pattern TOKEN = Pattern.compile("\"((?:\\\\.|[^\"\\\\])*)\"|[()+-]|[^\\s()\"'+-][^\\s()\"']*");

	protected final JsonObject data;

	protected NewsStandIn(JsonObject data) {
		this.data = data;
	}

	/**
	 * The articles that query matches, published at most maxAgeMinutes ago, newest first or in the
	 * data file's order. A query that does not parse throws IllegalArgumentException.
	 */
	protected List<JsonObject> search(String query, long maxAgeMinutes, boolean newestFirst) {
		Predicate<String> match = parse(query);
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("articles")) {
			JsonObject a = e.getAsJsonObject();
			if (a.get("minutesAgo").getAsLong() <= maxAgeMinutes && match.test(words(text(a, "title") + " " + text(a, "description"))))
				found.add(a);
		}
		if (newestFirst)
			found.sort(Comparator.comparingLong(a -> a.get("minutesAgo").getAsLong()));
		return found;
	}

	/** The part of list from offset, at most count long. */
	protected static <T> List<T> page(List<T> list, int offset, int count) {
		return list.subList(Math.min(offset, list.size()), Math.min(offset + count, list.size()));
	}

	/** The publication time of an article (epoch milliseconds). */
	protected static long published(JsonObject a) {
		return System.currentTimeMillis() - a.get("minutesAgo").getAsLong() * 60000;
	}

	/** A string field of an article, "" when it has none. */
	protected static String text(JsonObject a, String key) {
		return a.has(key) ? a.get(key).getAsString() : "";
	}

	/** The words of s in lower case, each with a space before and after. */
	static String words(String s) {
		return " " + s.toLowerCase().replaceAll("[^\\p{L}\\p{N}]+", " ").trim() + " ";
	}

	/** The query as a test on the words() of an article. */
	static Predicate<String> parse(String query) {
		List<String> tokens = new ArrayList<String>();
		Matcher m = TOKEN.matcher(query);
		while (m.find()) {
			String t = m.group();
			// terms start with a double quote, operators are kept as written
			tokens.add(m.group(1) != null ? "\"" + m.group(1).replaceAll("\\\\(.)", "$1")
					: t.equals("OR") || t.equals("AND") || "()+-".contains(t) ? t : "\"" + t);
		}
		int[] at = { 0 };
		Predicate<String> p = or(tokens, at);
		if (at[0] < tokens.size())
			throw new IllegalArgumentException("Unexpected " + tokens.get(at[0]) + " in query: " + query);
		return p;
	}

	static Predicate<String> or(List<String> t, int[] at) {
		Predicate<String> p = and(t, at);
		while (at[0] < t.size() && t.get(at[0]).equals("OR")) {
			at[0]++;
			p = p.or(and(t, at));
		}
		return p;
	}

	static Predicate<String> and(List<String> t, int[] at) {
		Predicate<String> p = unary(t, at);
		while (at[0] < t.size() && !t.get(at[0]).equals("OR") && !t.get(at[0]).equals(")")) {
			if (t.get(at[0]).equals("AND"))
				at[0]++;
			p = p.and(unary(t, at));
		}
		return p;
	}

	static Predicate<String> unary(List<String> t, int[] at) {
		if (at[0] >= t.size())
			throw new IllegalArgumentException("Query ends where a term is expected");
		String k = t.get(at[0]++);
		if (k.equals("+"))
			return unary(t, at);
		if (k.equals("-"))
			return unary(t, at).negate();
		if (k.equals("(")) {
			Predicate<String> p = or(t, at);
			if (at[0] >= t.size() || !t.get(at[0]++).equals(")"))
				throw new IllegalArgumentException("Missing )");
			return p;
		}
		if (!k.startsWith("\""))
			throw new IllegalArgumentException("Unexpected " + k);
		String phrase = words(k.substring(1));
		return text -> text.contains(phrase);
	}
}
