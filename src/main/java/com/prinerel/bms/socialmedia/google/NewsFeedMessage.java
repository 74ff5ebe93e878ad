package com.prinerel.bms.socialmedia.google;

import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIBuilder;
import org.jsoup.Jsoup;

/**
 * One RSS item of a news search feed, kept as read.
 */
public class NewsFeedMessage {
	String title;
	String descriptionHtml;
	String link;
	String guid;
	String pubDateStr;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescriptionHtml(String descriptionHtml) {
		this.descriptionHtml = descriptionHtml;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setPubDateStr(String pubDateStr) {
		this.pubDateStr = pubDateStr;
	}

	/**
	 * pubDate is RFC 822, e.g. "Tue, 05 Mar 2019 03:16:00 GMT".
	 */
	public Date getPubDate() throws ParseException {
		return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(pubDateStr);
	}

	/**
	 * The item link points at the news site's redirect, which carries the article in its url
	 * parameter; a link without that parameter is the article itself.
	 */
	public String getPostLink() {
		try {
			for (NameValuePair p : new URIBuilder(link).getQueryParams()) {
				if (p.getName().equals("url"))
					return p.getValue();
			}
		} catch (URISyntaxException e) {
		}
		return link;
	}

	/**
	 * The title as plain text: tags dropped, entities decoded.
	 */
	public String getTitleStripped() {
		return Jsoup.parse(title).text();
	}

	/**
	 * The description as plain text: tags dropped, entities decoded.
	 */
	public String getDescription() {
		return Jsoup.parse(descriptionHtml).text();
	}
}
