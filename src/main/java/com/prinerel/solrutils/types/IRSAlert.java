package com.prinerel.solrutils.types;

import com.prinerel.solrutils.IRSolrServer;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.common.SolrDocument;

/**
 * Records that a doc was already sent in a given profile alert, in the alerts core.
 */
public class IRSAlert {
	public String docKey;
	public String docId;
	public Integer alertId;
	public Date createdOn;
	public Date updatedOn;

	public IRSAlert() {
	}

	public IRSAlert(SolrDocument doc) {
		SolrFields.fromSolr(this, doc);
	}

	/**
	 * One key per alert and doc, so a doc sent in one alert is still new for the others.
	 */
	public static String generateDocKey(String docId, int alertId) {
		return alertId + "_" + docId;
	}

	public static void indexSolr(List<IRSAlert> docs, IRSolrServer solr) throws SolrServerException, IOException {
		SolrFields.index(docs, solr);
	}
}
