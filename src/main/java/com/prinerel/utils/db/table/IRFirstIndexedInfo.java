package com.prinerel.utils.db.table;

import com.prinerel.utils.db.IRDal;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A row of t_first_indexed_info: the docId given to a docKey and when it was first indexed. */
public class IRFirstIndexedInfo {

	public String docKey;
	public long firstIndexedMs;
	public long docId;
	public Date createdOn;

	public static int[] insertRow(List<IRFirstIndexedInfo> rows) throws SQLException {
		List<Object[]> parms = new ArrayList<Object[]>();
		for (IRFirstIndexedInfo r : rows)
			parms.add(new Object[] { r.docKey, r.firstIndexedMs, r.docId, r.createdOn });
		return new IRDal().writeBatch("insert into t_first_indexed_info (docKey, firstIndexedMs, docId, createdOn) values (?, ?, ?, ?)", parms);
	}
}
