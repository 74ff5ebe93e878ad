/*
 * Reads and writes rows of the workflow push configuration table through IRDal, mapping each row
 * into an object with public fields. getRowsToProduce picks the active configs that are due. The
 * two update methods store whatever lastProduced or the consumed stats fields hold at the time,
 * keyed by id, so those fields must be set on an object loaded from the table before the call.
 */
package com.prinerel.bms.wipro;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WorkflowPushConfig {
    public int id;
    public int profileId;
    public String pushUrl;
    public boolean active;
    public Date createdOn;
    public Date updatedOn;
    public Date lastProduced;
    public Date lastConsumed;
    public String lastError;
    public Integer lastDataId;
    
    /**
     * Returns the distinct profile ids of active rows as a set, which is empty when no row is
     * active.
     */
    public static Set<Integer> getActiveProfileIds() throws SQLException {
        String qry = "select distinct(profileId) as dist_prid from t_workflow_push_config where active=b'1'";
        IRDataTable dt = new IRDal().read(qry, new Object[] {});
        Set<Integer> pids = new HashSet<Integer>();
        for(IRRow r : dt.rows) {
            pids.add(r.getInt("dist_prid"));
        }
        return pids;
    }
    
    /**
     * Any non-null active, including false, adds the "active is true" filter, and only null skips
     * it. Returns the first matching row, or null when none match.
     */
    public static WorkflowPushConfig getRow(int rowId, Boolean active) throws SQLException {
        String qryFmt = "select * from t_workflow_push_config where id = ?";
        if(null != active) qryFmt += " AND active is true";
        IRDataTable dt = new IRDal().read(qryFmt, new Object[] {rowId});
        if(dt.rows.size() > 0) {
            return getObjFromDataRow(dt.rows.get(0));
        } else {
            return null;
        }
    }
    
    /**
     * A row is due if it was never produced, or if lastProduced plus defaultDelaySecs seconds is
     * at or before the cutoff. With lastProduced 10:00:00 and a delay of 60 it is due at cutoff
     * 10:01:00 but not at 10:00:59. Rows come in ascending lastConsumed order, at most limit of
     * them.
     */
    public static List<WorkflowPushConfig> getRowsToProduce(Date lastProducedOlderThan, int defaultDelaySecs, int limit) throws SQLException {
        List<WorkflowPushConfig> objs = new ArrayList<>();
        String qryFmt = "select * from t_workflow_push_config a "                         
                         + " WHERE a.active=true AND "
                         + " ( " + 
                         "\t   a.lastProduced is null " + 
                         "    OR " + 
                         "\t   ( " + 
                         "\t\t   (a.lastProduced + INTERVAL ? SECOND) <= ? " + 
                         "    ) " +
                         " ) "                    
                         + " ORDER BY a.lastConsumed limit ? ";
        // Parameters bind in placeholder order: delay, then cutoff, then limit.
        IRDataTable dt = new IRDal().read(qryFmt, new Object[] {defaultDelaySecs, lastProducedOlderThan, limit});
        for(IRRow dr : dt.rows) objs.add(getObjFromDataRow(dr));
        return objs;
    }
    
    public void updateLastProduced() throws SQLException {
        String qry = "update t_workflow_push_config "
                + " set lastProduced=? where id=?";
        new IRDal().write(qry, new Object[] {lastProduced, id});
    }
    
    public void updateLastConsumedStats() throws SQLException {
        String qry = "update t_workflow_push_config "
                + " set lastConsumed=?, lastError=?, lastDataId=? where id=?";
        new IRDal().write(qry, new Object[] {lastConsumed, lastError, lastDataId, id});
    }
    
    /**
     * These column names must match the table's, since getRow and getRowsToProduce both map their
     * rows through this method.
     */
    public static WorkflowPushConfig getObjFromDataRow(IRRow row) {
        WorkflowPushConfig obj = new WorkflowPushConfig();
        obj.id = row.getInt("id");
        obj.profileId = row.getInt("profileId");
        obj.pushUrl = row.getString("pushUrl");
        obj.active = row.getBoolean("active");
        obj.createdOn =  row.getDate("createdOn");
        obj.updatedOn =  row.getDate("updatedOn");
        obj.lastProduced =  row.getDate("lastProduced");
        obj.lastConsumed =  row.getDate("lastConsumed");
        obj.lastError =  row.getString("lastError");
        obj.lastDataId =  row.getInt("lastDataId");
        return obj;
    }
}
