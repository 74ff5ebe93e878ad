/*
 * Tracks the progress of Gnip search queries, grouped by setting, in t_gnip_search_status.
 * insertList creates rows in one batch with only setting, query, tag and timestamps. readEntries
 * loads a setting's rows in id order. update writes a row's paging cursor, completion and status
 * back by id.
 */
package com.prinerel.bms.db.gnip;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GnipSearchStatus {
    public int id;
	public String setting;
	public String query;
	public String tag;
	public String next;
	public Boolean completed;
	public Date createdOn;
	public Date updatedOn;
    public String lastStatus;
	
	/**
	 * next, completed and lastStatus are not part of the insert, so new rows take whatever the
	 * table gives those columns.
	 */
	public static void insertList(List<GnipSearchStatus> lst) throws Exception {
	    List<Object[]> parms=new ArrayList<Object[]>();
	    for (GnipSearchStatus obj : lst) {
	        parms.add(new Object[] {obj.setting, obj.query, obj.tag, obj.createdOn, obj.updatedOn});
        }
		new IRDal().writeBatch("insert into t_gnip_search_status (setting, query, tag, createdOn, updatedOn) "
				+ " values (?, ?, ?, ?, ?)",parms);
	}
	
	public static List<GnipSearchStatus> readEntries(String setting) throws Exception {
	    IRDataTable dt = new IRDal().read("select * from t_gnip_search_status where setting=? order by id",setting);
	    List<GnipSearchStatus> lst = new ArrayList<>();
	    for (IRRow row:dt.rows) {
	        lst.add(GnipSearchStatus.getObjFromDataRow(row));
	    }
	    return lst;
	}	
	
	/**
	 * Needs an id from a loaded row; any of the four fields left null is written as null.
	 */
	public void update() throws Exception {
        new IRDal().write("update t_gnip_search_status set next=?,completed=?,updatedOn=?,lastStatus=? where id=?",		                  
                          next,completed,updatedOn,lastStatus,
                          id);
	}
	
	/**
	 * lastStatus isn't read here, so an object loaded and then updated writes null for lastStatus
	 * unless it was set first.
	 */
	public static GnipSearchStatus getObjFromDataRow(IRRow row)
	{
		GnipSearchStatus obj=new GnipSearchStatus();
		obj.id=row.getInt("id");
		obj.setting=row.getString("setting");
		obj.query=row.getString("query");
		obj.tag=row.getString("tag");
		obj.next=row.getString("next");
		obj.completed=row.getBoolean("completed");
		obj.createdOn=row.getDate("createdOn");
		obj.updatedOn=row.getDate("updatedOn");
		return obj;
	}
}
