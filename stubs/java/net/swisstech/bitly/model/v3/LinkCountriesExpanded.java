/*
 * Stand-in for the bitly API client's model (see BitlyClient): /v3/link/countries.
 */
package net.swisstech.bitly.model.v3;

import java.util.List;

public class LinkCountriesExpanded {
	public static class Country {
		public String country;
		public long clicks;
	}

	public List<Country> countries;
}
