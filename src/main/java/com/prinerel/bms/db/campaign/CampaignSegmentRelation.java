/*
 * Lists the segment ids linked to a campaign. getSegments reads segmentId from each active
 * relation row for the campaign, keeps the database's order, and returns an empty list when there
 * are none.
 */
package com.prinerel.bms.db.campaign;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CampaignSegmentRelation {
	
	public int id;
	public int campaignId;
	public int segmentId;
	public boolean active;
	public Date createdOn;
	public Date updatedOn;
	
	public static List<Integer> getSegments(int campId) throws Exception {
		String query="select t1.segmentId from t_campaign_segment_relation t1 where t1.campaignId = ? and t1.active = true";
		IRDataTable dt = new IRDal().read(query, new Object[] {campId});
		List<Integer> segs = new ArrayList<Integer>();
		for(IRRow row : dt.rows) {
			segs.add(row.getInt("segmentId"));
		}
		return segs;
	}
}
