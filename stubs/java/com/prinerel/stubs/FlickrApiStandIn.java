/*
 * STAND-IN for the Flickr REST API (/services/rest/), for tests and local runs; not the real service.
 * An HTTP server on 127.0.0.1 that answers the methods com.prinerel.bms.socialmedia.flickr.FlickrMethods
 * calls from its data: flickr.photos.search (text in title, description or tags; tags with tag_mode
 * any/all; min_upload_date/max_upload_date; per_page and page; newest upload first; the extras asked
 * for), flickr.photos.getInfo and flickr.photos.comments.getList. An unknown api_key, an api_sig that
 * is not the MD5 of the key's secret followed by the other parameters sorted by name (name then value),
 * an unknown photo or method get Flickr's {"stat":"fail","code":..,"message":..} answer.
 * Point the client at it with -Dflickr.url=http://127.0.0.1:<port>.
 *
 * Data file (stubs/data/FlickrApiStandIn.json):
 *   {"apps": [{"api_key": .., "secret": ..}],
 *    "photos": [{"id": "67001", "owner": "67001@N01", "secret": .., "server": "1", "farm": 1, "title": ..,
 *                "ispublic": 1, "isfriend": 0, "isfamily": 0, "description": {"_content": ..},
 *                "dateupload": "<epoch s>", "lastupdate": "<epoch s>", "datetaken": "yyyy-MM-dd HH:mm:ss",
 *                "ownername": .., "views": "5", "tags": "space separated", "latitude": "0", "longitude": "0",
 *                "url_o": .., "media": "photo",
 *                "urls": [{"type": "photopage", "_content": ..}],
 *                "comments": [{"id": .., "author": .., "authorname": .., "datecreate": "<epoch s>",
 *                              "permalink": .., "_content": ..}]}, ...]}
 * A search answers a photo's fields (without urls and comments) that are basic or named by extras.
 */
package com.prinerel.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.codec.digest.DigestUtils;

public class FlickrApiStandIn extends StandInServer {

	static final List<String> BASIC = Arrays.asList("id", "owner", "secret", "server", "farm", "title", "ispublic", "isfriend", "isfamily");

	private final Map<String, String> secrets = new HashMap<String, String>();
	private final List<JsonObject> photos = new ArrayList<JsonObject>();

	public FlickrApiStandIn(JsonObject data) {
		for (JsonElement a : data.getAsJsonArray("apps"))
			secrets.put(a.getAsJsonObject().get("api_key").getAsString(), a.getAsJsonObject().get("secret").getAsString());
		data.getAsJsonArray("photos").forEach(p -> photos.add(p.getAsJsonObject()));
		photos.sort((a, b) -> Long.compare(b.get("dateupload").getAsLong(), a.get("dateupload").getAsLong()));
	}

	public static void main(String[] args) throws IOException {
		serve(new FlickrApiStandIn(load(args[1])), args);
	}

