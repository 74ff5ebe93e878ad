/*
 * Each t_bing_word row is fetched from three sources independently, and each source has its own
 * pair of fields: lastFetched and error, the GNews pair, and the YNews pair. Every getter picks
 * active words whose timestamp for its source is null or older than the cutoff, oldest first, up
 * to max. Each matching update method writes back only that source's fields. All three getters
 * share getObjFromDataRow, which loads every field, so an object read for one source also carries
 * the other sources' values.
 */
package com.prinerel.bms.db.bing;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BingWord {
	static final Logger LOG = LoggerFactory.getLogger(BingWord.class);
	public int id;
	public String word;
	
	public Date lastFetched;
	public boolean active;
	public String error;
	
	public Date lastFetchedGNews;
	public String errorGNews;
	public Date lastFetchedYNews;
	public String errorYNews;
	
	/**
	 * The order of the parameter array binds prevLastFetched to the cutoff and max to the limit.
	 * Only the Bing timestamp decides whether a word is selected.
	 */
	public static List<BingWord> getEntries(Date prevLastFetched,
			int max) throws SQLException {
		IRDataTable dt = new IRDal().read("select * from t_bing_word where active=b'1'  AND (lastFetched is null OR lastFetched < ?) order by lastFetched limit ?",new Object[]{prevLastFetched,max});		
		List<BingWord> lst=new ArrayList<BingWord>();
		for(IRRow dr:dt.rows){
			lst.add(getObjFromDataRow(dr));
		}
		return lst;
	}
	
	public static List<BingWord> getEntriesForGoogle(Date prevLastFetched, int max) throws SQLException{
		List<BingWord> lst=new ArrayList<BingWord>();
		IRDataTable dt = new IRDal().read("select * from t_bing_word where active=b'1'  AND (lastFetchedGNews is null OR lastFetchedGNews < ?) order by lastFetchedGNews limit ?",new Object[]{prevLastFetched,max});		
		for(IRRow dr:dt.rows){
			lst.add(getObjFromDataRow(dr));
		}
		return lst;
	}
	
	public static List<BingWord> getEntriesForYahoo(Date prevLastFetched, int max) throws SQLException{
		List<BingWord> lst=new ArrayList<BingWord>();
		IRDataTable dt = new IRDal().read("select * from t_bing_word where active=b'1'  AND (lastFetchedYNews is null OR lastFetchedYNews < ?) order by lastFetchedYNews limit ?",new Object[]{prevLastFetched,max});		
		for(IRRow dr:dt.rows){
			lst.add(getObjFromDataRow(dr));
		}
		return lst;
	}
	
	/**
	 * This update also writes active, so a Bing fetch can deactivate a word. Once deactivated, the
	 * word drops out of all three getters, since each of them requires active=b'1'.
	 */
	public void updateStatsBing() throws SQLException{
		IRDal dal=new IRDal();
		dal.write("update t_bing_word set active=?, error=?, lastFetched=? where id=?",new Object[]{this.active, this.error, this.lastFetched, this.id});
	}
	
	/**
	 * Like the Bing update, this writes active as well, so a Google fetch can also remove the word
	 * from every source's selection.
	 */
	public void updateStatsGoogle() throws SQLException{
		IRDal dal=new IRDal();
		dal.write("update t_bing_word set active=?, errorGNews=?, lastFetchedGNews=? where id=?",new Object[]{this.active, this.errorGNews, this.lastFetchedGNews, this.id});
	}
	
	/**
	 * active is not written here, so a change to active made during a Yahoo fetch is not saved by
	 * this call.
	 */
	public void updateStatsYahoo() throws SQLException{
		IRDal dal=new IRDal();
		dal.write("update t_bing_word set errorYNews=?, lastFetchedYNews=? where id=?",new Object[]{this.errorYNews, this.lastFetchedYNews, this.id});
	}
	
	
	/**
	 * Every source's timestamp and error are loaded, whichever getter produced the row.
	 */
	public static BingWord getObjFromDataRow(IRRow row) {
		BingWord obj=new BingWord();
		obj.id=row.getInt("id");
		obj.word=row.getString("word");
		obj.active=row.getBoolean("active");
		
		obj.lastFetched=row.getDate("lastFetched");
		
		obj.error=row.getString("error");
		
		obj.lastFetchedGNews=row.getDate("lastFetchedGNews");
		
		obj.errorGNews=row.getString("errorGNews");
		
		obj.lastFetchedYNews=row.getDate("lastFetchedYNews");
		
		obj.errorYNews=row.getString("errorYNews");
		
		return obj;
	}
}
