/*
 * Maps rows of t_blogdata_push to objects and records how each was processed. getNewCases fetches
 * the oldest rows whose success is still null. A caller then sets processedOn, success, errMsg and
 * docKeysCsv and calls updateStats. A non-null success drops the row from later fetches.
 */
package com.prinerel.bms.db;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BlogdataPush {
	public int id;
	public String message;
	public String postLink;
	public int postType;
	public String country;
	public String title;
	public Date publishDate;
	public String author;
	public Date createdOn;
	public String phnNo;
	public int userId;
	public int orgId;
	public Date processedOn;
	public Boolean success;
	public String errMsg;
	public String docKeysCsv;

	public static List<BlogdataPush> getNewCases(int qty) throws SQLException {
		List<BlogdataPush> objs = new ArrayList<BlogdataPush>();

		// Ordering by ascending id makes each batch oldest first, and qty caps its size; with
		// nothing pending the list comes back empty.
		String sql = "select * from t_blogdata_push where success is null order by id asc limit ?";
		IRDal dal = new IRDal();
		IRDataTable dt = dal.read(sql, new Object[] { qty });
		for (IRRow dr : dt.rows) {
			objs.add(getObjFromDataRow(dr));
		}

		return objs;
	}

	public void updateStats() throws SQLException {
		// Only the outcome columns are written, matched by id; other fields changed on the object
		// are not saved.
		String sql = "update t_blogdata_push set processedOn=?, success=?, errMsg=?, docKeysCsv=? where id=?";
		IRDal dal = new IRDal();
		dal.write(sql, new Object[] { processedOn, success, errMsg, docKeysCsv, id });
	}

	public static BlogdataPush getObjFromDataRow(IRRow dr) {
		BlogdataPush obj = new BlogdataPush();
		obj.id = dr.getInt("id");
		obj.message = dr.getString("message");
		obj.postLink = dr.getString("postLink");
		obj.postType = dr.getInt("postType");
		obj.country = dr.getString("country");
		obj.title = dr.getString("title");
		obj.publishDate = dr.getDate("publishDate");
		obj.author = dr.getString("author");
		obj.createdOn = dr.getDate("createdOn");
		obj.phnNo = dr.getString("phnNo");
		obj.userId = dr.getInt("userId");
		obj.orgId = dr.getInt("orgId");
		obj.processedOn = dr.getDate("processedOn");
		// success is a Boolean rather than a boolean, so it can hold null as well as true or
		// false.
		obj.success = dr.getBoolean("success");
		obj.errMsg = dr.getString("errMsg");
		obj.docKeysCsv = dr.getString("docKeysCsv");
		return obj;
	}

}
