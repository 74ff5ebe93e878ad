package com.prinerel.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.Arrays;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class IRMailerTest {

	/**
	 * dynamicPort lets the server pick a free port; mailer reads it back through
	 * getSmtp().getPort().
	 */
	private GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp").dynamicPort());

	@Before
	public void start() {
		// Login "alerts" with password "secret" is the account every mailer logs in as, so the
		// "wrong" password in the failure test is rejected against it.
		smtp.withConfiguration(GreenMailConfiguration.aConfig().withUser("alerts@bm.test", "alerts", "secret"));
		smtp.start();
	}

	@After
	public void stop() {
		smtp.stop();
	}

	/**
	 * Only the password and the auth type vary between tests; the user is always "alerts".
	 */
	private IRMailer mailer(String password, IRMailer.AuthType type) {
		return new IRMailer("127.0.0.1", smtp.getSmtp().getPort(), "alerts", password, type);
	}

	@Test
	public void sendsHtmlToEveryListedAddressWithReplyTo() throws Exception {
		IRMailer m = mailer("secret", IRMailer.AuthType.NONE);
		m.setReplyTo("support@bm.test");
		// One comma-separated string names both recipients, and the server holds one copy per
		// recipient, which is why two messages arrive and only got[0] is inspected.
		String id = m.sendMail("noreply@bm.test", "", "a@bm.test, b@bm.test", "Influencer", "<b>Hi</b>");

		MimeMessage[] got = smtp.getReceivedMessages();
		assertEquals(2, got.length);
		MimeMessage mail = got[0];
		// sendMail returns the Message-ID it sent, so it must match the received header.
		assertEquals(id, mail.getMessageID());
		assertEquals("Influencer", mail.getSubject());
		assertEquals("[a@bm.test, b@bm.test]", Arrays.toString(mail.getRecipients(Message.RecipientType.TO)));
		assertEquals("support@bm.test", ((InternetAddress) mail.getReplyTo()[0]).getAddress());
		assertEquals("noreply@bm.test", mail.getFrom()[0].toString());
		assertTrue(mail.isMimeType("text/html"));
		assertEquals("<b>Hi</b>", mail.getContent());
	}

	@Test
	public void attachesTheFileOnlyWhenGivenOne() throws Exception {
		IRMailer m = mailer("secret", IRMailer.AuthType.AUTO);
		// The second send ends with null where this one passes a file name and bytes, which
		// decides multipart against single-part.
		m.sendMail("alerts@bm.test", "InternalAlert", Arrays.asList("ops@bm.test"), "Internal alert", "<p>table</p>",
				"text/HTML; charset=UTF-8", "8bit", "alert.xlsx", new byte[] { 1, 2, 3 });
		m.sendMail("alerts@bm.test", "InternalAlert", Arrays.asList("ops@bm.test"), "Critical Error", "<p>err</p>",
				"text/html; charset=\"utf-8\"", "quoted-printable", null);

		MimeMessage[] got = smtp.getReceivedMessages();
		assertEquals(2, got.length);
		assertEquals("InternalAlert <alerts@bm.test>", got[0].getFrom()[0].toString());
		// With a file the content is multipart: part 0 is the HTML with the transfer encoding
		// asked for, part 1 the attachment.
		Multipart mp = (Multipart) got[0].getContent();
		assertEquals(2, mp.getCount());
		assertEquals("<p>table</p>", mp.getBodyPart(0).getContent());
		assertEquals("8bit", mp.getBodyPart(0).getHeader("Content-Transfer-Encoding")[0]);
		Part file = mp.getBodyPart(1);
		assertEquals("alert.xlsx", file.getFileName());
		assertArrayEquals(new byte[] { 1, 2, 3 }, IOUtils.toByteArray(file.getInputStream()));

		// Without a file the body is the message content itself and carries its own transfer
		// encoding.
		assertEquals("<p>err</p>", got[1].getContent());
		assertEquals("quoted-printable", got[1].getHeader("Content-Transfer-Encoding")[0]);
	}

	@Test
	public void failsOnWrongPasswordAndOnTlsTheServerLacks() throws Exception {
		// One mailer has the wrong password; the other demands TLS, which this plain SMTP setup
		// does not offer.
		for (IRMailer m : new IRMailer[] { mailer("wrong", IRMailer.AuthType.NONE),
				mailer("secret", IRMailer.AuthType.TLS) }) {
			try {
				m.sendMail("alerts@bm.test", "", "ops@bm.test", "s", "b");
				fail("sent");
			} catch (MessagingException e) {
				// expected
			}
		}
		// Neither attempt may deliver anything; the count starts at zero because the server is new
		// for each test.
		assertEquals(0, smtp.getReceivedMessages().length);
	}
}
