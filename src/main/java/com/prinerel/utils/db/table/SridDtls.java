package com.prinerel.utils.db.table;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A row of t_srid_dtls: an Oracle CRM service request (SR_NUMBER) raised for a workflow item, with the columns of
 * the CRM's SR dump file.
 */
public class SridDtls {

	public int id;
	public Integer workId;
	public Integer work_parentId;
	public Integer userId;
	public String SR_NUMBER;
	public String srType, srSubType;
	public String CUSTOMER_CELL_NUMBER, CUSTOMER_NAME, SR_CATEGORY, INITIAL_OUTCOME, LATEST_OUTCOME, CLOSE_LOOPING_OUTCOME,
			CREATION_DATE, CREATED_BY_GROUP, CREATED_BY_USER, IS_FRONT_LINE_CLOSURE, LAST_UPDATION_DATE,
			SR_SOFT_CLOSURE_DATE_TIME, LAST_UPDATED_BY_GROUP, LAST_UPDATED_BY_USER, CLOSE_LOOPING_DATE,
			CLOSE_LOOPING_BY_GROUP, CLOSE_LOOPING_BY_USER, EXPECTED_TAT, SR_DUE_DATE, ACTUAL_TAT, SR_STATUS,
			ESCALATION_LEVEL, ASSIGNED_GROUP, ASSIGNED_USER, REVISED_DUE_DATE, REVISED_TAT, MEDIA, MOOD_OF_INTERACTION,
			CLOSE_LOOPING_MEDIA, CALLBACK_REQUIRED, CUSTOMER_SEGMENT, CUSTOMER_CATEGORY, CONTRACT_ID, LOCATION, DFF1, DFF2,
			DFF3, DFF4, DFF5, DFF6, DFF7, DFF8, DFF9, DFF10, DFF11, DFF12, DFF13, DFF14, DFF15, ROAMING_USER,
			ROAMING_USER_GROUP, ROAMING_CIRCLE, ACTIVE_FROM, REPEAT_INCIDENT_NUMBER, CORPORATE_ENTERPRISE_CODE,
			CORPORATE_ENTERPRISE_DESCRIPTION, Enterprise_Area_Description, CITY, SR_SOFT_CLOSURE_NAME,
			SR_SOFT_CLOSURE_GROUP, BOUNCED_SR, Circle_ID;
	public String dumpFileName;
	public Long dumpRowNumber;
	public Date dumpUpdatedOn;
	public Date closedOn;
	public Date updatedOn;
	// derived for feeds, not stored
	public String crmSource, srSubSubType, srCategory;

	/** The columns a dump row updates. */
	private static final List<String> DUMP_COLS = Columns.of(SridDtls.class, "id", "workId", "work_parentId", "userId",
			"SR_NUMBER", "crmSource", "srSubSubType", "srCategory");

	/** The latest row for the SR, or null. */
	public static SridDtls getRowBySRNumber(String srNumber) throws SQLException {
		IRDataTable dt = new IRDal().read("select * from t_srid_dtls where SR_NUMBER=? order by id desc limit 1", srNumber);
		if (dt.rows.size() == 0)
			return null;
		IRRow r = dt.rows.get(0);
		SridDtls obj = new SridDtls();
		obj.id = r.getInt("id");
		obj.workId = r.getInt("workId");
		obj.work_parentId = r.getInt("work_parentId");
		obj.userId = r.getInt("userId");
		obj.SR_NUMBER = r.getString("SR_NUMBER");
		obj.srType = r.getString("srType");
		obj.srSubType = r.getString("srSubType");
		return obj;
	}

	public static int updateMigratedStatus(String srNumber, boolean migrated, Date updatedOn) throws SQLException {
		return new IRDal().write("update t_srid_dtls set migrated=?, updatedOn=? where SR_NUMBER=?", migrated, updatedOn, srNumber);
	}

	/** Writes the dump columns of each row onto the stored SR with its SR_NUMBER; unknown SRs are left out. */
	public static int[] updateBySrNumberBatch(List<SridDtls> rows) throws SQLException {
		List<Object[]> parms = new ArrayList<Object[]>();
		for (SridDtls d : rows)
			parms.add(Columns.values(d, DUMP_COLS, d.SR_NUMBER));
		return new IRDal().writeBatch(Columns.updateSql("t_srid_dtls", DUMP_COLS, "SR_NUMBER"), parms);
	}
}
