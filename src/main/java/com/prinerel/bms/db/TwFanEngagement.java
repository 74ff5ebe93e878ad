/*
 * Keeps per-profile Twitter fan engagement rows in t_tw_fan_engagement. insertUpdatePageFansBatch
 * upserts a batch of fans in one batched statement. flushTable trims each profile's table down to
 * its most recently updated rows. The two run independently and share only the table and its
 * profileId/updatedOn columns.
 */
package com.prinerel.bms.db;

import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TwFanEngagement {
	public int profileId;
	public long twitterId;
	public String twtScreenName;
	public String name;
	public String sex;
	public String profilePicUrl;
	public String country;
	public String state;
	public String city;
	public int frenCnt; //Friend counts
	public int follCnt; //Follower counts
	public int favCnt; //Favorite counts
	public int listedCnt; //Listed counts
	public int statusCnt; //Status counts
	public int sentiPosCnt; //Positive sentiment counts
	public int sentiNegCnt; //Negative sentiment counts
	public int sentiNeuCnt; //Neutral sentiment counts
	public Date createdOn;
	public Date updatedOn;
	
	/**
	 * Parameter order in each row array must match the 19 column list below. The name is stripped
	 * of non-UTF-8 content and trimmed, and a null name is stored as an empty string.
	 */
	public static void insertUpdatePageFansBatch (Collection<TwFanEngagement> objs) throws SQLException {
		List<Object[]> rowParms = new ArrayList<>();
		for(TwFanEngagement obj: objs){
			rowParms.add(new Object[]{obj.profileId,  obj.twitterId, obj.twtScreenName, StringUtils.trimToEmpty(Utility.stripNonUtf8(obj.name)), obj.sex, obj.frenCnt, obj.follCnt, obj.favCnt, obj.listedCnt, obj.statusCnt, obj.sentiPosCnt, obj.sentiNegCnt, obj.sentiNeuCnt, obj.createdOn, obj.updatedOn, obj.profilePicUrl, obj.country, obj.state, obj.city});
		}
		// On a duplicate key, the profile fields are replaced, but the three sentiment counts are
		// added to the stored ones. For example, a stored sentiPosCnt of 3 plus 2 in the batch
		// gives 5. createdOn is not in the update list, so it keeps its first value.
		String qry = "" + 
        "insert into t_tw_fan_engagement" + 
        "(profileId,twitterId,twtScreenName,name,sex,frenCnt,follCnt,favCnt," + 
        "listedCnt,statusCnt,sentiPosCnt,sentiNegCnt,sentiNeuCnt," + 
        "createdOn,updatedOn,profilePicUrl,country,state,city) " + 
        "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) " + 
        "on duplicate key update twtScreenName=VALUES(twtScreenName)," + 
        "name=VALUES(name),sex=VALUES(sex),frenCnt=VALUES(frenCnt)," + 
        "follCnt=VALUES(follCnt),favCnt=VALUES(favCnt)," + 
        "listedCnt=VALUES(listedCnt),statusCnt=VALUES(statusCnt)," + 
        "sentiPosCnt=sentiPosCnt+VALUES(sentiPosCnt),sentiNegCnt=sentiNegCnt+VALUES(sentiNegCnt)," + 
        "sentiNeuCnt=sentiNeuCnt+VALUES(sentiNeuCnt),updatedOn=VALUES(updatedOn)," + 
        "profilePicUrl=VALUES(profilePicUrl),country=VALUES(country),state=VALUES(state),city=VALUES(city);";
		new IRDal().writeBatch(qry, rowParms);
	}
	
	/**
	 * Wrapping the subquery in a derived table lets MySQL read the same table it is deleting from.
	 * With size=100, OFFSET 100 picks the 101st newest updatedOn, and only rows strictly older
	 * than it are deleted, so ties survive. A profile with 100 or fewer rows gets a null cutoff,
	 * and nothing is deleted. Rows with manual set are never counted or removed.
	 */
	public static void flushTable(List<Integer> profiles, int size) throws Exception {
		// Per profile, deletes non-manual rows older than the one at position 'size' by updatedOn
		String qry = "delete FROM t_tw_fan_engagement where profileId=? " + 
                " and manual is null and updatedOn<( select * from"+ 
                " ( SELECT updatedOn FROM `t_tw_fan_engagement` where profileId=? " + 
                " and manual is null ORDER BY updatedOn DESC LIMIT 1 OFFSET ? )" + 
                " as tmp)";
		List<Object[]> parms = new ArrayList<>();
		for (Integer profile : profiles) {
			parms.add(new Object[] {profile, profile, size});
		}
		new IRDal().writeBatch(qry, parms);
	}
	
}
