/*
 * Wraps a Jsoup document, parsed from a full page or from a body fragment, and returns the inner
 * or outer HTML of the elements that a CSS selector matches.
 */
package com.prinerel.bms.jsouputils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class JsoupParser {

	Document doc;
	Element ele;
		
	public JsoupParser(String html){
		doc = Jsoup.parse(html);
	}
	
	/**
	 * The boolean is not read; picking this overload alone selects fragment parsing.
	 */
	public JsoupParser(String htmlFragment, boolean parsefragment){
		doc = Jsoup.parseBodyFragment(htmlFragment);
	}
	
	public String getInnerHtml(String cssRule){
		return doc.select(cssRule).html();
	}
	
	public String getOuterHtml(String cssRule){
		return doc.select(cssRule).outerHtml();
	}
}
