/*
 * Static helpers that run SQL through IRDal, copy each result row into a flat record object, and
 * mostly return those records grouped by circle code. The three conversation queries share one
 * shape: workflow rows joined to their basket and, via the social account, to the lead. The circle
 * comes from the basket when set, otherwise from the lead. The TNPS feed groups survey-responded
 * workflows by circle, and populateTnpsAnswers then fills each record's answers in a separate
 * call. The remaining methods fetch the latest SR details for a workflow and load circles keyed by
 * id.
 */
package com.prinerel.bms.vil;

import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;
import com.prinerel.utils.db.table.Circle;
import com.prinerel.utils.db.table.SridDtls;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbIntf {

    /**
     * Parses the t_sr_type_dtls.type column in getSiebelSridDtlsLatest; Enum.valueOf needs an
     * exact, case-sensitive match to one of these two names.
     */
    public static enum MICSCRMSource {

        SIEBEL, ORACLE
    }
    
    /**
     * Returns active, SOLR-sourced workflow rows whose action is neither 6 nor 17 and whose
     * msgCreatedOn lies in the half-open range [startIncl, endExcl). The result is keyed by circle
     * code, and each list keeps the query's ascending actionStartDate order.
     */
    public static Map<String,List<MicsOpenConv>> getMicsOpenConvsOnCircleId(Date startIncl, Date endExcl, Integer profileId, Integer orgId) throws SQLException {
        Map<String,List<MicsOpenConv>> objs = new HashMap <>();
        // lpid groups a thread under its root. A child row with profileId 12, orgId 3 and parentId
        // 450 gets "123450", the same as the root row 450 itself. The lead join only matches when
        // the channel fits the social account type, so for other channels the lead columns (phone,
        // circle) come back null.
        String qry = new StringBuilder()
                .append(" select ")
                .append(" CASE WHEN d.parentId IS NOT NULL THEN CONCAT(d.`profileId`,d.`orgId`,d.parentId) ELSE CONCAT(d.`profileId`,d.`orgId`,d.id)  END as lpid, ")
                .append(" d.id as convId,")
                .append(" l.phone as msisdn,")
                .append(" d.msgId as docKey, ")
                .append(" (select s.name from t_source s where s.id=d.channel) as `source`, ")
                .append(" d.createdOn as currentIterStarted,")
                .append(" d.updatedOn as dateLastUpdated,")
                .append(" d.actionStartDate as dateTimeConvInit, ")
                .append(" b.name as basketName, ")
                .append(" CASE WHEN (b.circleId is not null AND b.circleId !='-1') THEN b.circleId ELSE l.circle END as circleCode ")
                .append(" from ")
                .append(" t_workflow_dtls d ")
                .append(" left join t_workbasket b on b.basketId=d.toBasketId")
                .append(" left join t_lead_social_accts a on ")
                .append(" d.userChannelId=a.socialId and a.orgId=? ")
                .append(" left join t_lead l on l.leadId=a.leadId ")
                .append(" AND (a.`type`='TWITTER' and d.channel in (1,34) or  a.`type`='FACEBOOK' and d.channel in (6,7) ") 
                .append(" or a.`type`='GOOGLEPLUS' and d.channel in (5,25) or a.`type`='LINKEDIN' and d.channel in (30) ") 
                .append(" or a.`type`='YOUTUBE' and d.channel in (27) or a.`type`='Tumblr' and d.channel in (29,31) or ") 
                .append(" a.`type`='INSTAGRAM' and d.channel in (35) ) ") 
                .append(" where d.currentlyActive = true and d.dataSource ='SOLR' ")
                .append(profileId == null ? "" : " and d.profileId = ? ")
                .append("and d.`action`!=6 and d.`action`!=17 AND d.msgCreatedOn>=?  and d.msgCreatedOn<? ") 
                .append(" order by d.actionStartDate asc")
                .toString();
        
        // Bind values must follow placeholder order: orgId first for the join condition, then
        // profileId only when its clause was appended, then the two date bounds.
        IRDataTable dt
                = new IRDal().read(qry, profileId == null ? new Object[]{orgId,startIncl, endExcl} : new Object[]{orgId,profileId, startIncl, endExcl});

        for (IRRow r : dt.rows) {
            MicsOpenConv obj = new MicsOpenConv();
            obj.lpid = r.getString("lpid");
            obj.convId = r.getInt("convId");
            obj.msisdn = r.getString("msisdn");
            obj.docKey  = r.getString("docKey");
            obj.source = r.getString("source");
           
            obj.dateLastUpdated  = r.getDate( "dateLastUpdated");
            obj.dateTimeConvInit  = r.getDate("dateTimeConvInit");
            
            obj.circleCode = r.getString("circleCode");
            // HashMap accepts a null key, so rows with no basket circle and no lead circle are
            // still kept, grouped together under null.
            if(objs.containsKey(obj.circleCode)){
                objs.get(obj.circleCode).add(obj);
            }else{
               List<MicsOpenConv> lst = new ArrayList<>();
               lst.add(obj);
               objs.put(obj.circleCode,lst);
            }
        }

        return objs;
    }
    
    /**
     * Same filters and circle rule as the open-conversation query, but only action 17 rows. The
     * close time is taken from updatedOn and the stage from the basket name.
     */
    public static Map<String,List<MicsClosedConv>> getMicsClosedConvsOnCircleId(Date startIncl, Date endExcl, Integer profileId, Integer orgId) throws SQLException {
        Map<String,List<MicsClosedConv>> objs = new HashMap<>();
      
        String qry =  new StringBuilder()
                .append(" select ") 
                .append(" CASE WHEN d.parentId IS NOT NULL THEN CONCAT(d.`profileId`,d.`orgId`,d.parentId) ELSE CONCAT(d.`profileId`,d.`orgId`,d.id)  END as lpid, ")
                .append(" d.id as convId,")
                .append(" l.phone as msisdn,")
                .append(" d.msgId as docKey, ")
                .append(" (select s.name from t_source s where s.id=d.channel) as `source`, ")
                .append(" d.updatedOn as dateTimeConvClosed, ")
                .append(" b.name as workflowStage, ") 
                .append(" CASE WHEN (b.circleId is not null AND b.circleId !='-1') THEN b.circleId ELSE l.circle END as circleCode ")
                .append(" from ") 
                .append(" t_workflow_dtls d ")
                .append(" left join t_workbasket b on b.basketId=d.toBasketId")
                .append(" left join t_lead_social_accts a on ")
                .append(" d.userChannelId=a.socialId and a.orgId=? ")
                .append(" left join t_lead l on l.leadId=a.leadId ")
                .append(" AND (a.`type`='TWITTER' and d.channel in (1,34) or  a.`type`='FACEBOOK' and d.channel in (6,7) ") 
                .append(" or a.`type`='GOOGLEPLUS' and d.channel in (5,25) or a.`type`='LINKEDIN' and d.channel in (30) ") 
                .append(" or a.`type`='YOUTUBE' and d.channel in (27) or a.`type`='Tumblr' and d.channel in (29,31) or ") 
                .append(" a.`type`='INSTAGRAM' and d.channel in (35) ) ") 
                .append(" where d.currentlyActive = true and d.dataSource ='SOLR' ")
                .append(profileId == null ? "" : " and d.profileId = ? ")
                .append(" and d.`action`=17 AND d.msgCreatedOn>=? AND d.msgCreatedOn<? ")
                .append(" order by d.actionStartDate asc").toString();
        
        // Parameter arrays mirror the placeholder order, with profileId present only when its
        // clause was added to the SQL.
        IRDataTable dt
                = new IRDal().read(qry, profileId == null ? new Object[]{orgId,startIncl, endExcl} : new Object[]{orgId,profileId, startIncl, endExcl});

        
        for (IRRow r : dt.rows) {
            MicsClosedConv obj = new MicsClosedConv();
            obj.lpid = r.getString("lpid");
            obj.convId = r.getInt("convId");
            obj.msisdn = r.getString("msisdn");
            obj.docKey  = r.getString("docKey");
            obj.source = r.getString("source");
            obj.dateTimeConvClosed  = r.getDate( "dateTimeConvClosed");
            obj.workflowStage = r.getString("workflowStage");
            obj.circleCode = r.getString("circleCode");
            
           if(objs.containsKey(obj.circleCode)){
                objs.get(obj.circleCode).add(obj);
            }else{
               List<MicsClosedConv> lst = new ArrayList<>();
               lst.add(obj);
               objs.put(obj.circleCode,lst);
            }
        }
        return objs;
    }
    
   /**
    * Unlike the other conversation queries, this filters on action 6 and windows on createdOn
    * rather than msgCreatedOn. GROUP BY lpid yields one row per thread.
    */
   public static Map<String,List<MicsLPSummary>> getMicsLPSummaryOnCircleId(Date startIncl, Date endExcl, Integer profileId, Integer orgId) throws SQLException {
        Map<String,List<MicsLPSummary>>  objs = new HashMap<>();
        // qrc is a comma-joined list of the distinct tag names attached to the message. dateTime
        // is the root workflow's msgCreatedOn when the row is a child, so every row of a thread
        // reports the thread's start.
        String qry = new StringBuilder()
                .append(" select ")
                .append(" d.parentId as workflowParentId, ")
                .append(" d.id as workflowId, ")
                .append(" CASE WHEN d.parentId IS NOT NULL THEN CONCAT(d.`profileId`,d.`orgId`,d.parentId) ELSE CONCAT(d.`profileId`,d.`orgId`,d.id)  END as lpid, ")
                .append(" l.phone as msisdn, ")
                .append(" d.msgId, ")
                .append(" (select sr.name from t_source sr where sr.id=d.channel) as `source`, ")
                .append(" d.updatedOn, ")
                .append(" b.name, ")
                .append(" GROUP_CONCAT(distinct(tn.tagName) SEPARATOR ',') as qrc, ")
                .append(" CASE WHEN d.parentId IS NOT NULL THEN (select w.msgCreatedOn from t_workflow_dtls w where w.id=d.parentId) ELSE d.msgCreatedOn END as `dateTime`, ")
                .append(" d.actionStartDate as openDate, ")
                .append(" d.actionDate as closeDate, ")
                .append(" d.createdOn as hardCloseDate, ")
                .append(" CASE WHEN (b.circleId is not null AND b.circleId !='-1') THEN b.circleId ELSE l.circle END as circleCode ")
                .append(" from ") 
                .append(" t_workflow_dtls d ") 
                .append(" left join t_message_tag_dtls m on d.msgId = m.docKey ")
                .append(" left join t_workbasket b on b.basketId=d.toBasketId")
                .append(" left join t_lead_social_accts a on ")
                .append(" d.userChannelId=a.socialId and a.orgId=? ")
                .append(" left join t_lead l on l.leadId=a.leadId ")
                .append(" AND (a.`type`='TWITTER' and d.channel in (1,34) or  a.`type`='FACEBOOK' and d.channel in (6,7) ") 
                .append(" or a.`type`='GOOGLEPLUS' and d.channel in (5,25) or a.`type`='LINKEDIN' and d.channel in (30) ") 
                .append(" or a.`type`='YOUTUBE' and d.channel in (27) or a.`type`='Tumblr' and d.channel in (29,31) ") 
                .append(" or a.`type`='INSTAGRAM' and d.channel in (35) ) ")
                .append(" left join t_tags_new tn on tn.tagId=m.tagId ")
                .append(" where d.currentlyActive = true ")
                .append(" and d.`currentlyActive` = true ")
                .append(" and d.dataSource ='SOLR' ")
                .append(profileId == null ? "" : " and d.profileId=? ")
                .append(" AND d.msgCreatedOn ")
                .append(" and d.`action`=6 AND d.createdOn>=? and d.createdOn<? ")
                .append(" GROUP BY lpid ")
                .append(" order by d.actionStartDate asc").toString();
       
        // Same parameter layout as the other conversation queries: orgId, optional profileId, then
        // the date bounds.
        IRDataTable dt
                = new IRDal().read(qry, profileId == null ? new Object[]{orgId,startIncl, endExcl} : new Object[]{orgId,profileId, startIncl, endExcl});
        
        // With the GROUP BY, each lpid produces at most one summary record per circle list.
        for (IRRow r : dt.rows) {
            MicsLPSummary obj = new MicsLPSummary();
            obj.workFlowId = r.getInt("workflowId");
            obj.workFlowParentId = r.getInt("workflowParentId");
            obj.lpid = r.getString("lpid");
            obj.msisdn = r.getString("msisdn");
            obj.source = r.getString("source");
            obj.qrc = r.getString("qrc");
            obj.dateTime = r.getDate("dateTime");
            obj.closeDate = r.getDate( "closeDate");
            obj.openDate = r.getDate("openDate");
            obj.hardCloseDate = r.getDate("hardCloseDate");
            obj.circleCode = r.getString("circleCode");
            
             if(objs.containsKey(obj.circleCode)){
                objs.get(obj.circleCode).add(obj);
            }else{
               List<MicsLPSummary> lst = new ArrayList<>();
               lst.add(obj);
               objs.put(obj.circleCode,lst);
            }
        }
        
        return objs;
    }
    
    /**
     * Builds the survey feed for rows with a recorded survey response whose response date is in
     * [startIncl, endExcl) and whose lead has the given customer type. The result is grouped by
     * circle id and ordered by response date within each list. No org filter is applied.
     */
    public static Map<String,List<TnpsFeedRecord>> getTnpsFeedOnCircleId(Date startIncl, Date endExcl, 
            String customerType, Integer profileId) throws SQLException {
          // The inner join keeps only workflows with a matching respondent. Channels 1 and 34 map
          // to respondent type 2, and 6 and 7 map to type 1. Any other channel yields a null type
          // and so never matches.
          String qry =  new StringBuilder()
                .append("select d.id as workflowId, ") 
                .append(" d.parentId as workflowParentId,") 
                .append(" d.surveyid as surveyId, ") 
                .append(" d.msgId as docKey, ") 
                .append(" l.customerType as customerType, ") 
                .append(" CASE WHEN (b.circleId is not null AND b.circleId !='-1') THEN b.circleId ELSE l.circle END as circleId, ")
                .append(" d.actionStartDate as transactionDate, ") 
                .append(" CASE WHEN d.parentId IS NOT NULL THEN CONCAT(d.`profileId`,d.`orgId`,d.parentId) ELSE CONCAT(d.`profileId`,d.`orgId`,d.id)  END as interactionId, ")
                .append(" l.firstName as custFirstName, ")
                .append(" l.lastName as custLastName,  ")
                .append(" (select CONCAT(u.firstName,' ',u.lastName) from t_user u where u.userId=d.fromUserId) as agentName, ")
                .append(" l.phone as msisdn, ")
                .append(" (select s.name from t_source s where s.id=d.channel) as sourceType, ")
                .append(" d.csatSentDate as tnpsPostedDateTime, ") 
                .append(" d.csatRespDate as tnpsRespondedDateTime ")
                .append(" from t_workflow_dtls d  ") 
                .append(" inner join t_respondents r on  (r.objid=d.id  and r.surveyid = d.surveyid  ") 
                .append(" and r.respondentsrcid+0= d.userchannelid   and r.type = (case d.channel  when 1  then 2  when 34 then 2 ") 
                .append(" when 6 then 1  when 7 then 1  end)  ) ")
                .append(" left join t_workbasket b on b.basketId=d.toBasketId ")
                .append(" left join t_lead_social_accts sa on d.userChannelId=sa.socialId ")
                .append(" left join t_lead l on l.leadId=sa.leadId ")
                .append(" where d.csatResponse=true and d.csatRespDate>=? and d.csatRespDate<? ") 
                .append(" and l.customerType=? ")
                .append(profileId == null ? "" : " and d.profileId=? ")
                .append(" order by d.csatRespDate asc ").toString();
    
        // Here the date bounds come first, then customerType, then the optional profileId, because
        // that is the placeholder order in the WHERE clause.
        IRDataTable dt 
                = new IRDal().read(qry, profileId == null ? new Object[]{startIncl, endExcl, customerType} : new Object[]{startIncl, endExcl, customerType, profileId});
        // A single service instance is reused to decrypt the name fields of every row.
        IRPasswordService passSvc = new IRPasswordService();
        
        Map<String,List<TnpsFeedRecord>> objs = new HashMap<>();
        
        for (IRRow r : dt.rows) {
          
            TnpsFeedRecord obj = new TnpsFeedRecord();
            obj.workflowId = r.getInt("workflowId");
            obj.workflowParentId = r.getInt("workflowParentId");
            obj.surveyId  = r.getInt("surveyId");
            obj.docKey  = r.getString("docKey");
            obj.customerType = r.getString("customerType");
            obj.circleId  = r.getString("circleId");
            // Collapses empty and missing circle ids onto the same null key, so they land in one
            // group.
            if(Utility.isNullOrEmptyStr(obj.circleId)){
                obj.circleId = null;
            }
            obj.transactionDate = r.getDate("transactionDate");
            obj.interactionId = r.getString("interactionId");
            String custFirstName = r.getString("custFirstName");
            String custLastName = r.getString("custLastName");
            // Each stored name part is decrypted separately, and a null part becomes empty. With
            // only a first name "A", this yields "A " and the trim below reduces it to "A". With
            // both parts missing, the name ends up empty.
            obj.customerName = (custFirstName == null ? "" : passSvc.decrypt(custFirstName)) + " " + (custLastName == null ? "" : passSvc.decrypt(custLastName));
            obj.customerName = obj.customerName.trim();
            obj.agentName = r.getString("agentName");
            obj.msisdn = r.getString("msisdn");
            obj.sourceType = r.getString("sourceType");
            
            obj.tnpsPostedDateTime = r.getDate( "tnpsPostedDateTime");
            obj.tnpsRespondedDateTime = r.getDate( "tnpsRespondedDateTime");

            if(objs.containsKey(obj.circleId)){
                objs.get(obj.circleId).add(obj);
            }else{
                List<TnpsFeedRecord> lst = new ArrayList<>();
                lst.add(obj);
                objs.put(obj.circleId, lst);
            }
            
        }
        
        return objs;
    }

    /**
     * Fills the four answer fields of an existing record in place and returns that same object.
     * Its workflowId and surveyId must already be set, as getTnpsFeedOnCircleId does.
     */
    public static TnpsFeedRecord populateTnpsAnswers(TnpsFeedRecord tnps) throws SQLException {
        // Only surveys of type CSAT are joined. The answer is the predefined answer text when the
        // response references one, otherwise the respondent's free text.
        IRDataTable dt = new IRDal().read("select q.questionCode,q.sortOrder,CASE WHEN a.questionId is not null THEN a.answer ELSE res.freeText END "
                + "as answer from t_respondents r inner join t_surveys s on " 
                + "r.surveyId=s.surveyId and s.surveyType='CSAT' "
                + "inner join t_survey_responses res on res.surveyId = r.surveyId and res.respondentId=r.respondentId "
                + "inner join t_survey_questions q on q.questionId = res.questionId and q.surveyId = s.surveyId "
                + "left join t_survey_question_answers a on a.ansId = res.ansId "
                + "where r.objid=? and q.surveyId=? order by q.sortOrder asc", new Object[]{tnps.workflowId, tnps.surveyId});

        if (dt.rows.size() > 0) {
            for (IRRow r : dt.rows) {
                String questionCode = r.getString("questionCode");
                // Question codes are matched case-insensitively. Codes other than Q1 to Q4 are
                // ignored, and because rows arrive by sortOrder, a repeated code leaves the last
                // row's answer in place.
                if ("Q1".equalsIgnoreCase(questionCode)) {
                    tnps.recommendation = r.getString("answer");

                } else if ("Q2".equalsIgnoreCase(questionCode)) {
                    tnps.satisfaction = r.getString("answer");

                } else if ("Q3".equalsIgnoreCase(questionCode)) {
                    tnps.fix = r.getString("answer");

                } else if ("Q4".equalsIgnoreCase(questionCode)) {
                    tnps.verbatim = r.getString("answer");
                }
            }

        }
        return tnps;
    }

    /**
     * Returns the newest (highest id) t_srid_dtls row whose workId or work_parentId matches, with
     * only four fields filled, or null when nothing matches.
     */
    public static SridDtls getSridDtlsLatest(String workFlowId,String parentId) throws SQLException {
        // When parentId is null, workFlowId is bound to both placeholders, so the row can match as
        // either the work item or its parent.
        IRDataTable dt = new IRDal().read("select * from t_srid_dtls where workId=? OR work_parentId=? order by id desc limit 1", parentId == null?new Object[]{workFlowId,workFlowId}:new Object[]{workFlowId,parentId});

        if (dt.rows.size() > 0) {

            IRRow r = dt.rows.get(0);
            SridDtls dtls = new SridDtls();
            dtls.id = r.getInt("id");
            dtls.srType = r.getString("srType");
            dtls.srSubType = r.getString("srSubType");
            dtls.SR_NUMBER = r.getString("SR_NUMBER");

            return dtls;
        }

        return null;
    }
    
    public static SridDtls getSiebelSridDtlsLatest(String workFlowId) throws SQLException {
        //fetches siebel & oracle details of a work workflow
        IRDataTable dt = new IRDal().read("select d.type, o.srType, o.srSubType, o.SR_NUMBER, s.area, s.subarea, s.category, "
                + "s.sRNumber, s.type as siebelType from t_sr_type_dtls d "
                + "left join t_srid_dtls o on d.parentId= o.work_parentId and d.`type`='ORACLE' and o.migrated is false "
                + "left join t_srid_dtls_siebel s on d.parentId=s.work_parentId and d.`type`='SIEBEL' "
                + "where d.parentId = ? order by o.createdOn desc limit 1", new Object[]{workFlowId});

        // Only the first row is used: the newest by createdOn of the first joined SR table, with
        // limit 1.
        if (dt.rows.size() > 0) {

            IRRow r = dt.rows.get(0);
            SridDtls dtls = new SridDtls();
            
            // valueOf throws IllegalArgumentException for a type string that names no constant and
            // NullPointerException for a null type. Otherwise exactly one of the two branches
            // runs.
            if(MICSCRMSource.valueOf(MICSCRMSource.class, r.getString("type")) == MICSCRMSource.ORACLE){
                dtls.srType = r.getString("srType");
                dtls.srSubType = r.getString("srSubType");
                dtls.SR_NUMBER = r.getString("SR_NUMBER");
                // This branch sets the crmSource code "OCRM" and blanks the two deeper levels,
                // which the first SR table does not supply.
                dtls.crmSource = "OCRM";
                dtls.srSubSubType = "";
                dtls.srCategory = "";
            }else if(MICSCRMSource.valueOf(MICSCRMSource.class, r.getString("type")) == MICSCRMSource.SIEBEL){
                // This branch sets the crmSource code "SCRM" and maps the second SR table's type,
                // area, subarea and category into the generic type, subtype, sub-subtype and
                // category fields.
                dtls.crmSource = "SCRM";
                dtls.srType = r.getString("siebelType");
                dtls.srSubType = r.getString("area");
                dtls.srSubSubType = r.getString("subarea");
                dtls.srCategory = r.getString("category"); 
                dtls.SR_NUMBER = r.getString("sRNumber");
            }
            return dtls;
        }
        
        return null;
    }
    
    /**
     * Indexes every circle from Circle.getAll() by circleId; if two share an id, the later one
     * replaces the earlier.
     */
    public static Map<String,Circle> getCircles() throws SQLException{
        Map<String,Circle> circles = new HashMap<>();
        for (Circle c: Circle.getAll()) {
            circles.put(c.circleId, c);
        }
        return circles;
    }

}
