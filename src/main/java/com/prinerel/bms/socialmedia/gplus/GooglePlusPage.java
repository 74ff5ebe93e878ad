package com.prinerel.bms.socialmedia.gplus;

import com.prinerel.utils.IRHttpUtility;
import com.prinerel.utils.Utility;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads Google+ page activities and comments, authenticating either with an
 * api key or with a refresh token that is exchanged for access tokens.
 */
public class GooglePlusPage {
	static final Logger LOG = LoggerFactory.getLogger(GooglePlusPage.class);

	/**
	 * granty_type constat value
	 */
	private static final String GRANT_TYPE = "refresh_token";
	/**
	 * Token endpoint path
	 */
	private static final String TOKEN_ENDPOINT = "/oauth2/v3/token";
	/**
	 * Activity endpoint path
	 */
	private static final String PAGE_ACTIVITY_ENDPOINT_FMT = "/plusPages/v2/people/%s/activities/%s";
	/**
	 * Comment endpoint path
	 */
	private static final String ACTIVITY_COMMENT_ENDPOINT_FMT = "/plusPages/v2/activities/%s/comments";

	/**
	 * Activitiy search endpoint path
	 */
	private static final String ACTIVITY_SEARCH_ENDPOINT_FMT = "/plusPages/v2/activities";

	/**
	 * The API's scheme and host: the system property gplus.url, https://www.googleapis.com by default.
	 */
	static String api(String path) {
		return System.getProperty("gplus.url", "https://www.googleapis.com") + path;
	}

	
	/**
	 * Page sizes sent as maxResults: 100 posts or 500 comments per request.
	 */
	private static final int POSTS_PER_API_REQUEST = 100;
	private static final int COMMENTS_PER_API_REQUEST = 500;

	/**
	 * True for the api-key constructors. Otherwise the refresh token is exchanged for short-lived
	 * access tokens.
	 */
	private boolean useApiKey;
	private IRHttpUtility httpUtil;

	private String clientId;
	private String clientSecret;
	private String refreshToken;
	private String accessToken;

	/**
	 * Null date in joda time.
	 */
	private DateTime accessTokenExpiry = new DateTime(0);

	private String apiKey;

	public GooglePlusPage(String apiKey) {
		this.apiKey = apiKey;
		// Default timeouts are 60000 ms to connect and 600000 ms (ten minutes) to read.
		this.httpUtil = new IRHttpUtility().setTimeoutMs(1000 * 60).setReadTimeoutMs(1000 * 60 * 10);
		useApiKey = true;
	}

	public GooglePlusPage(String apiKey, int connTimeoutMs, int readTimeoutMs) {
		this.apiKey = apiKey;
		this.httpUtil = new IRHttpUtility().setTimeoutMs(connTimeoutMs).setReadTimeoutMs(readTimeoutMs);
		useApiKey = true;
	}

	public GooglePlusPage(String clientId, String clientSecret, String refreshToken) {
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.refreshToken = refreshToken;
		this.httpUtil = new IRHttpUtility().setTimeoutMs(1000 * 60).setReadTimeoutMs(1000 * 60 * 10);
		useApiKey = false;
	}

	public GooglePlusPage(String clientId, String clientSecret, String refreshToken, int connTimeoutMs,
			int readTimeoutMs) {
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.refreshToken = refreshToken;
		this.httpUtil = new IRHttpUtility().setTimeoutMs(connTimeoutMs).setReadTimeoutMs(readTimeoutMs);
		useApiKey = false;
	}

	/**
	 * Requests a token only once the stored expiry has passed. Any failure is rethrown as an
	 * Exception prefixed [TOKEN_GEN_ERROR], with the http error body appended when present.
	 */
	public void resetAccessToken() throws Exception {

		/**
		 * Don't request it, if we still have some time
		 */
		if (this.accessTokenExpiry.isAfterNow())
			return;

		// Form-encoded body for the refresh-token grant.
		String postData = "client_id=" + clientId + "&client_secret=" + clientSecret + "&refresh_token="
				+ refreshToken + "&grant_type=" + GRANT_TYPE;
		try {
			LOG.info("Getting new access token for client_id: {}", clientId);
			String accTokenJson = this.httpUtil.post(api(TOKEN_ENDPOINT), postData);

			OAuth2TokenResponse tokenResp = OAuth2TokenResponse.getObjFromJson(accTokenJson);
			this.accessToken = tokenResp.access_token;

			// Expires one second early so the token is never used in its last second. For example,
			// expires_in 3600 triggers a refresh after 3599 s.
			this.accessTokenExpiry = new DateTime().plusSeconds(tokenResp.expires_in.intValue() - 1);
		} catch (Exception ex) {
			String err = "[TOKEN_GEN_ERROR]While generating access token: " + Utility.stringifyException(ex);
			if (this.httpUtil.error != null)
				err += " data: " + this.httpUtil.error;
			throw new Exception(err);
		}

	}

