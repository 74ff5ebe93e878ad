/*
 * Keeps the fetch schedule for tracked words in t_tumblr_word_tracking_schedule, the same way the
 * blog schedule works: getWords hands out a batch of due words, updateStats writes each outcome
 * back by auto_id, and insert registers a word.
 */
package com.prinerel.bms.db.tumblr;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TumblrWordTrackingSchedule{

public long auto_id;
	
	public String word;
	
	public boolean active; 
	
	public String why_inactive;
	
	public Date last_fetched;
	
	public Date latest_published;
	
	public static List<TumblrWordTrackingSchedule> getWords (int limit, Date nextFetch) throws SQLException
	{
		
		List<TumblrWordTrackingSchedule> tumblrWordTrack = new ArrayList<TumblrWordTrackingSchedule>();
		// Active words whose last_fetched is before nextFetch, most overdue first, at most limit
		// rows; a NULL last_fetched never matches.
		IRDataTable rs = new IRDal().read("select * from t_tumblr_word_tracking_schedule where  active=b'1' and last_fetched<? order by last_fetched limit ?",new Object[]{nextFetch,limit});
		for(IRRow row:rs.rows)
		{
			TumblrWordTrackingSchedule tumblrWTS= getObjFromDataRow(row);
			tumblrWordTrack.add(tumblrWTS);
		}
		
		return tumblrWordTrack;
	}
	
	public void insert() throws SQLException
	{
			
		
		// A duplicate key always sets active to 1, whatever this object's active holds; only a new
		// row takes the active field, so inserting with active false cannot deactivate an existing
		// word.
		new IRDal().write("insert into t_tumblr_word_tracking_schedule(word,active) values (?,?)  on duplicate key update active=b'1'",
				new Object[]{word,active});
	}
	
	
	public void updateStats()throws SQLException 
	{
		// Overwrites all four status columns from the fields, so load the row through getWords
		// first and change only what is meant to change.
		new IRDal().write("update t_tumblr_word_tracking_schedule set active=?,  why_inactive=?, last_fetched=?,  latest_published=? where auto_id=? ",
				new Object[]{active, why_inactive, last_fetched, latest_published,auto_id});
	}
	
	private static TumblrWordTrackingSchedule getObjFromDataRow(IRRow dr)
	{
		TumblrWordTrackingSchedule twts = new TumblrWordTrackingSchedule();
		twts.auto_id = dr.getLong("auto_id");
		twts.word = dr.getString("word");
		twts.active= dr.getBoolean("active");
		twts.why_inactive = dr.getString("why_inactive");
		twts.last_fetched = dr.getDate("last_fetched");
		twts.latest_published = dr.getDate("latest_published");
		return twts;
		
	}
	
	
	
	

}
