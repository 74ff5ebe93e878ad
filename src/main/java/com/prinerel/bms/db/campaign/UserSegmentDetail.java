/*
 * Holds one user-in-segment row and batch-upserts lists of them into t_user_segment_detail. Each
 * object becomes one parameter array whose order matches the insert column list, and the row key
 * comes from id(), so the same segment, social id and type always produce the same key.
 */
package com.prinerel.bms.db.campaign;

import com.prinerel.utils.db.IRDal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserSegmentDetail {
	public String socialId;
	public int type;
	public String name;
	public String screenName;
	public String gender;
	public String ageGroup;
	public String city;
	public String state;
	public String country;
	public int segmentId;
	public int segmentCount;
	public int orgId;	
	public boolean active;
	public Date createdOn;
	public Date updatedOn;
	
	/**
	 * The key joins segment, social id and type with dashes, e.g. segmentId 7, socialId "abc",
	 * type 2 gives "7-abc-2"; a null socialId is formatted as the text "null".
	 */
	public String id() {
		return String.format("%d-%s-%d", segmentId, socialId, type);
	}
	
	public static void insertUpdateLst(List<UserSegmentDetail> lst) throws Exception
	{
		List<Object[]> parms = new ArrayList<>();		
		for (UserSegmentDetail obj : lst) {
			// Element order must stay in step with the column list below; adding a column means
			// adding it in both places at the same position.
			parms.add(
					new Object[]{
							obj.id(),
							obj.socialId,
							obj.type,
							obj.name,
							obj.screenName,
							obj.gender,
							obj.ageGroup,
							obj.city,
							obj.state,
							obj.country,
							obj.segmentId,
							obj.segmentCount,
							obj.orgId,							
							obj.active,
							obj.createdOn,
							obj.updatedOn,
					});
		}
		
		String sql = "insert into t_user_segment_detail ";
		sql += " (id, socialId, type, name, screenName, gender, ageGroup, ";
		sql += " city, state, country, segmentId, segmentCount, orgId, ";
		sql += " active, createdOn, updatedOn) values";
		sql += " (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ";
		sql += " ?, ?, ?)";
		// On a repeated key only segmentCount and updatedOn take the new values and active is
		// forced back to true; name, location and createdOn keep what the existing row already
		// holds.
		sql += " on duplicate key update ";
		sql += " segmentCount=VALUES(segmentCount), active=true, ";
		sql += " updatedOn=VALUES(updatedOn)";
		new IRDal().writeBatch(sql, parms);
	}	
}
