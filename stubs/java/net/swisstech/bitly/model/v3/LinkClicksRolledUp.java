/*
 * Stand-in for the bitly API client's model (see BitlyClient): /v3/link/clicks with rollup=true.
 */
package net.swisstech.bitly.model.v3;

public class LinkClicksRolledUp {
	public long link_clicks;
}
