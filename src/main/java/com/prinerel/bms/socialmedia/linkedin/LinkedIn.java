/*
 * Fetches a company's updates, and the comments and likes on one update, from the LinkedIn REST
 * API through one shared HTTP utility, parsing each JSON reply with the matching feed's Gson
 * parser. Each URL joins the configurable host, a path template and a query carrying the access
 * token, which is masked before logging. Updates are paged by start offset until a short or empty
 * page or the request cap is reached; comments and likes take one request each.
 */
package com.prinerel.bms.socialmedia.linkedin;

import com.prinerel.bms.util.IRHttpException;
import com.prinerel.utils.IRHttpUtility;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LinkedIn {
	final static Logger LOG = LoggerFactory.getLogger(LinkedIn.class);
	
	/** The API's scheme and host: the system property linkedin.url, https://api.linkedin.com by default. */
	static String apiUrl() {
		// Read on every call, so changing the property affects the next request.
		return System.getProperty("linkedin.url", "https://api.linkedin.com");
	}

	/**
	 * In these templates %d takes the company id and %s the update key; callers append the query
	 * string.
	 */
	static final String companyUpdateUriFormat = 
			"/v1/companies/%d/updates";
	static final String companyCommentsToUpdateUriFormat =
			"/v1/companies/%d/updates/key=%s/update-comments";
	static final String companyLikesToUpdateUriFormat =
			"/v1/companies/%d/updates/key=%s/update-likes";
	
	String oauth2AccessToken;

	/**
	 * Built with a 5000 ms timeout and a 10000 ms read timeout; one instance serves every request
	 * of this client, and the updates method reads its code and error fields after a failure.
	 */
	IRHttpUtility httpUtil = (new IRHttpUtility()).setReadTimeoutMs(10000).setTimeoutMs(5000); 

	public LinkedIn(String oauth2AccessToken) {
		this.oauth2AccessToken = oauth2AccessToken;
	}
	
	public LinkedIn(String oauth2AccessToken, int httpReadTimeoutMs) {
		this.oauth2AccessToken = oauth2AccessToken;
		// Runs after the field initializer, so this replaces the 10000 ms read timeout.
		this.httpUtil.setReadTimeoutMs(httpReadTimeoutMs);
	}
	
	/*
	 * Masks the access token in a request uri so it can be logged.
	 */
	private static String redactToken(String uri) {
		// Masks everything from the parameter to the next & or the end, e.g.
		// ...&oauth2_access_token=abc&x=1 becomes ...&oauth2_access_token=***&x=1.
		return uri.replaceAll("oauth2_access_token=[^&]*", "oauth2_access_token=***");
	}
	
	/*
	 * Gets company updates by a company's page id, up to maxResults. 
	 */
	public List<CompanyUpdate> getCompanyUpdatesByPageId(long pageId, int maxResults, 
			int resultsPerRequest) throws Exception {
		
		List<CompanyUpdate> posts = new ArrayList<CompanyUpdate>();
		// Request cap, e.g. 25 results at 10 per request gives ceil(2.5) = 3 requests; with a
		// positive resultsPerRequest, zero or negative maxResults gives none.
		int maxIteration = (int) Math.ceil((float) maxResults / (float) resultsPerRequest);
	    int start = 0;
	    for (int hitCnt = 1; hitCnt <= maxIteration; hitCnt++) {
	    	// prepare and make api request 
	    	String updateUri = String.format(apiUrl() + companyUpdateUriFormat + 
	    						"?format=json&start=%d&count=%d&oauth2_access_token=%s", 
	    						pageId, start, resultsPerRequest, oauth2AccessToken);
			LOG.info("Making api request for UPDATES, hitCount: {} uri: {}", 
					  hitCnt, redactToken(updateUri));
			try {
				String resp = httpUtil.get(updateUri);
				CompanyUpdateFeed updates = 
						CompanyUpdateFeed.getObjFromJson(resp);
				// A reply Gson parses to null, such as an empty body, or one without values also
				// ends paging.
				if(updates != null && updates.values != null) {
					LOG.info("Got: {} posts.", updates.values.size());
					posts.addAll(updates.values);
					// A page shorter than requested is taken as the last one, so no further
					// request is made.
					if(updates.values.size() < resultsPerRequest) {
						LOG.info("Reached bottom of the update stack");
						break;
					} else {
						// Advance by what actually arrived, so the next page starts right after
						// these posts.
						start += updates.values.size();
					}
				} else {
					LOG.info("Null result found");
					break;
				}
			} catch (Exception ex) {
				// Timeouts pass through unchanged; every other failure, including JSON parse
				// errors, becomes an IRHttpException built from the utility's code and error.
				if(ex instanceof SocketTimeoutException) {
					// This usually means api request took too long to respond
					throw (SocketTimeoutException) ex;
				} else {
					String errMsg = String.format("[UpdatesApiException]Code: %s, data: %s", 
										httpUtil.code, httpUtil.error);
					throw new IRHttpException(errMsg, httpUtil.code);
				}
			}
	    }
	    // Whole pages can overshoot, e.g. 25 wanted at 10 per request: three full pages give 30
	    // posts, cut here to the first 25 as a subList view backed by the collected list; Math.max
	    // keeps a negative maxResults from giving subList a negative end.
	    if(posts.size() >= maxResults) {
	    	int keep = Math.max(maxResults, 0);
	    	LOG.info("Taking first {}/{} post(s)", keep, posts.size());
	    	posts = posts.subList(0, keep);
	    }
	    return posts;
	}
	
	/*
	 * Extracts comments related to a post.
	 */
	public List<CompanyComment> getCommentsPerPost(int pageId, 
					String updateKey, int resultsPerRequest)
					throws Exception {
		List<CompanyComment> comments = new ArrayList<CompanyComment>();
    	// One request for up to 100 comments from offset 0, with no paging.
    	String commentsUri = String.format(apiUrl() + companyCommentsToUpdateUriFormat + 
    			"?format=json&start=0&count=100&oauth2_access_token=%s", 
			pageId, updateKey, oauth2AccessToken);
    	LOG.info("Making api request for comments, uri: {}", redactToken(commentsUri));
		// Unlike the updates method, any failure here propagates unwrapped.
		String resp = httpUtil.get(commentsUri);
		CompanyCommentsFeed cmntsFeed = CompanyCommentsFeed.getObjFromJson(resp);
		// A null or value-less reply yields an empty list rather than null.
		if(cmntsFeed != null && cmntsFeed.values != null) {
			LOG.info("Got: {} comments", cmntsFeed.values.size());
			comments.addAll(cmntsFeed.values);
		} else {
			LOG.info("Null result found");
		}
		return comments;
	}

	/*
	 * Extracts likes related to a post.
	 */
	public List<CompanyLike> GetLikesPerPost(int pageId, String updateKey, int resultsPerRequest)
			throws Exception {
		List<CompanyLike> likes = new ArrayList<CompanyLike>();
		String likesUri = String.format(apiUrl() + companyLikesToUpdateUriFormat + 
				"?format=json&start=0&count=100&oauth2_access_token=%s", 
				pageId, updateKey, oauth2AccessToken);
		LOG.info("Making api request for likes, uri: {}", redactToken(likesUri));
		String resp = httpUtil.get(likesUri);
		CompanyLikesFeed likesFeed = 
				CompanyLikesFeed.getObjFromJson(resp);
		if(likesFeed != null && likesFeed.values != null) {
			LOG.info("Got: {} likes", likesFeed.values.size());
			likes.addAll(likesFeed.values);
		} else {
			LOG.info("Null result found");
		}
		return likes;
	}
}
