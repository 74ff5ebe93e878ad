/*
 * Holds one day's retweet, reply and favourite counts for a tweet and upserts batches of them into
 * t_stats_tw_posts; an empty list returns before any database call.
 */
package com.prinerel.bms.db.poststats;

import com.prinerel.utils.db.IRDal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StatsTwPosts {
	public int id;
	public long twitterId;
	public long tweetId;
	public int retweetsCnt;
	public int repliesCnt;
	public int favCnt;
	public Date statDate;
	public Date createdOn;
	public Date updatedOn;
	
	public static void insert(List<StatsTwPosts> lst) throws Exception{

		if (lst.size()==0){
			return;
		}
		List<Object[]> parms=new ArrayList<Object[]>();		
		for (StatsTwPosts obj:lst){
			parms.add(new Object[]{obj.twitterId,obj.tweetId,obj.retweetsCnt,obj.repliesCnt,obj.favCnt,obj.statDate,obj.createdOn,obj.updatedOn});
			
		}
		// On a duplicate key the three counts and updatedOn are replaced, while createdOn keeps
		// its first value.
		new IRDal().writeBatch("insert into t_stats_tw_posts "+
		"(twitterId,tweetId,retweetsCnt"+
				",repliesCnt,favCnt,statDate,createdOn,updatedOn)"+
		" values(?,?,?,?,?,?,?,?)"+
		" on duplicate key update retweetsCnt = values(retweetsCnt),repliesCnt=values(repliesCnt),favCnt=values(favCnt),updatedOn=values(updatedOn)", parms);
		
	}
}
