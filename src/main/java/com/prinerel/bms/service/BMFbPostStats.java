/*
 * Refreshes the like, comment and share counts of published Facebook posts in the common Solr
 * index. process loads SchMessAccts rows created within a recent window and not refetched for a
 * set number of minutes. For each row it fetches the post with a token from the shared cache that
 * getRandToken maintains, and on HTTP 200 it sends an atomic-update XML document through
 * updateCmnSolr. Whatever the outcome, each row's lastStatsFetched is stamped and updateStats is
 * called. runOnce wraps process and pauses 5 s after each pass.
 */
package com.prinerel.bms.service;

import com.prinerel.apiclient.facebook.Facebook;
import com.prinerel.apiclient.facebook.Post;
import com.prinerel.bms.db.SchMessAccts;
import com.prinerel.bms.db.fb.FbPages;
import com.prinerel.bms.util.IRHttpException;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRHttpUtility;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.io.StringWriter;
import java.sql.SQLException;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang.StringUtils;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BMFbPostStats extends BMServiceBase {
	static final Logger LOG = LoggerFactory.getLogger(BMFbPostStats.class);
	private BMConfig conf;
	
	private String solrUpdateEndPoint;

	public BMFbPostStats(String config) throws Exception {
		conf = new BMConfig(config);
 
		// Any trailing slash is removed before "/update" is appended, so a base URL with or
		// without the slash gives the same endpoint.
		solrUpdateEndPoint = StringUtils.removeEnd(conf.CmnSolrUrl.trim(), "/") +  "/update";
		
		if (IRDal.DefaultConnStr == null) {
			IRDal.DefaultConnStr = conf.ConnectionString;
		}
	}

	@Override
	void cleanup() {
		LOG.info("Cleaning up");

	}

	@Override
	void runOnce() throws InterruptedException {

		try {
			process();
		} catch (InterruptedException iex) {
			throw iex;
		} catch (Exception ex) {
			LOG.error("Top level exception, trace: {}",
					Utility.stringifyException(ex));
		}
		// This 5 s pause also follows a pass that failed with a non-interrupt exception, because
		// that exception was caught above.
		Thread.sleep(5000);

	}

	public void process() throws SQLException, InterruptedException {

		DateTime now = new DateTime();
		// The lower bound comes from FbPostStatsRefetchPostCreatedInLastNDays and the upper bound
		// from FbPostStatsRefetchDelayMinutes, and the value 10 is passed as the last argument.
		List<SchMessAccts> entries = SchMessAccts.getRows(
				now.minusDays(conf.FbPostStatsRefetchPostCreatedInLastNDays)
						.toDate(),
				now.minusMinutes(conf.FbPostStatsRefetchDelayMinutes).toDate(),
				10);

		LOG.info("{} entries to process", entries.size());

		// The label lets a successful fetch leave the retry loop and skip the too-many-tries check
		// with continue nextEntry.
		nextEntry:
		for (SchMessAccts entry : entries) {

			LOG.info("Processing t_sch_mess_accts.schId: {}", entry.schId);
			String accToken = "";
			try {

				int tryCnt = 0;
				// Each attempt picks a fresh token, so after a bad token is dropped from the cache
				// the next attempt uses another one. A 400 that matches neither error branch
				// simply retries, and the loop stops after 10 attempts.
				do {
					accToken = getRandToken();
					// A null token means the cache is empty; the exception is stored as this
					// entry's error.
					if (accToken == null) {
						throw new IllegalArgumentException(
								"No valid access_token found");
					}

					tryCnt++;
					Facebook fb = new Facebook(accToken);
					// Requesting likes and comments with limit(1).summary(true) returns
					// total_count in the summary without pulling every like or comment.
					Post post = fb.getPost(
							entry.postId,
							"id,application,caption,created_time,description,from{id,name,link,picture},icon,is_hidden,link,message,message_tags,name,object_id,picture,place,status_type,to,type,with_tags,source,story,updated_time,likes.limit(1).summary(true),comments.limit(1).summary(true).filter(stream),shares,actions,privacy");

					if (post.statusCode == 200) {

						// Missing likes, shares or comments sections leave their count at 0, so
						// zero is written to Solr, never skipped.
						int likesCnt = 0, sharsCnt = 0, cmntsCnt = 0;

						if (post.likes != null && post.likes.summary != null) {
							likesCnt = post.likes.summary.total_count;
						}

						if (post.shares != null) {
							sharsCnt = post.shares.count;
						}

						if (post.comments != null
								&& post.comments.summary != null) {
							cmntsCnt = post.comments.summary.total_count;
						}

						String docKey = "fb_" + entry.appId + "_"
								+ entry.postId;
						updateCmnSolr(docKey, likesCnt, sharsCnt, cmntsCnt);
						// The entry's error is cleared only on a successful fetch.
						entry.error = null;
						continue nextEntry;
					} else if (post.statusCode == 400) {

						LOG.error(String
								.format("[ClientSideError] HTTP status code: %d, error.[type: %s, code: %d, subcode: %d, msg: %s]",
										post.statusCode, post.error.type,
										post.error.code,
										post.error.error_subcode,
										post.error.message));

						// OAuthException code 190 with no subcode or subcode 460 drops the token
						// from the cache and retries. Code 100 with no subcode, under
						// GraphMethodException or OAuthException, counts as an invalid post and
						// throws without retrying.
						if ("OAuthException".equalsIgnoreCase(post.error.type)
								&& (post.error.code == 190)
								&& ((post.error.error_subcode == null) || (post.error.error_subcode == 460))) {
							LOG.warn("[AccessTokenRemove] Removing an access_token from cache");
							tokensCache.remove(accToken);
						} else if (("GraphMethodException"
								.equalsIgnoreCase(post.error.type) || "OAuthException"
								.equalsIgnoreCase(post.error.type))
								&& (post.error.code == 100)
								&& (post.error.error_subcode == null)) {
							throw new IRHttpException(
									"[GraphMethodException/InvalidPostId] "
											+ post.error.message,
									post.statusCode);
						}

					} else if (post.statusCode >= 500 && post.statusCode < 600) {
						LOG.warn(String
								.format("[ServerSideError] Code: %d. Will sleep for 10 secs. msg: %s",
										post.statusCode, post.error.message));
						Thread.sleep(10 * 1000);

					} else {
						// Any other status stops retrying for this entry.
						throw new IRHttpException(post.error.message,
								post.statusCode);
					}

				} while (tryCnt < 10);

				// This is reached only when the loop ran out of attempts, so tryCnt is 10 here.
				if (tryCnt == 10) {

					throw new Exception(
							"Could not fetch post even after 10 tries");
				}

			} catch (InterruptedException iex) {
				throw iex;
			} catch (Exception ex) {
				String err = Utility.stringifyException(ex);
				LOG.error(String.format("Error while processing schId: %d :: %s", entry.schId, err));
				
				entry.error = err;
			}
			finally{				
				// This runs for success, error and interrupt alike, so every loaded entry gets a
				// new lastStatsFetched.
				entry.lastStatsFetched = new Date();
				entry.updateStats();
			}  

		}
	}

	/**
	 * The token cache is shared by every call and locked by synchronizing on the set itself.
	 * lastTokensUpdated is the last-update time passed back to FbPages.getAccessTokens. Both
	 * timestamps start at epoch 0, so the first call always loads tokens.
	 */
	LinkedHashSet<String> tokensCache = new LinkedHashSet<String>();
	DateTime lastTokensUpdated = new DateTime(0);
	DateTime lastTokensFetched = new DateTime(0);

	/**
	 * The tokens are reloaded when the last load is more than 15 minutes old, passing the cache
	 * itself and lastTokensUpdated; null is returned when the cache is empty.
	 */
	String getRandToken() throws SQLException {
		synchronized (tokensCache) {

			if (new DateTime().minusMinutes(15).isAfter(lastTokensFetched)) {
				lastTokensUpdated = new DateTime(FbPages.getAccessTokens(
						tokensCache, lastTokensUpdated.toDate()).getTime());
				lastTokensFetched = new DateTime();
			}

			if (tokensCache.size() == 0) {
				LOG.warn("No access tokens available");
				return null;
			}

			// The index is the current millis modulo the cache size: with 3 tokens and millis
			// 1234567, 1234567 % 3 = 1 picks the second token in insertion order.
			return tokensCache.toArray()[(int) (new DateTime().getMillis() % tokensCache
					.size())].toString();
		}
	}

	/**
	 * Builds a Solr add document that holds the docKey plus update="set" fields for each non-null
	 * count, along with retweetedStatus "FbPostStats" and the current timestamp, then posts it as
	 * text/xml. Shares go into the listedCnt field. The method returns early only when all three
	 * counts are null, and the Solr response is only logged.
	 */
	public void updateCmnSolr(String docKey, Integer likesCnt,
			Integer sharesCnt, Integer commentsCnt) throws Exception {

		if (likesCnt == null && sharesCnt == null && commentsCnt == null) {
			LOG.info("No stats to update for docKey: " + docKey);
			return;
		}

		LOG.info("likesCnt: " + likesCnt + " commentsCnt: " + commentsCnt
				+ " sharesCnt: " + sharesCnt + " for docKey: " + docKey);

		DocumentBuilderFactory docFactory = DocumentBuilderFactory
				.newInstance();
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

		Document document = docBuilder.newDocument();
		Element add = document.createElement("add");
		document.appendChild(add);

		Element doc = document.createElement("doc");
		add.appendChild(doc);

		Element field = document.createElement("field");
		Attr attr = document.createAttribute("name");
		attr.setValue("docKey");
		field.setAttributeNode(attr);
		field.appendChild(document.createTextNode(docKey));
		doc.appendChild(field);

		if (likesCnt != null) {
			field = document.createElement("field");
			attr = document.createAttribute("name");
			attr.setValue("likesCnt");
			field.setAttributeNode(attr);
			attr = document.createAttribute("update");
			attr.setValue("set");
			field.setAttributeNode(attr);
			field.appendChild(document.createTextNode(Integer
					.toString(likesCnt)));
			doc.appendChild(field);
		}

		if (commentsCnt != null) {
			field = document.createElement("field");
			attr = document.createAttribute("name");
			attr.setValue("commentsCnt");
			field.setAttributeNode(attr);
			attr = document.createAttribute("update");
			attr.setValue("set");
			field.setAttributeNode(attr);
			field.appendChild(document.createTextNode(Integer
					.toString(commentsCnt)));
			doc.appendChild(field);
		}

		if (sharesCnt != null) {
			field = document.createElement("field");
			attr = document.createAttribute("name");
			attr.setValue("listedCnt");
			field.setAttributeNode(attr);
			attr = document.createAttribute("update");
			attr.setValue("set");
			field.setAttributeNode(attr);
			field.appendChild(document.createTextNode(Integer
					.toString(sharesCnt)));
			doc.appendChild(field);
		}

		field = document.createElement("field");
		attr = document.createAttribute("name");
		attr.setValue("retweetedStatus");
		field.setAttributeNode(attr);
		attr = document.createAttribute("update");
		attr.setValue("set");
		field.setAttributeNode(attr);
		field.appendChild(document.createTextNode("FbPostStats"));
		doc.appendChild(field);

		field = document.createElement("field");
		attr = document.createAttribute("name");
		attr.setValue("timestamp");
		field.setAttributeNode(attr);
		attr = document.createAttribute("update");
		attr.setValue("set");
		field.setAttributeNode(attr);
		field.appendChild(document.createTextNode(Utility.toSolrDate(new Date())));
		doc.appendChild(field);

		DOMSource domSource = new DOMSource(document);
		StringWriter writer = new StringWriter();
		StreamResult result = new StreamResult(writer);
		TransformerFactory tf = TransformerFactory.newInstance();
		Transformer transformer = tf.newTransformer();
		transformer.transform(domSource, result);
		String xml = writer.toString();

		LOG.info(String.format(
				"Post request for docKey: %s to solr: %s with data: %s", docKey,
				solrUpdateEndPoint, xml));

		IRHttpUtility httpUtil = new IRHttpUtility();
		httpUtil.contentType = "text/xml";
		String resp = null;

		resp = httpUtil.post(solrUpdateEndPoint, xml);

		LOG.info(String.format("Response from solr: %s", resp));
	}

	/**
	 * arg[0] is the config file path; run comes from BMServiceBase.
	 */
	public static void main(String arg[]) {
		try {
			BMFbPostStats fbPostStats = new BMFbPostStats(arg[0]);
			fbPostStats.run();
		} catch (Exception ex) {
			LOG.error("Exception :: " + Utility.stringifyException(ex));
		}

	}
}
