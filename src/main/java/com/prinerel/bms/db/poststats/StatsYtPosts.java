/*
 * Holds per-day YouTube video statistics: insert upserts a batch into t_stats_yt_posts, and
 * getForChannel reads back each video's most recent row through getObjFromDataRow.
 */
package com.prinerel.bms.db.poststats;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StatsYtPosts {
	public int id;
	public String channelId;
	public String videoId;
	public int likesCnt;
	public int commentsCnt;
	public int viewsCnt;
	public int sharesCnt;
	public int dislikesCnt;
	public int favCnt;
	public Date statDate;
	public Date createdOn;
	public Date updatedOn;
	
	public static void insert(List<StatsYtPosts> lst) throws Exception{

		if (lst.size()==0){
			return;
		}
		List<Object[]> parms=new ArrayList<Object[]>();		
		for (StatsYtPosts obj:lst){
			parms.add(new Object[]{obj.channelId,obj.videoId,obj.likesCnt,obj.commentsCnt,obj.viewsCnt,obj.sharesCnt,obj.dislikesCnt,obj.favCnt,obj.statDate,obj.createdOn,obj.updatedOn});
			
		}
		// On a duplicate key every count and updatedOn are replaced; createdOn keeps the value
		// from the first insert.
		new IRDal().writeBatch("insert into t_stats_yt_posts "+
		"(channelId,videoId,likesCnt,commentsCnt,viewsCnt,sharesCnt,dislikesCnt"+
				",favCnt,statDate,createdOn,updatedOn)"+
		" values(?,?,?,?,?,?,?,?,?,?,?)"+
		" on duplicate key update likesCnt = values(likesCnt),commentsCnt=values(commentsCnt),viewsCnt=values(viewsCnt),"
				+ "sharesCnt=values(sharesCnt),dislikesCnt=values(dislikesCnt),favCnt=values(favCnt),updatedOn=values(updatedOn)", parms);
		
	}

	public static  List<StatsYtPosts> getForChannel(String channelId) throws Exception{

		// The subquery finds each video's latest statDate in the channel, and the natural join
		// matches on the shared columns videoId and statDate. Only rows on that latest date
		// survive, e.g. a video with rows dated the 1st and the 3rd yields just the row for the
		// 3rd.
		IRDataTable dt=new IRDal().read("select yt.* from t_stats_yt_posts yt"+
				" natural join (select videoId,max(statDate) as statDate "+
			 " from t_stats_yt_posts where channelId=? group by videoId) ytMax;", 
			 new Object[]{channelId});
		List<StatsYtPosts> lst=new ArrayList<StatsYtPosts>();
		for (IRRow r:dt.rows){
			lst.add(getObjFromDataRow(r));
		}		
		return lst;
	}	
	/**
	 * Copies every column, including id and the timestamps, so rows must come from a select of all
	 * columns.
	 */
	public static StatsYtPosts getObjFromDataRow(IRRow r) throws Exception{
		StatsYtPosts obj=new StatsYtPosts();
		obj.id=r.getInt("id");
		obj.channelId=r.getString("channelId");
		obj.videoId=r.getString("videoId");
		obj.likesCnt=r.getInt("likesCnt");
		obj.commentsCnt=r.getInt("commentsCnt");
		obj.viewsCnt=r.getInt("viewsCnt");
		obj.sharesCnt=r.getInt("sharesCnt");
		obj.dislikesCnt=r.getInt("dislikesCnt");
		obj.favCnt=r.getInt("favCnt");
		obj.statDate=r.getDate("statDate");
		obj.createdOn=r.getDate("createdOn");
		obj.updatedOn=r.getDate("updatedOn");
		return obj;
	}
}
