/*
 * Keeps the fetch schedule for tracked Tumblr blogs in t_tumblr_tracking_schedule. A caller takes
 * a batch of due blogs from getBlogEntries, fetches them, then writes each result back with
 * updateStats. updateStats matches on auto_id, so it needs an object loaded by getBlogEntries.
 * Insert adds a blog by name.
 */
package com.prinerel.bms.db.tumblr;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class  TumblrTrackingSchedule{

	public long auto_id;
	
	public String blog_name;
	
	public boolean active; 
	
	public String why_inactive;
	
	public Date last_fetched;
	
	public Date latest_published;
	
	public static List<TumblrTrackingSchedule> getBlogEntries (int limit, Date nextFetch) throws SQLException{
		
		List<TumblrTrackingSchedule> tumblrTrack = new ArrayList<TumblrTrackingSchedule>();
		// Oldest last_fetched first, capped at limit; a NULL last_fetched fails the < test, so
		// such a row is never picked.
		IRDataTable rs = new IRDal().read("select * from t_tumblr_tracking_schedule where  active=b'1' and last_fetched<? order by last_fetched limit ?",new Object[]{nextFetch,limit});
		for(IRRow row:rs.rows)
		{
			TumblrTrackingSchedule tumblrTS= getObjFromDataRow(row);
			tumblrTrack.add(tumblrTS);
		}
		
		return tumblrTrack;
	}
	
	public void Insert() throws SQLException
	{
		
		// On a duplicate key only active is overwritten; the fetch dates and why_inactive keep
		// their stored values.
		new IRDal().write("insert into t_tumblr_tracking_schedule(blog_name,active) values (?,?) on duplicate key update active=VALUES(active)",
				new Object[]{blog_name,active});
	}
	public void updateStats()throws SQLException 
	{
		// All four columns are set from this object at once, so each field must hold its intended
		// value before the call.
		new IRDal().write("update t_tumblr_tracking_schedule set active=?,  why_inactive=?, last_fetched=?,  latest_published=? where auto_id=? ", new Object[]{active, why_inactive, last_fetched, latest_published,auto_id});
	}
	
	private static TumblrTrackingSchedule getObjFromDataRow(IRRow dr)
	{
		TumblrTrackingSchedule tts = new TumblrTrackingSchedule();
		tts.auto_id = dr.getLong("auto_id");
		tts.blog_name = dr.getString("blog_name");
		tts.active= dr.getBoolean("active");
		tts.why_inactive = dr.getString("why_inactive");
		tts.last_fetched = dr.getDate("last_fetched");
		tts.latest_published = dr.getDate("latest_published");
		return tts;
		
	}

}
