package com.prinerel.solrutils;

import com.prinerel.utils.Utility;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.SolrDocumentList;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads the docs matching a query from sharded cores in _version_ order, chunk by chunk. cores
 * holds one array per shard, listing the cores that hold the same shard (the first that answers
 * is used). The position is the _version_ of the last doc read in each shard, passed around as
 * base64 of one 8-byte big-endian long per shard (see Utility.base64DecodeLongArr).
 */
public class IRSolrStream {
	static final Logger LOG = LoggerFactory.getLogger(IRSolrStream.class);

	public static class LastDocInfo {
		public String versions;
		public boolean nodocsfound;
		public Date timestamp;
	}

	String[][] cores;
	long[] last;
	long[] upto;
	String sortField;
	String query = "*:*";
	int queryChunkSize;
	int readTimeoutMs = 60000;
	int maxQTimeMs = -1;
	List<LinkedList<SolrDocument>> buffers = new ArrayList<>();
	boolean[] drained;
	long[] left;

	/**
	 * lastVersions null or empty starts every shard from the beginning. sortField, when given,
	 * is the field that orders docs of different shards within a chunk; otherwise _version_ does.
	 */
	public IRSolrStream(String[][] cores, String lastVersions, String sortField) {
		this.cores = cores;
		this.last = decode(lastVersions, cores.length);
		this.sortField = sortField;
		this.drained = new boolean[cores.length];
		this.left = new long[cores.length];
		for (int s = 0; s < cores.length; s++)
			buffers.add(new LinkedList<SolrDocument>());
	}

	public IRSolrStream setReadTimeoutMs(int readTimeoutMs) {
		this.readTimeoutMs = readTimeoutMs;
		return this;
	}

	/**
	 * Rows asked from a shard per query; never fewer than getNext asks for.
	 */
	public IRSolrStream setQueryChunkSize(int queryChunkSize) {
		this.queryChunkSize = queryChunkSize;
		return this;
	}

	public IRSolrStream setQuery(String query) {
		this.query = query;
		return this;
	}

	/**
	 * Docs after these versions (inclusive bound) are not read. Null reads to the end.
	 */
	public IRSolrStream setUpto(String versions) {
		this.upto = Utility.isNullOrEmptyStr(versions) ? null : decode(versions, cores.length);
		return this;
	}

	/**
	 * Solr's timeAllowed per query; zero or less means no limit.
	 */
	public IRSolrStream setMaxQTimeMs(int maxQTimeMs) {
		this.maxQTimeMs = maxQTimeMs;
		return this;
	}

	/**
	 * Returns up to n docs, fewer only when every shard is drained, and moves the position past
	 * them.
	 */
	public List<SolrDocument> getNext(int n) throws SolrServerException {
		List<SolrDocument> docs = new ArrayList<>();
		while (docs.size() < n) {
			int pick = -1;
			for (int s = 0; s < cores.length; s++) {
				LinkedList<SolrDocument> buf = buffers.get(s);
				if (buf.isEmpty() && !drained[s])
					fill(s, n);
				if (!buf.isEmpty() && (pick < 0 || compare(buf.getFirst(), buffers.get(pick).getFirst()) < 0))
					pick = s;
			}
			if (pick < 0)
				break;
			SolrDocument doc = buffers.get(pick).removeFirst();
			last[pick] = (Long) doc.getFieldValue("_version_");
			left[pick]--;
			docs.add(doc);
		}
		return docs;
	}

	/**
	 * Docs still to be read, as counted by the last query of each shard.
	 */
	public long getTotalNumFound() {
		long total = 0;
		for (long l : left)
			total += l;
		return total;
	}

	public String getLastId() {
		return encode(last);
	}

