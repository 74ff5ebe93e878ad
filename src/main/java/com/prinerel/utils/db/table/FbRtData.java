package com.prinerel.utils.db.table;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A row of t_fb_rt_data: one Facebook realtime-update callback (changes JSON) for a page. */
public class FbRtData {

	public int id;
	public Integer appId;
	public String pageId;
	public String changes;
	public Date receivedAt;
	public Boolean success;
	public String errMsg;

	/** 0 when the table is empty. */
	public static int getMaxId() throws SQLException {
		Integer id = new IRDal().read("select max(id) as id from t_fb_rt_data").rows.get(0).getInt("id");
		return id == null ? 0 : id;
	}

	/** Up to limit rows from idIncl on, in id order. */
	public static List<FbRtData> getNextRows(int idIncl, int limit) throws SQLException {
		List<FbRtData> objs = new ArrayList<FbRtData>();
		for (IRRow r : new IRDal().read("select * from t_fb_rt_data where id >= ? order by id limit ?", idIncl, limit).rows)
			objs.add(getObjFromDataRow(r));
		return objs;
	}

	/** Null when no row has this id. */
	public static FbRtData getRow(int id) throws SQLException {
		IRDataTable dt = new IRDal().read("select * from t_fb_rt_data where id=?", id);
		return dt.rows.size() == 0 ? null : getObjFromDataRow(dt.rows.get(0));
	}

	public void updatesStats() throws SQLException {
		new IRDal().write("update t_fb_rt_data set success=?, errMsg=? where id=?", success, errMsg, id);
	}

	public static FbRtData getObjFromDataRow(IRRow r) {
		FbRtData obj = new FbRtData();
		obj.id = r.getInt("id");
		obj.appId = r.getInt("appId");
		obj.pageId = r.getString("pageId");
		obj.changes = r.getString("changes");
		obj.receivedAt = r.getDate("receivedAt");
		obj.success = r.getBoolean("success");
		obj.errMsg = r.getString("errMsg");
		return obj;
	}
}
