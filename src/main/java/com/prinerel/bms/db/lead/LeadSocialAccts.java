/*
 * Resolves social-media fans from workflow entries to the leads and circle contact emails behind
 * them. Each lookup collects the entries' userChannelId values and reads the profile's engagement
 * rows for those ids. It left-joins the lead's social account for the org, then the lead, then its
 * circle information, and returns the rows keyed by the id as a string. Entries whose id is found
 * then get their workflow attached. Fans without a matching lead still come back, with null lead
 * and circle fields.
 */
package com.prinerel.bms.db.lead;

import com.prinerel.bms.db.tagassign.WorkflowDtls;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class LeadSocialAccts {

	public Long twitterId;
	public String twtScreenName;
	public Long facebookId;
	public String name;
	public Integer leadId;
	public String circle;
	public String adminEmail;
	public String additionalEmail;
	public WorkflowDtls workflow;


	public static HashMap<String,LeadSocialAccts> getTwitterInfluencers(List<WorkflowDtls> twitterW, int orgId,int profileId) throws Exception{

		HashMap<String,LeadSocialAccts> lst=new HashMap<String,LeadSocialAccts>();

		String[] twitterIds=new String[twitterW.size()];
		for (int i=0;i<twitterW.size();i++){
			twitterIds[i]=twitterW.get(i).userChannelId;
		}
		if (twitterIds.length==0){
			return lst;
		}
		// one placeholder per id; the ids are bound as numeric parameters
		String tIdsCsv=StringUtils.join(Collections.nCopies(twitterIds.length,"?"),",");
		List<Object> tParms=new ArrayList<Object>();
		tParms.add(profileId);
		for (String id:twitterIds){
			// Long.valueOf throws NumberFormatException for a null or non-numeric id, which aborts
			// the whole lookup.
			tParms.add(Long.valueOf(id));
		}
		// Parameters follow the placeholders in query order: profileId, the ids, the account
		// orgId, the lead orgId, profileId again, then the ids again.
		tParms.add(orgId);
		tParms.add(orgId);
		tParms.add(profileId);
		for (String id:twitterIds){
			tParms.add(Long.valueOf(id));
		}

		// Conditions in the final ON clause only decide whether circle emails are attached; they
		// never drop engagement rows.
		IRDataTable dt=new IRDal().read(String.format("select tw.twitterId, tw.twtScreenName,tw.name,l.leadId,l.circle,  "
				+ "ci.adminEmail,ci.additionalEmail from  (select * from t_tw_fan_engagement where profileId = ?  and `twitterId` in ( %s )) tw left join t_lead_social_accts a  "
				+ "on tw.twitterId=a.socialId and a.orgId=? AND a.type='TWITTER'  left join t_lead l on l.leadId=a.leadId "
				+ "left join t_circle_information  ci on l.circle = ci.circleId and l.orgId=? and tw.profileId = ?  and tw.twitterId in (%s)",tIdsCsv,tIdsCsv),tParms.toArray());
		for (IRRow row:dt.rows){
			LeadSocialAccts obj=getObjFromDataRow(row);
			// The key is the Long printed in decimal, so a workflow id such as "0123" will not
			// match the row for 123. A later row with the same id replaces an earlier one.
			lst.put(""+obj.twitterId, obj);
		}
		//add workflow
		for (WorkflowDtls w :twitterW){
			if (lst.containsKey(w.userChannelId)){
				lst.get(w.userChannelId).workflow=w;
			}
		}

		return lst;

	}

	public static HashMap<String,LeadSocialAccts> getFacebookInfluencers(List<WorkflowDtls> fbW, int orgId,int profileId) throws Exception{
		HashMap<String,LeadSocialAccts> lst=new HashMap<String,LeadSocialAccts>();

		if(fbW.size() == 0){
			return lst;
		}
		String[] fIds=new String[fbW.size()];
		for(int i=0;i<fbW.size();i++){
			fIds[i] = fbW.get(i).userChannelId;
		}
		// one placeholder per id; the ids are bound as string parameters
		String fIdsCsv=StringUtils.join(Collections.nCopies(fIds.length,"?"),",");
		List<Object> fParms=new ArrayList<Object>();
		fParms.add(profileId);
		for (String id:fIds){
			fParms.add(id == null ? "" : id);
		}
		fParms.add(orgId);
		fParms.add(orgId);
		fParms.add(profileId);
		for (String id:fIds){
			fParms.add(id == null ? "" : id);
		}

		IRDataTable dt = new IRDal().read(String.format(" select fb.facebookId,fb.name,l.leadId,l.circle, ci.adminEmail,ci.additionalEmail  "
				+ "from (select * from t_fb_fan_engagement where profileId = ? and  `facebookId` in ( %s )) fb left join t_lead_social_accts a  on fb.facebookId=a.socialId and a.orgId=? AND"
				+" a.type='FACEBOOK'  left join t_lead l on l.leadId=a.leadId left join t_circle_information ci  on l.circle = ci.circleId and l.orgId=? and fb.profileId = ?  and fb.facebookId"
				+" in ( %s );",fIdsCsv,fIdsCsv),fParms.toArray());

		for (IRRow row:dt.rows){
			LeadSocialAccts obj=getObjFromDataRow(row);
			// Keys come from the numeric facebookId, so they match userChannelId only when it is
			// in plain decimal form.
			lst.put(""+obj.facebookId, obj);
		}
		//add workflow

		for(WorkflowDtls w: fbW){
			if (lst.containsKey(w.userChannelId)){
				lst.get(w.userChannelId).workflow=w;
			}
		}

		return lst;
	}

	/**
	 * Reads the columns of both queries, so one mapper serves Twitter and Facebook rows.
	 */
	public static LeadSocialAccts getObjFromDataRow(IRRow row){
		LeadSocialAccts obj=new LeadSocialAccts();
		obj.twitterId=row.getLong("twitterId");
		obj.facebookId=row.getLong("facebookId");
		obj.twtScreenName=row.getString("twtScreenName");
		obj.name = row.getString("name");
		obj.leadId=row.getInt("leadId");
		obj.circle = row.getString("circle");
		obj.adminEmail = row.getString("adminEmail");
		obj.additionalEmail = row.getString("additionalEmail");

		return obj;
	}
}
