/*
 * Loads iTunes accounts that are due for fetching from t_itunes_account and writes their fetch
 * progress back. getAccountsToFetch converts each selected row through getObjectFromDataRow. The
 * caller then updates lastFetched and the review fields on each object and calls updateStats to
 * save them by id.
 */
package com.prinerel.bms.db.applestore;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ItunesAccount {
	public int id;
	public String itunesId;
	public String countryCode;
	
	
	public boolean active;
	public Date lastFetched;
	public Date firstReviewDt;
	public Date latestReviewDt;
	public String latestReviewId;
	
	
	public String csSearchText;
	public String csCountry;
	
	/**
	 * The ordering of objs must match the placeholders: nextFetchDt is the cutoff and max is the
	 * limit. Accounts that have never been fetched, or were fetched before the cutoff, qualify,
	 * and order by lastFetched puts the least recently fetched first.
	 */
	public static List<ItunesAccount> getAccountsToFetch(int max, Date nextFetchDt) throws SQLException
	{
		List<ItunesAccount> ituneAccts=new ArrayList<ItunesAccount>();
		Object[] objs={nextFetchDt,max};
		IRDataTable dt=new IRDal().read("select * from t_itunes_account where active=b'1' and  (lastFetched is null OR lastFetched<?) order by lastFetched limit ?",objs);
				
		for(IRRow row : dt.rows){
			ItunesAccount ita=getObjectFromDataRow(row);
			ituneAccts.add(ita);
		}
		return ituneAccts;
	}

	public static ItunesAccount getObjectFromDataRow(IRRow dr) {
		ItunesAccount obj=new ItunesAccount();
		obj.id=dr.getInt("id");
		obj.itunesId=dr.getString("itunesId");
		obj.countryCode=dr.getString("countryCode");
		obj.active=dr.getBoolean("active");

		
		obj.csSearchText=dr.getString("csSearchText");		
		obj.csCountry=dr.getString("csCountry");
		
		obj.lastFetched=dr.getDate("lastFetched");
		obj.firstReviewDt=dr.getDate("firstReviewDt");
		
		obj.latestReviewDt=dr.getDate("latestReviewDt");
		obj.latestReviewId=dr.getString("latestReviewId");
		return obj;
	}
	/**
	 * Only the four progress columns are written. Changes made to itunesId, countryCode, active or
	 * the cs fields are not saved here.
	 */
	public void updateStats() throws SQLException {
		Object[] objs={this.lastFetched,this.firstReviewDt,this.latestReviewDt,this.latestReviewId,this.id};
		IRDal dal=new IRDal();
		dal.write("update t_itunes_account set "
				+ " lastFetched=?, firstReviewDt=?, latestReviewDt=?, latestReviewId=? where id=? ",objs);
	}
}
