/*
 * Stand-in for the bitly API client's model (see BitlyClient): /v3/link/clicks with rollup=false,
 * one entry per unit, dt being the unit's start in epoch seconds.
 */
package net.swisstech.bitly.model.v3;

import java.util.List;

public class LinkClicksExpanded {
	public static class LinkClick {
		public long dt;
		public long clicks;
	}

	public List<LinkClick> link_clicks;
}
