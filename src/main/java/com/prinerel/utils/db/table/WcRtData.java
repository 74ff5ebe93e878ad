package com.prinerel.utils.db.table;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A row of t_wc_rt_data: one inbound WeChat message (XML in data) for an account. */
public class WcRtData {

	public int id;
	public String wechatId;
	public String data;
	public Boolean success;
	public String errMsg;
	public Date processedAt;

	/** Up to limit rows from idIncl on, in id order. */
	public static List<WcRtData> getNextRows(int idIncl, int limit) throws SQLException {
		List<WcRtData> objs = new ArrayList<WcRtData>();
		for (IRRow r : new IRDal().read("select * from t_wc_rt_data where id >= ? order by id limit ?", idIncl, limit).rows)
			objs.add(getObjFromDataRow(r));
		return objs;
	}

	/** Null when no row has this id. */
	public static WcRtData getRow(int id) throws SQLException {
		IRDataTable dt = new IRDal().read("select * from t_wc_rt_data where id=?", id);
		return dt.rows.size() == 0 ? null : getObjFromDataRow(dt.rows.get(0));
	}

	public void updatesStats() throws SQLException {
		new IRDal().write("update t_wc_rt_data set success=?, errMsg=?, processedAt=? where id=?", success, errMsg, processedAt, id);
	}

	public static WcRtData getObjFromDataRow(IRRow r) {
		WcRtData obj = new WcRtData();
		obj.id = r.getInt("id");
		obj.wechatId = r.getString("wechatId");
		obj.data = r.getString("data");
		obj.success = r.getBoolean("success");
		obj.errMsg = r.getString("errMsg");
		obj.processedAt = r.getDate("processedAt");
		return obj;
	}
}