	/**
	 * Iterating through the pages building a list of all posts. Stops when a
	 * page is empty, when there is no new page token, or after enough requests
	 * for maxResults.
	 */
	public List<GPPageActivityObj> getAllActivitiesByPageId(String pageId, int maxResults) throws Exception {

		List<GPPageActivityObj> activityList = new ArrayList<GPPageActivityObj>();
		String nextPageToken = null;
		
		// Whole pages are requested, so the result can exceed maxResults. For example, 250 gives
		// ceil(2.5) = 3 requests and up to 300 posts, while 0 or less sends no request.
		int max_iteration = (int) Math.ceil((float)maxResults / (float)POSTS_PER_API_REQUEST);
		for(int i=0; i<max_iteration; i++){
			GPPageActivitiyFeed feed = getActivityFeed(pageId, POSTS_PER_API_REQUEST, "public", nextPageToken);
			if (feed == null || feed.items == null || feed.items.size() == 0)
				break;

			activityList.addAll(feed.items);

			// Stops on a missing or repeated page token, so a token returned twice cannot loop
			// forever.
			if (Utility.isNullOrEmptyStr(feed.nextPageToken) || feed.nextPageToken.equals(nextPageToken))
				break;

			nextPageToken = feed.nextPageToken;
		}

		return activityList;
	}

	/**
	 * http get request for feed
	 * 
	 * @param collection
	 *            public or onstage!
	 */
	public GPPageActivitiyFeed getActivityFeed(String profileId, int maxResults, String collection, String pageToken)
			throws Exception {
		// This overload authenticates with the api key or with an access token, refreshed here when
		// it has expired.
		String uri = String.format(api(PAGE_ACTIVITY_ENDPOINT_FMT), profileId, collection);
		if (useApiKey)
			uri += "?key=" + this.apiKey;
		else {
			resetAccessToken();
			uri += "?access_token=" + this.accessToken;
		}
		uri += "&maxResults=" + maxResults;
		if (!Utility.isNullOrEmptyStr(pageToken))
			uri += "&pageToken=" + pageToken;
		String activityResp = "";
		try {
			LOG.info("Request for activities: {}", withoutCredentials(uri));
			activityResp = httpUtil.get(uri);
		} catch (IOException ioex) {
			throw ioex;
		} catch (Exception ex) {
			LOG.error("Activity api exception: {} data: {}", Utility.stringifyException(ex), this.httpUtil.error);
			activityResp = this.httpUtil.error;
		}
		GPPageActivitiyFeed feed = GPPageActivitiyFeed.getObjFromJson(activityResp);
		// Records the status of the last http call, so callers can tell error bodies from data.
		feed.statusCode = this.httpUtil.code;
		return feed;
	}

	/**
	 * @param sortOrder
	 *            ascending or descending
	 * @return
	 * @throws Exception
	 */
	public List<GPPageCommentObj> getAllCommentsByActivityId(String activityId, String gplusPageId, String sortOrder) throws Exception {
		String nextPageToken = null;
		List<GPPageCommentObj> items = new ArrayList<GPPageCommentObj>();
		// There is no page cap. Paging ends only on an empty page or a missing or repeated token.
		while (true) {
			GPPageCommentFeed cf = getCommentFeed(activityId, gplusPageId, COMMENTS_PER_API_REQUEST, sortOrder, nextPageToken);
			if (cf == null || cf.items == null || cf.items.size() == 0)
				break;

			items.addAll(cf.items);

			if (Utility.isNullOrEmptyStr(cf.nextPageToken) || cf.nextPageToken.equals(nextPageToken))
				break;

			nextPageToken = cf.nextPageToken;
		}
		return items;

	}

	/**
	 * @param activityId
	 * @param sortOrder
	 *            ascending or descending
	 * @param pageToken
	 * @return the parsed comment feed with the http status code set
	 * @throws Exception
	 */
	public GPPageCommentFeed getCommentFeed(String activityId, String gplusPageId, Integer maxResults, String sortOrder, String pageToken)
			throws Exception {
		String uri = String.format(api(ACTIVITY_COMMENT_ENDPOINT_FMT), activityId);

		// Authenticates with the api key or with an access token, depending on how the object was
		// built.
		if (useApiKey)
			uri += "?key=" + this.apiKey;
		else {
			resetAccessToken();
			uri += "?access_token=" + this.accessToken;
		}
		// onBehalfOf and maxResults are always sent. pageToken and sortOrder are sent only when
		// non-empty.
		uri+= "&onBehalfOf="+gplusPageId+"&maxResults=" + maxResults;
		if (!Utility.isNullOrEmptyStr(pageToken))
			uri += "&pageToken=" + pageToken;

		if (!Utility.isNullOrEmptyStr(sortOrder))
			uri += "&sortOrder=" + sortOrder;

		String response = "";

		try {
			LOG.info("Request for comments: {}", withoutCredentials(uri));
			response = httpUtil.get(uri);
		} catch (IOException ioex) {
			throw ioex;
		} catch (Exception ex) {
			LOG.error("Comment api exception: {} data: {}", Utility.stringifyException(ex), this.httpUtil.error);
			response = this.httpUtil.error;
		}
		GPPageCommentFeed feed = GPPageCommentFeed.getObjFromJson(response);
		feed.statusCode = this.httpUtil.code;
		return feed;
	}

