package com.prinerel.bms.socialmedia.bing;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/*
{"name":"North Korea loses 90% of its power within seconds",
 "url":"https://www.bing.com/cr?IG=...&r=https%3a%2f%2fwww.usatoday.com%2fstory%2f...",
 "image":{"thumbnail":{"contentUrl":"https://www.bing.com/th?id=ON.123","width":700,"height":393}},
 "description":"North Korea is no stranger to black-outs...",
 "provider":[{"_type":"Organization","name":"USA TODAY"}],
 "datePublished":"2019-03-05T03:16:00.0000000Z"}
*/

public class NewsArticle {

	public String name;

	/**
	 * Bing's redirect url; the article link is in its r parameter.
	 */
	public String url;

	public Image image;

	public String description;

	public Organization[] provider;

	public String datePublished;

	/**
	 * datePublished is UTC; only its first 19 characters (to the second) are read, so a fraction
	 * and a trailing Z may be there or not. Null when there is no date or it does not parse.
	 */
	public Date datePublishedDt() {
		if (datePublished == null || datePublished.length() < 19)
			return null;
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			return fmt.parse(datePublished.substring(0, 19));
		} catch (ParseException e) {
			return null;
		}
	}
}
