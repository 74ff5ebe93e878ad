/*
 * Picks Google Play accounts that are due for a review fetch, and saves their fetch progress.
 * getAccountsToFetch returns active accounts that were never fetched or were fetched before the
 * cutoff. They are ordered by lastFetched and capped at maxSize. After processing, updateStats
 * writes the fetch and review markers back by id.
 */
package com.prinerel.bms.db.googleplay;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GplayAccount {
	public int id;
	public String gplayId;
	public boolean active;
	public Date lastFetched;
	public Date firstReviewDt;
	public Date latestReviewDt;
	public String latestReviewLink;
	public String csSearchText;
	public String csCountry;
	
	
	/**
	 * With maxSize 10 and 25 accounts due, the 10 with the oldest lastFetched are returned;
	 * never-fetched accounts always qualify whatever the cutoff.
	 */
	public static List <GplayAccount> getAccountsToFetch(int maxSize, Date lastFetchTime) throws SQLException{
		List<GplayAccount> gplayAcct = new ArrayList<>();
        IRDal dal = new IRDal();
        IRDataTable dt = dal.read("select * from t_gplay_account where active=b'1' "
                + "and  (lastFetched is null OR lastFetched<?) order by lastFetched limit ?", lastFetchTime, maxSize);

        for(IRRow row : dt.rows) {
        		GplayAccount gplay = getObjectFromDataRow(row);
            gplayAcct.add(gplay);
        }
        return gplayAcct;
	}
	
	public static GplayAccount getObjectFromDataRow(IRRow dr) {
		GplayAccount gp = new GplayAccount();
		
		gp.id = dr.getInt("id");
		gp.gplayId = dr.getString("gplayId");
		gp.active = dr.getBoolean("active");
		gp.lastFetched = dr.getDate("lastFetched");
		gp.firstReviewDt = dr.getDate("firstReviewDt");
		gp.latestReviewDt = dr.getDate("latestReviewDt");
		gp.latestReviewLink = dr.getString("latestReviewLink");
		gp.csSearchText = dr.getString("csSearchText");
		gp.csCountry = dr.getString("csCountry");
		
		return gp;
	}
	
	
	/**
	 * Writes only the fetch and review fields; active, csSearchText and csCountry are left as
	 * stored.
	 */
	public void updateStats() throws SQLException {
		IRDal dal = new IRDal();
        dal.write("update t_gplay_account set lastFetched=?, firstReviewDt=?, "
        		  + "latestReviewDt=?, latestReviewLink=? where id=? ",lastFetched, firstReviewDt, latestReviewDt, latestReviewLink, id);		
	}

}
