/*
 * Holds one outgoing influencer mail record and saves a list of them into t_influencer_mails with
 * a single batched insert, one parameter array per object.
 */
package com.prinerel.bms.db.lead;

import com.prinerel.utils.db.IRDal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InfluencerMails {
	public int id;
	public String mailContent;
	public int workId;
	public int profileId;
	public String circleMailId;
	public String additionalMail;
	public String otherMailId;
	public boolean customer;
	public boolean success;
	public String reason;
	public Date createdOn;
	public Date updatedOn;
	
	public static void insertList(List<InfluencerMails> lst) throws Exception{

		List<Object[]> parms=new ArrayList<Object[]>();
		
		for (InfluencerMails obj:lst){
			// Values are listed in the same order as the insert's column list; id is not bound, so
			// whatever it holds is ignored.
			parms.add(new Object[]{obj.mailContent,obj.workId,obj.profileId,
					obj.circleMailId,obj.additionalMail,obj.otherMailId,obj.customer,obj.success,obj.reason,obj.createdOn,obj.updatedOn});
			
		}
		new IRDal().writeBatch("insert into t_influencer_mails "+
		"( mailContent,workId,profileId,circleMailId,additionalMail, otherMailId,"+
				"customer,success,reason,createdOn,updatedOn)  values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", parms);
		
	}

}
