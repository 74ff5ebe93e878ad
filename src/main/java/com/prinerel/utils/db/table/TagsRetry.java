package com.prinerel.utils.db.table;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A row of t_tags_retry: a tag update (data) whose put failed and is sent again. */
public class TagsRetry {

	public int id;
	public String refId;
	public String data;
	public Boolean success;
	public String error;
	public Date processedOn;

	/**
	 * Rows not yet sent successfully, created between endMinutes and startMinutes ago, and not tried in the last
	 * cycleMinutes; at most limit, oldest first.
	 */
	public static List<TagsRetry> getRowsToRetry(int startMinutes, int endMinutes, int cycleMinutes, int limit) throws SQLException {
		List<TagsRetry> objs = new ArrayList<TagsRetry>();
		for (IRRow r : new IRDal().read("select * from t_tags_retry where (success is null or success=false) "
				+ " and createdOn >= now() - INTERVAL ? MINUTE and createdOn <= now() - INTERVAL ? MINUTE "
				+ " and (processedOn is null or processedOn <= now() - INTERVAL ? MINUTE) order by id limit ?",
				startMinutes, endMinutes, cycleMinutes, limit).rows) {
			TagsRetry obj = new TagsRetry();
			obj.id = r.getInt("id");
			obj.refId = r.getString("refId");
			obj.data = r.getString("data");
			obj.success = r.getBoolean("success");
			obj.error = r.getString("error");
			obj.processedOn = r.getDate("processedOn");
			objs.add(obj);
		}
		return objs;
	}

	public void updateStats() throws SQLException {
		new IRDal().write("update t_tags_retry set success=?, error=?, processedOn=? where id=?", success, error, processedOn, id);
	}
}
