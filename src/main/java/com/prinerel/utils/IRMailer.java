/*
 * Builds and sends MIME mail over SMTP through one JavaMail session fixed at construction. The
 * constructor turns server, port, user and AuthType into session properties, and every sendMail
 * overload ends in send. send sets sender, recipients, optional Reply-To, subject and date, then
 * puts the body straight into the message or wraps it with attachments in a multipart. Credentials
 * go with each send, not into the session properties.
 */
package com.prinerel.utils;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimePart;
import javax.mail.util.ByteArrayDataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends mail over SMTP. SSL connects over TLS from the start, TLS requires STARTTLS, NONE sends in
 * the clear and AUTO uses SSL on port 465 and STARTTLS elsewhere when the server offers it. A user
 * turns SMTP authentication on.
 */
public class IRMailer {
	final static Logger LOG = LoggerFactory.getLogger(IRMailer.class);

	public enum AuthType {
		SSL, TLS, NONE, AUTO
	}

	/** Reply-To of every mail sent after it is set; null leaves it out. */
	public String replyTo;

	private Session session;
	private String user;
	private String password;

	public IRMailer(String server, int port, String user, String password, AuthType authType) {
		this.user = user;
		this.password = password;
		Properties p = new Properties();
		p.put("mail.smtp.host", server);
		p.put("mail.smtp.port", String.valueOf(port));
		// Authentication is asked for only when a user is set; send uses the same test to pick the
		// Transport.send overload.
		p.put("mail.smtp.auth", String.valueOf(!Utility.isNullOrEmptyStr(user)));
		switch (authType) {
		case SSL:
			p.put("mail.smtp.ssl.enable", "true");
			break;
		case TLS:
			p.put("mail.smtp.starttls.enable", "true");
			p.put("mail.smtp.starttls.required", "true");
			break;
		case AUTO:
			// Port 465 gives implicit SSL; any other port, e.g. 587, gives STARTTLS which, unlike
			// TLS, is not required, so a server without it is used in the clear.
			p.put(port == 465 ? "mail.smtp.ssl.enable" : "mail.smtp.starttls.enable", "true");
			break;
		// NONE lands here, setting neither SSL nor STARTTLS.
		default:
			break;
		}
		// getInstance, not getDefaultInstance, gives each mailer its own session, so mailers for
		// different servers keep separate properties.
		this.session = Session.getInstance(p);
	}

	public void setReplyTo(String replyTo) {
		this.replyTo = replyTo;
	}

	/** Sends an UTF-8 html mail to a comma separated list of addresses and returns its Message-ID. */
	public String sendMail(String from, String fromName, String to, String subject, String body)
			throws MessagingException, UnsupportedEncodingException {
		return send(from, fromName, to, subject, body, "text/html; charset=UTF-8", null, null);
	}

	/** Attachments map file names to their content; null sends the body alone. */
	public String sendMail(String from, String fromName, List<String> to, String subject, String body,
			String contentType, String transferEncoding, Map<String, byte[]> attachments)
			throws MessagingException, UnsupportedEncodingException {
		// Joining with commas lets send parse the list the same way as the string overload.
		return send(from, fromName, String.join(",", to), subject, body, contentType, transferEncoding, attachments);
	}

	public String sendMail(String from, String fromName, List<String> to, String subject, String body,
			String contentType, String transferEncoding, String fileName, byte[] file)
			throws MessagingException, UnsupportedEncodingException {
		// A single file becomes a one-entry map, so the mail goes out as a multipart with the body
		// first.
		return sendMail(from, fromName, to, subject, body, contentType, transferEncoding,
				Collections.singletonMap(fileName, file));
	}

	private String send(String from, String fromName, String to, String subject, String body, String contentType,
			String transferEncoding, Map<String, byte[]> attachments)
			throws MessagingException, UnsupportedEncodingException {
		MimeMessage msg = new MimeMessage(this.session);
		// An empty fromName becomes null so From carries the bare address without an empty display
		// name.
		msg.setFrom(new InternetAddress(from, Utility.isNullOrEmptyStr(fromName) ? null : fromName, "UTF-8"));
		msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
		if (!Utility.isNullOrEmptyStr(this.replyTo))
			msg.setReplyTo(InternetAddress.parse(this.replyTo));
		msg.setSubject(subject, "UTF-8");
		msg.setSentDate(new Date());

		// With no attachments the body goes on the message itself; otherwise it gets its own part,
		// which the cast below relies on.
		MimePart text = attachments == null ? msg : new MimeBodyPart();
		text.setContent(body, contentType);
		if (transferEncoding != null)
			text.setHeader("Content-Transfer-Encoding", transferEncoding);
		if (attachments != null) {
			MimeMultipart mp = new MimeMultipart();
			mp.addBodyPart((MimeBodyPart) text);
			for (Map.Entry<String, byte[]> a : attachments.entrySet()) {
				MimeBodyPart part = new MimeBodyPart();
				part.setDataHandler(new DataHandler(
						new ByteArrayDataSource(a.getValue(), "application/octet-stream")));
				part.setFileName(a.getKey());
				mp.addBodyPart(part);
			}
			msg.setContent(mp);
		}

		if (Utility.isNullOrEmptyStr(this.user))
			Transport.send(msg);
		else
			Transport.send(msg, this.user, this.password);
		// The Message-ID is read after sending because Transport.send saves the message, which
		// assigns it.
		LOG.info("Mail sent to: {}, subject: {}, messageId: {}", to, subject, msg.getMessageID());
		return msg.getMessageID();
	}
}