	@Override
	protected void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex);
		JsonObject answer = answer(p);
		if (answer.has("code"))
			answer.addProperty("stat", "fail");
		else
			answer.addProperty("stat", "ok");
		String body = answer.toString();
		send(ex, 200, "application/json", "1".equals(p.get("nojsoncallback")) ? body : "jsonFlickrApi(" + body + ")");
	}

	private JsonObject answer(Map<String, String> p) {
		String secret = secrets.get(p.get("api_key"));
		if (secret == null)
			return fail(100, "Invalid API Key (Key has invalid format)");
		if (p.containsKey("api_sig")) {
			StringBuilder signed = new StringBuilder(secret);
			new TreeMap<String, String>(p).forEach((k, v) -> signed.append(k.equals("api_sig") ? "" : k + v));
			if (!DigestUtils.md5Hex(signed.toString()).equals(p.get("api_sig")))
				return fail(96, "Invalid signature");
		}
		String method = String.valueOf(p.get("method"));
		if (method.equals("flickr.photos.search"))
			return search(p);
		if (!method.equals("flickr.photos.getInfo") && !method.equals("flickr.photos.comments.getList"))
			return fail(112, "Method \"" + method + "\" not found");
		JsonObject photo = photos.stream().filter(x -> x.get("id").getAsString().equals(p.get("photo_id"))).findFirst().orElse(null);
		if (photo == null)
			return fail(1, "Photo \"" + p.get("photo_id") + "\" not found (invalid ID)");
		JsonObject out = new JsonObject();
		if (method.equals("flickr.photos.getInfo"))
			out.add("photo", info(photo));
		else {
			JsonObject comments = new JsonObject();
			comments.addProperty("photo_id", photo.get("id").getAsString());
			if (photo.has("comments") && photo.getAsJsonArray("comments").size() > 0)
				comments.add("comment", photo.get("comments"));
			out.add("comments", comments);
		}
		return out;
	}

	private JsonObject search(Map<String, String> p) {
		List<String> terms = p.containsKey("text") ? Arrays.asList(p.get("text").toLowerCase().split("\\s+")) : List.of();
		List<String> tags = p.containsKey("tags") ? Arrays.asList(p.get("tags").toLowerCase().split("\\s*,\\s*")) : List.of();
		boolean all = "all".equals(p.get("tag_mode"));
		long min = Long.parseLong(p.getOrDefault("min_upload_date", "0"));
		long max = Long.parseLong(p.getOrDefault("max_upload_date", Long.toString(Long.MAX_VALUE)));
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject photo : photos) {
			long uploaded = photo.get("dateupload").getAsLong();
			List<String> own = Arrays.asList(text(photo, "tags").toLowerCase().split(" "));
			String words = (text(photo, "title") + " " + photo.getAsJsonObject("description").get("_content").getAsString() + " " + text(photo, "tags")).toLowerCase();
			if (uploaded >= min && uploaded <= max && terms.stream().allMatch(words::contains)
					&& (tags.isEmpty() || (all ? own.containsAll(tags) : tags.stream().anyMatch(own::contains))))
				found.add(photo);
		}
		int perPage = Math.min(500, Integer.parseInt(p.getOrDefault("per_page", "100")));
		int page = Integer.parseInt(p.getOrDefault("page", "1"));
		List<String> extras = Arrays.asList(p.getOrDefault("extras", "").split(","));
		JsonArray list = new JsonArray();
		for (JsonObject photo : found.subList(Math.min(found.size(), (page - 1) * perPage), Math.min(found.size(), page * perPage))) {
			JsonObject item = new JsonObject();
			photo.entrySet().stream().filter(e -> BASIC.contains(e.getKey()) || extras.contains(extra(e.getKey())))
					.forEach(e -> item.add(e.getKey(), e.getValue()));
			list.add(item);
		}
		JsonObject result = new JsonObject();
		result.addProperty("page", page);
		result.addProperty("pages", (found.size() + perPage - 1) / perPage);
		result.addProperty("perpage", perPage);
		result.addProperty("total", Integer.toString(found.size()));
		result.add("photo", list);
		JsonObject out = new JsonObject();
		out.add("photos", result);
		return out;
	}

	/** The extra that asks for a photo field (extras name some fields otherwise than the answer does). */
	static String extra(String field) {
		switch (field) {
		case "dateupload": return "date_upload";
		case "datetaken": case "datetakengranularity": case "datetakenunknown": return "date_taken";
		case "ownername": return "owner_name";
		case "lastupdate": return "last_update";
		case "latitude": case "longitude": case "accuracy": case "context": return "geo";
		case "iconserver": case "iconfarm": return "icon_server";
		case "originalsecret": case "originalformat": return "original_format";
		case "pathalias": return "path_alias";
		case "media_status": return "media";
		case "height_o": case "width_o": return "o_dims";
		default: return field.matches("(height|width)_.*") ? "url_" + field.substring(field.indexOf('_') + 1) : field;
		}
	}

	/** flickr.photos.getInfo's photo: its ids, owner, title, description, dates, views and urls. */
	private static JsonObject info(JsonObject photo) {
		JsonObject info = new JsonObject();
		for (String k : new String[] { "id", "secret", "server", "farm", "views", "media", "description" })
			if (photo.has(k))
				info.add(k, photo.get(k));
		info.addProperty("dateuploaded", text(photo, "dateupload"));
		JsonObject owner = new JsonObject();
		owner.addProperty("nsid", text(photo, "owner"));
		owner.addProperty("username", text(photo, "ownername"));
		info.add("owner", owner);
		JsonObject title = new JsonObject();
		title.addProperty("_content", text(photo, "title"));
		info.add("title", title);
		JsonObject dates = new JsonObject();
		dates.addProperty("posted", text(photo, "dateupload"));
		dates.addProperty("lastupdate", text(photo, "lastupdate"));
		info.add("dates", dates);
		JsonObject urls = new JsonObject();
		urls.add("url", photo.has("urls") ? photo.get("urls") : new JsonArray());
		info.add("urls", urls);
		return info;
	}

	private static String text(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : "";
	}

	private static JsonObject fail(int code, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("message", message);
		return o;
	}
}
