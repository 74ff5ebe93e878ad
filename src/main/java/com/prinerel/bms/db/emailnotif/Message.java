/*
 * Reads and writes t_message rows for email notifications. getEmailsToSend and getEmailsToSendNew
 * page through new messages by id, and getObjectFromDataRow maps each row. updateSent and
 * checkUpdated write and read the sent flag. readDefaultConfig keeps a caller's map of default
 * settings current through a returned watermark date. insert, insertBatch and updateHtmlBodyBatch
 * create messages and later rewrite their HTML bodies by id.
 */
package com.prinerel.bms.db.emailnotif;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Message {
	public long id;
	public int sender;
	public Date timeStamp;
	public String subject;
	public String body;
	public String htmlBody;
	public Integer configId=null;
	public String objectId;
	public Integer 	notification_config_id=null;
	public Boolean email=null;
	public String emailId;
	public Boolean emailVerified=null;
	public Integer  compId=null;
	public String result;
	public Integer toId;
	public int orgId;
	public String secObjectId;
	public Boolean canReply;
	public String htmlContent;

	/**
	 * Copies one result row into a new Message. Column names must match the aliases in the queries
	 * below; for example, body receives htmlBody in both send queries.
	 */
	public static Message getObjectFromDataRow(IRRow msg){
		Message msgObj = new Message();

		msgObj.id = msg.getLong("id");
		msgObj.sender = msg.getInt("sender");
		msgObj.timeStamp = msg.getDate("timeStamp");
		msgObj.subject = msg.getString("subject");
		msgObj.body = msg.getString("body");
		msgObj.htmlBody= msg.getString("htmlBody");
		msgObj.configId = msg.getInt("configId");
		msgObj.objectId = msg.getString("objectId");
		msgObj.notification_config_id=msg.getInt("notification_config_id");
		msgObj.email=msg.getBoolean("email");
		msgObj.emailId=msg.getString("emailId");
		msgObj.emailVerified=msg.getBoolean("emailVerified");
		msgObj.toId=msg.getInt("toId");
		// orgId is a primitive int, so a null column leaves it at 0 instead of failing on
		// unboxing.
		Integer orgIdDb = msg.getInt("orgId");
		if (orgIdDb != null) {
			msgObj.orgId = orgIdDb;
		}
		if(msg.getLong("compId")!=null){
			msgObj.compId=msg.getLong("compId").intValue();
		}else{
			msgObj.compId=null;
		}
		
		msgObj.secObjectId= msg.getString("secObjectId");
		msgObj.canReply= msg.getBoolean("replyFlag");
		msgObj.htmlContent= msg.getString("htmlContent");
		return msgObj;
	}

	/**
	 * Merges default settings (rows with userId 0) changed after lastUpdatedDate into configs,
	 * keyed by template id. Rows come oldest first, so the returned date is the newest updatedOn
	 * seen. With no new rows the input date comes back unchanged, ready for the next call.
	 */
	public static Date readDefaultConfig(HashMap<Integer, Boolean> configs, Date lastUpdatedDate) throws SQLException{
		IRDal dal = new IRDal();
		IRDataTable rs = dal.read("select notTempId,email,updatedOn from t_notification_config where userId=0 and updatedOn > ? order by updatedOn", lastUpdatedDate);
		for(IRRow i : rs.rows){
			int notTempId = i.getInt("notTempId");
			Boolean email=i.getBoolean("email");
			lastUpdatedDate=i.getDate("updatedOn");
			Boolean send;
			// A null email column counts as false, so each stored value is a non-null Boolean.
			if(email !=null && email.equals(true)){
				send=true;
			}else{
				send=false;
			}
			if(configs.containsKey(notTempId)){
				configs.put(notTempId, send);
			}else{
				configs.put(notTempId, send);	
			}
		}
		return lastUpdatedDate;
	}

	public void updateSent(boolean sentflag) throws SQLException{
		int emailflag = (sentflag == true) ? 1 : 0;
		IRDal dal = new IRDal();
		dal.write("update t_message set emailflag=?, result=? where id=?", emailflag, result,id);
	}

	/**
	 * True only when emailflag is exactly 1; null or 0 gives false. The message row must exist,
	 * since the first result row is read without a size check.
	 */
	public boolean checkUpdated() throws SQLException{
		IRDal dal = new IRDal();
		IRDataTable rs= dal.read("select emailflag from t_message where id=? ", id);
		Integer updated= rs.rows.get(0).getInt("emailflag");
		if(updated!=null && updated==1){
			return true;
		}else{
			return false;
		}
	}


	/**
	 * Returns up to max messages with id above lastMessageId in ascending id order, so the last
	 * element's id is the cursor for the next call. Left joins keep messages with no matching
	 * config or user, leaving those fields null.
	 */
	public static List<Message> getEmailsToSend(long lastMessageId, int max) throws SQLException{
		IRDal dal = new IRDal();
		IRDataTable rs= dal.read("select m.id, m.sender, m.subject, m.htmlBody as body, m.configId, c.id as notification_config_id, c.email,u.emailId, u.emailVerified, (select compId from t_user_org_rel ur where ur.userId=toId limit 1) as compId from t_message m "
				+ " left join t_notification_config c on m.`configid` = c.`notTempId` and m.`toId` =  c.`userId` "
				+ "left join t_user u on u.userId = m.`toId` "
				+ "where  m.id>? order by m.id asc limit ?",lastMessageId,max);

		List<Message> msgs= new ArrayList<Message>();
		for(IRRow msg : rs.rows){
			msgs.add(getObjectFromDataRow(msg));
		}
		return msgs;
	}
	
	/**
	 * Same paging as getEmailsToSend, but also takes htmlContent and replyFlag from
	 * t_message_content; messages without a content row keep those fields null.
	 */
	public static List<Message> getEmailsToSendNew(long lastMessageId, int max) throws SQLException{
		IRDal dal = new IRDal();
		IRDataTable rs= dal.read("select m.id, m.sender, m.subject, m.htmlBody as body, m.configId, "
				+ " m1.htmlContent, m1.replyFlag, "
				+ " c.id as notification_config_id, c.email,u.emailId, u.emailVerified, (select compId from t_user_org_rel ur where ur.userId=toId limit 1) as compId from t_message m "
				+ " left join t_message_content m1 on m1.messageId=m.id "
				+ " left join t_notification_config c on m.`configid` = c.`notTempId` and m.`toId` =  c.`userId` "
				+ "left join t_user u on u.userId = m.`toId` "
				+ "where  m.id>? order by m.id asc limit ?",lastMessageId,max);

		List<Message> msgs= new ArrayList<Message>();
		for(IRRow msg : rs.rows){
			msgs.add(getObjectFromDataRow(msg));
		}
		return msgs;
	}
	
	


	/**
	 * Returns the generated key narrowed to int. The id field is not set, and secObjectId is not
	 * stored.
	 */
	public int insert() throws SQLException {
		long id = new IRDal().writeWithId("insert into t_message(`sender`,`timeStamp` ,`subject`,`body`,`htmlBody`,`configid`,`objectId` ,`toId`,`orgId`) values (?,?,?,?,?,?,?,?,?)", sender, timeStamp, subject, body, htmlBody, configId, objectId, toId, orgId);
		return (int)id;
	}

	public static int[] insertBatch(List<Message> msgs) throws SQLException {
		String qry = "insert into t_message(`sender`,`timeStamp` ,`subject`,`body`,`htmlBody`,`configid`,`objectId` ,`toId`,`orgId`, `secObjectId`) values (?,?,?,?,?,?,?,?,?,?)";
		List<Object[]> objs = new ArrayList<Object[]>();
		for (Message m : msgs) {
			objs.add(new Object[] {m.sender, m.timeStamp, m.subject, m.body, m.htmlBody, m.configId, m.objectId, m.toId, m.orgId, m.secObjectId});
		}
		return new IRDal().writeBatchWithIds(qry, objs);
	}

	/**
	 * Updates by id, so every message's id must already hold its stored key, for example copied
	 * from what insertBatch returned.
	 */
	public static void updateHtmlBodyBatch(List<Message> msgs) throws SQLException {
		List<Object[]> objs = new ArrayList<>();;
		for (Message m : msgs) {
			objs.add(new Object[] {m.htmlBody, m.id});
		}
		new IRDal().writeBatch("update t_message set htmlBody=? where id=?", objs);
	}
}
