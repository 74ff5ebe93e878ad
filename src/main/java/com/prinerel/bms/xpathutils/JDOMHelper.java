/*
 * Sets up JDOM parsing of markup through TagSoup with namespaces stripped, and turns elements back
 * into strings; getInnerXml is getOuterXml with the first opening tag and last closing tag cut
 * off.
 */
package com.prinerel.bms.xpathutils;

import java.io.StringWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom2.Element;
import org.jdom2.JDOMFactory;
import org.jdom2.input.SAXBuilder;
import org.jdom2.input.sax.SAXHandler;
import org.jdom2.input.sax.SAXHandlerFactory;
import org.jdom2.input.sax.XMLReaderSAX2Factory;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class JDOMHelper {
	
	// Handler that drops namespaces so elements are built with their local names only.
	public static final SAXHandlerFactory FACTORY = new SAXHandlerFactory() {

		public SAXHandler createSAXHandler(final JDOMFactory factory) {
			return new SAXHandler() {

				@Override
				public void startPrefixMapping(String prefix, String uri) throws SAXException {
				}

				@Override
				public void startElement(final String namespaceURI, final String localName, final String qName, final Attributes atts)
						throws SAXException {
					// Passing localName as the qualified name too means a prefixed tag such as
					// x:item is built as item.
					super.startElement("", localName, localName, atts);
				}
			};
		}
	};

	public static SAXBuilder getSAXBuilder() {
		SAXBuilder saxBuilder;
		// false turns validation off; the reader is TagSoup's parser, named by class, which
		// accepts HTML that is not well-formed XML.
		final XMLReaderSAX2Factory factory = new XMLReaderSAX2Factory(false, "org.ccil.cowan.tagsoup.Parser");
		saxBuilder = new SAXBuilder(factory);
		saxBuilder.setSAXHandlerFactory(FACTORY);
		return saxBuilder;
	}
	
	public static String getInnerXml(Element elem) throws Exception {
		String s = getOuterXml(elem);
		if ((s == null) || s.isEmpty())
			return s;

		// The lazy first tag and greedy middle keep everything between the first tag and the last
		// one, so <a><b>x</b></a> gives <b>x</b>, while a self-closing <a/> does not match and is
		// returned whole.
		Matcher m = Pattern.compile("(?s)<.*?>(.*)<.*>").matcher(s);
		if (m.find())
			return m.group(1);

		return s;
	}
	public static String getOuterXml(Element elem) throws Exception {
		// Raw format adds no indentation or line breaks.
		XMLOutputter outputter = new XMLOutputter(Format.getRawFormat());
		StringWriter sw = new StringWriter();
		outputter.output(elem, sw);
		return sw.toString();
	}
	
	
}