	void fill(int s, int n) throws SolrServerException {
		int rows = Math.max(n, queryChunkSize);
		SolrQuery q = new SolrQuery(query).addFilterQuery(versionRange(last[s], upto == null ? null : upto[s]))
				.setSort("_version_", SolrQuery.ORDER.asc).setRows(rows);
		if (maxQTimeMs > 0)
			q.setTimeAllowed(maxQTimeMs);
		SolrDocumentList res = query(cores[s], q, readTimeoutMs).getResults();
		buffers.get(s).addAll(res);
		left[s] = res.getNumFound();
		drained[s] = res.size() < rows;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	int compare(SolrDocument a, SolrDocument b) {
		String f = sortField == null ? "_version_" : sortField;
		Comparable va = (Comparable) a.getFieldValue(f);
		Comparable vb = (Comparable) b.getFieldValue(f);
		if (va == null || vb == null)
			return va == null ? (vb == null ? 0 : -1) : 1;
		return va.compareTo(vb);
	}

	/**
	 * Per shard, the position just before the first doc stamped at or after ts. A shard with no
	 * such doc is placed at its newest doc, and nodocsfound is set when no shard has one.
	 */
	public static LastDocInfo getVersionsFromTs(String[][] cores, Date ts) throws SolrServerException {
		LastDocInfo info = new LastDocInfo();
		info.nodocsfound = true;
		info.timestamp = ts;
		long[] v = new long[cores.length];
		for (int s = 0; s < cores.length; s++) {
			SolrDocument first = top(cores[s], "timestamp:[" + Utility.toSolrDate(ts) + " TO *]", null, SolrQuery.ORDER.asc);
			if (first != null) {
				v[s] = (Long) first.getFieldValue("_version_") - 1;
				info.nodocsfound = false;
			} else {
				SolrDocument newest = top(cores[s], "*:*", null, SolrQuery.ORDER.desc);
				v[s] = newest == null ? 0 : (Long) newest.getFieldValue("_version_");
			}
		}
		info.versions = encode(v);
		return info;
	}

	/**
	 * Per shard, the version of the last doc matching query after lastVersions (and not after
	 * uptoVersions, when given); a shard without one keeps its last version. timestamp is the
	 * newest timestamp among the docs found.
	 */
	public static LastDocInfo getVersionsFromQuery(String[][] cores, String query, String lastVersions, String uptoVersions) throws SolrServerException {
		long[] v = decode(lastVersions, cores.length);
		long[] upto = Utility.isNullOrEmptyStr(uptoVersions) ? null : decode(uptoVersions, cores.length);
		LastDocInfo info = new LastDocInfo();
		info.nodocsfound = true;
		for (int s = 0; s < cores.length; s++) {
			SolrDocument doc = top(cores[s], query, versionRange(v[s], upto == null ? null : upto[s]), SolrQuery.ORDER.desc);
			if (doc != null) {
				v[s] = (Long) doc.getFieldValue("_version_");
				info.nodocsfound = false;
				Date t = (Date) doc.getFieldValue("timestamp");
				if (t != null && (info.timestamp == null || t.after(info.timestamp)))
					info.timestamp = t;
			}
		}
		info.versions = encode(v);
		return info;
	}

	public static LastDocInfo getMaxVersions(String[][] cores) throws SolrServerException {
		return getVersionsFromQuery(cores, "*:*", null, null);
	}

	static String versionRange(long after, Long upto) {
		return "_version_:{" + after + " TO " + (upto == null ? "*" : upto) + "]";
	}

	static SolrDocument top(String[] shard, String query, String fq, SolrQuery.ORDER order) throws SolrServerException {
		SolrQuery q = new SolrQuery(query).setSort("_version_", order).setRows(1).setFields("_version_", "timestamp");
		if (fq != null)
			q.addFilterQuery(fq);
		SolrDocumentList res = query(shard, q, 60000).getResults();
		return res.isEmpty() ? null : res.get(0);
	}

	/**
	 * Asks the cores of one shard in turn and returns the first answer.
	 */
	static QueryResponse query(String[] shard, SolrQuery q, int readTimeoutMs) throws SolrServerException {
		SolrServerException err = null;
		for (String core : shard) {
			IRSolrServer solr = new IRSolrServer(core).setReadTimeoutMs(readTimeoutMs);
			try {
				return solr.solr.query(q);
			} catch (SolrServerException ex) {
				LOG.warn("Core: {} failed: {}", core, ex.getMessage());
				err = ex;
			} finally {
				solr.solr.shutdown();
			}
		}
		throw err;
	}

	static long[] decode(String versions, int shards) {
		long[] v = Utility.base64DecodeLongArr(versions);
		if (v == null)
			return new long[shards];
		if (v.length != shards)
			throw new IllegalArgumentException("Versions for " + v.length + " shard(s), cores for " + shards);
		return v;
	}

	static String encode(long[] versions) {
		ByteBuffer buf = ByteBuffer.allocate(versions.length * Long.BYTES);
		for (long v : versions)
			buf.putLong(v);
		return Base64.getEncoder().encodeToString(buf.array());
	}
}
