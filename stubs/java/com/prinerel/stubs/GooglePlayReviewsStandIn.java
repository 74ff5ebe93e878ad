/*
 * STAND-IN for the Google Play store's review pages (POST /store/getreviews), for tests and local
 * runs; not the real service. It answers from its data file:
 *   {"token": "the xhr token the store takes", "perPage": reviews a page (40 when left out),
 *    "apps": {"app id": [{"reviewId", "author", "authorId" (digits), "avatar", "date" ("2016-02-01"),
 *                         "title", "content", "stars" (1-5)}]}}
 * A request (form: id, pageNum, token, ...) of a known app with the right token gets the page's
 * reviews, newest first, as the store's JSON array [["ecr.rvs", pageNum, html]] whose html holds one
 * div.single-review per review (author link and image, name, date as "MMMM d, yyyy", permalink
 * with the reviewId, star width, title and body); past the last review the html is empty. A wrong
 * token gets 400, an unknown app 404. Main: port, data file; point the code at it with
 * -Dgoogleplay.url=http://127.0.0.1:port (and GplayReviewTrackerDateFormat=MMMM d, yyyy).
 */
package com.prinerel.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GooglePlayReviewsStandIn extends StandInServer {
	static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.ENGLISH);
	private final JsonObject data;

	public GooglePlayReviewsStandIn(JsonObject data) {
		this.data = data;
	}

	public static void main(String[] args) throws IOException {
		serve(new GooglePlayReviewsStandIn(load(args[1])), args);
	}

	@Override
	protected void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex);
		if (!ex.getRequestURI().getPath().equals("/store/getreviews") || !data.get("token").getAsString().equals(p.get("token"))) {
			send(ex, 400, "text/html", "<html><body>Bad Request</body></html>");
			return;
		}
		JsonArray app = data.getAsJsonObject("apps").getAsJsonArray(p.get("id"));
		if (app == null) {
			send(ex, 404, "text/html", "<html><body>Not Found</body></html>");
			return;
		}
		List<JsonObject> reviews = new ArrayList<JsonObject>();
		for (JsonElement r : app)
			reviews.add(r.getAsJsonObject());
		reviews.sort(Comparator.comparing((JsonObject r) -> r.get("date").getAsString()).reversed());
		int perPage = data.has("perPage") ? data.get("perPage").getAsInt() : 40;
		int pageNum = Integer.parseInt(p.get("pageNum"));
		StringBuilder html = new StringBuilder();
		for (JsonObject r : reviews.subList(Math.min(reviews.size(), pageNum * perPage), Math.min(reviews.size(), (pageNum + 1) * perPage)))
			html.append(review(p.get("id"), r));
		JsonArray row = new JsonArray();
		row.add("ecr.rvs");
		row.add(String.valueOf(pageNum));
		row.add(html.toString());
		JsonArray answer = new JsonArray();
		answer.add(row);
		send(ex, 200, "application/json", answer.toString());
	}

	private static String review(String appId, JsonObject r) {
		String author = "/store/people/details?id=" + r.get("authorId").getAsString();
		return "<div class=\"single-review\">"
				+ "<a href=\"" + author + "\"><img class=\"author-image\" src=\"" + r.get("avatar").getAsString() + "\"></a>"
				+ "<div class=\"review-header\"><div class=\"review-info\">"
				+ "<span class=\"author-name\"><a href=\"" + author + "\">" + r.get("author").getAsString() + "</a></span>"
				+ "<span class=\"review-date\">" + LocalDate.parse(r.get("date").getAsString()).format(SHOWN) + "</span>"
				+ "<a class=\"reviews-permalink\" href=\"/store/apps/details?id=" + appId + "&amp;reviewId=" + r.get("reviewId").getAsString() + "\"></a>"
				+ "<div class=\"review-info-star-rating\"><div class=\"star-rating-non-editable-container\">"
				+ "<div class=\"current-rating\" style=\"width: " + r.get("stars").getAsInt() * 20 + "%;\"></div></div></div>"
				+ "</div></div>"
				+ "<div class=\"review-body\"><span class=\"review-title\">" + r.get("title").getAsString() + "</span> "
				+ r.get("content").getAsString() + " <div class=\"review-link\"><a>Full Review</a></div></div>"
				+ "</div>";
	}
}
