/*
 * Builds a search document from a blog/RSS push record, then fills in language, sentiment, age and
 * gender from a batch analysis service. getScommon copies the record's fields, hashes the
 * normalized post link and the message, keys the document by the content hash and joins title and
 * message into searchText. analyzeText reads that searchText and each document's name, so
 * documents must be built before it runs. It writes each service result back to the document at
 * the same list position.
 */
package com.prinerel.bms.util;

import com.prinerel.bms.db.BlogdataPush;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.IRSrvUtil;
import com.prinerel.utils.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRRsCommonUtil {

	static final Logger LOG = LoggerFactory.getLogger(IRRsCommonUtil.class);

	public static IRSCommon getScommon(BlogdataPush bd, String collectionName) {
		IRSCommon doc = new IRSCommon();
		doc.createdOnGMTDate = bd.publishDate;
		doc.updatedOnGMTDate = doc.createdOnGMTDate;
		doc.postLink = bd.postLink;
		doc.title = bd.title;
		doc.message = bd.message;
		doc.postType = Integer.toString(bd.postType);
		doc.name = bd.author;
		if(!Utility.isNullOrEmptyStr(bd.country)) {
			doc.country = bd.country.trim();
		}
		// The URL hash is taken over the normalized link, so two links that normalize to the same
		// form get the same urlMD5.
		doc.urlMD5 = Utility.getMD5Hash(Utility.normalizePostLink(doc
				.postLink));
		// The key depends only on the message content, so two pushes with identical messages get
		// the same docKey whatever their links or titles.
		String contentMD5 = Utility.getMD5Hash(doc.message); // using MD5
																	// of
																	// content.
		doc.docKey = "rs_" + contentMD5;
		doc.sourceId = "rs"; // RSS
		doc.collectionName = collectionName;
		// The space is added only when both parts exist. Title "A" with message "B" gives "A B", a
		// null title gives "B", and both null give "".
		StringBuilder searchtext = new StringBuilder();
		if (doc.title != null) {
			searchtext.append(doc.title);
		}
		if (doc.message != null) {
			if (searchtext.length() > 0) {
				searchtext.append(" ");
			}
			searchtext.append(doc.message);
		}

		doc.searchText = searchtext.toString();
		return doc;
	}

	public static void analyzeText(List<IRSCommon> docs, IRSrvUtil srvUtil)
			throws Exception {
		List<String> text = new ArrayList<String>();
		for(IRSCommon doc : docs) {
			text.add(doc.searchText);
		}
		LOG.info("Doing language analysis");
		List<String> language = Arrays.asList(srvUtil.getLanguage(text));
		LOG.info("Doing sentiment analysis");
		int[] sentiments = srvUtil.getSentiment(text);
		LOG.info("Doing age analysis");
		int[] age = srvUtil.getAge(text);
		List<String> names = new ArrayList<String>();
		for(IRSCommon doc : docs) {
			names.add(doc.name);
		}
		LOG.info("Doing gender analysis");
		char[] gender = srvUtil.getGender(names);
		// Each service array is read by the document's index, so every result must match docs in
		// both order and length.
		for(int i=0; i<docs.size(); i++) {
			IRSCommon doc = docs.get(i);
			doc.lang = language.get(i);
			doc.sentiment = sentiments[i];
			doc.age = age[i];
			doc.sex = String.valueOf(gender[i]);
		}
	}
	
}
