/*
 * Container of rule sets for a page's posts and comments, stored as JSON through Gson, with a next
 * field that can link another rule set. Apply runs the post rules and, depending on
 * CommentUseDocumentHtml, either passes the comment rules into that run or applies them separately
 * to the whole page.
 */
package com.prinerel.bms.cs;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CrssHtmlFilterRules
{

	static final Logger LOG = LoggerFactory.getLogger(CrssHtmlFilterRules.class);

	public RuleCollection PostRule = new RuleCollection();

	public boolean CommentUseDocumentHtml = true;

	public RuleCollection CommentRule;

	public CrssHtmlFilterRules next;

	public static String GetJson(CrssHtmlFilterRules rules)
	{
		Gson gson = new Gson();
		return gson.toJson(rules);
	}

	public static CrssHtmlFilterRules GetObject(String json)
	{
		Gson gson = new Gson();
		return gson.fromJson(json, CrssHtmlFilterRules.class);
	}

	public List<RuleResult> Apply(String url, String html, List<String> errors, Date refDate) throws Exception
	{

		List<RuleResult> results = new ArrayList<RuleResult>();
		// When true, the comment rules are handed to the post rules' Apply; otherwise both
		// collections run on the full HTML, the posts with false and the comments with true as the
		// third argument, and their results are joined with posts first.
		if (CommentUseDocumentHtml)
		{
			results = PostRule.Apply(url, html, false, errors, CommentRule, refDate);
		}
		else
		{
			results = PostRule.Apply(url, html, false, errors, null, refDate);
			results.addAll(CommentRule.Apply(url, html, true, errors, null, refDate));
		}

		return results;
	}

}
