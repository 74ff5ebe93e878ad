package com.prinerel.utils.priority;

import java.sql.SQLException;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

/**
 * The priority words of a profile (t_profile_priority): Lucene queries whose matches give a
 * message low, medium or high severity.
 */
public class ProfilePriority {

	public int profileId;
	public String priority_words_low;
	public String priority_words_medium;
	public String priority_words_high;

	/** The profile's words; all null (nothing matches) when the profile has no row. */
	public static ProfilePriority GetForProfileId(int profileId) throws SQLException {
		IRDataTable dt = new IRDal().read("select * from t_profile_priority where profileId = ?", profileId);
		ProfilePriority p = new ProfilePriority();
		p.profileId = profileId;
		if (dt.rows.size() > 0) {
			IRRow row = dt.rows.get(0);
			p.priority_words_low = row.getString("priority_words_low");
			p.priority_words_medium = row.getString("priority_words_medium");
			p.priority_words_high = row.getString("priority_words_high");
		}
		return p;
	}
}
