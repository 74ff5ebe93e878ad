/*
 * Saves video metric rows in one batched upsert. Each row becomes a parameter array in the column
 * order of the insert, and all arrays go to writeBatch with that statement; on a duplicate key
 * only metricsType, value and updatedOn change.
 */
package com.prinerel.bms.db.youtube;

import com.prinerel.utils.db.IRDal;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class YtVideoInsights{
	
	public int id;
	public String channelId;
	public String videoId;
	public String date;
	public String metricsType;
	public Object value;
	public String updatedOn;
	
public static void saveBatch(List<YtVideoInsights> rows) throws SQLException {
		
		List<Object[]> objs = new ArrayList<Object[]>();
		for(YtVideoInsights r: rows){
			// id is not bound; the array order must match the six placeholders.
			objs.add(new Object[]{
					r.channelId,
					r.videoId,
					r.date,
					r.metricsType,
					r.value,
					r.updatedOn
			});
		}
		
		new IRDal().writeBatch("insert into t_fb_object_insights( "
				+ "channelId,videoId,date,metricsType,value,updatedOn) values(?,?,?,?,?,?) on duplicate key update metricsType=values(metricsType),"
				+ " value=values(value), updatedOn=values(updatedOn)", objs);
	}
}
