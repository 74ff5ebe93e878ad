/*
 * Maps rows of t_linkedin_comp_pages to objects, picks the active pages that are due for a fetch,
 * and records when a page was produced or consumed. getPagesForFetch selects the due pages. The
 * caller sets lastProduced and saves it with updatePageLastProduced, then later sets lastConsumed
 * and lastError and saves them with updatePageLastConsumed. Both updates write the object's field
 * values to the row with the same id.
 */
package com.prinerel.bms.db;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LinkedInCompanyPages {
	public int id;
	public int compPageId;
        public String compPageName;
	public String linkedInSecret;
	public String linkedInKey;
	public String oauth2AccessToken;
	public java.util.Date oauth2AccessTokenExpiresOn;
	public int orgId;
        public int userId;
	public boolean active;
	public java.util.Date updatedOn;
	 
	public java.util.Date lastProduced;
	public java.util.Date lastConsumed;
	public String lastError;
	
	/**
	 * A page is due when it has never been produced, or when lastProduced plus the delay is at or
	 * before lastDistributedOlderThan. Pages with lastError set wait twice the delay. Example:
	 * with a delay of 300 and a cutoff of 12:10, an error-free page produced at 12:05 is picked,
	 * but a page with an error only qualifies if it was produced by 12:00. Rows come oldest
	 * lastProduced first, and MySQL sorts the never-produced NULLs ahead of the rest.
	 */
	public static List<LinkedInCompanyPages> getPagesForFetch(int defaultDelaySeconds, java.util.Date lastDistributedOlderThan, int limit) throws SQLException {
		List<LinkedInCompanyPages> objs = new ArrayList<LinkedInCompanyPages>();
		IRDataTable dt = new IRDal().read(
				"select * from t_linkedin_comp_pages where active=b'1' and "
                                        + " ( lastProduced is null OR ( "
                                                + "\t(lastError is null AND (lastProduced + INTERVAL ? SECOND) <= ?)  "
                                                + "\tOR (lastError is not null AND (lastProduced + INTERVAL ? SECOND) <= ?) ) ) order by lastProduced limit ?",
				new Object[] { defaultDelaySeconds, lastDistributedOlderThan, defaultDelaySeconds * 2, lastDistributedOlderThan, limit });

		for (IRRow r : dt.rows)
			objs.add(getObjFromDataRow(r));
		return objs;
	}
        
        /**
         * Looks up one row by primary key and returns null when no row matches.
         */
        public static LinkedInCompanyPages getAccountById(int id) throws SQLException {
        IRDataTable dt = new IRDal().read("select t.* from t_linkedin_comp_pages t "
                + " where t.id = ? ",
                new Object[]{id});

        if (dt.rows.size() == 0) {
            return null;
        }

        return getObjFromDataRow(dt.rows.get(0));
    }
	
	public void updatePageLastProduced() throws SQLException {
		new IRDal().write("update t_linkedin_comp_pages set lastProduced=? where id=?", new Object[] { lastProduced, id });
	}

	public void updatePageLastConsumed() throws SQLException {
        // lastError is written as it stands, so a null clears an earlier error and lets the page
        // use the single delay in the next selection.
        new IRDal().write("update t_linkedin_comp_pages set lastConsumed=?, lastError=? where id=?", new Object[] { lastConsumed, lastError, id });
    }
	
	/**
	 * Copies the owner, credential and status columns; lastProduced, lastConsumed and lastError
	 * are not read here and stay null on the returned object.
	 */
	public static LinkedInCompanyPages getObjFromDataRow(IRRow dr) {
		LinkedInCompanyPages obj = new LinkedInCompanyPages();
		obj.id = dr.getInt("id");
		obj.compPageId = dr.getInt("compPageId");
                obj.compPageName = dr.getString("compPageName");
		obj.linkedInSecret = dr.getString("linkedInSecret");
		obj.linkedInKey = dr.getString("linkedInKey");
		obj.oauth2AccessToken = dr.getString("oauth2AccessToken");
		obj.oauth2AccessTokenExpiresOn = dr.getDate("oauth2AccessTokenExpiresOn");
		obj.orgId = dr.getInt("orgId");
                obj.userId = dr.getInt("userId");
		obj.updatedOn = dr.getDate("updatedOn");
		obj.active = dr.getBoolean("active");
		return obj;
	}
}
