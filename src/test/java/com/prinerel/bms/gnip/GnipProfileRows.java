package com.prinerel.bms.gnip;

import static com.prinerel.utils.db.DbTestSupport.db;

import com.google.gson.JsonParser;
import com.prinerel.stubs.GnipStandIn;

/**
 * A served Twitter profile whose keyword rule the Gnip mains build: company, profile and keyword
 * combination all of the given id, the company not expired; and the Gnip stand-in the tests start.
 */
class GnipProfileRows {
	static void insert(int id, String word, String noneWord) throws Exception {
		db("insert into t_company(compId, expiresOn, active, serviceType) values (?, now() + interval 1 day, 1, 'DATASIFT')", id);
		db("insert into t_brand_profiles(id, compId, active, twitter, appDsCountry, status, profileName) values (?, ?, 1, 1, 0, 'RUNNING', 'h1 gnip')", id, id);
		db("insert into t_brand_keyword_combination(id, profileId, userId, active, word, noneWord) values (?, ?, ?, 1, ?, ?)", id, id, id, word, noneWord);
	}

	static void delete(int id) throws Exception {
		db("delete from t_brand_keyword_combination where id=?", id);
		db("delete from t_brand_profiles where id=?", id);
		db("delete from t_company where compId=?", id);
	}

	/** An activity "<idPrefix><n>" posted on 1<n> December 2026 at 10:00. */
	static String activity(String idPrefix, int n, String body) {
		return "{\"id\":\"tag:search.twitter.com,2005:" + idPrefix + n + "\",\"verb\":\"post\",\"postedTime\":\"2026-12-1" + n
				+ "T10:00:00.000Z\",\"body\":\"" + body + "\"}";
	}

	/** The stand-in (user gnipuser/gnippass, the given extra settings) with these activities, started. */
	static GnipStandIn standIn(String settings, String... activities) throws Exception {
		GnipStandIn s = new GnipStandIn(JsonParser.parseString("{\"username\":\"gnipuser\",\"password\":\"gnippass\"," + settings
				+ "\"activities\":[" + String.join(",", activities) + "]}").getAsJsonObject());
		s.start(0);
		return s;
	}

	/** Five activities "<idPrefix>0".."4" on 10-14 December, of which 1 and 3 match "acme" inside 11-14 December. */
	static GnipStandIn windowStandIn(String settings, String idPrefix) throws Exception {
		return standIn(settings, activity(idPrefix, 0, "acme before the window"), activity(idPrefix, 1, "acme coffee"),
				activity(idPrefix, 2, "nothing here"), activity(idPrefix, 3, "acme again"), activity(idPrefix, 4, "acme after the window"));
	}
}
