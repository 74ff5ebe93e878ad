/*
 * Runs XPath queries against markup parsed once at construction, or against a given element, and
 * returns matched elements, inner or outer markup, text, a leading integer or an attribute value.
 * Each query compiles its expression anew. Single-value queries use the first match in document
 * order and return null when nothing matches.
 */
package com.prinerel.bms.xpathutils;

import java.io.StringReader;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom2.Attribute;
import org.jdom2.Element;
import org.jdom2.Parent;
import org.jdom2.filter.Filters;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;
import org.jdom2.xpath.XPathExpression;
import org.jdom2.xpath.XPathFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;

public class XpathMatcher {
	final static Logger LOG = LoggerFactory.getLogger(XpathMatcher.class);
	
	/**
	 * A Document when built from text, else the given element; relative paths resolve from here.
	 */
	Parent context;
	
	/**
	 * Parsing goes through JDOMHelper's TagSoup builder, so names carry no namespace and queries
	 * should use unprefixed names.
	 */
	public XpathMatcher(String text) throws Exception {
		
		  InputSource input = null;
		  
          input = new InputSource(new StringReader(text));
          SAXBuilder builder = JDOMHelper.getSAXBuilder();
          context = builder.build(input);
          LOG.debug("Built xml as: {}", new XMLOutputter().outputString(context.getDocument()));
        
	}
	public XpathMatcher(Element element) throws Exception {
		context = element;
	}
	
	public List<Element> getNodes(String xpath) throws Exception{
		XPathFactory xFactory = XPathFactory.instance();
          XPathExpression<Element> expr = xFactory.compile(xpath, Filters.element());
          
          return expr.evaluate(context);
	}
	public String getInnerXml(String xpath) throws Exception{
		XPathFactory xFactory = XPathFactory.instance();
          XPathExpression<Element> expr = xFactory.compile(xpath, Filters.element());
          Element doc = expr.evaluateFirst(context);
          
          if(doc == null)
        	 return null;
          return JDOMHelper.getInnerXml(doc);
	}
	
	public String getOuterXml(String xpath) throws Exception{
		XPathFactory xFactory = XPathFactory.instance();
          XPathExpression<Element> expr = xFactory.compile(xpath, Filters.element());
          Element doc = expr.evaluateFirst(context);
          
          if(doc == null)
        	 return null;
          return JDOMHelper.getOuterXml(doc);
	}
	public String getText(String xpath) throws Exception{
		XPathFactory xFactory = XPathFactory.instance();
          XPathExpression<Element> expr = xFactory.compile(xpath, Filters.element());
          
          Element doc = expr.evaluateFirst(context);
          if(doc == null)
        	 return null; 
          // Returns only the element's own text nodes, not text inside its child elements.
          return doc.getText();
	}
	public Integer getInteger(String xpath) throws Exception{
		String strInt = getText(xpath);
		if(strInt == null)
			return null;
		// Only leading digits count: "42 items" gives 42, while " 42" or "-5" give null; more
		// digits than an int holds make parseInt throw.
		Matcher m = Pattern.compile("^(\\d+)").matcher(strInt);
		if(m.find())
			return Integer.parseInt(m.group(1));
		return null;
	}
	
	public String getAttributeValue(String xpath) throws Exception{
		XPathFactory xFactory = XPathFactory.instance();
          // The expression must select attributes, such as //a/@href; other nodes are filtered
          // out, which leaves null.
          XPathExpression<Attribute> expr = xFactory.compile(xpath, Filters.attribute());
          
          Attribute attr = expr.evaluateFirst(context);
          if(attr == null)
        	  return null;
          return attr.getValue();
	}
}
