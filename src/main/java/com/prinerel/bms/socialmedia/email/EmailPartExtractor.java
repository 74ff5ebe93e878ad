package com.prinerel.bms.socialmedia.email;

import com.prinerel.utils.Utility;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeUtility;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Walks the parts of a mail. Text and html bodies are joined into plainText and htmlText. Other
 * parts (a forwarded mail too) and text parts sent as files are listed by path: inline ones (with
 * a Content-ID or an inline disposition) in inline, the rest in attachments. With a store dir they
 * are saved as storeDir/userName/UID/partNo.fileName (e.g. 2.report.pdf); with none (null or "")
 * only partNo.fileName is listed.
 */
public class EmailPartExtractor {
	final static Logger LOG = LoggerFactory.getLogger(EmailPartExtractor.class);

	public String plainText;
	public String htmlText;
	public List<String> inline = new ArrayList<String>();
	public List<String> attachments = new ArrayList<String>();

	private String storeDir;
	private String userName;

	public EmailPartExtractor() {
	}

	public EmailPartExtractor(String storeDir, String userName) {
		this.storeDir = storeDir;
		this.userName = userName;
	}

	/**
	 * partNo is the dotted number of the part, "" for the message itself. Read and write errors
	 * are thrown as MessagingException.
	 */
	public void dumpPart(Part p, long UID, String partNo) throws MessagingException {
		try {
			String fileName = p.getFileName() == null ? null : MimeUtility.decodeText(p.getFileName());
			boolean isFile = Part.ATTACHMENT.equalsIgnoreCase(p.getDisposition()) || fileName != null;

			if (p.isMimeType("multipart/*")) {
				Multipart mp = (Multipart) p.getContent();
				for (int i = 0; i < mp.getCount(); i++)
					dumpPart(mp.getBodyPart(i), UID, partNo + (i + 1) + ".");
			} else if (!isFile && p.isMimeType("text/plain")) {
				plainText = plainText == null ? (String) p.getContent() : plainText + "\n" + p.getContent();
			} else if (!isFile && p.isMimeType("text/html")) {
				htmlText = htmlText == null ? (String) p.getContent() : htmlText + "\n" + p.getContent();
			} else {
				// only the last path element of the sender's name is used, so it can't leave the dir
				String name = partNo + (fileName == null ? "part" : new File(fileName).getName());
				String path = name;
				if (!Utility.isNullOrEmptyStr(storeDir)) {
					File f = new File(new File(storeDir, userName + File.separator + UID), name);
					f.getParentFile().mkdirs();
					try (InputStream in = p.getInputStream()) {
						Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
					}
					path = f.getPath();
				}
				boolean isInline = Part.INLINE.equalsIgnoreCase(p.getDisposition())
						|| p.getHeader("Content-ID") != null;
				(isInline ? inline : attachments).add(path);
				LOG.info("UID: {}, part: {} {}", UID, isInline ? "inline" : "attachment", path);
			}
		} catch (IOException e) {
			throw new MessagingException("Could not read part " + partNo + " of UID " + UID, e);
		}
	}
}
