/*
 * A user profile of the users core. The SolrDocument constructor fills the public fields by name
 * through SolrFields.fromSolr, and indexSolr sends a list of them in one add through
 * SolrFields.index, leaving out null fields.
 */
package com.prinerel.solrutils.types;

import com.prinerel.solrutils.IRSolrServer;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.common.SolrDocument;

/**
 * A cached social user profile in the users core, keyed by docKey (sourceId_userId).
 */
public class IRSUsers {
	public String docKey;
	public String sourceId;
	public String userId;
	public String userName;
	public String name;
	public String firstName;
	public String lastName;
	public Integer minAge;
	public Integer maxAge;
	public String gender;
	public String bio;
	public String timeZone;
	public String profilePicUrl;
	public Long followersCnt;
	public Long listedCnt;
	public String appId;
	public String collectionName;
	public Date timestamp;

	public IRSUsers() {
	}

	public IRSUsers(SolrDocument doc) {
		SolrFields.fromSolr(this, doc);
	}

	/**
	 * An empty list sends no request.
	 */
	public static void indexSolr(List<IRSUsers> docs, IRSolrServer solr) throws SolrServerException, IOException {
		SolrFields.index(docs, solr);
	}
}
