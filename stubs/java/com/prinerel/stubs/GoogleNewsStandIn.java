/*
 * STAND-IN for the Google News RSS search, for tests and local runs; not the real service. It
 * answers the call GoogleNews makes (system property google.news.url = url()):
 * GET /news/feeds?q=<words>&output=rss[&scoring=n]&as_qdr=h&num=100, from the articles of its data
 * file (query syntax: NewsStandIn): those published within as_qdr (h, d, w, m or y, optionally with
 * a number: h5 is five hours; none: any age), newest first with scoring=n, else in the data file's
 * order, at most num (default 10, at most 100). Answer: an RSS 2.0 channel whose items have a title
 * ("<title> - <source>"), a link (a redirect here with the article in its url parameter), a guid, a
 * pubDate (RFC 822, GMT) and an HTML description. A missing or unparsable q, or an output other than
 * rss: 400.
 * Data file (example: stubs/data/GoogleNewsStandIn.json): {"articles": [see NewsStandIn]}.
 * Start: GoogleNewsStandIn <port> <data file>.
 */
package com.prinerel.stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;

public class GoogleNewsStandIn extends NewsStandIn {

	static final Pattern QDR = Pattern.compile("([hdwmy])(\\d*)");

	public GoogleNewsStandIn(JsonObject data) {
		super(data);
	}

	@Override
	protected void handle(HttpExchange ex) throws IOException {
		if (!ex.getRequestURI().getPath().equals("/news/feeds")) {
			send(ex, 404, "text/html", "<html><body>Not Found</body></html>");
			return;
		}
		Map<String, String> p = params(ex);
		Matcher qdr = QDR.matcher(p.getOrDefault("as_qdr", "y"));
		List<JsonObject> found;
		int num;
		try {
			num = Integer.parseInt(p.getOrDefault("num", "10"));
			if (p.get("q") == null || !"rss".equals(p.get("output")) || !qdr.matches() || num > 100)
				throw new IllegalArgumentException("Bad request");
			long minutes = (qdr.group(2).isEmpty() ? 1 : Long.parseLong(qdr.group(2)))
					* Map.of("h", 60, "d", 1440, "w", 10080, "m", 44640, "y", 527040).get(qdr.group(1));
			found = search(p.get("q"), p.containsKey("as_qdr") ? minutes : Long.MAX_VALUE, "n".equals(p.get("scoring")));
		} catch (IllegalArgumentException e) {
			send(ex, 400, "text/html", "<html><body>400. " + StringEscapeUtils.escapeHtml(e.getMessage()) + "</body></html>");
			return;
		}
		SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
		rfc822.setTimeZone(TimeZone.getTimeZone("GMT"));
		StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel>");
		rss.append("<title>").append(xml(p.get("q"))).append(" - Google News</title><link>").append(xml(url())).append("/news</link>");
		rss.append("<language>en</language><pubDate>").append(rfc822.format(new Date())).append("</pubDate>");
		for (JsonObject a : page(found, 0, num)) {
			String link = url() + "/news/url?sa=t&fd=R&url=" + URLEncoder.encode(text(a, "url"), StandardCharsets.UTF_8);
			rss.append("<item><title>").append(xml(text(a, "title") + " - " + text(a, "source"))).append("</title>");
			rss.append("<link>").append(xml(link)).append("</link>");
			rss.append("<guid isPermaLink=\"false\">").append(xml(text(a, "url"))).append("</guid>");
			rss.append("<pubDate>").append(rfc822.format(new Date(published(a)))).append("</pubDate>");
			rss.append("<description>").append(xml("<p>" + StringEscapeUtils.escapeHtml(text(a, "description")) + "</p>")).append("</description></item>");
		}
		send(ex, 200, "application/rss+xml", rss.append("</channel></rss>").toString());
	}

	static String xml(String s) {
		return StringEscapeUtils.escapeXml(s);
	}

	public static void main(String[] args) throws IOException {
		serve(new GoogleNewsStandIn(load(args[1])), args);
	}
}
