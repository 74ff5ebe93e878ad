package com.prinerel.utils.db.table;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A row of t_new_dockeys: a newly indexed docKey waiting for its docId. */
public class NewDockeys {

	public long id;
	public String docKey;
	public long firstIndexedMs;

	/** Up to size rows with an id above idExcl, in id order. */
	public static List<NewDockeys> getChunk(long idExcl, int size) throws SQLException {
		List<NewDockeys> objs = new ArrayList<NewDockeys>();
		for (IRRow r : new IRDal().read("select * from t_new_dockeys where id > ? order by id limit ?", idExcl, size).rows) {
			NewDockeys obj = new NewDockeys();
			obj.id = r.getLong("id");
			obj.docKey = r.getString("docKey");
			obj.firstIndexedMs = r.getLong("firstIndexedMs");
			objs.add(obj);
		}
		return objs;
	}

	/** Marks the rows fromId..toId (inclusive) processed, with error null on success. */
	public static int updateChunk(long fromId, long toId, Date processedOn, String error) throws SQLException {
		return new IRDal().write("update t_new_dockeys set processedOn=?, error=? where id between ? and ?", processedOn, error, fromId, toId);
	}
}
