package com.prinerel.luceneutils;

import com.prinerel.utils.Utility;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.index.memory.MemoryIndex;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.Query;

/**
 * Holds one Lucene MemoryIndex per line and tells which lines match a query. A query is in the
 * Lucene query syntax, so a plain list of words ("refund, fraud") matches a line having any of
 * them, and AND, OR, NOT, quotes and brackets work as usual. Ids are the line positions.
 */
public class MemoryIndexer {

	static final String FIELD = "text";

	private Analyzer analyzer = new StandardAnalyzer();
	private List<MemoryIndex> indexes = new ArrayList<MemoryIndex>();

	public MemoryIndexer(List<String> lines) {
		for (String line : lines) {
			MemoryIndex mi = new MemoryIndex();
			mi.addField(FIELD, line == null ? "" : line, analyzer);
			indexes.add(mi);
		}
	}

	/** Positions of at most maxHits matching lines; none for a null or blank query. */
	public HashSet<Integer> queryIds(String query, int maxHits) throws ParseException {
		HashSet<Integer> ids = new HashSet<Integer>();
		if (Utility.isNullOrWhitespaceStr(query))
			return ids;
		Query q = new QueryParser(FIELD, analyzer).parse(query);
		for (int i = 0; i < indexes.size() && ids.size() < maxHits; i++) {
			if (indexes.get(i).search(q) > 0.0f)
				ids.add(i);
		}
		return ids;
	}

	public void close() {
		indexes.clear();
		analyzer.close();
	}
}
