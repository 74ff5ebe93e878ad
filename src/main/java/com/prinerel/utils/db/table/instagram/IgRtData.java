package com.prinerel.utils.db.table.instagram;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A row of t_ig_rt_data: one Instagram realtime-update callback (json). */
public class IgRtData {

	public int id;
	public String json;
	public Boolean err;
	public Date processedAt;

	/** Up to limit rows with an id above idExcl, in id order. */
	public static List<IgRtData> getRowsAfter(int idExcl, int limit) throws SQLException {
		List<IgRtData> objs = new ArrayList<IgRtData>();
		for (IRRow r : new IRDal().read("select * from t_ig_rt_data where id > ? order by id limit ?", idExcl, limit).rows) {
			IgRtData obj = new IgRtData();
			obj.id = r.getInt("id");
			obj.json = r.getString("json");
			obj.err = r.getBoolean("err");
			obj.processedAt = r.getDate("processedAt");
			objs.add(obj);
		}
		return objs;
	}

	public void updateStats() throws SQLException {
		new IRDal().write("update t_ig_rt_data set err=?, processedAt=? where id=?", err, processedAt, id);
	}
}
