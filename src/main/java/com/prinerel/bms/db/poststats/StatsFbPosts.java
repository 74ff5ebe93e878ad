/*
 * Records daily Facebook post statistics: insert upserts a batch of rows into t_stats_fb_posts,
 * and updateVideoViews later overwrites the view count of rows already stored.
 */
package com.prinerel.bms.db.poststats;

import com.prinerel.utils.db.IRDal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StatsFbPosts {
	public int id;
	public long pageId;
	public String postId;
	public String postType;
	public boolean isAdmin;
	public int likesCnt;
	public int commentsCnt;
	public int sharesCnt;
	public Integer videoViews;
	public Date statDate;
	public Date createdOn;
	public Date updatedOn;
	
	public static void insert(List<StatsFbPosts> lst) throws Exception{

		if (lst.size()==0){
			return;
		}
		List<Object[]> parms=new ArrayList<Object[]>();		
		for (StatsFbPosts obj:lst){
			parms.add(new Object[]{obj.pageId,obj.postId,obj.postType,obj.isAdmin,
					obj.likesCnt,obj.commentsCnt,obj.sharesCnt,
					obj.videoViews,obj.statDate,obj.createdOn,obj.updatedOn});
			
		}
		// On a duplicate key only the counts and updatedOn are refreshed; createdOn, postType and
		// isAdmin keep the values from the first insert.
		new IRDal().writeBatch("insert into t_stats_fb_posts "+
		"(pageId,postId,postType,isAdmin,"+
				"likesCnt,commentsCnt,sharesCnt,videoViews,statDate,createdOn,updatedOn)"+
		" values(?,?,?,?,?,?,?,?,?,?,?)"+
		" on duplicate key update likesCnt = values(likesCnt),commentsCnt=values(commentsCnt),"
				+ "sharesCnt=values(sharesCnt),videoViews=values(videoViews),updatedOn=values(updatedOn)", parms);
		
	}
	/**
	 * Matches rows by postId and statDate only, so objects with no stored row change nothing. An
	 * empty list returns without touching the database.
	 */
	public static void updateVideoViews(List<StatsFbPosts> lst) throws Exception{

		if (lst.size()==0){
			return;
		}
		List<Object[]> parms=new ArrayList<Object[]>();		
		for (StatsFbPosts obj:lst){
			parms.add(new Object[]{obj.videoViews,obj.postId,obj.statDate});
			
		}
		new IRDal().writeBatch("update t_stats_fb_posts set videoViews=? where postId=? and statDate=?", parms);
		
	}

}
