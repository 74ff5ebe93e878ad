/*
 * Extracts text from HTML with a chain of rules, each a regular-expression rule or an XPath rule
 * chosen by its integer type. The list form feeds every output token of one rule into the next, so
 * results can fan out or narrow. The delimiter forms join the final tokens into one trimmed
 * string. A rule's multipleMatchDelimiter collapses its results into a single token before the
 * next rule runs.
 */
package com.prinerel.bms.cs;

import com.prinerel.bms.xpathutils.JDOMHelper;
import com.prinerel.bms.xpathutils.XpathMatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.jdom2.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CrssHtmlFilterRule
{
	public enum CrssHtmlFilterType
	{
		XPath, Regex
	}

	static final Logger LOG = LoggerFactory.getLogger(CrssHtmlFilterRules.class);

	/**
	 * 0 maps to XPath, 1 to Regex and anything else to null; each call also stores its result in
	 * the static etype field.
	 */
	public static CrssHtmlFilterType typeMapping(int type)
	{
		if (type == 0)
		{
			etype = CrssHtmlFilterType.XPath;
			return etype;
		}
		else if (type == 1)
		{
			etype = CrssHtmlFilterType.Regex;
			return etype;
		}
		return null;
	}

	/**
	 * Holds the result of the most recent typeMapping call, overwritten on every call.
	 */
	public static CrssHtmlFilterType etype;
	public String multipleMatchDelimiter = null;
	public int type;
	public CrssXPathRule xpathRule;
	public CrssRegexRule regexRule;

	final static char[] TrimChars = new char[] { '\n', ' ', '\t', '\r' };

	/**
	 * Starts from the whole HTML as one token; e.g. if rule A yields two fragments and rule B then
	 * yields one match in each, two tokens remain. A null or empty rule list yields an empty list,
	 * not the input.
	 */
	public static List<String> applyHtmlRule(String html, List<CrssHtmlFilterRule> ruleL) throws Exception
	{
		if (ruleL != null && ruleL.size() != 0)
		{
			List<String> tokens = new ArrayList<String>();

			tokens.add(html);

			for (CrssHtmlFilterRule rule : ruleL)
			{
				List<String> finalTokens = new ArrayList<String>();
				for (String token : tokens)
				{
					finalTokens.addAll(applyHtmlRule(token, rule));
				}
				tokens = finalTokens;
			}

			return tokens;
		}
		return new ArrayList<String>();
	}

	/**
	 * A type that maps to neither kind adds nothing here; with a non-null multipleMatchDelimiter,
	 * even an empty result becomes one empty-string token.
	 */
	public static List<String> applyHtmlRule(String html, CrssHtmlFilterRule rule) throws Exception
	{
		List<String> results = new ArrayList<String>();

		if (typeMapping(rule.type) == CrssHtmlFilterType.Regex)
		{

			int options = 0;

			if (rule.regexRule.ignoreCase)
				options |= Pattern.CASE_INSENSITIVE;

			// singleLine false turns on MULTILINE, so ^ and $ match at line breaks; DOTALL is
			// never set, so . still stops at line ends.
			if (!rule.regexRule.singleLine)
				options |= Pattern.MULTILINE;

			Pattern pattern = Pattern.compile(rule.regexRule.regex, options);

			// Replace mode returns the whole HTML with every match rewritten, and the capture
			// groups and singleMatch play no part.
			if (rule.regexRule.replace)
			{
				results.add(pattern.matcher(html).replaceAll(rule.regexRule.replaceRegex));
			}
			else if (!rule.regexRule.singleMatch)
			{
				Matcher mc = pattern.matcher(html);
				List<String> tempoMatch2 = new ArrayList<String>();

				// All capture groups of every match are joined with spaces into one token, which
				// is an empty string when there are no groups or no matches; a group that took no
				// part in a match adds null, which StringUtils.join writes as empty text.
				while (mc.find())
				{
					for (int i = 1; i <= mc.groupCount(); i++)
					{
						tempoMatch2.add(mc.group(i));

					}
				}
				results.add(StringUtils.join(tempoMatch2.toArray(), " "));

			}
			else
			{
				List<String> tempoMatch = new ArrayList<String>();

				Matcher m = pattern.matcher(html);
				// Only the first match is used, and no match adds no token, unlike the
				// multiple-match branch.
				if (m.find())
				{
					for (int i = 1; i < m.groupCount() + 1; i++)
					{
						tempoMatch.add(m.group(i));
					}
					results.add(StringUtils.join(tempoMatch.toArray(), " "));
				}

			}
		}
		else if (typeMapping(rule.type) == CrssHtmlFilterType.XPath)
		{
			final XpathMatcher xpathmatcher = new XpathMatcher(html);
			// Each matched element becomes its own token, holding its inner XML.
			List<Element> eleList = xpathmatcher.getNodes(rule.xpathRule.xpath);
			for (Element elst : eleList)
			{
				results.add(getInnerXml(elst));
			}
		}

		if (rule.multipleMatchDelimiter != null)
		{
			String joined = StringUtils.join(results.toArray(), rule.multipleMatchDelimiter);
			results = new ArrayList<String>();
			results.add(joined);
		}
		return results;
	}

	public static String applyHtmlRule(String html, List<CrssHtmlFilterRule> ruleL, String delimiter) throws Exception
	{
		List<String> lst = applyHtmlRule(html, ruleL);

		if (lst.size() == 0)
			return "";

		// An empty list gives "" without joining; trim removes only leading and trailing
		// whitespace from the joined text.
		return StringUtils.join(lst.toArray(), delimiter).trim();
	}

	public static String applyHtmlRule(String html, CrssHtmlFilterRule rule, String delimiter) throws Exception
	{
		List<String> lst = applyHtmlRule(html, rule);

		if (lst.size() == 0)
			return "";

		return StringUtils.join(lst.toArray(), delimiter).trim();
	}

	/**
	 * Returns null for a null element instead of calling JDOMHelper.
	 */
	public static String getInnerXml(Element ele) throws Exception
	{
		if (ele == null)
			return null;

		return JDOMHelper.getInnerXml(ele);
	}

}
