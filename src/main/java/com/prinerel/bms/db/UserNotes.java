/*
 * Inserts a list of notes into t_user_notes as one batch through IRDal and returns the int array
 * that writeBatchWithIds gives back.
 */
package com.prinerel.bms.db;

import com.prinerel.utils.db.IRDal;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserNotes {
	public int id;
	public int refId;
	public String msgId;
	public String refType;
	public int orgId;
	public int userId;
	public String message;
	public boolean active;
	public Date updatedOn;
	public Date createdOn;
	public Integer profileId;

	// non db-fields
	public String fname;
	public String lname;

	/**
	 * Builds one parameter array per note in the same order as the column list, so adding a column
	 * means changing both together. fname and lname are not written; an empty list passes an empty
	 * batch.
	 */
	public static int[] insertBatch(List<UserNotes> notes) throws SQLException{		
			List<Object[]> params = new ArrayList<Object[]>();
			for (UserNotes n : notes) {
				params.add(new Object[] { n.refId, n.msgId, n.refType,
						n.orgId, n.userId, n.message, n.active, n.updatedOn,
						n.createdOn, n.profileId });
			}

			return new IRDal()
					.writeBatchWithIds(
							"insert into t_user_notes(refId, msgId, refType, orgId, userId, message, active, updatedOn, createdOn, profileId) values(?,?,?,?,?,?,?,?,?,?) ",
							params);
	}
}
