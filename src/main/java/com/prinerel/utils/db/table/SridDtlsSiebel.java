/*
 * Stores Siebel service request rows whose columns are named as this class's public fields, with
 * Columns building the SQL. saveData first asks which sRNumbers are already stored. It then sends
 * one update batch for those and one insert batch for the rest, and returns only the insert ids.
 * COLS and UPDATE_COLS are read once by reflection, so a new public instance field becomes a
 * column in every statement.
 */
package com.prinerel.utils.db.table;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDalINQry;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** A row of t_srid_dtls_siebel: a Siebel CRM service request (sRNumber) as the SR query service returns it. */
public class SridDtlsSiebel {

	public Integer workId;
	public Integer work_parentId;
	public Integer userId;
	public String sRNumber;
	public String abstractVal, account, accountId, accountIntegrationId, accountNumber, additionalInformation,
			agentComments, altContactEmail, altContactName, altContactPhone, assetId, assetIntegrationId, assetNumber,
			autoSubmitFlag, cEMTimeUnit, cSN, comments, customerComments, customerRefNumber, description, handsetMake,
			handsetModel, type, area, subarea, integrationId, mSISDN, networkDetail1, networkDetail2, numberString,
			outcome, owner, ownerGroup, priority, reason, resolutionCode, sIMNumber, sRId, sRImpact, serialNumber,
			source, status, status1, status2, subStatus, ticketType, tTSource, fieldname1, fieldvalue1, fieldname2,
			fieldvalue2, srErrorCode, srErrorStatus, srErrorDesc, srErrorCategory;
	public Float amountCharged, cEMTotalTime, commitTime, fee;
	public Date cEMDueDate, cEMPlannedCompletionDate, cEMPlannedStartDate, incidentDate, noticeReceivedDate, sROpenDate;
	public Date srCreatedOn, srUpdatedOn;

	private static final String TABLE = "t_srid_dtls_siebel";
	/**
	 * All public instance fields, sRNumber and srCreatedOn included, in the order getFields
	 * returns them.
	 */
	private static final List<String> COLS = Columns.of(SridDtlsSiebel.class);
	/**
	 * Updates leave the key sRNumber and srCreatedOn unchanged; the key value is bound last, for
	 * the where clause.
	 */
	private static final List<String> UPDATE_COLS = Columns.of(SridDtlsSiebel.class, "sRNumber", "srCreatedOn");

	/** Returns the new row's id. */
	public int insertRow() throws SQLException {
		return new IRDal().writeWithId(Columns.insertSql(TABLE, COLS), Columns.values(this, COLS));
	}

	/** Updates the SRs already stored (by sRNumber) and inserts the others; returns the ids of the inserted rows. */
	public static int[] saveData(List<SridDtlsSiebel> rows) throws SQLException {
		Set<String> existing = new HashSet<String>();
		// An empty list skips the in query, which would be invalid as "in ()", and falls through
		// to return an empty array.
		if (rows.size() > 0) {
			List<String> srNumbers = new ArrayList<String>();
			for (SridDtlsSiebel s : rows)
				srNumbers.add(s.sRNumber);
			IRDalINQry iq = new IRDalINQry(srNumbers);
			for (IRRow r : new IRDal().read("select sRNumber from " + TABLE + " where sRNumber in (" + iq.paramNames + ")", iq.paramVals).rows)
				existing.add(r.getString("sRNumber"));
		}
		List<Object[]> updates = new ArrayList<Object[]>();
		List<Object[]> inserts = new ArrayList<Object[]>();
		for (SridDtlsSiebel s : rows) {
			// existing is read once before any write, so two not-yet-stored rows with the same
			// sRNumber both go to inserts.
			if (existing.contains(s.sRNumber))
				updates.add(Columns.values(s, UPDATE_COLS, s.sRNumber));
			else
				inserts.add(Columns.values(s, COLS));
		}
		IRDal dal = new IRDal();
		if (updates.size() > 0)
			dal.writeBatch(Columns.updateSql(TABLE, UPDATE_COLS, "sRNumber"), updates);
		// When every row was an update, no insert is sent and the result is empty.
		return inserts.size() == 0 ? new int[0] : dal.writeBatchWithIds(Columns.insertSql(TABLE, COLS), inserts);
	}
}
