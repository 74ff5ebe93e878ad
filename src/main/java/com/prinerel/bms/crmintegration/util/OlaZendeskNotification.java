/*
 * Builds one notification message for a CRM ticket whose status update failed, and stores it in
 * two passes. process looks up the workflow row for the ticket, fills a placeholder-to-value map,
 * picks a recipient and calls notify. notify loads the named template, substitutes the
 * placeholders into the subject, bodies and redirect text, and hands a single Message to
 * saveUpdateNotificationBodyReturn. That method inserts the messages first so the database ids
 * exist, then fills each HTML body's {link} with id-bearing redirect text and updates the bodies
 * in a second batch.
 */
package com.prinerel.bms.crmintegration.util;

import com.prinerel.bms.db.NotificationTemplate;
import com.prinerel.bms.db.crmintegration.CrmTicketDtls;
import com.prinerel.bms.db.emailnotif.Message;
import com.prinerel.bms.db.tagassign.WorkflowDtls;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.table.Appdetails;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OlaZendeskNotification
{
	static final Logger LOG = LoggerFactory.getLogger(OlaZendeskNotification.class);

	public void process(CrmTicketDtls ticketDtls) throws SQLException
	{
		// Keys are literal placeholder tokens in the template text, in brace and angle-bracket
		// forms; notify also copies the angle-bracket values into message.objectId and
		// message.secObjectId.
		Map<String, String> fields = new HashMap<>();
		WorkflowDtls workflow = WorkflowDtls.getRow(ticketDtls.workId);
		LOG.info("Workflow ticketId: {}", workflow.ticketId);
		fields.put("{ticket_Id}", workflow.ticketId);
		fields.put("{subject}", "CRM Ticket Status Updated For TicketId " + workflow.ticketId);
		fields.put("<objectId>", workflow.ticketId);
		fields.put("<secObjectId>", String.valueOf(workflow.profileId));
		fields.put("{objectId}", workflow.ticketId);
		fields.put("{crm_name}", "Zendesk");

		// The recipient falls back in order: the workflow's toUserId, then its fromUserId, then
		// the ticket's userId, and a value counts only if positive; e.g. toUserId 0 and fromUserId
		// 17 sends to user 17.
		Integer toUserId = null;
		if ( workflow.toUserId > 0 )
			toUserId = workflow.toUserId;
		else if ( workflow.fromUserId > 0 )
			toUserId = workflow.fromUserId;
		else if ( ticketDtls.userId!=null && ticketDtls.userId > 0 )
			toUserId = ticketDtls.userId;
		else
		{
			LOG.warn("Notification generation discarded as toUserId could not be found");
			return;
		}
		Appdetails app = Appdetails.getAppByCompId(ticketDtls.compId);
		
		// The name given here selects the template that notify loads.
		notify(toUserId, app, "CRMTICKETUPDATEFAILED", fields, ticketDtls.orgId);
	}
	
	public void notify(Integer toUserId, Appdetails app, String notifyName, Map<String, String> fields, Integer orgId)
	{
		String body = null;
		String subject = null;
		String htmlBody = null;
		String redirectMail = null;
		Message message;
		Set<String> keys = fields.keySet();

		// Any exception in this block, from the template lookup, the substitutions or the inserts,
		// is logged and swallowed, so callers never see a failure.
		try
		{
			ArrayList<Message> messages = new ArrayList<>();
			NotificationTemplate notTemplate = NotificationTemplate.getTemplate(notifyName);

			// Null template parts become empty strings so the replace loop below can run; a
			// missing HTML body falls back to the plain body.
			subject = notTemplate.subject != null ? notTemplate.subject : "";

			body = notTemplate.message != null ? notTemplate.message : "";

			htmlBody = notTemplate.htmlMessage != null ? notTemplate.htmlMessage : body;

			redirectMail = notTemplate.redirectMail != null ? notTemplate.redirectMail : "";

			// Each key is replaced at every place it occurs in each text; a null map value makes
			// replace throw, which ends in the catch below.
			for (String key : keys)
			{
				if (subject.contains(key))
				{
					subject = subject.replace(key, fields.get(key));
				}

				if (body.contains(key))
				{
					body = body.replace(key, fields.get(key));
				}

				if (htmlBody.contains(key))
				{
					htmlBody = htmlBody.replace(key, fields.get(key));
				}
				if (redirectMail.contains(key))
				{
					redirectMail = redirectMail.replace(key, fields.get(key));
				}
			}

			// Fixed placeholders are filled from the app record after the map pass, so {subject}
			// here receives the already substituted subject; the literal text "from N/A" is
			// removed from the HTML body.
			htmlBody = htmlBody.replace("{appName}", app.app_name)
					.replace("{subject}", subject).replace("{appUrl}", app.appUrl).replace("from N/A", "");

			// {msgId} is still present in redirectMail at this point, because the id only exists
			// after the insert.
			redirectMail = redirectMail.replace("{appUrl}", app.appUrl);

			message = new Message();
			message.body = body;
			message.subject = subject;
			message.sender = 0;
			message.timeStamp = new Date();
			message.htmlBody = htmlBody;
			message.configId = notTemplate.id;
			// objectId is set only when present; secObjectId is skipped when it is missing or only
			// whitespace.
			if (fields.get("<objectId>") != null)
				message.objectId = String.valueOf(fields.get("<objectId>"));
			if (fields.get("<secObjectId>") != null && fields.get("<secObjectId>").trim().length() > 0)
				message.secObjectId = String.valueOf(fields.get("<secObjectId>"));   		

			message.toId = toUserId;
			// A null orgId is stored as -1.
			message.orgId = orgId == null ? -1 : orgId;
			messages.add(message);
			saveUpdateNotificationBodyReturn(messages, redirectMail);
		} 
		catch (Exception e)
		{
			LOG.error(Utility.stringifyException(e));
		}

	}
	
	public void saveUpdateNotificationBodyReturn(ArrayList<Message> messages, String redirectMail) throws SQLException
	{
		LOG.info("Inserting: {} notification msg(s)", messages.size());
		
		// ids[i] is paired with messages.get(i) below, so the returned ids must be in list order,
		// one per message.
		int[] ids = Message.insertBatch(messages);
		
		LOG.info("Row id generated: {}", Arrays.toString(ids));

		for ( int i=0; i < messages.size(); ++i )
		{
			Message msg = messages.get(i);
			msg.id = ids[i];
			// For message id 42, each {msgId} in the redirect text becomes 42, and that text then
			// replaces {link} in the HTML body.
			String redirect = redirectMail.replace("{msgId}", msg.id+"");
			msg.htmlBody = msg.htmlBody.replace("{link}", redirect);
		} 
		
		LOG.info("Updating: {} notification msg(s)", messages.size());

		// The second batch writes the link-filled HTML bodies back to the rows just inserted.
		Message.updateHtmlBodyBatch(messages);	
	}
}
