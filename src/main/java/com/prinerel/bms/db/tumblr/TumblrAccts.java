/*
 * Reads active Tumblr account rows from t_tumblr_accts into objects with public fields. Both
 * static queries open a new IRDal, read an IRDataTable and turn each IRRow into an object through
 * the shared getObjFromDataRow, keeping the query's row order. Nothing here writes back to the
 * table.
 */
package com.prinerel.bms.db.tumblr;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public  class TumblrAccts{

	static final Logger LOG = LoggerFactory.getLogger(TumblrAccts.class);	
	
	/** Auto incremented id */
	public int id ;
	/** Tumblr screen name */
	public String userName;
	/** Tumblr Blog Name */
	public String blogName;
	/** Tumblr Access token - User token */
	public String tumblrToken;
	/** Tumblr access token secret */
	public String tumblrTokenSecret;
	/** Org account */
	public int orgId ;
	/** User account */
	public int userId;
	/** 1=Active, 0=Not Active */
	public boolean active;
	public Date createdOn ;
	public Date updatedOn;
	
	/**
	 * Filled by the subquery in getActiveEntriesByBlogName, which finds the company through the
	 * account's orgId.
	 */
	public Integer compId;
	
	/**
	 * Gets all the active entries updated after a date.
	 * @param updatedOnAfter
	 * @return
	 * @throws SQLException
	 */
	public static List<TumblrAccts> getEntriesAfter(Date updatedOnAfter) throws SQLException
	{ 
		List<TumblrAccts> tumblers = new ArrayList<TumblrAccts>();
		// Only active rows, oldest update first. The strict > skips an entry whose updatedOn
		// equals the given date, so passing the last seen updatedOn does not return that entry
		// again.
		IRDataTable rs = new IRDal().read("select * from t_tumblr_accts where "
				+ " active=b'1' and updatedOn>? order by updatedOn" ,
				new Object[]{updatedOnAfter});	
		for(IRRow row:rs.rows)
		{
			TumblrAccts tumb = getObjFromDataRow(row);
			if(tumblers.size()>0)
				updatedOnAfter = tumblers.get(tumblers.size()-1).updatedOn;
			tumblers.add(tumb);
		}
		return tumblers;
	}

	
	
public static List<TumblrAccts> getActiveEntriesByBlogName(String blogname) throws SQLException
	{ 
		List<TumblrAccts> tumblers = new ArrayList<TumblrAccts>();
		// With several user-org relations for the orgId, limit 1 keeps one compId, whichever the
		// database yields first; with none, compId comes back NULL. The blogName match is exact,
		// and an empty list means no active account for that blog.
		IRDataTable rs = new IRDal().read("select *, (select c.compId from t_user_org_rel r inner join t_company c on r.compId=c.compId where r.orgId=t_tumblr_accts.orgId limit 1) as compId from t_tumblr_accts where"
				+ " active=b'1'and blogName=?",
				new Object[]{blogname});	
		for(IRRow row:rs.rows)
		{
			TumblrAccts tumb = getObjFromDataRow(row);
			tumblers.add(tumb);
		}
		return tumblers;
	}
	
	
	
	/**
	 * Copies columns by name, so a column renamed in t_tumblr_accts must be renamed here for both
	 * queries.
	 */
	private static TumblrAccts getObjFromDataRow(IRRow dr)
	{
		TumblrAccts tumblr = new TumblrAccts();
		tumblr.id = dr.getInt("id");
		tumblr.userName = dr.getString("userName");
		tumblr.blogName = dr.getString("blogName");
		tumblr.tumblrToken = dr.getString("tumblrToken");
		tumblr.tumblrTokenSecret = dr.getString("tumblrTokenSecret");
		tumblr.orgId = dr.getInt("orgId");
		tumblr.userId = dr.getInt("userId");
		tumblr.active = dr.getBoolean("active");
		tumblr.createdOn = dr.getDate("createdOn");
		tumblr.updatedOn = dr.getDate("updatedOn");
		tumblr.compId= dr.getInt("compId");
		return tumblr;
	}

}
