/*
 * Stores and reads per-channel daily totals in t_stats_total, each row named by a StatsTotalKeys
 * constant. insert upserts a batch, while getStatsSingle and getStatsSum query by the constant's
 * name, the channel and the date.
 */
package com.prinerel.bms.db.poststats;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StatsTotal {
	public int id;
	public String statName;
	public String channelId;
	public long count;
	public Date statDate;
	public Date createdOn;
	public Date updatedOn;
	
	/**
	 * The constant name itself is what gets stored in statName, so renaming a constant leaves
	 * existing rows unreachable by the new name.
	 */
	public static enum StatsTotalKeys{
		TwNumTweets,TwNumRetweets,TwNumRepliesReceived,
		FbChannelLikes,FbChannelComments,FbChannelShares,FbVideoViews,FbAdminPosts,FbUserPosts,
		YtSubscribers,
		YtVideoPosts,YtChannelViews,
		YtAggLikes,YtAggComments,YtAggViews,YtAggDislikes,YtAggFavCount
	}
	
	/**
	 * Joins the constant name and the date's epoch milliseconds, e.g. TwNumTweets with 1000 ms
	 * gives "TwNumTweets1000"; a null date throws NullPointerException.
	 */
	public static String getKey(StatsTotalKeys k, Date d){
		return k.toString()+ d.getTime();
		
	}
	public static void insert(List<StatsTotal> lst) throws Exception{

		if (lst.size()==0){
			return;
		}
		List<Object[]> parms=new ArrayList<Object[]>();		
		for (StatsTotal obj:lst){
			parms.add(new Object[]{obj.statName,obj.channelId,obj.count,obj.statDate,obj.createdOn,obj.updatedOn});
			
		}
		// A duplicate key replaces count and updatedOn, leaving createdOn from the first insert.
		new IRDal().writeBatch("insert into t_stats_total "+
		"(statName,channelId,count"+
				",statDate,createdOn,updatedOn)"+
		" values(?,?,?,?,?,?)"+
		" on duplicate key update count = values(count),updatedOn=values(updatedOn)", parms);
		
	}
	public static Long getStatsSingle(String channelId,StatsTotalKeys k, Date to) throws Exception{
		// Returns the count of the earliest row dated on or after the given date, or null when
		// there is none.
		IRDataTable dt=new IRDal().read("select * from t_stats_total "+
				"\twhere statName=? and channelId=? and statDate>=?  order by statDate limit 1", 
				new Object[]{k.toString(),channelId,to});
		if (dt.rows.size()==0){
			return null;
		}else{
			return dt.rows.get(0).getLong("count");
		}		
	}
	/**
	 * Both ends of the range are inclusive. SUM yields a null row when nothing matches, so null is
	 * returned.
	 */
	public static Long getStatsSum(String channelId,StatsTotalKeys k, Date from,Date to) throws Exception{
		IRDataTable dt=new IRDal().read("select sum(count) as count from t_stats_total "+
				"\twhere statName=? and channelId=? and statDate between ? and ?", 
				new Object[]{k.toString(),channelId,from,to});
		if (dt.rows.size()==0){
			return null;
		}else{
			BigDecimal count = dt.rows.get(0).getBigDecimal("count");
			if(count == null){
				return null;
			}
			// longValue drops any fractional part of the sum.
			return count.longValue();
		}		
	}

}
