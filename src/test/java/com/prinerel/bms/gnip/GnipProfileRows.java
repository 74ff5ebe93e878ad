package com.prinerel.bms.gnip;

import static com.prinerel.utils.db.DbTestSupport.db;

/**
 * A served Twitter profile whose keyword rule the Gnip mains build: company, profile and keyword
 * combination all of the given id, the company not expired.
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
}
