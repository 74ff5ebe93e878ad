/*
 * Loads active tag definitions of running profiles of unexpired companies, each with its rule
 * query, and narrows each query by the rules of its ancestor tags. The combined query lives only
 * in the tag's own ProfileRules object and is not written back. After processing a tag, the caller
 * sets lastTimestamp, lastVersions and skippedDocs and calls update, which writes only if
 * lastFetched has not changed since the read.
 */
package com.prinerel.bms.db.tagassign;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class ProfileTags {

    public int id;
    public int tagId;
    public int profileId;
    public boolean active;
    public int orgId;
    public int compId;
    public Integer parentTagId;
    public Date createdOn;
    public Date updatedOn;
    public Date lastFetched;
    public Date lastTimestamp;
    public String lastVersions;
    public int maxDocsPerCycle;
    public boolean skippedDocs;
    public ProfileRules rule;

    /**
     * Issues one extra query for each ancestor of each tag, so the number of reads grows with the
     * tag count times the chain depth.
     */
    public static List<ProfileTags> getTags() throws Exception {
        IRDal dal = new IRDal();

        IRDataTable dt = dal.read("select t1.*,t2.fullQuery from t_profile_tags t1 "
                + " inner join t_profile_rules t2 on t1.ruleId = t2.ruleId "
                + "inner join t_brand_profiles p on t2.`profileId` = p.id "
                + "inner join t_company c on p.compId = c.compId "
                + "where t1.active=true and t2.active=true "
                + "and t2.fullQuery is not null and p.status in ('RUNNING') "
                + "and c.expiresOn > now() " // Company should not have expired 
                + "order by profileId asc", new Object[0]);

        List<ProfileTags> tags = new ArrayList<ProfileTags>();

        for (IRRow row : dt.rows) {
            tags.add(ProfileTags.getObjFromDataRow(row));
        }

        // Append the rule query of every ancestor tag, stopping on a cycle
        for (ProfileTags pt : tags) {

            ProfileTags tmpTg = pt;
            HashSet<Integer> parents = new HashSet<Integer>();
            parents.add(tmpTg.tagId);

            // The walk stops at a null or non-positive parentTagId. For example, tag 5 with query
            // a, parent 3 with query b and grandparent 2 with query c, where tag 2 has parentTagId
            // 0, gives a AND (b) AND (c). The parent lookup has no active, profile or status
            // filter, so an inactive parent's rule is still appended.
            while (tmpTg.parentTagId != null && tmpTg.parentTagId > 0) {
                dt = dal.read("select t1.*,t2.fullQuery from t_profile_tags t1 "
                        + "inner join t_profile_rules t2 on t1.ruleId = t2.ruleId "
                        + "where t1.tagId=?", new Object[]{tmpTg.parentTagId});
                if (dt.rows.size() > 0) {
                    // The parent is read fresh from the table, so only its own query is appended,
                    // never a query this loop has already extended.
                    tmpTg = ProfileTags.getObjFromDataRow(dt.rows.get(0));
                    parents.add(tmpTg.tagId);
                    pt.rule.fullQuery = pt.rule.fullQuery + String.format(" AND (%s)", tmpTg.rule.fullQuery);
                    if (tmpTg.parentTagId != null) {
                        // Take tag 5 with parent 3, and tag 3 with parent 5. parents starts with
                        // 5; reading 3 adds 3 and appends b. Then 3's parent, 5, is found in
                        // parents and the loop ends with a AND (b).
                        if (parents.contains(tmpTg.parentTagId)) {
                            break;
                        }
                        parents.add(tmpTg.parentTagId);
                    }

                } else {
                    // A parent id with no row ends the chain, keeping whatever was appended so
                    // far.
                    break;
                }
            }
        }
        return tags;
    }

    // This function is called to update the lastTimestamp
    public void update() throws Exception {
        // Uses the same optimistic check as ProfileAutoassign.update: nothing is written when the
        // table's lastFetched no longer matches the value read.
        IRDal dal = new IRDal();
        dal.write("update t_profile_tags set lastFetched=now(),lastTimestamp=?, lastVersions=?, skippedDocs=? where "
                + "id=? and (lastFetched is null or lastFetched=?)",
                new Object[]{this.lastTimestamp, this.lastVersions, this.skippedDocs, this.id, this.lastFetched});
    }

    /**
     * skippedDocs is not read from the row, so it starts false, and update stores false unless the
     * caller sets it.
     */
    public static ProfileTags getObjFromDataRow(IRRow dr) {
        ProfileTags obj = new ProfileTags();
        obj.id = dr.getInt("id");
        obj.tagId = dr.getInt("tagId");
        obj.profileId = dr.getInt("profileId");
        obj.active = dr.getBoolean("active");
        obj.orgId = dr.getInt("orgId");
        obj.compId = dr.getInt("compId");
        obj.parentTagId = dr.getInt("parentTagId");
        obj.createdOn = dr.getDate("createdOn");
        obj.updatedOn = dr.getDate("updatedOn");
        obj.lastTimestamp = dr.getDate("lastTimestamp");
        obj.lastVersions = dr.getString("lastVersions");
        obj.maxDocsPerCycle = dr.getInt("maxDocsPerCycle");
        obj.lastFetched = dr.getDate("lastFetched");

        obj.rule = ProfileRules.getObjFromDataRow(dr);
        return obj;
    }
}
