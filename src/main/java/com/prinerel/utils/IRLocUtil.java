package com.prinerel.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Location helpers.
 */
public class IRLocUtil {

	/** ISO 3166-1 alpha-2 code (upper case) to English country name, e.g. "IN" to "India". */
	public static final Map<String, String> Iso31661A2CountryMap = new HashMap<String, String>();

	static {
		for (String code : Locale.getISOCountries())
			Iso31661A2CountryMap.put(code, new Locale("", code).getDisplayCountry(Locale.ENGLISH));
	}
}
