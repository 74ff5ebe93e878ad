/*
 * Checks that MemoryIndexer.queryIds returns the list positions of the lines a rule matches,
 * ignoring case and the null line at position 1, and that close() runs even when an assertion
 * fails.
 */
package com.prinerel.luceneutils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class MemoryIndexerTest {

	@Test
	public void returnsThePositionsOfTheLinesARuleMatches() throws Exception {
		MemoryIndexer indexer = new MemoryIndexer(Arrays.asList("Refund not received yet", null,
				"network is slow today", "Fraud call from your network"));
		try {
			assertEquals(new HashSet<Integer>(Arrays.asList(0, 3)), indexer.queryIds("refund, fraud", 4));
			assertEquals(new HashSet<Integer>(Arrays.asList(3)), indexer.queryIds("network AND NOT slow", 4));
			assertEquals(new HashSet<Integer>(), indexer.queryIds("\"slow network\"", 4));
			assertEquals(new HashSet<Integer>(), indexer.queryIds(null, 4));
		} finally {
			indexer.close();
		}
	}
}
