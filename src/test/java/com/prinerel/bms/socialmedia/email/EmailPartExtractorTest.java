/*
 * Builds one mixed message holding alternative text and HTML bodies, an inline image and a PDF
 * attachment, writes it to bytes and parses it back. It then runs EmailPartExtractor.dumpPart on
 * that message with mail id 17. One test gives a store directory and checks the bodies, the saved
 * file paths and their bytes. The other gives an empty directory and checks that only names are
 * listed.
 */
package com.prinerel.bms.socialmedia.email;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EmailPartExtractorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// mixed: alternative(text, html), an inline image with a Content-ID, a pdf attachment
	private MimeMessage mail() throws Exception {
		Session s = Session.getInstance(new Properties());
		MimeMultipart alt = new MimeMultipart("alternative");
		MimeBodyPart text = new MimeBodyPart(), html = new MimeBodyPart(), body = new MimeBodyPart();
		text.setText("reply above\n-- ref 42", "UTF-8");
		html.setContent("<p>reply above</p>", "text/html; charset=UTF-8");
		alt.addBodyPart(text);
		alt.addBodyPart(html);
		body.setContent(alt);
		// The attachment's name carries a ../ prefix; the tests expect it saved as 3.report.pdf
		// inside the mail's directory.
		MimeBodyPart img = file("logo.png", new byte[] { 7 }), pdf = file("../report.pdf", new byte[] { 1, 2 });
		img.setContentID("<logo>");
		img.setDisposition(Part.INLINE);
		MimeMultipart mixed = new MimeMultipart();
		mixed.addBodyPart(body);
		mixed.addBodyPart(img);
		mixed.addBodyPart(pdf);
		MimeMessage m = new MimeMessage(s);
		m.setSubject("Re: case");
		// saveChanges sets the MIME headers, and the write and re-parse hand the extractor a
		// message read from a stream, as received mail would be.
		m.setContent(mixed);
		m.saveChanges();
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		m.writeTo(raw);
		return new MimeMessage(s, new ByteArrayInputStream(raw.toByteArray()));
	}

	private MimeBodyPart file(String name, byte[] data) throws Exception {
		MimeBodyPart p = new MimeBodyPart();
		p.setDataHandler(new DataHandler(new ByteArrayDataSource(data, "application/octet-stream")));
		p.setFileName(name);
		return p;
	}

	@Test
	public void splitsBodiesAndSavesFilesUnderTheMailsDir() throws Exception {
		File dir = tmp.getRoot();
		EmailPartExtractor e = new EmailPartExtractor(dir.getPath(), "support@bm.test");
		e.dumpPart(mail(), 17L, "");

		assertEquals("reply above\n-- ref 42", e.plainText);
		assertEquals("<p>reply above</p>", e.htmlText);
		// Files go under the store directory, then the address, then the mail id.
		File mailDir = new File(dir, "support@bm.test/17");
		// File names are prefixed with the part's position in the mixed multipart: the body is 1,
		// the image 2, the PDF 3.
		assertEquals(Arrays.asList(new File(mailDir, "2.logo.png").getPath()), e.inline);
		assertEquals(Arrays.asList(new File(mailDir, "3.report.pdf").getPath()), e.attachments);
		assertArrayEquals(new byte[] { 1, 2 }, Files.readAllBytes(new File(mailDir, "3.report.pdf").toPath()));
	}

	@Test
	public void withoutStoreDirListsNamesAndWritesNothing() throws Exception {
		EmailPartExtractor e = new EmailPartExtractor("", "support@bm.test");
		e.dumpPart(mail(), 17L, "");

		assertEquals("reply above\n-- ref 42", e.plainText);
		assertEquals(Arrays.asList("2.logo.png"), e.inline);
		assertEquals(Arrays.asList("3.report.pdf"), e.attachments);
		assertTrue(!new File("", "support@bm.test").exists());
	}
}
