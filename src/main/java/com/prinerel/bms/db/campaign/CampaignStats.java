/*
 * Upserts daily engagement figures per post for Twitter, Facebook, YouTube and clicks.
 * deleteAndInsert writes one object with the full column set. deleteAndInsertBatch writes many
 * objects in one batch with a shorter column set. Both use on duplicate key update: a row that
 * hits an existing unique key has its counters and updatedOn overwritten, while createdOn keeps
 * its stored value.
 */
package com.prinerel.bms.db.campaign;

import com.prinerel.utils.db.IRDal;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CampaignStats {
	public int id;
	public String postId;
	public int type;
	public Integer appId;
	public Date day;
	public Integer twRtCnt;
	public Integer twReplies;
	public Integer twLikes;
	public Integer twFriendCnt;
	public Integer twFollowerCnt;
	public Integer twListedCnt;
	public Integer fbLikes;
	public Integer fbComments;
	public Integer fbShares;
	public Integer fbViewsOrganicUnique;
	public Integer fbViewsPaidUnique;
	public Integer fbViewsUniqueTotal;
	public Integer fbAvgTimeWatched;
	public Integer fbViewsOrganic;
	public Integer fbViewsPaid;
	public Integer fbCompleteViewsOrganic;
	public Integer fbCompleteViewsOrganicUnique;
	public Integer fbCompleteViewsPaid;
	public Integer fbCompleteViewsPaidUnique;
	public Integer fbFanCnt;
	public Integer ytLikes;
	public Integer ytDislikes;
	public Integer ytComments;
	public Integer ytViews;
	public Integer ytFavCnt;
	public Integer btClicks;
	public Date createdOn;
	public Date updatedOn;

	/**
	 * Runs a single insert with on duplicate key update and no separate delete. It returns what
	 * IRDal.write reports for that statement.
	 */
	public int deleteAndInsert() throws SQLException {
		
		
		// postId, type, appId, day and createdOn are left out of the update list, so on a
		// duplicate they keep their stored values.
		String qryIns = "insert into t_campaign_stats_dev(postId,type,appId,day "
				+ " ,twRtCnt,twReplies,twLikes,twFriendCnt,twFollowerCnt,twListedCnt "
				+ " ,fbLikes,fbComments,fbShares,fbViewsOrganicUnique,fbViewsPaidUnique,fbViewsUniqueTotal "
				+ " ,fbAvgTimeWatched,fbViewsOrganic,fbViewsPaid,fbCompleteViewsOrganic,fbCompleteViewsOrganicUnique,fbCompleteViewsPaid,fbCompleteViewsPaidUnique,fbFanCnt "
				+ " ,ytLikes,ytDislikes,ytComments,ytViews,ytFavCnt "
				+ " ,btClicks "
				+ " ,createdOn,updatedOn)"
				+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) "
				+ " on duplicate key update "
				+ " twRtCnt=values(twRtCnt),twReplies=values(twReplies),twLikes=values(twLikes),twFriendCnt=values(twFriendCnt),twFollowerCnt=values(twFollowerCnt),twListedCnt=values(twListedCnt) "
				+ " ,fbLikes=values(fbLikes),fbComments=values(fbComments),fbShares=values(fbShares),fbViewsOrganicUnique=values(fbViewsOrganicUnique),fbViewsPaidUnique=values(fbViewsPaidUnique),fbViewsUniqueTotal=values(fbViewsUniqueTotal) "
				+ " ,fbAvgTimeWatched=values(fbAvgTimeWatched),fbViewsOrganic=values(fbViewsOrganic),fbViewsPaid=values(fbViewsPaid),fbCompleteViewsOrganic=values(fbCompleteViewsOrganic),fbCompleteViewsOrganicUnique=values(fbCompleteViewsOrganicUnique),fbCompleteViewsPaid=values(fbCompleteViewsPaid),fbCompleteViewsPaidUnique=values(fbCompleteViewsPaidUnique),fbFanCnt=values(fbFanCnt) "
				+ " ,ytLikes=values(ytLikes),ytDislikes=values(ytDislikes),ytComments=values(ytComments),ytViews=values(ytViews),ytFavCnt=values(ytFavCnt) "
				+ " ,btClicks=values(btClicks) "
				+ " ,updatedOn=values(updatedOn)"
				+ "";
		// Fields are listed in exactly the column order of qryIns. A new column has to go in at
		// the same position in the column list, the placeholders, this array and the update list.
		int row = new IRDal().write(qryIns, new Object[] {postId, type, appId, day
				, twRtCnt, twReplies, twLikes, twFriendCnt, twFollowerCnt, twListedCnt
				, fbLikes, fbComments, fbShares, fbViewsOrganicUnique, fbViewsPaidUnique, fbViewsUniqueTotal
				, fbAvgTimeWatched, fbViewsOrganic, fbViewsPaid, fbCompleteViewsOrganic, fbCompleteViewsOrganicUnique, fbCompleteViewsPaid, fbCompleteViewsPaidUnique, fbFanCnt
				, ytLikes, ytDislikes, ytComments, ytViews, ytFavCnt
				, btClicks
				, createdOn, updatedOn
				});
		return row;
	}
	
	/**
	 * Leaves out fbAvgTimeWatched, fbViewsOrganic, fbViewsPaid and the four fbCompleteViews
	 * columns, in both the insert and the update. Existing rows therefore keep their stored values
	 * for these seven, and new rows get whatever the table supplies.
	 */
	public static int[] deleteAndInsertBatch(List<CampaignStats> rows) throws SQLException {
		
		List<Object[]> objsIns = new ArrayList<Object[]>();
		for(CampaignStats r: rows) {
			// Here fbFanCnt follows fbViewsUniqueTotal directly, matching this method's shorter
			// column list rather than the single-row order.
			objsIns.add(new Object[] {r.postId, r.type, r.appId, r.day
					, r.twRtCnt, r.twReplies, r.twLikes, r.twFriendCnt, r.twFollowerCnt, r.twListedCnt
					, r.fbLikes, r.fbComments, r.fbShares, r.fbViewsOrganicUnique, r.fbViewsPaidUnique, r.fbViewsUniqueTotal, r.fbFanCnt
					, r.ytLikes, r.ytDislikes, r.ytComments, r.ytViews, r.ytFavCnt
					, r.btClicks
					, r.createdOn, r.updatedOn});
		}
		
		String qryIns = "insert into t_campaign_stats_dev(postId,type,appId,day,  "
				+ "twRtCnt,twReplies,twLikes,twFriendCnt,twFollowerCnt,twListedCnt,  "
				+ "fbLikes,fbComments,fbShares,fbViewsOrganicUnique,fbViewsPaidUnique,fbViewsUniqueTotal,fbFanCnt,  "
				+ "ytLikes,ytDislikes,ytComments,ytViews,ytFavCnt,  btClicks,  createdOn,updatedOn) "
				+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) "
				+ " on duplicate key update "
				+ " twRtCnt=values(twRtCnt),twReplies=values(twReplies),twLikes=values(twLikes),twFriendCnt=values(twFriendCnt),twFollowerCnt=values(twFollowerCnt),twListedCnt=values(twListedCnt), "
				+ " fbLikes=values(fbLikes),fbComments=values(fbComments),fbShares=values(fbShares),fbViewsOrganicUnique=values(fbViewsOrganicUnique),fbViewsPaidUnique=values(fbViewsPaidUnique),fbViewsUniqueTotal=values(fbViewsUniqueTotal),fbFanCnt=values(fbFanCnt), "
				+ " ytLikes=values(ytLikes),ytDislikes=values(ytDislikes),ytComments=values(ytComments),ytViews=values(ytViews),ytFavCnt=values(ytFavCnt), "
				+ " btClicks=values(btClicks), "
				+ " updatedOn=values(updatedOn)";
		// Sends all parameter sets as one batch and returns the int array reported by
		// IRDal.writeBatch.
		int[] res = new IRDal().writeBatch(qryIns, objsIns);
		
		return res;
	}
}
