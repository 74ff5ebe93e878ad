/*
 * Holds one workflow record with its agent, basket, rule and status names, built from a row
 * returned by WorkflowPushData.getNextChunk.
 */
package com.prinerel.bms.wipro.util;

import com.prinerel.utils.db.IRRow;

public class WorkflowData {
    public int id;
    public String ticketId;
    public String msgId;
    public Integer profileId;
    /**
     * Boxed, since that query yields NULL agent ids for user ids of zero or less.
     */
    public Integer fromAgentId;
    public String fromAgent;
    public Integer toAgentId;
    public String toAgent;
    public String fromBasket;
    public String toBasket;
    public String rule;
    public String status;
    
    /**
     * Reads columns by the aliases that query assigns, such as ticketId and fromAgentId, so
     * renaming an alias there breaks this mapping.
     */
    public static WorkflowData getObjFromDataRow(IRRow dr) {
        WorkflowData obj = new WorkflowData();
        obj.id = dr.getInt("id");
        obj.ticketId = dr.getString("ticketId");
        obj.msgId = dr.getString("msgId");
        obj.profileId = dr.getInt("profileId");
        obj.fromAgentId = dr.getInt("fromAgentId");
        obj.fromAgent = dr.getString("fromAgent");
        obj.toAgentId = dr.getInt("toAgentId");
        obj.toAgent = dr.getString("toAgent");
        obj.fromBasket = dr.getString("fromBasket");
        obj.toBasket = dr.getString("toBasket");
        obj.rule = dr.getString("rule");
        obj.status = dr.getString("status");
        return obj;
    }
}
