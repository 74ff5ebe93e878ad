package com.prinerel.bms.supportemail;

import com.google.gson.Gson;
import com.prinerel.bms.socialmedia.email.EmailPartExtractor;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.IRSrvUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.nlp.api.response.TopicResponse;
import com.sun.mail.imap.IMAPMessage;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SupportEmailUtil {

	final static Logger LOG = LoggerFactory.getLogger(SupportEmailUtil.class);

	/**
	 * Maps an IMAP message onto IRSCommon's fields: twitterId holds the UID and googleplusId the
	 * Message-ID. IMAP UIDs are unique only within one mailbox and UIDVALIDITY.
	 */
	public static IRSCommon getScommon(IMAPMessage m, long UID, String userName, String attachmentStoreDir,
			String verb) throws MessagingException {
		IRSCommon doc = new IRSCommon();

		doc.channelid = userName;
		doc.twitterId = UID;
		doc.googleplusId = m.getMessageID();
		doc.postId = Utility.getMD5Hash(userName + doc.twitterId);

		// this is received date
		doc.createdOnGMTDate = doc.updatedOnGMTDate = m.getReceivedDate();

		// sent date
		doc.indexDate = m.getSentDate();
		// author
		InternetAddress sender = (InternetAddress) m.getSender();
		// email id decoded
		doc.fbUserName = sender.getAddress();
		// name decoded
		doc.name = sender.getPersonal();

		// [recipient email w/ name]
		// there can be multiple recipients, only the first one is taken.
		Address[] recipientsTO = m.getRecipients(Message.RecipientType.TO);
		if (recipientsTO != null && recipientsTO.length > 0) {
			InternetAddress to = (InternetAddress) recipientsTO[0];
			// email id decoded
			doc.twtScreenName = to.getAddress();
			// name decoded
			doc.parentScreenName = to.getPersonal();
		}

		doc.postType = m.getContentType();

		// subject
		doc.title = m.getSubject();

		// message dump

		// save for parts
		EmailPartExtractor e = new EmailPartExtractor(attachmentStoreDir, userName);
		// Must run before plainText, htmlText, inline and attachments are read below.
		e.dumpPart(m, UID, "");

		doc.message = e.plainText;
		doc.description = e.htmlText; // html text

		// url1 inline -- image and others which are inline in body
		doc.url1 = new Gson().toJson(e.inline);

		// url2 attachment
		doc.url2 = new Gson().toJson(e.attachments);

		// filter source
		doc.sourceId = "eml";

		// postId
		doc.docKey = "eml_" + doc.postId;

		// set post type to received
		doc.postType = "received";

		// sanitize
		doc.searchText = "";
		// Title, then a space and the message. Trimming drops the leading space when there is no
		// title, and the result is "" when both are empty.
		if (!Utility.isNullOrEmptyStr(doc.title))
			doc.searchText = doc.title;

		if (!Utility.isNullOrEmptyStr(doc.message))
			doc.searchText += " " + doc.message;

		doc.searchText = StringUtils.trimToEmpty(doc.searchText);

		doc.verb = verb;

		doc.linkedInId = m.getInReplyTo();

		// get first reference
		String[] refs = m.getHeader("References");
		// Only the first References entry is kept; the rest are only logged.
		if (refs != null && refs.length > 0) {
			doc.retweetedStatus = refs[0];
			if (refs.length > 1)
				LOG.info("References total: {}, taken: {}, out of: {}", new Object[] { refs.length, refs[0],
						StringUtils.join(refs) });
		}

		// get 1st reply to
		Address[] repTo = m.getReplyTo();
		if (repTo != null && repTo.length > 0) {
			InternetAddress a = (InternetAddress) repTo[0];
			// email id decoded
			doc.replyMsg = a.getAddress(); // this will not throw exception when
											// decoding fails.

			if (repTo.length > 1) {
				LOG.warn("ReplyTo total: {}, taken: {}, out of: {}", new Object[] { repTo.length, repTo[0],
						StringUtils.join(repTo) });
			}
		}

		return doc;
	}

	/**
	 * Runs language, sentiment, age, gender and topic analysis on the docs'
	 * text and sets the results on the docs.
	 * 
	 * @param docs
	 * @param srvUtil
	 */
	public static void analyzeText(List<IRSCommon> docs, IRSrvUtil srvUtil) throws Exception {

		List<String> text = new ArrayList<String>();
		for (IRSCommon doc : docs) {

			if (Utility.isNullOrEmptyStr(doc.searchText))
				text.add("");
			else
				text.add(doc.searchText);
		}

		LOG.info("Doing language analysis");
		String[] language = srvUtil.getLanguage(text);

		LOG.info("Doing sentiment analysis");
		int[] sentiments = srvUtil.getSentiment(text);

		LOG.info("Doing age analysis");
		int[] age = srvUtil.getAge(text);

		List<String> names = new ArrayList<String>();
		// Only docs with no sex are sent, and gender is indexed by their count. The last loop must
		// skip the same docs in the same order.
		for (IRSCommon doc : docs) {

			if (Utility.isNullOrEmptyStr(doc.sex))
				names.add(doc.name);
		}

		LOG.info("Doing gender analysis");
		char[] gender = srvUtil.getGender(names);

		LOG.info("Finding topics");
		List<TopicResponse.TopicResponseDetail> topics = srvUtil.findTopics(text);

		int i = 0;
		for (IRSCommon doc : docs) {

			doc.lang = language[i];
			doc.sentiment = sentiments[i];
			doc.age = age[i];
			doc.topics = topics.get(i).getTopicsSlashDelimited();

			i++;
		}

		i = 0;
		for (IRSCommon doc : docs) {

			if (Utility.isNullOrEmptyStr(doc.sex)) {
				doc.sex = String.valueOf(gender[i]);
                i++;
            }
        }
    }
}
