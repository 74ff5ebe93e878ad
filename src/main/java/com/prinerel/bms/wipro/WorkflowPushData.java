/*
 * Queues workflow detail ids for pushing and reads them back per profile in dataId order.
 * insertBatch records the rows to push. getNextChunk pages through them after a given dataId and
 * attaches each joined workflow record as WorkflowData. updateDataPushedOn stamps rows once they
 * are pushed.
 */
package com.prinerel.bms.wipro;

import com.prinerel.bms.wipro.util.WorkflowData;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WorkflowPushData {
    public int dataId;
    public int workflowDtlsId;
    public Date dataCreatedOn;
    public Date dataPushedOn;
    public WorkflowData workflowDtls;
    
    /**
     * Only workflowDtlsId and dataCreatedOn are written, one parameter array per item; dataId and
     * dataPushedOn are left to the table.
     */
    public static void insertBatch(List<WorkflowPushData> lst) throws SQLException {
        List<Object[]> params = new ArrayList<>();
        for(WorkflowPushData p : lst) params.add(new Object[] {p.workflowDtlsId, p.dataCreatedOn});
        new IRDal().writeBatch("insert into t_workflow_push_data(workflowDtlsId, dataCreatedOn) values(?,?)", params);
    }
    
    /**
     * Pages by dataId > startDataId in ascending order, returning at most rows rows, so the caller
     * passes the last dataId it received as the next start. Rows are not filtered on dataPushedOn.
     */
    public static List<WorkflowPushData> getNextChunk(int profileId, int startDataId, int rows) throws SQLException {        
        // ticketId joins profileId, orgId and the parent id with no separator, using the row's own
        // id when there is no parent: profile 12, org 3 and id 45 give "12345". User ids of zero
        // or less become NULL agent ids, and t2.id is aliased as id for WorkflowData.
        String qry = "select t1.*, "
                + "t2.id as id, " 
                + " CASE WHEN t2.parentId IS NOT NULL THEN" 
                    + " CONCAT(t2.`profileId`,t2.`orgId`,t2.parentId) " 
                    + " ELSE" 
                    + " CONCAT(t2.`profileId`,t2.`orgId`,t2.id) END as ticketId, " 
                 + " t2.msgId as msgId, " 
                 + " t2.profileId as profileId, " 
                 + " CASE WHEN t2.fromUserId > 0 THEN" 
                    + " t2.fromUserId" 
                 + " ELSE" 
                 + " NULL END as fromAgentId, " 
                 + " (select CONCAT_WS(' ', firstname, lastname) from t_user where userId=t2.fromUserId) as fromAgent, " 
                 + " CASE WHEN t2.toUserId > 0 THEN" 
                    + " t2.toUserId" 
                 + " ELSE" 
                 + " NULL END as toAgentId, " 
                 + " (select CONCAT_WS(' ', firstname, lastname) from t_user where userId=t2.toUserId) as toAgent, " 
                 + " (select name from t_workbasket where basketId=t2.fromBasketId) as fromBasket, " 
                 + " (select name from t_workbasket where basketId=t2.toBasketId) as toBasket, " 
                 + " (select rulename from t_profile_rules where ruleId=t2.ruleId) as rule, " 
                 + " (select value from t_workflow_status where id=t2.action) as status " 
                 + " from t_workflow_push_data t1 inner join t_workflow_dtls t2 "
                 + " on t1.workflowDtlsId = t2.id " 
                 + " where t2.profileId=? AND t1.dataId > ? " 
                 + " order by t1.dataId asc limit ?";
        IRDataTable dt = new IRDal().read(qry, new Object[] {profileId, startDataId, rows});
        List<WorkflowPushData> objs = new ArrayList<>();
        for(IRRow r : dt.rows) {
            WorkflowPushData obj = getObjFromDataRow(r);
            // The same row feeds both mappers, because the select carries both the queue columns
            // and the workflow aliases.
            obj.workflowDtls = WorkflowData.getObjFromDataRow(r);
            objs.add(obj);
        }
        return objs;
    }
    
    /**
     * Builds one placeholder per id: ids [4, 9, 11] give "in (?,?,?)" with parameters dt, 4, 9,
     * 11. The empty check comes first because "in ()" is not valid SQL.
     */
    public static void updateDataPushedOn(List<Integer> dataIds, Date dt) throws SQLException {
        if(dataIds.size() == 0) return;
        String qryFmt = "update t_workflow_push_data set dataPushedOn=? where dataId in (%s)";
        StringBuilder sb = new StringBuilder();
        List<Object> parms = new ArrayList<>();
        parms.add(dt);
        sb.append("?");
        parms.add(dataIds.get(0));
        for(int i = 1; i < dataIds.size(); i++) {
            sb.append(",?");
            parms.add(dataIds.get(i));            
        }
        new IRDal().write(String.format(qryFmt, sb.toString()), parms.toArray());
    }
    
    public static WorkflowPushData getObjFromDataRow(IRRow row) {
        WorkflowPushData obj = new WorkflowPushData();
        obj.dataId = row.getInt("dataId");
        obj.workflowDtlsId = row.getInt("workflowDtlsId");
        obj.dataCreatedOn =  row.getDate("dataCreatedOn");
        obj.dataPushedOn =  row.getDate("dataPushedOn");
        return obj;
    }
}
