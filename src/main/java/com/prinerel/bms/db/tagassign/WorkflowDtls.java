/*
 * Carries one row of the t_workflow_dtls table as public fields and moves such rows to and from
 * the database through static methods. insertList writes new rows one at a time, so that a row's
 * generated id can become the parentId of rows after it in the same list. deactiveList clears
 * currentlyActive on rows, either by their own id or through a shared parentId. The read methods
 * select rows by id range or by a single id and map each result through getObjFromDataRow, which
 * fills only some of the fields. Ticket ids are built by joining profileId, orgId and either
 * parentId or id, both in Java and in SQL, and the static EnableWorkflowHNI switch decides whether
 * inserts include the hni_info column.
 */
package com.prinerel.bms.db.tagassign;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDalPersistent;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorkflowDtls {

        static final Logger LOG = LoggerFactory.getLogger(WorkflowDtls.class);
        /**
         * Process-wide switch read twice by insertList. When true, hni_info is written as a 53rd
         * column; otherwise the insert has 52 columns.
         */
        public static boolean EnableWorkflowHNI = false;
        /**
         * insertList stores the constant name via toString, so renaming a constant changes the
         * text written to the priority column.
         */
        public static enum Priority { TRIVIAL, LOW, MEDIUM, HIGH, CRITICAL };
        /**
         * Stored by name like Priority. The locked field has no default value, unlike the fields
         * typed by the other enums.
         */
        public static enum Locked { INPROGRESS, WAITING, LOCK, OPEN };

        /**
         * Written by name into the dataSource column; new objects start as SOLR.
         */
        public static enum DataSource { SOLR, TWTDM, SCHMSG,FBCOMMENT,FBMAIL,LNCOMMENT,FEEDBACK };
        public static enum CallerType { SCHMSG, ASSIGN, HIGHLIGHT, IGNORE };

        
        public int id;
        public String msgId;
        public int fromOrgId,orgId,fromUserId,toUserId;
        public Date actionDate;
        public Priority priority = Priority.TRIVIAL;
        public String message, responseMsg;
        public Integer channel;
        public Boolean currentlyActive;
        public int action;
        public CallerType callerType = CallerType.ASSIGN;
        public Integer parentId, sourceId,profileId;
        public DataSource dataSource = DataSource.SOLR;
        public Boolean active;
        public Date createdOn, updatedOn, actionStartDate, msgCreatedOn;
        public Integer sentiment, classified;
        public String language, country, channelId;
        public Integer a_arank, a_grank, kloutscore;
        public String sex;
        public Integer age, frenCnt, follCnt, listedCnt;
        public Float influenceScore;
        public Integer fromBasketId, toBasketId;
        public int ruleId;
        /**
         * insertList calls toString on this field, so it must be set before insert. This includes
         * objects built by getObjFromDataRow, which never reads it.
         */
        public Locked locked;
        public Double priorityScore;
        public String scoreJson;
        public String userChannelId;
        public Date messageCapturedOn;
        public boolean tatCalculated=true;//This is to indicate if tat is already calculated for the message. 
        public long tatValue;
        public boolean attached;
        public boolean caseAssociated;
        public int detachedFrom;
        public int detachedBy;
        public boolean detachAllowed;
        public String fromSoAccountId;
        public String inReplyToStatusId;
        public String dept;
        public String hni_info;
        /**
         * Filled by getObjFromDataRow from a ticketId column. getTicketId computes its value from
         * other fields and does not read this one.
         */
        public String ticketId;
        //For insert    
        public WorkflowDtls parent;
        public CmnDocument doc;
        public BrandOpenCases.AdditionalData additionalData;
        /**
         * Joins profileId, orgId and either parentId (when positive) or id, with no separator, so
         * a child shares its parent's ticket. Example: profileId 7, orgId 12, parentId 345 gives
         * "712345"; with parentId null or 0 and id 900 it gives "712900". A null profileId becomes
         * the text "null".
         */
        public String getTicketId(){
        	
        	if(parentId!=null && parentId>0){
        		 return String.valueOf(profileId)+String.valueOf(orgId)+String.valueOf(parentId);
        	}else{
        		 return String.valueOf(profileId)+String.valueOf(orgId)+String.valueOf(id);  
        	}
            		
        }
        
        /**
         * Example: channel 3 and userChannelId "abc" give "3-abc"; if either is null the result is
         * null.
         */
        public String getWorkflowContact() {
                if(channel == null || userChannelId == null) return null;
                return channel+"-"+userChannelId;
        }


        /**
         * Inserts each usable entry as a new row and stores the generated key in its id. Entries
         * with neither a user (toUserId -1) nor a basket (toBasketId null or -1) are logged, given
         * id 0 and left out. Rows are written one by one in list order, so a parent in the list
         * gets its id before its children are resolved. A parent whose id is -1 at that point
         * aborts the call with an exception.
         */
        public static void insertList(IRDalPersistent dal, List<WorkflowDtls> lst)
                        throws Exception {
                // An empty list causes no query and no log.
                if (lst.size() == 0)
                        return;
                // Holds one parameter array per kept entry, at the same index as in inserted, so
                // the second loop can pair them by position.
                List<Object[]> parms = new ArrayList<Object[]>();
                // entries that are actually inserted, parallel to parms
                List<WorkflowDtls> inserted = new ArrayList<WorkflowDtls>();
                // Index of parentId in each parameter array. It comes after msgId, fromOrgId,
                // orgId, fromUserId, toUserId, actionDate, priority, message, responseMsg,
                // channel, currentlyActive, action and callerType. Reordering the columns requires
                // changing this value.
                int parentIdOffset = 13;
                // Collects msgId:parentId pairs as they stand before parent resolution, for
                // example "m1:null m2:45 ".
                StringBuilder parentMap = new StringBuilder();
                for (WorkflowDtls obj : lst) {
                        // Setting id to 0 lets callers tell a skipped entry from an inserted one,
                        // whose id comes from writeWithId.
                        if (obj.toUserId == -1
                                        && (obj.toBasketId == null || obj.toBasketId == -1)) {
                                LOG.error("Skipped workflow dockey: {}, both toBasketId and toUserId = empty", obj.msgId);
                                obj.id = 0;
                                continue;
                        }
                        inserted.add(obj);
                        
                        parentMap.append(obj.msgId + ":");
                        parentMap.append(obj.parentId == null ? "null" : obj.parentId);
                        parentMap.append(" ");
                        
                        // The two arrays differ only by the trailing hni_info value. Their order
                        // must match the column list of the matching query below.
                        if(EnableWorkflowHNI){
                                parms.add(new Object[] { obj.msgId, obj.fromOrgId, obj.orgId,
                                                obj.fromUserId, obj.toUserId, obj.actionDate,
                                                obj.priority.toString(), obj.message, obj.responseMsg,
                                                obj.channel, obj.currentlyActive, obj.action,
                                                obj.callerType.toString(), obj.parentId, obj.sourceId,
                                                obj.profileId, obj.dataSource.toString(), obj.active,
                                                obj.createdOn, obj.updatedOn, obj.actionStartDate,
                                                obj.msgCreatedOn,
                                                obj.sentiment, obj.classified, obj.language, obj.country,
                                                obj.channelId, obj.a_arank, obj.a_grank, obj.kloutscore, obj.sex,
                                                obj.age, obj.frenCnt, obj.follCnt,obj.listedCnt, obj.influenceScore,
                                                obj.fromBasketId, obj.toBasketId, obj.ruleId, obj.locked.toString(),
                                                obj.priorityScore, obj.scoreJson, obj.userChannelId, obj.messageCapturedOn,
                                                obj.tatCalculated, obj.tatValue, obj.attached, obj.caseAssociated,
                                                obj.detachedFrom,obj.detachedBy,obj.detachAllowed,obj.dept,obj.hni_info
                                        
                                });
                        }
                        else{
                        	
                        		parms.add(new Object[] { obj.msgId, obj.fromOrgId, obj.orgId,
                                    obj.fromUserId, obj.toUserId, obj.actionDate,
                                    obj.priority.toString(), obj.message, obj.responseMsg,
                                    obj.channel, obj.currentlyActive, obj.action,
                                    obj.callerType.toString(), obj.parentId, obj.sourceId,
                                    obj.profileId, obj.dataSource.toString(), obj.active,
                                    obj.createdOn, obj.updatedOn, obj.actionStartDate,
                                    obj.msgCreatedOn,
                                    obj.sentiment, obj.classified, obj.language, obj.country,
                                    obj.channelId, obj.a_arank, obj.a_grank, obj.kloutscore, obj.sex,
                                    obj.age, obj.frenCnt, obj.follCnt,obj.listedCnt, obj.influenceScore,
                                    obj.fromBasketId, obj.toBasketId, obj.ruleId, obj.locked.toString(),
                                    obj.priorityScore, obj.scoreJson, obj.userChannelId, obj.messageCapturedOn,
                                    obj.tatCalculated, obj.tatValue, obj.attached, obj.caseAssociated,
                                    obj.detachedFrom,obj.detachedBy,obj.detachAllowed,obj.dept
                            
                    });
                        	
                        }
                        
                        
                }
                
                String qry;
                
                // The placeholder groups mirror the column lines: 53 markers with hni_info and 52
                // without. The count must equal the length of the parameter arrays built above.
                if(EnableWorkflowHNI){
                        qry = "insert into t_workflow_dtls (msgId,fromOrgId,orgId,fromUserId,toUserId, "
                                        + "actionDate,priority,message,responseMsg,channel,currentlyActive,action,callerType, "
                                        + "parentId,sourceId,profileId,dataSource,active,createdOn,updatedOn,actionStartDate, "
                                        + "msgCreatedOn,sentiment,classified,language,country,channelId, "
                                        + "a_arank,a_grank,kloutscore,sex,age,frenCnt,follCnt,listedCnt,influenceScore, "
                                        + "fromBasketId,toBasketId,ruleId,locked,priorityScore,scoreJson,userChannelId, "
                                        + "messageCapturedOn,tatCalculated,tatValue,attached,caseAssociated, "
                                        + "detachedFrom,detachedBy,detachAllowed,dept,hni_info) values (?,?,?,?,?, "
                                        + "?,?,?,?,?,?,?,?, "
                                        + "?,?,?,?,?,?,?,?, "
                                        + "?,?,?,?,?,?, "
                                        + "?,?,?,?,?,?,?,?,?, "
                                        + "?,?,?,?,?,?,?, "
                                        + "?,?,?,?,?, "
                                        + "?,?,?,?,?)";
                }else{
                        qry = "insert into t_workflow_dtls (msgId,fromOrgId,orgId,fromUserId,toUserId, "
                                        + "actionDate,priority,message,responseMsg,channel,currentlyActive,action,callerType, "
                                        + "parentId,sourceId,profileId,dataSource,active,createdOn,updatedOn,actionStartDate, "
                                        + "msgCreatedOn,sentiment,classified,language,country,channelId, "
                                        + "a_arank,a_grank,kloutscore,sex,age,frenCnt,follCnt,listedCnt,influenceScore, "
                                        + "fromBasketId,toBasketId,ruleId,locked,priorityScore,scoreJson,userChannelId, "
                                        + "messageCapturedOn,tatCalculated,tatValue,attached,caseAssociated, "
                                        + "detachedFrom,detachedBy,detachAllowed,dept) values (?,?,?,?,?, "
                                        + "?,?,?,?,?,?,?,?, "
                                        + "?,?,?,?,?,?,?,?, "
                                        + "?,?,?,?,?,?, "
                                        + "?,?,?,?,?,?,?,?,?, "
                                        + "?,?,?,?,?,?,?, "
                                        + "?,?,?,?,?, "
                                        + "?,?,?,?)";
                }
                
                
                // This runs as a second pass because a parentId taken from a parent reference is
                // known only once that parent has been written earlier in this loop.
                for (int i = 0; i < inserted.size(); ++i) {
                        WorkflowDtls obj = inserted.get(i);
                        
                        if (obj.parent != null) {
                                if (obj.parent.id == -1)
                                        throw new Exception(
                                                        "Parent id couldn't be found for dockey:"
                                                                        + obj.parent.msgId);
                                obj.parentId = obj.parent.id;
                        }
                        // Overwrites the value copied in the first loop, which was taken before
                        // the parent's id was known.
                        parms.get(i)[parentIdOffset] = obj.parentId;
                        // The returned key is stored on the object, where later children in the
                        // list read it through their parent reference.
                        obj.id = dal.writeWithId(qry, parms.get(i));
                }
                String pmap = parentMap.toString();
                // The map is empty when every entry was skipped, and then nothing is logged.
                if (!pmap.isEmpty())
                        LOG.info("DocKey-ParentId map: {}", pmap);
        }


        /**
         * Marks rows inactive and case-associated and stamps updatedOn. An entry without a
         * parentId is deactivated by its own id. An entry with a parentId instead deactivates
         * every active row sharing that parentId whose action is not 6 or 9. Example: entries {id
         * 5, parentId null} and {id 8, parentId 3} give an update on id 5, then a select of active
         * rows with parentId 3, then an update on the ids found.
         */
        public static void deactiveList(IRDalPersistent dal,
                        Collection<WorkflowDtls> lst) throws Exception {
                // An empty collection causes no query.
                if (lst.size() == 0)
                        return;
                List<String> placeholders = new ArrayList<String>();
                List<Object> parms = new ArrayList<Object>();
                List<String> placeholders2 = new ArrayList<String>(); // these are for
                                                                                                                // child entries
                List<Object> parms2 = new ArrayList<Object>();
                for (WorkflowDtls obj : lst) {
                        if (obj.parentId == null) {
                                placeholders.add("?");
                                parms.add(obj.id);
                        } else {
                                placeholders2.add("?");
                                parms2.add(obj.parentId);
                        }
                }
                // Skipped when every entry had a parentId, which avoids an empty IN list.
                if (placeholders.size() > 0) {
                        int r = dal
                                        .write(String
                                                        .format("update t_workflow_dtls set currentlyActive=false, caseAssociated=true, updatedOn=now()  where id in ( %s )",
                                                                        StringUtils.join(placeholders, ",")), parms.toArray());
                        LOG.info(
                                        "{} workflow entries deactivated (single), rows affected: {}",
                                        parms.size(), r);
                }
                // Duplicate parentIds add repeated markers bound to the same value, which IN
                // matches only once.
                if (placeholders2.size() > 0) {
                        IRDataTable dt = dal
                                        .read(String
                                                        .format("select id from t_workflow_dtls "
                                                                        + " where parentId in ( %s ) and currentlyActive=true and action not in (6,9)",
                                                                        StringUtils.join(placeholders2, ",")), parms2.toArray());
                        // When no active child rows match, no update is sent.
                        if (dt.rows.size() > 0) {
                                List<Object> ids = new ArrayList<Object>();
                                // Reuses the marker list from the first update. Clearing it keeps
                                // the marker count equal to the number of ids found.
                                placeholders.clear();
                                for (IRRow row : dt.rows) {
                                        ids.add(row.getInt("id"));
                                        placeholders.add("?");
                                }
                                int r = dal
                                                .write(String
                                                                .format("update t_workflow_dtls set currentlyActive=false, caseAssociated=true, updatedOn=now()  where id in ( %s )",
                                                                                StringUtils.join(placeholders, ",")), ids.toArray());
                                LOG.info(
                                                "{} workflow entries deactivated (multiple), rows affected: {}",
                                                ids.size(), r);
                        }
                }
        }


        /**
         * Pages through rows with a msgId in ascending id order, starting after idNewerThan, which
         * is excluded. Passing the last id of one page fetches the next page. A positive profileId
         * restricts the rows to that profile; zero or a negative value takes every row with any
         * profileId. Each row is mapped by getObjFromDataRow.
         */
        public static List<WorkflowDtls> getRowsNotPresentInProfileMessages(
                        int profileId, int idNewerThan, int limit) throws SQLException {
                String qry;
                Object[] args;
                if (profileId > 0) {
                        qry = "select w.* from t_workflow_dtls w "
                                        + " where w.id>? and w.msgId is not null "
                                        + " AND w.profileId=? " + " order by w.id asc "
                                        + " limit ? ";
                        args = new Object[] { idNewerThan, profileId, limit };
                } else {
                        qry = "select w.* from t_workflow_dtls w "
                                        + " where w.id>? and w.msgId is not null "
                                        + " AND w.profileId is not NULL " + " order by w.id asc "
                                        + " limit ? ";
                        args = new Object[] { idNewerThan, limit };
                }
                IRDataTable dt = new IRDal().read(qry, args);
                List<WorkflowDtls> dtls = new ArrayList<WorkflowDtls>();
                for (IRRow r : dt.rows)
                        dtls.add(getObjFromDataRow(r));
                return dtls;
        }


        //To get t_workflow_dtls rows as list of objects for migration.
	public static List<WorkflowDtls> getRowsForAssignMigrate(int startIdIncl, int limit) throws SQLException {
                // Unlike getRowsNotPresentInProfileMessages, the start id here is included, so a
                // caller paging with it must pass the last id plus one.
                String qry = "select w.* from t_workflow_dtls w "
                                + " where w.id>=? and w.msgId is not null "
                                + " AND w.profileId is not NULL " + " order by w.id"
                                + " limit ? ";
                Object[] args = { startIdIncl, limit, };
                
                IRDataTable dt = new IRDal().read(qry, args);
                List<WorkflowDtls> dtls = new ArrayList<WorkflowDtls>();
                for (IRRow r : dt.rows)
                        dtls.add(getObjFromDataRow(r));
                return dtls;
        }
	
	
        /**
         * Builds the ticket id in SQL by concatenating profileId, orgId and either parentId or id;
         * for example 7, 12 and 345 give "712345". Here only a NULL parentId falls back to id.
         * Returns null when no row has rowId.
         */
        public static String generateTicketId(int rowId) throws SQLException {
                String qry = "select CASE WHEN d.parentId IS NOT NULL THEN CONCAT(d.`profileId`,d.`orgId`,d.parentId)  ELSE CONCAT(d.`profileId`,d.`orgId`,d.id) END as ticketId  from t_workflow_dtls d where d.id=?";
                Object[] args = { rowId };
                IRDataTable dt = new IRDal().read(qry, args);
                if (dt.rows.size() == 0)
                        return null;
                return dt.rows.get(0).getString("ticketId");
        }
        
        //To get a row as object from t_workflow_dtls.
        public static WorkflowDtls getRow(int rowId) throws SQLException {
                // Adds the computed ticketId column to the row, so getObjFromDataRow can fill the
                // ticketId field.
                String qry = "select d.*, "
                		+ "CASE WHEN d.parentId IS NOT NULL THEN CONCAT(d.`profileId`,d.`orgId`,d.parentId)  ELSE CONCAT(d.`profileId`,d.`orgId`,d.id) END as ticketId  "
                		+ "from t_workflow_dtls d where d.id=?";
                Object[] args = { rowId };
                IRDataTable dt = new IRDal().read(qry, args);
                if (dt.rows.size() == 0)
                        return null;
                return getObjFromDataRow(dt.rows.get(0));
        }
        
        //Obtain an object from datarow for t_workflow_dtls.
        public static WorkflowDtls getObjFromDataRow(IRRow dr) {
                // Only the columns read below are copied. Every other field keeps its declared
                // default: priority TRIVIAL, callerType ASSIGN, dataSource SOLR, tatCalculated
                // true and locked null.
                WorkflowDtls obj = new WorkflowDtls();
                obj.id = dr.getInt("id");
                obj.createdOn = dr.getDate("createdOn");
                obj.profileId = dr.getInt("profileId");
                obj.channel = dr.getInt("channel");
                obj.channelId = dr.getString("channelId");
                obj.userChannelId = dr.getString("userChannelId");
                obj.parentId = dr.getInt("parentId");
                obj.msgCreatedOn = dr.getDate("msgCreatedOn");
                obj.toUserId = dr.getInt("toUserId");
                obj.tatValue = dr.getLong("tatValue");
                obj.fromSoAccountId = dr.getString("fromSoAccountId");
                obj.inReplyToStatusId = dr.getString("inReplyToStatusId");
                obj.toBasketId = dr.getInt("toBasketId");
                obj.fromOrgId = dr.getInt("fromOrgId");
                obj.orgId = dr.getInt("orgId");
                obj.fromUserId = dr.getInt("fromUserId");
                obj.message = dr.getString("message");
                obj.dept = dr.getString("dept");
                obj.actionStartDate = dr.getDate("actionStartDate");
                obj.msgId = dr.getString("msgId");
                obj.hni_info = dr.getString("hni_info");
                // getRow supplies this column by computing it in SQL alongside the table columns.
                obj.ticketId=dr.getString("ticketId");
                return obj;
        }
}
