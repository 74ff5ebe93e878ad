package com.prinerel.apiclient.facebook;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

/**
 * Graph API calls made with one access token. A failed call gives an object with the API's error
 * and the HTTP status (statusCode); a failed connection throws IOException.
 */
public class Facebook {
	/** The most items asked for in one page of an edge. */
	static final int PAGE_LIMIT = 100;

	static final String COMMENT_FIELDS = "id,message,message_tags,created_time,from{id,name,first_name,last_name,link,picture,category,updated_time},"
			+ "like_count,comment_count,attachment,parent,object,can_hide";

	private final String accessToken;
	private int conversationThreadLimit = 25;
	private String conversationsNext;
	private boolean conversationsDone;

	public Facebook(String accessToken) {
		this.accessToken = accessToken;
	}

	/** The most threads asked for in one page of a page's conversations. */
	public Facebook setCoversationThreadLimit(int limit) {
		this.conversationThreadLimit = limit;
		return this;
	}

	public Page getPage(String pageId) throws IOException, InterruptedException {
		return FacebookUtils.get(url(pageId, "fields", "likes"), Page.class);
	}

	public Post getPost(String postId, String fields) throws IOException, InterruptedException {
		return FacebookUtils.get(url(postId, "fields", fields), Post.class);
	}

	public Comment getComment(String commentId, String fields) throws IOException, InterruptedException {
		return FacebookUtils.get(url(commentId, "fields", fields), Comment.class);
	}

	/** One message of a conversation. */
	public ConversationMessage getConversation(String messageId, String fields) throws IOException, InterruptedException {
		return FacebookUtils.get(url(messageId, "fields", fields), ConversationMessage.class);
	}

	/** Up to max comments of the object, all pages read. */
	public CommentFeed getObjectComments(String objectId, int max) throws IOException, InterruptedException {
		return getFeed(url(objectId + "/comments", "fields", COMMENT_FIELDS, "filter", "stream", "limit", limit(max)),
				CommentFeed.class, max, null, null);
	}

	/** The latest max posts of the profile's feed created since since (and before until, if given). */
	public ProfilePostFeed getProfilePostFeed(String profileId, Date until, Date since, int max, String fields)
			throws IOException, InterruptedException {
		return getFeed(url(profileId + "/feed", "fields", fields, "limit", limit(max), "since", unixTime(since), "until", unixTime(until)),
				ProfilePostFeed.class, max, since, p -> p.created_time);
	}

	/** The latest max ratings of the page created since since. */
	public RatingFeed getPageRatings(String pageId, Date since, int max) throws IOException, InterruptedException {
		return getFeed(url(pageId + "/ratings", "limit", limit(max)), RatingFeed.class, max, since, r -> r.created_time);
	}

	/**
	 * The latest maxThreads threads updated since since, each with its first maxMsgsPerThread
	 * messages when fields asks for messages{...}. A further call on this object goes on from where
	 * the last one stopped, and gives no threads once there are none left.
	 */
	public ConversationThreadFeed getPageConversations(String pageId, Date until, Date since, int maxThreads, int maxMsgsPerThread,
			String fields) throws IOException, InterruptedException {
		if (conversationsDone) {
			ConversationThreadFeed none = new ConversationThreadFeed();
			none.statusCode = 200;
			none.data = new ArrayList<ConversationThread>();
			return none;
		}
		String first = url(pageId + "/conversations", "fields", fields.replace("messages{", "messages.limit(" + maxMsgsPerThread + "){"),
				"limit", Integer.toString(threadPageSize(maxThreads, conversationThreadLimit)), "until", unixTime(until));
		ConversationThreadFeed feed = getFeed(conversationsNext == null ? first : conversationsNext, ConversationThreadFeed.class,
				maxThreads, since, t -> t.updated_time);
		conversationsNext = feed.paging == null ? null : feed.paging.next;
		conversationsDone = conversationsNext == null;
		return feed;
	}

	/** Metrics of the object (all when metric is null). */
	public InsightsFeed getInsights(String objectId, String metric) throws IOException, InterruptedException {
		return getInsightsFeed(url(objectId + "/insights", "metric", metric));
	}

	/** The page's metrics, back to since when fromSince, else for the API's default period. */
	public InsightsFeed getPageInsights(String pageId, boolean fromSince, Date since) throws IOException, InterruptedException {
		return getInsightsFeed(url(pageId + "/insights", "since", fromSince ? unixTime(since) : null));
	}

	private InsightsFeed getInsightsFeed(String url) throws IOException, InterruptedException {
		HttpResponse<String> resp = FacebookUtils.send(HttpRequest.newBuilder(URI.create(url)).GET());
		InsightsFeed feed = FacebookUtils.read(resp, InsightsFeed.class);
		feed.respJson = resp.body();
		return feed;
	}

	/**
	 * Reads the pages of an edge from url on, following paging.next, until max items, the end of the
	 * edge, or an item dated before since (that item and the rest are dropped, and paging.next is null).
	 * An error on a later page is given with the items read so far.
	 */
	private <T, F extends Feed<T>> F getFeed(String url, Class<F> cls, int max, Date since, Function<T, Date> dateOf)
			throws IOException, InterruptedException {
		F feed = FacebookUtils.get(url, cls);
		F page = feed;
		List<T> items = new ArrayList<T>();
		while (page.error == null && page.data != null) {
			feed.paging = page.paging;
			for (T item : page.data) {
				if (since != null && dateOf.apply(item) != null && dateOf.apply(item).before(since)) {
					if (feed.paging != null)
						feed.paging.next = null;
					break;
				}
				items.add(item);
			}
			if (feed.paging == null || feed.paging.next == null || items.size() >= max)
				break;
			page = FacebookUtils.get(feed.paging.next, cls);
		}
		if (page.error != null) {
			feed.error = page.error;
			feed.statusCode = page.statusCode;
		}
		feed.data = items.size() > max ? new ArrayList<T>(items.subList(0, max)) : items;
		return feed;
	}

	private String url(String path, String... params) {
		StringBuilder sb = new StringBuilder(FacebookUtils.graphUrl()).append('/').append(path)
				.append("?access_token=").append(FacebookUtils.encode(accessToken));
		for (int i = 0; i < params.length; i += 2)
			if (params[i + 1] != null)
				sb.append('&').append(params[i]).append('=').append(FacebookUtils.encode(params[i + 1]));
		return sb.toString();
	}

	private static String limit(int max) {
		return Integer.toString(Math.min(max, PAGE_LIMIT));
	}

	/** The largest page size up to limit that divides max, so a full read ends on a page boundary. */
	private static int threadPageSize(int max, int limit) {
		int size = Math.min(limit, max);
		while (size > 1 && max % size != 0)
			size--;
		return size;
	}

	private static String unixTime(Date d) {
		return d == null ? null : Long.toString(d.getTime() / 1000);
	}
}
