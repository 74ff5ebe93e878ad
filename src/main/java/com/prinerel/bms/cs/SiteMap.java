/*
 * Holds one row of t_site_map, a site's fetch state, and reads and writes it through IRDal.
 * getEntriesToFetch loads active rows not fetched since a given time. getObjFromDataRow fills
 * defaults for missing timestamps and version. Callers then adjust the counters and call
 * updateFetched to store them. getlastAlertSent reads a separate alert table.
 */
package com.prinerel.bms.cs;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class SiteMap {

	public int siteId;
	public Date createdOn;
	public Date updatedOn;
	public Date lastFetched;
	public ActiveStatus status;
	public Long lastVersion;
	public int numFound;
	public Date lastIndexed;
	public Date lastNutchFetched;
	public Date timestamp;


	public SiteList siteList;

	public static List<SiteMap> getEntriesToFetch(Date olderThan) throws SQLException {
		String qry = "select * from t_site_map where status='Active' and ( lastFetched is null or lastFetched < ? ) order by lastFetched ";
		IRDal dal = new IRDal();
		IRDataTable dt = dal.read(qry, olderThan);

		List<SiteMap> objs = new ArrayList<SiteMap>();
		for (IRRow dr : dt.rows) {
			objs.add(getObjFromDataRow(dr));
		}
		return objs;
	}

	public void updateFetched() throws SQLException {
		IRDal dal = new IRDal();
		// lastFetched is set to now and numFound is added to the stored count: stored 100 with
		// numFound 5 becomes 105, and a second call with the same object adds 5 again.
		dal.write("update t_site_map set lastFetched=?, lastNutchFetched=?,lastIndexed=?,numFound=numFound+?, lastVersion=? where siteId=?", new Date(),this.lastNutchFetched, this.lastIndexed,  this.numFound, this.lastVersion, this.siteId);
	}
	public void updateMapStatus() throws SQLException {
		IRDal dal = new IRDal();
		// Pending rows no longer match status='Active', so getEntriesToFetch skips them.
		dal.write("update t_site_map set status=? where siteId=?","Pending",this.siteId);
	}
	public static Date getlastAlertSent() throws SQLException {
		String qry = "select * from t_internal_alert where service ='BMCustomRss' order by timestamp desc limit 1";
		IRDal dal = new IRDal();
		IRDataTable dt = dal.read(qry);
		Date date= null;
		if (dt.rows.size() > 0)
			date = dt.rows.get(0).getDate("timestamp");
		// With no alert row, or a null timestamp, the result is two days before now.
		if (date == null)
			date = new DateTime().minusDays(2).toDate();
		return date;
	}
	private static SiteMap getObjFromDataRow(IRRow dr) {
		SiteMap obj = new SiteMap();

		obj.siteId = dr.getInt("siteId");
		// Enum.valueOf throws if the stored status is not exactly a constant name.
		obj.status = ActiveStatus.valueOf(ActiveStatus.class, dr.getString("status"));
		obj.createdOn = dr.getDate("createdOn");
		obj.updatedOn = dr.getDate("updatedOn");
		obj.lastFetched = dr.getDate("lastFetched");
		// A missing lastIndexed or lastNutchFetched defaults to one day ago, and a missing
		// lastVersion to 0; updateFetched later writes these back. siteList is not filled here.
		if (dr.getDate("lastIndexed") != null)
			obj.lastIndexed = dr.getDate("lastIndexed");
		else
			obj.lastIndexed = new DateTime().minusDays(1).toDate();

		if (dr.getDate("lastNutchFetched") != null)
			obj.lastNutchFetched = dr.getDate("lastNutchFetched");
		else
			obj.lastNutchFetched = new DateTime().minusDays(1).toDate();
		
		if (dr.getLong("lastVersion") != null)
			obj.lastVersion = dr.getLong("lastVersion");
		else
			obj.lastVersion = 0L;

		return obj;
	}
}
