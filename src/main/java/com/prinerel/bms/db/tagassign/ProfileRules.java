/*
 * Holds a rule id and its query text, read from the ruleId and fullQuery columns of whatever
 * joined row the caller passes.
 */
package com.prinerel.bms.db.tagassign;

import com.prinerel.utils.db.IRRow;

public class ProfileRules {

    public int ruleId;
    public String fullQuery;

    public static ProfileRules getObjFromDataRow(IRRow row) {
        ProfileRules obj = new ProfileRules();
        obj.ruleId = row.getInt("ruleId");
        obj.fullQuery = row.getString("fullQuery");
        return obj;
    }
}
