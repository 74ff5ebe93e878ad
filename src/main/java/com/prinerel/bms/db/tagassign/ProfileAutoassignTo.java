/*
 * Holds one target of an auto-assignment entry: the user, org and basket it assigns to, the user
 * and org it comes from, a priority and a message. GetForId loads every target of one entry,
 * mapping each row through getObjFromDataRow.
 */
package com.prinerel.bms.db.tagassign;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProfileAutoassignTo {

    /**
     * Parsed from the priority column by exact constant name.
     */
    public static enum AssignPriority {
        AUTOPRIORITY,
        TRIVIAL,
        LOW,
        MEDIUM,
        HIGH,
        CRITICAL;
    }
    public int id;
    public int autoAssignId;
    public String toUserId;
    public int basketId;
    public int toOrgId;
    public Date createdOn;
    public int fromUserId;
    public int fromOrgId;
    public AssignPriority priority;
    public String message;

    /**
     * Returns an empty list when the entry has no target rows.
     */
    public static List<ProfileAutoassignTo> GetForId(int autoAssignId) throws Exception {
        IRDal dal = new IRDal();
        IRDataTable dt = dal.read("select * from t_profile_autoassign_to where autoAssignId=?",
                new Object[]{autoAssignId});

        List<ProfileAutoassignTo> lst = new ArrayList<ProfileAutoassignTo>();

        for (IRRow row : dt.rows) {
            lst.add(ProfileAutoassignTo.getObjFromDataRow(row));
        }

        return lst;
    }

    public static ProfileAutoassignTo getObjFromDataRow(IRRow row) {
        ProfileAutoassignTo obj = new ProfileAutoassignTo();
        obj.id = row.getInt("id");
        obj.autoAssignId = row.getInt("autoAssignId");
        obj.toUserId = row.getString("toUserId");
        obj.basketId = row.getInt("basketId");
        obj.toOrgId = row.getInt("toOrgId");
        obj.createdOn = row.getDate("createdOn");
        obj.fromUserId = row.getInt("fromUserId");
        obj.fromOrgId = row.getInt("fromOrgId");
        // Enum.valueOf throws IllegalArgumentException for a name matching no constant and
        // NullPointerException for a null column. One such row therefore fails the whole GetForId
        // call, unlike crmType in ProfileAutoassign, where the failure is logged.
        obj.priority = Enum.valueOf(AssignPriority.class, row.getString("priority"));
        obj.message = row.getString("message");

        return obj;
    }
}
