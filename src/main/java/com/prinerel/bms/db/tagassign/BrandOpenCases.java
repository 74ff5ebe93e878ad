/*
 * Keeps one open-case row per key in t_brand_open_cases and links it to a workflow row. The key
 * has the form profileId-assignmentChannel-channelId, and every method uses it to line stored rows
 * up with incoming cases. findAssignedUsers maps incoming cases to the currently active workflow
 * rows that are reached through the stored workflowId, either directly or as its child. insert
 * writes the cases back using a parallel list of WorkflowDtls, deactivateClosed deletes cases
 * whose child workflow rows have action 6 or 9, and checkAndSwitch rotates the table with a
 * companion "_recent" table.
 */
package com.prinerel.bms.db.tagassign;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDalPersistent;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BrandOpenCases {
    static final Logger LOG = LoggerFactory.getLogger(BrandOpenCases.class);

    /**
     * Composite key built only by the constructor; for example profile 12, channel 7 and channelId
     * "555" give "12-6-555", because getChannelForAssignment(7) returns 6.
     */
    public String id;
    public Date createdOn;
    public Date updatedOn;
    /**
     * The constructor does not set this, so it stays 0 until a caller assigns the workflow.
     */
    public int workflowId;
    public String docKey;
    public Date msgCreatedOn;
    /**
     * Nothing in this class assigns this; insert writes docKey into the origDocKey column instead.
     */
    public String origDocKey;

    /**
     * A null channelId becomes "" so the key still formats, ending in a dash, as in "12-1-".
     */
    public BrandOpenCases(int profileId, int channel, String channelId, Date createdOn, String docKey, Date msgCreatedOn) {
        if (channelId == null) {
            channelId = "";
        }
        // Folding related channels together makes posts from sibling channels that share a
        // channelId produce the same key.
        id = String.format("%d-%d-%s",profileId, CmnDocument.getChannelForAssignment(channel) ,channelId);
        updatedOn = createdOn;
        this.createdOn = createdOn;
        this.docKey = docKey;
        this.msgCreatedOn = msgCreatedOn;
    }

    /**
     * lst and workLst are parallel by index, so workLst must be at least as long as lst. A
     * parentless workflow goes to "replace", which rewrites the whole row including createdOn and
     * origDocKey. Otherwise "on duplicate key update" keeps the stored createdOn, msgCreatedOn and
     * origDocKey and changes only workflowId, updatedOn and docKey.
     */
    public static void insert(List<BrandOpenCases> lst, List<WorkflowDtls> workLst) throws Exception {
        List<Object[]> parmsUpdate = new ArrayList<>();
        List<Object[]> parmsNoUpdate = new ArrayList<>();
        for (int i = 0; i < lst.size(); i++) {
            BrandOpenCases obj = lst.get(i);
            WorkflowDtls w = workLst.get(i);
            // docKey appears twice, the second time filling origDocKey, so a newly inserted row
            // starts with origDocKey equal to docKey.
            Object[] parms = {obj.id, obj.createdOn, obj.updatedOn, obj.workflowId, obj.docKey, obj.msgCreatedOn, obj.docKey};
            if (w.parentId == null) {
                parmsUpdate.add(parms);
            } else {
                parmsNoUpdate.add(parms);
            }
        }
        // The log labels rows with a parent workflow as existing and parentless ones as new.
        LOG.info("Updating brand_open_cases, existing: {}, new: {}", parmsNoUpdate.size(), parmsUpdate.size());
        if (parmsNoUpdate.size() > 0) {
            new IRDal().writeBatch("insert into t_brand_open_cases (id, createdOn, updatedOn, workflowId, docKey, msgCreatedOn, origDocKey) values (?, ?, ?, ?, ?, ?, ?) on duplicate key update workflowId=VALUES(workflowId), updatedOn=VALUES(updatedOn), docKey=VALUES(docKey)", parmsNoUpdate);
        }
        if (parmsUpdate.size() > 0) {
            new IRDal().writeBatch("replace into t_brand_open_cases (id, createdOn, updatedOn, workflowId, docKey, msgCreatedOn, origDocKey) values (?, ?, ?, ?, ?, ?, ?)", parmsUpdate);
        }
    }

    /**
     * Snapshot of a stored case row that findAssignedUsers attaches to the matching WorkflowDtls.
     */
    public static class AdditionalData {
        public Date parentCreatedOn;
        public String activeDocKey;
        public String origDocKey;
    }

    /**
     * Returns existing user case entries, assigned to particular users (and not closed)
     */
    public static HashMap<String, WorkflowDtls> findAssignedUsers(List<BrandOpenCases> cases) throws Exception {
        // Runs in two phases: first it reads stored case rows by id to collect their workflowIds,
        // then it reads active workflow rows whose id or parentId is one of those. The result is
        // keyed by the case key rebuilt from each workflow row; input cases with no match are only
        // logged and are left out of the result.
        try (IRDalPersistent dal = new IRDalPersistent()) {
            dal.persistent = true;
            // Ids are queried in chunks to bound the IN list; for example 250 cases run as queries
            // of 100, 100 and 50.
            int chunkSize = 100;
            HashMap<String, WorkflowDtls> existing = new HashMap<>();
            {
                HashMap<Integer, AdditionalData> workflowIds = new HashMap<>();
                for (int skip = 0; skip < cases.size(); skip += chunkSize) {
                    List<BrandOpenCases> partial = cases.subList(skip, Math.min(cases.size(), skip + chunkSize));
                    if (partial.size() == 0) {
                        break;
                    }
                    String[] placeholders = new String[partial.size()];
                    Object[] parms = new Object[partial.size()];
                    for (int i = 0; i < partial.size(); i++) {
                        placeholders[i] = "?";
                        parms[i] = partial.get(i).id;
                    }
                    IRDataTable dt = dal.read(String.format("select * from t_brand_open_cases where id  in ( %s )", StringUtils.join(placeholders, ",")), parms);
                    LOG.info("t_brand_open_cases searched: {}, found: {}", parms.length, dt.rows.size());
                    {
                        for (IRRow dr : dt.rows) {
                            AdditionalData ad = new AdditionalData();
                            ad.parentCreatedOn = dr.getDate("msgCreatedOn");
                            ad.activeDocKey = dr.getString("docKey");
                            ad.origDocKey = dr.getString("origDocKey");
                            Integer workflowId = dr.getInt("workflowId");
                            // When several case rows share a workflowId, the first row read
                            // supplies the AdditionalData and later ones are ignored.
                            if (!workflowIds.containsKey(workflowId)) {
                                workflowIds.put(workflowId, ad);
                            }
                        }
                    }

                }
                if (workflowIds.size() > 0) {
                    LOG.info("Querying for {} workflowIds", workflowIds.size());
                    HashSet<Integer> foundIds = new HashSet<>();
                    Integer[] workflowIdArr = workflowIds.keySet().toArray(new Integer[0]);
                    String[] placeholders = new String[workflowIds.size()];
                    // Parameters are doubled because the same ids fill both IN lists; for example
                    // ids [4, 9] become [4, 9, 4, 9].
                    Object[] parms = new Object[workflowIds.size() * 2];
                    for (int i = 0; i < workflowIdArr.length; i++) {
                        placeholders[i] = "?";
                        parms[i] = workflowIdArr[i];
                        parms[i + workflowIdArr.length] = workflowIdArr[i];
                    }
                    IRDataTable dt = dal.read(String.format("select * from t_workflow_dtls where  (id in ( %s ) or parentId in ( %s ) ) and currentlyActive=true  and `action` not in (6, 9)", StringUtils.join(placeholders, ","), StringUtils.join(placeholders, ",")), parms);
                    LOG.info("t_workflow_dtls searched: {}, found: {}", workflowIdArr.length, dt.rows.size());
                    for (IRRow dr : dt.rows) {
                        WorkflowDtls obj = WorkflowDtls.getObjFromDataRow(dr);
                        // A match on the row's own id wins over a match on its parentId; a row
                        // matching neither aborts the whole lookup.
                        if (workflowIds.containsKey(obj.id))  {
                            obj.additionalData = workflowIds.get(obj.id);
                        } else if (workflowIds.containsKey(obj.parentId)) {
                            obj.additionalData = workflowIds.get(obj.parentId);
                        } else {
                            throw new Exception("workflow id/parent not found: " + obj.id);
                        }
                        // The key is rebuilt through the constructor so it uses the same channel
                        // folding as the case ids. When several workflow rows produce the same
                        // key, the last row read wins.
                        String bid = new BrandOpenCases(obj.profileId, obj.channel, obj.userChannelId, null, null, null).id;
                        existing.put(bid, obj);
                        if (!foundIds.contains(obj.id)) {
                            foundIds.add(obj.id);
                        }
                        if (obj.parentId != null &&  !foundIds.contains(obj.parentId)) {
                            foundIds.add(obj.parentId);
                        }
                    }
                    // This check compares the count of keys with the count of workflowIds, then
                    // logs each workflowId that was seen neither as an id nor as a parentId.
                    if (existing.size() < workflowIds.size()) {
                        for (Integer wId : workflowIds.keySet()) {
                            if (!foundIds.contains(wId)) {
                                LOG.warn("Workflow id not found: {}", wId);
                            }
                        }
                    }
                }
            }
            for (BrandOpenCases bcase : cases) {
                if (!existing.containsKey(bcase.id)) {
                    LOG.warn("User case not found: {}, docKey: {}", bcase.id, bcase.docKey);
                }
            }
            return existing;
        }
    }

    /**
     * An empty list returns before any query. All ids go into one IN list without chunking.
     */
    public static void deactivateClosed(List<BrandOpenCases> cases) throws Exception {
        if (cases.size() == 0) {
            return;
        }
        List<String> placeholders = new ArrayList<>();
        List<Object> parms = new ArrayList<>();
        for (BrandOpenCases obj : cases) {
            placeholders.add("?");
            parms.add(obj.id);
        }
        try (IRDalPersistent dal = new IRDalPersistent()) {
            // Selects cases with any child workflow row of action 6 or 9; one case can appear
            // several times if it has several such children.
            IRDataTable dt = dal.read(String.format("select b.id from t_workflow_dtls w inner join t_brand_open_cases b on w.parentId = b.workflowId where b.id in ( %s ) and w.action in (6,9);", StringUtils.join(placeholders, ",")), parms.toArray());
            List<Object> ids = new ArrayList<>();
            // The placeholder list is reused, so it must be cleared and rebuilt to match the
            // number of found ids rather than the number of input ids.
            placeholders.clear();
            for (IRRow r : dt.rows) {
                ids.add(r.getString("id"));
                placeholders.add("?");
            }
            if (ids.size() > 0) {
                dal.write(String.format("delete from t_brand_open_cases where id in ( %s )", StringUtils.join(placeholders, ",")), ids.toArray());
            }
            LOG.info("Deleted {} closed/ignored entries", ids.size());
        }
    }

    /**
     * Delete older entries and switch with recent copy
     */
    public static boolean checkAndSwitch(int days) throws Exception {
        // Creates the "_recent" table if it is missing and returns false when that table is empty.
        // Once its oldest createdOn is more than the given number of days old, the main table is
        // discarded, "_recent" becomes the main table and a fresh empty table becomes "_recent".
        // Returns true only when that rotation happened.
        try (IRDalPersistent dal = new IRDalPersistent()) {
            IRDataTable dt;
            dal.write("create table if not exists t_brand_open_cases_recent like t_brand_open_cases", new Object[0]);
            dt = dal.read("select createdOn from t_brand_open_cases_recent order by createdOn limit 1", new Object[0]);
            if (dt.rows.size() == 0) {
                return false;
            }
            Date startDate = dt.rows.get(0).getDate("createdOn");
            // The 24L literal makes the product a long; for example days = 30 gives 2,592,000,000
            // ms, which exceeds the int range.
            if (startDate.getTime() + days * 24L * 60 * 60 * 1000 < System.currentTimeMillis()) {
                LOG.info("Clearing old entries in t_brand_open_cases");
                // Leftover tables from an earlier run are dropped first; otherwise the create and
                // rename steps would fail on existing names.
                dal.write("drop table if exists t_brand_open_cases_new,t_brand_open_cases_old", new Object[0]);
                dal.write("create table t_brand_open_cases_new like t_brand_open_cases", new Object[0]);
                // All three renames are done in one statement, so t_brand_open_cases is never
                // missing between the steps.
                dal.write("rename table t_brand_open_cases to t_brand_open_cases_old, t_brand_open_cases_recent to t_brand_open_cases, t_brand_open_cases_new to t_brand_open_cases_recent", new Object[0]);
                dal.write("drop table t_brand_open_cases_old", new Object[0]);
            } else {
                return false;
            }
            return true;
        }
    }
}
