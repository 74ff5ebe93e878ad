/*
 * Loads the users of a profile whose rows were updated in the last 30 minutes, together with their
 * current assignment window, and writes changed windows back by userId. getForProfileId clears
 * windows older than an hour in memory only. The cleared nulls reach the table only when the
 * caller passes the list to update.
 */
package com.prinerel.bms.db.tagassign;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class OnlineUsers {

    public long id;
    public int userId;
    public Date msgAssignedFrom; // Start time of number of assigned users
    public Integer numAssigned;

    /**
     * Users whose row was last updated 30 minutes or more ago are left out. For duplicate userIds,
     * only the first row returned is kept. The query has no ORDER BY, so which row is kept follows
     * the database's order. The window is cleared on each row before the duplicate check.
     */
    public static List<OnlineUsers> getForProfileId(int profileId, int assignLimit) throws Exception {
        IRDal dal = new IRDal();
        IRDataTable dt = dal
                .read("select * from `t_online_users` u where u.`profileId` = ? and u.updatedOn > date_sub(now(), interval 30 minute)",
                        new Object[]{profileId});
        List<OnlineUsers> ousers = new ArrayList<OnlineUsers>();
        HashSet<Integer> uIds = new HashSet<Integer>();
        for (IRRow row : dt.rows) {
            OnlineUsers u = getObjFromDataRow(row);
            // reset the assignment count once it started more than an hour ago
            if (u.msgAssignedFrom != null && u.msgAssignedFrom.getTime() < System.currentTimeMillis() - 60*60*1000L) {
                // If now is T, a window started at T minus 61 minutes lies before T minus
                // 3,600,000 ms and is cleared. A window started at T minus 59 minutes is kept.
                u.msgAssignedFrom = null;
                u.numAssigned = null;
            }

            if (!uIds.contains(u.userId)) {
                uIds.add(u.userId);
                ousers.add(u);
            }
        }
        return ousers;
    }

    /**
     * The WHERE clause matches on userId alone, so every row with that userId is set, whatever its
     * profileId. A null msgAssignedFrom or numAssigned writes NULL.
     */
    public static void update(List<OnlineUsers> lst) throws Exception {
        List<Object[]> parms = new ArrayList<Object[]>();
        for (OnlineUsers u : lst) {
            parms.add(new Object[]{u.msgAssignedFrom, u.numAssigned, u.userId});
        }
        IRDal dal = new IRDal();
        dal.writeBatch("update t_online_users  set msgAssignedFrom=?,numAssigned=? where userId=?", parms);
    }

    public static OnlineUsers getObjFromDataRow(IRRow dr) throws Exception {
        OnlineUsers obj = new OnlineUsers();
        obj.id = dr.getLong("id");
        obj.userId = dr.getInt("userId");
        obj.msgAssignedFrom = dr.getDate("msgAssignedFrom");
        obj.numAssigned = dr.getInt("numAssigned");
        return obj;
    }
}
