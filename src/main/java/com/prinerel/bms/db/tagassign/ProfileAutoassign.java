/*
 * Reads active auto-assignment entries and their rule queries for running profiles of unexpired
 * companies, plus the profile ids that qualify for a blanket rule. It also records how far each
 * entry has been processed. getAutoassign builds each object, and its embedded ProfileRules, from
 * one joined row through getObjFromDataRow. After processing, the caller sets lastTimestamp and
 * lastVersions and calls update. update writes only if no other writer has changed lastFetched
 * since the read.
 */
package com.prinerel.bms.db.tagassign;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProfileAutoassign {

    /**
     * Parsed from the crmType column by exact, case-sensitive constant name.
     */
    public static enum CrmType {
        OLAZENDESK,
        RENVOVEL;
    }

    static final Logger LOG = LoggerFactory.getLogger(ProfileAutoassign.class);
    public int autoAssignId;
    public String autoAssignName;
    public int profileId;
    public int orgId;
    public int compId;
    public boolean active;
    public Date createdOn;
    public Date updatedOn;
    public Date lastFetched;
    public Date lastTimestamp;
    public Boolean caseAssociation;
    public Boolean rulePrioritization;
    public Integer priority;
    public Boolean onlineUsers;
    public String lastVersions;
    public Integer reassignPeriodMins;
    public CrmType crmType;
    public Integer crmConfigId;
    public ProfileRules rule;

    /**
     * True only for autoAssignId -1. Objects built by getObjFromDataRow take their id straight
     * from the table row.
     */
    public boolean isBlanketRule() {
        if (autoAssignId == -1) {
            return true;
        }
        return false;
    }

    /**
     * The priority flag selects profiles whose assignPriority equals it. Only entries with an
     * active rule that has a fullQuery and at least one t_profile_autoassign_to row are returned.
     * Rows are sorted by profileId ascending, then by entry priority descending, so a profile's
     * entries are contiguous with the highest priority first. An empty result gives an empty list.
     */
    public static List<ProfileAutoassign> getAutoassign(boolean priority) throws Exception {

        IRDal dal = new IRDal();
        IRDataTable dt = dal
                .read("select t1.*,t2.fullQuery,p.caseAssociation,p.rulePrioritization,p.twUserPrioritization,p.reassignPeriodMins "
                        + " from t_profile_autoassign t1 "
                        + "inner join t_profile_rules t2 on t1.ruleId=t2.ruleId "
                        + " inner join t_brand_profiles p on t2.`profileId` = p.id "
                        + " inner join t_company c on p.compId = c.compId "
                        + " where t1.active=true and t2.active=true and t2.fullQuery is not null "
                        + "and exists (select id from t_profile_autoassign_to where autoAssignId=t1.autoAssignId) "
                        + "and p.assignPriority=? "
                        + "and p.status in ('RUNNING')"
                        + " and c.expiresOn > now() " // Company Should not have expired
                        + "order by profileId asc, priority desc", new Object[]{priority});

        List<ProfileAutoassign> lst = new ArrayList<ProfileAutoassign>();

        for (IRRow row : dt.rows) {
            lst.add(getObjFromDataRow(row));
        }

        return lst;
    }

    /**
     * Returns the ids of running profiles of unexpired companies that have their own fullQuery and
     * caseAssociation set, filtered by assignPriority. The set holds each id once.
     */
    public static HashSet<Integer> getBlanketRuleProfiles(boolean priority) throws Exception {
        IRDal dal = new IRDal();
        IRDataTable dt = dal.read("select p.id from t_brand_profiles p "
                + " inner join t_company c on p.compId = c.compId "
                + " where "
                + " p.status in ('RUNNING')"
                + " and c.expiresOn > now() "
                + " and p.fullQuery is not null"
                + " and p.caseAssociation = true" // Should be having case association
                + " and p.assignPriority=?", new Object[]{priority});

        HashSet<Integer> lst = new HashSet<Integer>();
        for (IRRow dr : dt.rows) {
            lst.add(dr.getInt("id"));
        }

        return lst;
    }

    // This function is called to update the lastTimestamp
    public void update() throws Exception {
        // This is an optimistic write: the WHERE clause matches only while the table's lastFetched
        // is still null or equals the value this object read. If another worker updated the entry
        // at T2 after this object read T1, lastFetched=T1 fails and nothing is written. Likewise,
        // a value still null in this object but since set in the table is not matched, because a
        // SQL comparison with NULL never holds. A successful write stamps lastFetched with the
        // database's now().
        IRDal dal = new IRDal();
        dal.write("update t_profile_autoassign set lastFetched=now(),lastTimestamp=?, lastVersions=? "
                + "where autoAssignId=? and (lastFetched is null or lastFetched=?)",
                new Object[]{this.lastTimestamp, this.lastVersions, this.autoAssignId, this.lastFetched});
    }

    /**
     * Reads the entry's own columns, the profile columns joined in by getAutoassign, and the rule
     * columns through ProfileRules. The row must therefore carry all of them.
     */
    public static ProfileAutoassign getObjFromDataRow(IRRow row) {
        ProfileAutoassign obj = new ProfileAutoassign();
        obj.autoAssignId = row.getInt("autoAssignId");
        obj.autoAssignName = row.getString("autoAssignName");
        obj.profileId = row.getInt("profileId");
        obj.orgId = row.getInt("orgId");
        obj.compId = row.getInt("compId");
        obj.active = row.getBoolean("active");
        obj.lastFetched = row.getDate("lastFetched");
        obj.lastTimestamp = row.getDate("lastTimestamp");
        obj.rulePrioritization = row.getBoolean("rulePrioritization");
        obj.priority = row.getInt("priority");
        obj.onlineUsers = row.getBoolean("onlineUsers");
        obj.caseAssociation = row.getBoolean("caseAssociation");
        obj.lastVersions = row.getString("lastVersions");
        obj.createdOn = row.getDate("createdOn");
        obj.updatedOn = row.getDate("updatedOn");
        obj.reassignPeriodMins = row.getInt("reassignPeriodMins");

        String crmType = row.getString("crmType");
        // A null column leaves crmType null. A name matching no constant, such as a lower-case
        // spelling, is logged and also leaves it null instead of failing the read.
        if (crmType != null) {
            try {
                obj.crmType = ProfileAutoassign.CrmType.valueOf(crmType);
            } catch (Exception ex) {
                LOG.warn("Couldnt get enum for CrmType value: {}", crmType);
            }
        }
        obj.crmConfigId = row.getInt("crmConfigId");

        obj.rule = ProfileRules.getObjFromDataRow(row);
        return obj;
    }

}
