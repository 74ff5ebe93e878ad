/*
 * Maps t_crm_ticket_dtls, a queue of CRM push requests, each carrying a serialized payload in
 * pushData. The builder methods start from createBasicObject and add either an Ola ticket JSON
 * made with Gson or a Renvovel payload made with RenvovelInputData. insertList stores the rows,
 * getNextChunk pages through active rows not yet processed, and updatesStats records the outcome.
 * grepContacts and grepParentIds find earlier rows whose crmRespId2 the update builders copy.
 */
package com.prinerel.bms.db.crmintegration;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.prinerel.bms.crmintegration.util.RenvovelInputData;
import com.prinerel.bms.db.tagassign.ProfileAutoassign;
import com.prinerel.bms.db.tagassign.WorkflowDtls;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CrmTicketDtls {
	static final Logger LOG = LoggerFactory.getLogger(CrmTicketDtls.class);

	/**
	 * Static and shared by every caller: it picks the submitter email and the custom field ids
	 * used in Ola payloads. It defaults to staging values.
	 */
	public static boolean StagingMode = true;

	public int id;
	public int workId;
	public Integer parentId;
	public String docKey;
	public String socialId;
	public String channel;
	public Integer userId;
	public Integer orgId;
	public int compId;
	public int configId;
	public Integer authAccId;
	public String crmRespId;
	public String crmRespId2;
	public String crmStatus;
	public boolean active;
	public boolean ignored;
	public String pushData;
	public String dataFormat;
	public Date createdOn;
	public Date updatedOn;

	/**
	 * These result fields are not written by insertList; only updatesStats sets them.
	 */
	public Date processedOn;
	public Boolean success;
	public Integer responseCode;
	public String responseData;
	public String error;

	/**
	 * Gives the same key form that grepContacts uses for its map, e.g. channel "tw" and socialId
	 * "123" give "tw-123".
	 */
	public String getWorkflowContact() {
		if (channel == null || socialId == null)
			return null;

		return channel + "-" + socialId;
	}

	/**
	 * Keyset paging: pass the last id of the previous chunk as after. For example, after 0 with
	 * size 100, then the highest id returned. A row leaves the queue once updatesStats stores a
	 * non-null processedOn.
	 */
	public static List<CrmTicketDtls> getNextChunk(int after, int size) throws SQLException {
		IRDataTable dt = new IRDal().read("select * from t_crm_ticket_dtls where id>? and active is true  and processedOn is null order by id asc limit ?", new Object[] { after, size });
		List<CrmTicketDtls> objs = new ArrayList<>();
		for (IRRow r : dt.rows)
			objs.add(getObjFromDataRow(r));
		return objs;
	}

	/**
	 * Unlike getNextChunk, this does not filter on active or processedOn.
	 */
	public static CrmTicketDtls getRow(int id) throws SQLException {
		IRDataTable dt = new IRDal().read("select * from t_crm_ticket_dtls where id=?", new Object[] { id });
		if (dt.rows.size() == 0)
			return null;
		return getObjFromDataRow(dt.rows.get(0));
	}

	/**
	 * Only response fields are written, keyed by id, so the object must come from a stored row.
	 * Leaving processedOn null keeps the row in getNextChunk's results.
	 */
	public void updatesStats() throws SQLException {
		new IRDal().write("update t_crm_ticket_dtls set crmRespId=?, crmRespId2=?,  processedOn=?, success=?, responseCode=?, responseData=?,  error=? where id=?",
				new Object[] { crmRespId, crmRespId2, processedOn, success, responseCode, responseData, error, id });
	}

	/**
	 * id and result columns are omitted; each array's order matches the column list in the SQL.
	 */
	public static void insertList(List<CrmTicketDtls> lst) throws Exception {
		List<Object[]> parms = new ArrayList<>();
		for (CrmTicketDtls obj : lst) {
			parms.add(new Object[] { obj.workId, obj.parentId, obj.docKey, obj.socialId, obj.channel, obj.userId, obj.orgId, obj.compId, obj.configId, obj.authAccId, obj.crmRespId, obj.crmRespId2,
					obj.crmStatus, obj.active, obj.ignored, obj.pushData, obj.dataFormat, obj.createdOn, obj.updatedOn, });
		}

		String sql = "insert into t_crm_ticket_dtls (workId,parentId,docKey,socialId,channel,userId,orgId,compId,configId,authAccId,crmRespId,crmRespId2,crmStatus,active,ignored,pushData,dataFormat,createdOn,updatedOn) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
		new IRDal().writeBatch(sql, parms);
	}

	/**
	 * Builds a row-value IN list. Two contacts give "(?,?),(?,?)" with values [ch1, id1, ch2,
	 * id2], and then crmConfigId is appended for the final placeholder. Only rows that already
	 * have crmRespId2 are returned. An empty map returns at once without querying.
	 */
	public static HashMap<String, CrmTicketDtls> grepContacts(ProfileAutoassign a, HashMap<String, WorkflowDtls> contacts) throws Exception {
		HashMap<String, CrmTicketDtls> cMap = new HashMap<>();
		if (contacts.size() == 0)
			return cMap;

		List<String> q = new ArrayList<>();
		List<Object> vals = new ArrayList<>();
		// The map's own keys are not used for matching; results are keyed by getWorkflowContact of
		// each returned row.
		for (String c : contacts.keySet()) {
			WorkflowDtls w = contacts.get(c);
			q.add("(?,?)");
			vals.add(w.channel);
			vals.add(w.userChannelId);
		}
		vals.add(a.crmConfigId);

		IRDataTable dt = new IRDal().read(String.format("select * from t_crm_ticket_dtls " + "where (channel,socialId) in ( %s )  and configId=? and crmRespId2 is not null "
				+ "", StringUtils.join(q, ",")), vals.toArray());
		for (IRRow r : dt.rows) {
			CrmTicketDtls obj = getObjFromDataRow(r);

			String c = obj.getWorkflowContact();
			if (c == null) {
				LOG.error("Found contact to be null for crm id: {}", obj.id);
				continue;
			}

			// With no ORDER BY, when a contact has several rows the one the database returns last
			// overwrites the rest.
			cMap.put(c, obj);

		}
		return cMap;
	}

	/**
	 * Returns one row per parentId, because of GROUP BY; which row of a group is picked is left to
	 * the database. An empty set skips the query.
	 */
	public static HashMap<Integer, CrmTicketDtls> grepParentIds(HashSet<Integer> pIds) throws Exception {
		HashMap<Integer, CrmTicketDtls> pMap = new HashMap<>();
		if (pIds.size() == 0)
			return pMap;

		List<String> q = new ArrayList<>();
		List<Object> vals = new ArrayList<>();
		for (Integer pId : pIds) {
			q.add("?");
			vals.add(pId);
		}
		IRDataTable dt = new IRDal()
				.read(String.format("select * from t_crm_ticket_dtls where parentId in ( %s ) and active = true group by parentId", StringUtils.join(q, ",")),
						vals.toArray());
		for (IRRow r : dt.rows) {
			CrmTicketDtls obj = getObjFromDataRow(r);
			pMap.put(obj.parentId, obj);
		}
		return pMap;
	}

	/**
	 * Gson uses these field names as JSON keys, hence snake_case names such as submitter_email and
	 * custom_fields.
	 */
	public static class OlaRequester {
		public String name;
		public String email;
	}

	public static class OlaCustomFields {
		public Integer id;
		public String value;
	}

	public static class OlaCreateTkt {
		public List<String> tags;
		public String submitter_email;
		public String subject;
		public String description;
		public String status;
		public OlaRequester requester;
		public List<CrmTicketDtls.OlaCustomFields> custom_fields;

		/**
		 * Serialized into every create payload with value true unless changed.
		 */
		public boolean sync = true;
	}

	public static class OlaComment {
		public String body;
		/**
		 * "public" is a Java keyword, so the field is renamed and mapped back to that JSON key.
		 */
		@SerializedName("public")
		public boolean _public;
	}

	public static class OlaUpdateTkt {
		public int id;
		public String submitter_email;
		public OlaComment comment;
	}

	/**
	 * Null fields are written as JSON null rather than dropped from the payload.
	 */
	static final Gson olaGson = new GsonBuilder().serializeNulls().create();

	/**
	 * Copies the parent's CRM id onto the new row and parses it as the Ola ticket id; a
	 * non-numeric value throws NumberFormatException.
	 */
	public static CrmTicketDtls generateUpdateOlaTkt(WorkflowDtls w, ProfileAutoassign a, CrmTicketDtls p) throws Exception {
		CrmTicketDtls obj = createBasicObject(w, a);
		obj.crmRespId2 = p.crmRespId2;

		OlaUpdateTkt u = new OlaUpdateTkt();

		// With no parent id the row is stored inactive and ignored, so getNextChunk's active
		// filter never returns it.
		if (p.crmRespId2 == null) {
			u.id = -1; // should never happen
			obj.active = false;
			obj.ignored = true;
		} else
			u.id = Integer.parseInt(p.crmRespId2);

		// set the submitter email
		if (StagingMode)
			u.submitter_email = "staging.submitter@mail.example";
		else
			u.submitter_email = "submitter@customer.example";

		// The body is the document's searchText, posted as a non-public comment.
		u.comment = new OlaComment();
		u.comment.body = w.doc.searchText;
		u.comment._public = false;

		obj.pushData = olaGson.toJson(u);

		return obj;
	}

	/**
	 * Builds a new-ticket payload with a fixed tag, subject and open status, using the document
	 * message as the description.
	 */
	public static CrmTicketDtls generateCreateOlaTkt(WorkflowDtls w, ProfileAutoassign a) throws Exception {
		CrmTicketDtls obj = createBasicObject(w, a);

		OlaCreateTkt c = new OlaCreateTkt();

		c.tags = new ArrayList<>();
		c.tags.add("autoforwarding_srt");
		if (StagingMode)
			c.submitter_email = "staging.submitter@mail.example";
		else
			c.submitter_email = "submitter@customer.example";
		c.subject = "Safety Ticket from Social Media";
		c.description = w.doc.message;
		c.status = "open";
		c.requester = new OlaRequester();

		if (w.doc.getCustomerName() == null) {
			c.requester.name = "";
			c.requester.email = "social@customer.example";
		} else {
			c.requester.name = w.doc.getCustomerName();
			c.requester.email = c.requester.name.replaceAll("\\s+", "_") + "_social@customer.example";
		}

		// Four custom fields are added: channel name, two fixed values and the workflow ticket id.
		// Each field id switches with StagingMode.
		c.custom_fields = new ArrayList<>();
		{
			OlaCustomFields field = new OlaCustomFields();
			c.custom_fields.add(field);
			field.id = StagingMode ? 28597902 : 27361265;
			field.value = w.doc.channelName;
		}
		{
			OlaCustomFields field = new OlaCustomFields();
			c.custom_fields.add(field);
			field.id = StagingMode ? 25058055 : 28374571;
			field.value = "social_media";
		}
		{
			OlaCustomFields field = new OlaCustomFields();
			c.custom_fields.add(field);
			field.id = StagingMode ? 24998759 : 28044842;
			field.value = "not_required";
		}
		{
			OlaCustomFields field = new OlaCustomFields();
			c.custom_fields.add(field);
			field.id = StagingMode ? 28568461 : 28283165;
			field.value = w.getTicketId();
		}

		obj.pushData = olaGson.toJson(c);

		return obj;
	}

	/**
	 * Fills the common columns shared by all builders; the callers then set pushData and any
	 * parent CRM id.
	 */
	public static CrmTicketDtls createBasicObject(WorkflowDtls w, ProfileAutoassign a) throws Exception {
		CrmTicketDtls obj = new CrmTicketDtls();
		obj.workId = w.id;
		// A top-level item uses its own id as parentId, so a root and its children share one
		// parentId for grepParentIds.
		if (w.parentId != null)
			obj.parentId = w.parentId;
		else
			obj.parentId = w.id;

		obj.docKey = w.doc.docKey;
		obj.socialId = w.userChannelId;
		// String concatenation turns a null channel into the text "null".
		obj.channel = "" + w.channel;
		// userId is always -1 and authAccId null for rows built here.
		obj.userId = -1;
		obj.orgId = w.orgId;
		obj.compId = a.compId;
		obj.configId = a.crmConfigId;
		obj.authAccId = null;
		obj.crmRespId = null;
		obj.crmRespId2 = null; // Linked Children Crm Id
		obj.crmStatus = null;
		obj.active = true;
		obj.ignored = false;
		obj.pushData = null;
		obj.dataFormat = "json";

		// Both fields point to the same Date instance.
		obj.createdOn = obj.updatedOn = new Date();
		obj.processedOn = null;

		return obj;
	}

	/**
	 * Builds the interaction part of a Renvovel payload; contactId is left for
	 * generateExistingRenvovel.
	 */
	public static RenvovelInputData generateRenvovelObj(WorkflowDtls w) {
		RenvovelInputData t = new RenvovelInputData();

		RenvovelInputData.CreateInteractionInput c = new RenvovelInputData.CreateInteractionInput();
		t.createinteraction = c;

		// Left null here. generateExistingRenvovel fills it from the parent row.
		c.contactId = null;
		c.receivedAt = w.msgCreatedOn;
		c.subject = w.doc.title;
		c.contactMsg = w.doc.searchText;
		c.simplify360DocKey = w.doc.docKey;
		c.simplify360ProfileId = "" + w.profileId;
		c.socialMediaLink = w.doc.postLink;

		// sourceId is dereferenced by equals, so a null sourceId throws NullPointerException;
		// unknown values leave messageType null.
		if (w.doc.sourceId.equals("fbm")) // FB Message
			c.messageType = RenvovelInputData.InteractionMessageType.FBMAIL;
		else if (w.doc.sourceId.equals("fb")) // FB Post
			c.messageType = RenvovelInputData.InteractionMessageType.FBPOST;
		else if (w.doc.sourceId.equals("fbc")) // FB Comment
		{
			// A parent screen name marks the comment as a reply.
			if (w.doc.parentScreenName == null)
				c.messageType = RenvovelInputData.InteractionMessageType.FBCOMMENT;
			else
				c.messageType = RenvovelInputData.InteractionMessageType.FBCOMMENTREPLY;
		} else if (w.doc.sourceId.equals("tw")) // Tweet
			c.messageType = RenvovelInputData.InteractionMessageType.TWEET;
		else if (w.doc.sourceId.equals("tdm")) // Tweet DM
			c.messageType = RenvovelInputData.InteractionMessageType.TWITTERDM;
		else
			c.messageType = null;

		return t;
	}

	public static RenvovelInputData.CreateContactInput generateRenvovelContactObj(WorkflowDtls w) {
		RenvovelInputData.CreateContactInput c = new RenvovelInputData.CreateContactInput();
		c.name = w.doc.name;
		c.email = String.format("%s@%s.com", w.userChannelId, w.doc.channelName.toLowerCase());

		// A null sex throws NullPointerException; any value other than "M" or "F" maps to
		// Undisclosed.
		if (w.doc.sex.equals("M"))
			c.gender = RenvovelInputData.Gender.Male;
		else if (w.doc.sex.equals("F"))
			c.gender = RenvovelInputData.Gender.Female;
		else
			c.gender = RenvovelInputData.Gender.Undisclosed;

		c.country = w.doc.country;
		c.city = w.doc.city;

		return c;
	}

	/**
	 * The parent's crmRespId2 is parsed as a long contact id; if it is null, contactId stays null.
	 * No createcontact section is added.
	 */
	public static CrmTicketDtls generateExistingRenvovel(WorkflowDtls w, ProfileAutoassign a, CrmTicketDtls p) throws Exception {
		CrmTicketDtls obj = createBasicObject(w, a);
		obj.crmRespId2 = p.crmRespId2;

		RenvovelInputData t = generateRenvovelObj(w);
		if (p.crmRespId2 != null)
			t.createinteraction.contactId = Long.parseLong(p.crmRespId2);

		obj.pushData = RenvovelInputData.getStringFromObj(t);

		// For Existing just one interaction is pushed
		return obj;
	}

	/**
	 * Sends a createcontact section together with the interaction, and contactId stays null.
	 */
	public static CrmTicketDtls generateNewRenvovel(WorkflowDtls w, ProfileAutoassign a) throws Exception {
		CrmTicketDtls obj = createBasicObject(w, a);

		RenvovelInputData t = generateRenvovelObj(w);
		t.createcontact = generateRenvovelContactObj(w);
		obj.pushData = RenvovelInputData.getStringFromObj(t);

		return obj;
	}

	/**
	 * Reads every column, including result fields, so rows from getNextChunk can be updated with
	 * updatesStats.
	 */
	public static CrmTicketDtls getObjFromDataRow(IRRow r) {
		CrmTicketDtls obj = new CrmTicketDtls();
		obj.id = r.getInt("id");
		obj.workId = r.getInt("workId");
		obj.parentId = r.getInt("parentId");
		obj.docKey = r.getString("docKey");
		obj.socialId = r.getString("socialId");
		obj.channel = r.getString("channel");
		obj.userId = r.getInt("userId");
		obj.orgId = r.getInt("orgId");
		obj.compId = r.getInt("compId");
		obj.configId = r.getInt("configId");
		obj.authAccId = r.getInt("authAccId");
		obj.crmRespId = r.getString("crmRespId");
		obj.crmRespId2 = r.getString("crmRespId2");
		obj.crmStatus = r.getString("crmStatus");
		obj.active = r.getBoolean("active");
		obj.ignored = r.getBoolean("ignored");
		obj.pushData = r.getString("pushData");
		obj.dataFormat = r.getString("dataFormat");
		obj.createdOn = r.getDate("createdOn");
		obj.updatedOn = r.getDate("updatedOn");

		obj.processedOn = r.getDate("processedOn");
		obj.success = r.getBoolean("success");
		obj.responseCode = r.getInt("responseCode");
		obj.responseData = r.getString("responseData");
		obj.error = r.getString("error");

		return obj;
	}

}