	public List<GPPageActivityObj> getAllActivitiesByWord(String searchPhrase, Date lastPosttime, Integer maxResults) throws Exception {

		List<GPPageActivityObj> items = new ArrayList<GPPageActivityObj>();
		// A maxResults below 1 returns an empty list without any request. A null maxResults
		// means no cap.
		if(maxResults!=null && maxResults<1) return items;
		
		String nextPageToken = null;
		// get newest posts
		int maxResultsPerReq = 20;
		while (true) {
			// Passes a null language, so the request uses en-US and the "recent" order.
			GPPageActivitiyFeed feed = getActivityFeed(searchPhrase, null, maxResultsPerReq, "recent", nextPageToken);
			if (feed == null || feed.items == null || feed.items.size() == 0)
				break;

			LOG.info("Got: {} items in response", feed.items.size());
			for (int i = 0; i < feed.items.size(); i++) {
				// Returns as soon as the cap is reached, even in the middle of a page.
				if (maxResults != null && items.size() >= maxResults)
					return items;
				
				GPPageActivityObj item = feed.items.get(i);
				// Relies on the "recent" order. The first item published at or before lastPosttime
				// ends the whole scan.
				if (lastPosttime != null && item.published.getTime() <= lastPosttime.getTime())
					return items;
				items.add(item);
			}

			if (Utility.isNullOrEmptyStr(feed.nextPageToken) || feed.nextPageToken.equals(nextPageToken))
				break;

			nextPageToken = feed.nextPageToken;
			LOG.info("Items count: {}", items.size());
			// With neither a time bound nor a cap, only the first page is fetched.
			if(lastPosttime==null && maxResults==null) break; //only get the latest items
		}

		return items;
	}

	/**
	 * 
	 * @param searchPhrase
	 * @param languageCode Default als 'en-US'
	 * @param maxResults 	Default is 20
	 * @param orderBy  The order in which to sort the results: 'best' or 'recent' (default)
	 * @param pageToken
	 * @return
	 * @throws Exception
	 */
	public GPPageActivitiyFeed getActivityFeed(String searchPhrase, String languageCode, Integer maxResults, String orderBy, String pageToken)
			throws Exception {
		String uri = null;
		if (useApiKey) {
			uri = api(ACTIVITY_SEARCH_ENDPOINT_FMT) + "?key=" + this.apiKey;
		} else {
			resetAccessToken();
			uri = api(ACTIVITY_SEARCH_ENDPOINT_FMT) + "?access_token=" + this.accessToken;
		}
		// The phrase is UTF-8 URL-encoded so spaces and symbols survive. The page token is
		// appended as received.
		uri +="&query="+URLEncoder.encode(searchPhrase, "UTF-8");
		uri += "&language="+(Utility.isNullOrEmptyStr(languageCode)?"en-US":languageCode);
		uri += "&maxResults="+ ((maxResults!=null)?maxResults:20);
		uri += "&orderBy="+(Utility.isNullOrEmptyStr(orderBy)?"recent":orderBy);
		
		if (!Utility.isNullOrEmptyStr(pageToken))
			uri += "&pageToken=" + pageToken;

		String activityResp = "";
		try {
			LOG.info("Request for activities: {}", withoutCredentials(uri));
			activityResp = httpUtil.get(uri);
		} catch (IOException ioex) {
			throw ioex;
		} catch (Exception ex) {
			LOG.error("Activity api exception: {} data: {}", Utility.stringifyException(ex), this.httpUtil.error);
			activityResp = this.httpUtil.error;
		}
		// Error bodies are parsed the same way as data, with statusCode set from the last http
		// call.
		GPPageActivitiyFeed feed = GPPageActivitiyFeed.getObjFromJson(activityResp);
		feed.statusCode = this.httpUtil.code;
		return feed;
	}

	/** The uri with the values of its key and access_token parameters masked, for the log. */
	private static String withoutCredentials(String uri) {
		return uri.replaceAll("([?&](?:key|access_token))=[^&]*", "$1=***");
	}
}
