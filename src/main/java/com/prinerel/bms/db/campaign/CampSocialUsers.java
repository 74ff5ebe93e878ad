/*
 * Holds per-campaign figures about one social user (engagement counts, profile data, Twitter and
 * YouTube counts, sentiment tallies) and writes them in bulk. genKey builds the composite key text
 * from campaign, account type and social id. insertUpdateBatch upserts a whole collection in one
 * batched statement. A row whose key already exists gets its counters, profile, interaction dates
 * and updatedOn refreshed.
 */
package com.prinerel.bms.db.campaign;

import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CampSocialUsers {

	public int id;
	/**
	 * Written as the first column of the upsert; genKey is the shown way to build it.
	 */
	public String key;
	public int campId;
	public int accountType;
	public Long facebookId;
	public Long twitterId;
	public String twtScreenName;
	public String ytChannelId;
	public String googleplusId;
	public Integer commentsCnt;
	public Integer likesCnt;
	public Integer retweets;
	public Integer replies;
	public String name;
	public String sex;
	public String profilePicUrl;
	public String country;
	public String state;
	public String city;
	public Integer twFrenCnt;
	public Integer twFollCnt;
	public Integer twFavCnt;
	public Integer twListedCnt;
	public Integer twStatusCnt;
	public Integer ytFollCnt;
	public Integer ytViewsCnt;
	public Integer ytVideoCnt;
	public Date firstInteractedOn;
	public Date lastInteractedOn;
	public Integer sentiPosCnt;
	public Integer sentiNegCnt;
	public Integer sentiNeuCnt;
	public Date createdOn;
	public Date updatedOn;

	// additional fields
	public Integer sentiment;
	public Integer age;
	
	/**
	 * Campaign 12, account type 2 and social id 98765 give "12_2_98765"; the id is appended as its
	 * string form. A null socialId throws IllegalArgumentException, so no partial key is ever
	 * returned.
	 */
	public static String genKey(int campId, int accountType, Object socialId) {
		String k = campId + "_" + accountType;
		if(socialId != null) {
			k = k + "_" + socialId;
		}
		else {
			throw new IllegalArgumentException("socialId must be not null");
		}
		return k;
	}
	
	public static int[] insertUpdateBatch(Collection<CampSocialUsers> users) throws SQLException {
		
		// Builds one Object[] per user, in iteration order. Each array holds one value per column
		// of the insert, in the same order, so any column added to the query must be added at the
		// same position here.
		List<Object[]> params = new ArrayList<>();
		for(CampSocialUsers u : users) {
			// The name goes through Utility.stripNonUtf8 first. trimToEmpty then trims it and
			// turns null into an empty string, and Utility.getTruncated is applied with 200.
			params.add(new Object[] {u.key, u.campId, u.accountType
					,u.facebookId, u.twitterId, u.twtScreenName, u.ytChannelId, u.googleplusId
					,u.commentsCnt, u.likesCnt, u.retweets, u.replies, Utility.getTruncated(StringUtils.trimToEmpty(Utility.stripNonUtf8(u.name)), 200), u.sex, u.profilePicUrl
					,u.country, u.state, u.city, u.twFrenCnt, u.twFollCnt, u.twFavCnt, u.twListedCnt
					,u.twStatusCnt, u.ytFollCnt, u.ytViewsCnt, u.ytVideoCnt
					,u.firstInteractedOn, u.lastInteractedOn
					,u.sentiPosCnt, u.sentiNegCnt, u.sentiNeuCnt, u.createdOn, u.updatedOn});
		}
		
		// On a duplicate, key, campId, accountType, the five social identifiers and createdOn keep
		// their stored values; every other column takes the new value.
		String qry = "insert into t_camp_social_users_dev(`key`,campId,accountType "
				+ " ,facebookId,twitterId,twtScreenName,ytChannelId,googleplusId "
				+ " ,commentsCnt,likesCnt,retweets,replies,`name`,sex,profilePicUrl "
				+ " ,country,state,city,twFrenCnt,twFollCnt,twFavCnt,twListedCnt "
				+ " ,twStatusCnt,ytFollCnt,ytViewsCnt,ytVideoCnt "
				+ " ,firstInteractedOn,lastInteractedOn "
				+ " ,sentiPosCnt,sentiNegCnt,sentiNeuCnt,createdOn,updatedOn) "
				+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) "
				+ " on duplicate key update commentsCnt=values(commentsCnt) "
					+ " ,likesCnt=values(likesCnt),retweets=values(retweets),replies=values(replies) "
					+ " ,`name`=values(`name`),sex=values(sex),profilePicUrl=values(profilePicUrl) "
					+ " ,country=values(country),state=values(state),city=values(city) "
					+ " ,twFrenCnt=values(twFrenCnt),twFollCnt=values(twFollCnt) "
					+ " ,twFavCnt=values(twFavCnt),twListedCnt=values(twListedCnt) "
					+ " ,twStatusCnt=values(twStatusCnt),ytFollCnt=values(ytFollCnt) "
					+ " ,ytViewsCnt=values(ytViewsCnt),ytVideoCnt=values(ytVideoCnt) "
					+ " ,firstInteractedOn=values(firstInteractedOn),lastInteractedOn=values(lastInteractedOn)"
					+ " ,sentiPosCnt=values(sentiPosCnt),sentiNegCnt=values(sentiNegCnt),sentiNeuCnt=values(sentiNeuCnt) "
					+ " ,updatedOn=values(updatedOn)";
		
		return new IRDal().writeBatch(qry, params);
	}
}
