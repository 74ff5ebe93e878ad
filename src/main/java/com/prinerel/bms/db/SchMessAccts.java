/*
 * Reads account rows of scheduled messages that belong to campaigns, and records the results of
 * stats fetches. getRows selects account-type-6 posts of unexpired companies whose stats are due,
 * oldest fetch first. The caller sets lastStatsFetched and error and calls updateStats.
 * getRowsByCampaignId lists a campaign's active, posted accounts of several types, and getOrgId
 * finds the organisation behind a campaign's messages. All three row-returning paths share one
 * mapper, so each query's select list decides which fields are read.
 */
package com.prinerel.bms.db;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SchMessAccts {

    public int schId;
    public Integer schMsgId;
    public String postId;
    public java.util.Date lastStatsFetched;
    public String error;
    public String accountId;
    public Integer accountType;
    public java.util.Date lastCampProduced;
    public java.util.Date lastCampConsumed;
    public String lastCampError;
    public Integer campaignId;
    public Integer compId;
    public Integer appId;

    /**
     * A row qualifies when gmtTimeDate is after gmtTimeDateNewerThan and stats were never fetched
     * or last fetched at or before lastStatsFetchedOlderThan. Only messageType 'new' counts, and
     * the company's expiresOn must be in the future. Never-fetched rows sort first in MySQL
     * ascending order.
     */
    public static List<SchMessAccts> getRows(java.util.Date gmtTimeDateNewerThan,
            java.util.Date lastStatsFetchedOlderThan, int limit) throws SQLException {

        IRDataTable dt = new IRDal().read(""
                + "SELECT accts.schId, accts.postId, accts.lastStatsFetched, accts.error "
                + " ,co.compId, co.appId "
                + " FROM t_sch_messages msg "
                + " INNER JOIN t_sch_mess_accts accts on msg.schMsgId = accts.schMsgId "
                + " INNER JOIN t_sch_messages_camp_rel c ON c.schMsgId = msg.schMsgId  " /*only messages that are part of a campaign*/
                + " INNER JOIN t_company co on msg.`compId` = co.compId  "
                + " where accts.status is true and accts.active is true "
                + " and accts.accountType=6 and accts.gmtTimeDate > ? "
                + " and (accts.lastStatsFetched is NULL OR accts.lastStatsFetched<=?) "
                + " and co.expiresOn > now() and "
                + " msg.messageType in ('new') "
                + " order by accts.lastStatsFetched asc "
                + "limit ?",
                new Object[]{gmtTimeDateNewerThan, lastStatsFetchedOlderThan, limit});

        List<SchMessAccts> lst = new ArrayList<SchMessAccts>();
        for (IRRow dr : dt.rows) {
            lst.add(getObjFromDataRow(dr));
        }
        return lst;
    }

    /**
     * Writes both lastStatsFetched and error from the object, so a null error clears an earlier
     * one.
     */
    public void updateStats() throws SQLException {
        new IRDal().write("update t_sch_mess_accts set lastStatsFetched=?, error=? where schId=?",
                new Object[]{lastStatsFetched, error, schId});
    }

    /**
     * Limited to account types 1, 6, 11 and 14 with status and active set. There is no ordering or
     * limit, so every matching row of the campaign is returned.
     */
    public static List<SchMessAccts> getRowsByCampaignId(int campaignId) throws SQLException {
        String qry = "SELECT a.schId, a.schMsgId, a.accountId, a.accountType, a.status "
                + " ,a.postId, a.updatedOn, m.type, r.campaignId, co.compId, co.appId "
                + " FROM t_sch_messages m "
                + " INNER JOIN t_sch_mess_accts a on m.schMsgId = a.schMsgId "
                + " INNER JOIN t_sch_messages_camp_rel r ON r.schMsgId = m.schMsgId  "
                + " INNER JOIN t_company co on m.`compId` = co.compId "
                + " where r.campaignId=? and a.accountType in (1,6,11,14) and a.status = true and a.active = true "
                + " and co.expiresOn > now() ";
        IRDataTable dt = new IRDal().read(qry, new Object[]{campaignId});
        List<SchMessAccts> lst = new ArrayList<SchMessAccts>();
        for (IRRow dr : dt.rows) {
            lst.add(getObjFromDataRow(dr));
        }
        return lst;
    }

    /**
     * Takes orgId from one message of the campaign (limit 1 with no ordering). Returns null when
     * no message is linked to the campaign.
     */
    public static Integer getOrgId(int campaignId) throws Exception {
        IRDataTable dt = new IRDal().read(""
                + "select orgId from t_sch_messages m "
                + " inner join t_sch_messages_camp_rel r on r.schMsgId = m.schMsgId "
                + "where r.campaignId=? limit 1",
                new Object[]{campaignId});

        if (dt.rows.size() == 0) {
            return null;
        } else {
            return dt.rows.get(0).getInt("orgId");
        }
    }

    /**
     * Reads every column that any of the queries here may select; getRows selects only schId,
     * postId, lastStatsFetched, error, compId and appId.
     */
    public static SchMessAccts getObjFromDataRow(IRRow row) {
        SchMessAccts obj = new SchMessAccts();
        obj.schId = row.getInt("schId");
        obj.schMsgId = row.getInt("schMsgId");
        obj.postId = row.getString("postId");
        obj.lastStatsFetched = row.getDate("lastStatsFetched");
        obj.error = row.getString("error");
        obj.accountId = row.getString("accountId");
        obj.accountType = row.getInt("accountType");
        obj.lastCampProduced = row.getDate("lastCampProduced");
        obj.lastCampConsumed = row.getDate("lastCampConsumed");
        obj.lastCampError = row.getString("lastCampError");
        obj.campaignId = row.getInt("campaignId");
        obj.compId = row.getInt("compId");
        obj.appId = row.getInt("appId");

        return obj;
    }
}
