package com.prinerel.solrutils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.SolrRequest;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrInputDocument;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One Solr core reached over HTTP. Queries are sent as POST, so long docKey:(a OR b ...) lists
 * fit. Nothing here commits: the core's autoCommit settings decide when changes become visible.
 */
public class IRSolrServer {
	static final Logger LOG = LoggerFactory.getLogger(IRSolrServer.class);

	public enum FieldUpdateType {
		set
	}

	/**
	 * One field of an atomic update. Without an operation it names the doc (the uniqueKey).
	 */
	public static class FieldUpdateEntry {
		public String field;
		public FieldUpdateType op;
		public Object value;

		public FieldUpdateEntry(String field, Object value) {
			this(field, null, value);
		}

		public FieldUpdateEntry(String field, FieldUpdateType op, Object value) {
			this.field = field;
			this.op = op;
			this.value = value;
		}
	}

	public static class DocUpdateEntry {
		public List<FieldUpdateEntry> fields = new ArrayList<>();
	}

	public HttpSolrServer solr;

	public IRSolrServer(String baseUrl) {
		this.solr = new HttpSolrServer(baseUrl);
	}

	public IRSolrServer(String baseUrl, int connTimeoutMs, int readTimeoutMs) {
		this(baseUrl);
		this.solr.setConnectionTimeout(connTimeoutMs);
		this.solr.setSoTimeout(readTimeoutMs);
	}

	public IRSolrServer setReadTimeoutMs(int readTimeoutMs) {
		this.solr.setSoTimeout(readTimeoutMs);
		return this;
	}

	public String getBaseURL() {
		return this.solr.getBaseURL();
	}

	public QueryResponse getResult(String q, int rows) throws SolrServerException {
		return getResult(q, null, null, rows);
	}

	public QueryResponse getResult(String q, String sortField, SolrQuery.ORDER order, int rows) throws SolrServerException {
		return getResult(new SolrQuery(q), sortField, order, rows);
	}

	public QueryResponse getResult(SolrQuery q, String sortField, SolrQuery.ORDER order, int rows) throws SolrServerException {
		return getResult(q, sortField, order, rows, null, null, 0);
	}

	public QueryResponse getResult(String q, String sortField, SolrQuery.ORDER order, int rows, String facetField, int facetLimit) throws SolrServerException {
		return getResult(new SolrQuery(q), sortField, order, rows, facetField, facetLimit, 0);
	}

	public QueryResponse getResult(String q, String sortField, SolrQuery.ORDER order, int rows, String facetField, Integer facetLimit, int start) throws SolrServerException {
		return getResult(new SolrQuery(q), sortField, order, rows, facetField, facetLimit, start);
	}

	/**
	 * A null sortField keeps Solr's score order; a null facetField asks for no facets and a null
	 * facetLimit keeps Solr's default limit (-1 means all values).
	 */
	QueryResponse getResult(SolrQuery q, String sortField, SolrQuery.ORDER order, int rows, String facetField, Integer facetLimit, int start) throws SolrServerException {
		q.setRows(rows).setStart(start);
		if (sortField != null)
			q.setSort(sortField, order == null ? SolrQuery.ORDER.asc : order);
		if (facetField != null) {
			q.addFacetField(facetField).setFacetMinCount(1);
			if (facetLimit != null)
				q.setFacetLimit(facetLimit);
		}
		return this.solr.query(q, SolrRequest.METHOD.POST);
	}

	public long getResultNumFound(String q) throws SolrServerException {
		return getResult(q, 0).getResults().getNumFound();
	}

	public void updateFields(List<DocUpdateEntry> docs) throws SolrServerException, IOException {
		updateFieldsSolrj(docs);
	}

	/**
	 * Sends every entry as an atomic update in one add call: fields with an operation are
	 * changed, the others only name the doc. Solr keeps the doc's other stored fields.
	 */
	public void updateFieldsSolrj(List<DocUpdateEntry> docs) throws SolrServerException, IOException {
		List<SolrInputDocument> sDocs = new ArrayList<>();
		for (DocUpdateEntry d : docs) {
			SolrInputDocument s = new SolrInputDocument();
			for (FieldUpdateEntry f : d.fields) {
				s.addField(f.field, f.op == null ? f.value : Collections.singletonMap(f.op.name(), f.value));
			}
			sDocs.add(s);
		}
		LOG.info("Updating: {} doc(s) in solr: {}", sDocs.size(), getBaseURL());
		this.solr.add(sDocs);
	}
}
