/*
 * Extracts records from one HTML page. Apply cuts the page into fragments with DocumentRule. It
 * then runs each non-null field rule over every fragment in a fixed order (url, date, title,
 * profile pic, username, content, user location) and keys each RuleResult by an MD5 of its content
 * or title. Problems are appended to the caller's errors list. A second RuleCollection, if given,
 * is applied to each fragment to pull inline comments. Date text is routed to DateParser or
 * DateUtility.
 */
package com.prinerel.bms.cs;

import com.prinerel.utils.IRHttpUtility;
import com.prinerel.utils.Utility;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RuleCollection {

	static final Logger LOG = LoggerFactory.getLogger(RuleCollection.class);
	IRHttpUtility irhu = new IRHttpUtility();

	public RuleList DocumentRule;
	public RuleList UrlRule;
	public RuleList DateRule;
	public RuleList TitleRule;
	public RuleList ContentRule;
	public RuleList ProfilePicRule;
	public RuleList UsernameRule;
	public RuleList UserLocationRule;
	/**
	 * Patterns separated by "__"; null means DateUtility's built-in list is used.
	 */
	public String DateFormat;
	public String DateCultureName;
	public String ActualEncoding;
	public String SolrEncoding;

	/**
	 * Results come in document order, each followed by its inline-comment results. Most problems
	 * go into errors. A Today/Yesterday date without a time throws and ends the whole page.
	 * DocumentRule must be non-null.
	 */
	public List<RuleResult> Apply(String url, String html, boolean isComment, List<String> errors, RuleCollection inlineCommentRules, Date refDate)
			throws Exception {
		List<RuleResult> results = new ArrayList<RuleResult>();
		
		List<String> docs = CrssHtmlFilterRule.applyHtmlRule(html,
				DocumentRule.data);
		// SendNotFoundError only controls the message; with no fragments the loop does nothing and
		// an empty list is returned.
		if (docs.size() == 0 && DocumentRule.SendNotFoundError)
			errors.add(String.format("[HPARSE] Couldnt find %s document for:%s",
					(isComment) ? "comment" : "main", url));
		
		for (String docUn : docs) {
			String doc = docUn;
			if (doc == "")
				continue;

			if (DocumentRule.htmlDecode)
				doc = StringEscapeUtils.unescapeHtml4(doc);

			RuleResult result = new RuleResult();
			// Stays the page URL unless UrlRule finds a value.
			result.url = url;
			
			// A missing mandatory field drops this result, but inline comments are still processed
			rules: {
				if (UrlRule != null) {

					String urlnew = CrssHtmlFilterRule.applyHtmlRule(doc,
							UrlRule.data, " ");

					if (urlnew != "") {
						// For the URL, htmlDecode means URL-decoding as UTF-8 ("%20" becomes a
						// space), not HTML unescaping; a decoding exception is not caught and ends
						// the page.
						if (UrlRule.htmlDecode)
							result.url = URLDecoder.decode(urlnew, "UTF-8");
						else
							result.url = urlnew;

					} else {
						if (UrlRule.SendNotFoundError)
							errors.add(String.format(
									"[HPARSE] Couldnt find %s url for:%s",
									(isComment) ? "comment" : "main", url));
						// Mandatory defaults to true in RuleList, so a missing field drops the
						// result unless the rule turns it off.
						if (UrlRule.Mandatory)
							break rules;
					}
				}

				if (DateRule != null) {

					String dateS = CrssHtmlFilterRule.applyHtmlRule(doc,
							DateRule.data, " ");

					LOG.info("For Jordan : Date :{} {}",dateS.length(),dateS);
					if (dateS != "") {
						if (DateRule.htmlDecode)
							dateS = StringEscapeUtils.unescapeHtml4(dateS);
						// The checks are case-sensitive and "ago" is tested first: "Today, 2 hours
						// ago" goes to crssDateParser, and lower-case "today, 9:05 am" falls
						// through to DateUtility. A null from crssDateParser leaves the date unset
						// and adds no error.
						if (dateS.contains("ago")) {
							DateParser dp = new DateParser();
							Date date = dp.crssDateParser(dateS);
							if (date != null) {
								result.date = date;
							}
						} else if (dateS.contains("Yesterday")
								|| dateS.contains("Today")) {
							DateParser dp = new DateParser();
							Date date = dp.crssDayParser(dateS);
							if (date != null) {
								result.date = date;
							}
						} else {
							// On failure the message lists every tried pattern, joined with " , ".
							if (DateFormat != null) {
								List<String> DateFormatArray = Arrays
										.asList(DateFormat.split("__"));
								try {
									DateUtility du = new DateUtility(
											DateFormatArray);
									result.date = du.toDate(dateS);
								} catch (Exception ex) {
									errors.add(String
											.format("[HPARSE] Couldnt parse %s date:%s for:%s using format(s):[%s]",
													(isComment) ? "comment"
															: "main", dateS,
													url, StringUtils.join(
															DateFormatArray, " , ")));
								}
							} else {
								// A failure with the built-in list is swallowed and reported by a
								// shorter message without the pattern list.
								DateUtility du = new DateUtility();
								Date date = null;
								try {
									date = du.toDate(dateS);
								} catch (Exception ex) {
								}
								if (date != null)
									result.date = date;
								else {
									errors.add(String
											.format("[HPARSE] Couldnt parse %s date:%s for:%s",
													(isComment) ? "comment"
															: "main", dateS, url));
								}
							}
						}
					} else {
						if (DateRule.SendNotFoundError)
							errors.add(String.format(
									"[HPARSE] Couldnt find %s date for:%s",
									(isComment) ? "comment" : "main", url));
						if (DateRule.Mandatory)
							break rules;
					}
				}

				if (TitleRule != null) {

					String titles = CrssHtmlFilterRule.applyHtmlRule(doc,
							TitleRule.data, " ");

					if (titles != "") {
						if (TitleRule.htmlDecode)
							result.title = StringEscapeUtils.unescapeHtml4(titles);
						else
							result.title = titles;
					} else {
						if (TitleRule.SendNotFoundError)
							errors.add(String.format(
									"[HPARSE] Couldnt find %s title for:%s",
									(isComment) ? "comment" : "main", url));
						if (TitleRule.Mandatory)
							break rules;
					}
				}

				if (ProfilePicRule != null) {
					String profilePic = CrssHtmlFilterRule.applyHtmlRule(doc,
							ProfilePicRule.data, " ");
					if (profilePic != "") {
						if (ProfilePicRule.htmlDecode)
							result.profilePic = StringEscapeUtils.unescapeHtml4(profilePic);
						else
							result.profilePic = profilePic;
					} else {
						if (ProfilePicRule.SendNotFoundError)
							errors.add(String.format(
									"[HPARSE] Couldnt find %s profile pic for:%s",
									(isComment) ? "comment" : "main", url));
						if (ProfilePicRule.Mandatory)
							break rules;
					}
				}

				if (UsernameRule != null) {
					String username = CrssHtmlFilterRule.applyHtmlRule(doc,
							UsernameRule.data, " ");
					if (username != "") {
						if (UsernameRule.htmlDecode)
							result.username = StringEscapeUtils.unescapeHtml4(username);
						else
							result.username = username;
					} else {
						if (UsernameRule.SendNotFoundError)
							errors.add(String.format(
									"[HPARSE] Couldnt find %s username for:%s",
									(isComment) ? "comment" : "main", url));
						if (UsernameRule.Mandatory)
							break rules;
					}
				}

				if (ContentRule != null) {
					String content = CrssHtmlFilterRule.applyHtmlRule(doc,
							ContentRule.data, " ");
					if (content != "") {
						if (ContentRule.htmlDecode)
							result.content = StringEscapeUtils.unescapeHtml4(content);
						else
							result.content = content;
					} else {
						if (ContentRule.SendNotFoundError)
							errors.add(String.format(
									"[HPARSE] Couldnt find %s content for:%s",
									(isComment) ? "comment" : "main", url));
						if (ContentRule.Mandatory)
							break rules;
						// Optional content that is missing is set to empty, so the key below falls
						// back to the title.
						result.content = "";
					}
				}

				if (UserLocationRule != null) {
					String userlocation = CrssHtmlFilterRule.applyHtmlRule(doc,
							UserLocationRule.data, " ");
					if (userlocation != "") {
						if (UserLocationRule.htmlDecode)
							result.userLocation = StringEscapeUtils
									.unescapeHtml4(userlocation);
						else
							result.userLocation = userlocation;
					} else {
						if (UserLocationRule.SendNotFoundError)
							errors.add(String.format(
									"[HPARSE] Couldnt find %s user location for:%s",
									(isComment) ? "comment" : "main", url));
						if (UserLocationRule.Mandatory)
							break rules;
					}
				}

				result.isComment = isComment;
				// docKey is the MD5 of the content when present, otherwise of the title. A
				// fragment with neither is dropped without any error, even when every mandatory
				// field was found.
				if (result.content == null || result.content.isEmpty()) {
					if (result.title != null && !result.title.isEmpty()) {
						result.docKey = Utility.getMD5Hash(result.title);
						results.add(result);
					}
				} else {
					result.docKey = Utility.getMD5Hash(result.content);
					results.add(result);
				}
			}

			// Runs after the labelled block, so comments are collected even when their parent was
			// dropped. The recursive call passes null inline rules, so nesting stops at one level.
			// The fragment is already HTML-decoded if DocumentRule asked for it.
			if (inlineCommentRules != null)
				results.addAll(inlineCommentRules.Apply(url,doc,true, errors, null,refDate));
		}
		return results;
	}

	/**
	 * Replaces each line-break character with a space, so "a\r\nb" becomes "a  b" with two spaces.
	 */
	String NoWSpace(String inp) {
		return inp.replaceAll("\\n|\\r", " ");
	}
}
