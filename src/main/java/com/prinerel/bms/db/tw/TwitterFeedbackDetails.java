/*
 * Holds one feedback record and batch-updates stored records from a list of them, matching each on
 * requestId and orgId.
 */
package com.prinerel.bms.db.tw;

import com.prinerel.utils.db.IRDal;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TwitterFeedbackDetails 
{
	public int id;
	public String requestId;
	public String type;
	public boolean test;
	
	
	public String dmId;
	public String fromUserId;
	public String toUserId;
	public String privacyUrl;
	public String externalId;
	public int questionVariantId;
	
	public String displayName;
	public Integer score;
	public String text;
	
	public Date createdAt;
	public Date updatedAt;
			
	public int workId;
	public int parentId;
	public int orgId;
	public int profileId;
	
	public boolean active;
	public Date createdOn;
	public Date updatedOn;
	
	//derived
	public String screenName;
	public String profilePicUrl;	
	public String questionText;
	public Integer settingsId;
	
	public Date eventsUpdatedOn;
	public Date webhooksUpdatedOn;	
	
	
	
	/**
	 * Runs one batched update per object and returns writeBatch's per-statement results. The
	 * updatedAt guard applies a row only when the stored updatedAt is null or older than the
	 * incoming one, so a stale or repeated response leaves the row as it is. With a null incoming
	 * updatedAt, the comparison is unknown in SQL, so only rows whose stored updatedAt is null are
	 * updated.
	 */
	public static int[] updateResponse(List<TwitterFeedbackDetails> objs) throws SQLException
	{
		String qry = 
				"update t_twitter_feedback_details set "
				+ "score=?, text=?,  createdAt=?, updatedAt=?, "
				+ "externalId=?, eventsUpdatedOn=? "
				+" where requestId=? AND orgId=?  AND (updatedAt is NULL OR updatedAt<?)";
				
		List<Object[]> parmsList = new ArrayList<Object[]>();
		
		for(TwitterFeedbackDetails  obj:objs) 
		{
			Object[] params = {
					obj.score, obj.text, obj.createdAt, obj.updatedAt, 
					obj.externalId, obj.eventsUpdatedOn,
					obj.requestId, obj.orgId,
					obj.updatedAt
			};
			parmsList.add(params);
		}
		
        return (new IRDal()).writeBatch(qry, parmsList);
	}

	
		
}
