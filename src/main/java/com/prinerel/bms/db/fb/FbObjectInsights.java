/*
 * Stores and queries per-object Facebook insight values in t_fb_object_insights, identified by
 * page, app, object, type, date and key name. saveBatch upserts values, getRow and getRows read
 * them back for one object and date, and getVideoViewsOrganicLifetime totals one metric for a page
 * and date.
 */
package com.prinerel.bms.db.fb;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class FbObjectInsights {

	public int id;
	public long pageId;
	public int appId;
	public String objectId;
	public String objectType;
	public String type;
	public Date date;
	public String keyName=""; //Will be named "" for null rows
	public int value;
	public Date updatedOn;

	/**
	 * Inserts all rows in one batch. On a duplicate key only objectType, value and updatedOn are
	 * overwritten, so saving the same metric again refreshes it instead of adding a row.
	 */
	public static void saveBatch(List<FbObjectInsights> rows) throws SQLException {
		List<Object[]> objs = new ArrayList<Object[]>();
		for (FbObjectInsights r : rows) {
			objs.add(new Object[] { r.pageId, r.appId, r.objectId, r.objectType, r.type, r.date, r.keyName, r.value, r.updatedOn});
		}
		new IRDal().writeBatch("insert into t_fb_object_insights( pageId,appId,objectId,objectType,type,date,keyName,value,updatedOn) values(?,?,?,?,?,?,?,?,?) on duplicate key update objectType=values(objectType), value=values(value), updatedOn=values(updatedOn)", objs);

	}

	/**
	 * Returns the first row matching every key part, or null when none does.
	 */
	public static FbObjectInsights getRow(long pageId, int appId, String objectId, String type, Date date, String keyName) throws SQLException {
		IRDal dal = new IRDal();
		IRDataTable dt = dal.read("select * from t_fb_object_insights where pageId=? and appId=?  and objectId=? and type=? and date=? and keyName=?", pageId, appId, objectId, type, date, keyName);
		if (dt.rows.size() == 0) {
			return null;
		} else {
			return getObjFromDatarow(dt.rows.get(0));
		}
	}

	/**
	 * Reads rows for one object and date with an empty keyName and any of the given types. Results
	 * are keyed by type in result order, and a later row with the same type replaces an earlier
	 * one. No match gives an empty map.
	 */
	public static Map<String, FbObjectInsights> getRows(long pageId, int appId, String objectId, List<String> types, Date date) throws SQLException {
		List<Object> params = new ArrayList<Object>();
		params.add(pageId);
		params.add(appId);
		params.add(objectId);
		params.add(date);

		// Each type adds one placeholder after the four fixed parameters, keeping parameters in
		// placeholder order. For types a and b the clause becomes type in (?,?), so types must not
		// be empty.
		List<String> qmark = new ArrayList<String>();
		for (String t : types) {
			params.add(t);
			qmark.add("?");
		}
		String qry = new StringBuilder().append("select * from t_fb_object_insights ")
				.append(" where pageId=? and appId=?  and objectId=? and date=? and keyName='' and type in (").append(StringUtils.join(qmark, ",")).append(") ").toString();
		IRDal dal = new IRDal();
		IRDataTable dt = dal.read(qry, params.toArray());
		Map<String, FbObjectInsights> objs = new LinkedHashMap<String, FbObjectInsights>();
		if (dt.rows.size() == 0) {
			return objs;
		} else {
			for (IRRow r : dt.rows) {
				FbObjectInsights obj = getObjFromDatarow(r);
				objs.put(obj.type, obj);
			}
		}
		return objs;
	}

	/**
	 * Sums post_video_views_organic_lifetime over the page and app on forDate. SQL SUM gives null
	 * when no row matches, and that is returned as 0. The total is narrowed to int.
	 */
	public static int getVideoViewsOrganicLifetime(long pageId, int appId, Date forDate) throws SQLException {
		String qry = new StringBuilder()
		.append("select sum(value) as views from t_fb_object_insights where  pageId=? and appId=? ")
		.append("and type='post_video_views_organic_lifetime'  and date=?;").toString();

		IRDataTable dt = new IRDal().read(qry, pageId, appId, forDate);
		if (dt.rows.size() == 0) {
			return 0;
		}
		BigDecimal val = dt.rows.get(0).getBigDecimal("views");
		if(val==null) return 0;
		return val.intValue();
	}

	public static FbObjectInsights getObjFromDatarow(IRRow r) {
		FbObjectInsights obj = new FbObjectInsights();
		obj.id = r.getInt("id");
		obj.pageId = r.getLong("pageId");
		obj.appId = r.getInt("appId");
		obj.objectId = r.getLong("pageId") + "";
		obj.objectType = r.getString("objectType");
		obj.type = r.getString("type");
		obj.date = r.getDate("date");
		obj.keyName = r.getString("keyName");
		obj.value = r.getInt("value");
		obj.updatedOn = r.getDate("updatedOn");
		return obj;
	}

}
