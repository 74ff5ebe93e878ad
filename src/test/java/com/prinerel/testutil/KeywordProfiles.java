package com.prinerel.testutil;

import static com.prinerel.utils.db.DbTestSupport.db;

import com.prinerel.utils.db.DbTestSupport;

/**
 * For the keyword search job tests: one RUNNING profile with one keyword combination row, the
 * profile, company, row and user all having the given id, the company not expired (app 1), the profile's
 * channel column (news, blogs) switched on.
 */
public class KeywordProfiles {

	public static void insert(int id, String channel, String word) throws Exception {
		delete(id);
		db("insert into t_company(compId, appId, active, expiresOn) values (?, 1, 1, now() + interval 30 day)", id);
		db("insert into t_brand_profiles(id, compId, profileName, active, status, " + channel + ") values (?, ?, ?, 1, 'RUNNING', 1)", id, id, "h6profile" + id);
		db("insert into t_brand_keyword_combination(id, profileId, userId, compId, name, word, active) values (?, ?, ?, ?, ?, ?, 1)", id, id, id, id, "h6kw" + id, word);
	}

	public static void delete(int id) throws Exception {
		DbTestSupport.init();
		db("delete from t_brand_keyword_combination where id=?", id);
		db("delete from t_brand_profiles where id=?", id);
		db("delete from t_company where compId=?", id);
	}
}
