/*
 * Fetches a feed URL as text, directly or through an IRLuminatiHttp proxy, and turns it into a
 * NewsFeed of NewsFeedMessage items with a StAX event reader. The reader keeps the latest text of
 * each known tag in local variables. The first item start builds the NewsFeed from the header
 * link, language and pubDate. Each item end adds one message built from the current values.
 */
package com.prinerel.bms.socialmedia.google;

import com.prinerel.bms.util.IRHttpException;
import com.prinerel.utils.IRHttpUtility;
import com.prinerel.utils.IRLuminatiHttp;

import java.io.Reader;
import java.io.StringReader;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Characters;
import javax.xml.stream.events.XMLEvent;

import org.apache.http.client.fluent.Request;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NewsFeedParser {
	static final Logger LOG = LoggerFactory.getLogger(NewsFeedParser.class);

	 final String url;
	 
	 IRLuminatiHttp proxy = null;

	 public NewsFeedParser(String feedUrl){
	  url = feedUrl;
	 }
	 
	 public NewsFeedParser(String feedUrl, IRLuminatiHttp proxy){
		  url = feedUrl;
		  this.proxy = proxy;
	 }

	 static final String TITLE = "title";
	 static final String DESCRIPTION = "description";
	 static final String CHANNEL = "channel";
	 static final String LANGUAGE = "language";
	 static final String COPYRIGHT = "copyright";
	 static final String LINK = "link";
	 static final String ITEM = "item";
	 static final String PUB_DATE = "pubDate";
	 static final String GUID = "guid";

	 public NewsFeed readFeed() throws Exception {
	  NewsFeed feed = null;
	  try {
	   // Stays true until the first item start. The header values read before that moment become
	   // the NewsFeed's link, language and pubdate.
	   boolean isFeedHeader = true;
	   // Set header values intial to the empty string
	   String description = "";
	   String title = "";
	   String link = "";
	   String language = "";
	   String copyright = "";
	   String pubdate = "";
	   String guid = "";

	   // First create a new XMLInputFactory
	   XMLInputFactory inputFactory = XMLInputFactory.newInstance();
	   // remote feeds must not pull in DTDs or external entities
	   inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
	   inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
	   // Setup a new eventReader
	   Reader in = (proxy==null)?(new StringReader(this.read())):(new StringReader(this.read(proxy.zone,proxy.pass)));
	   // Parses the whole body, which read() has already fetched into memory. The XML is not
	   // streamed from the network.
	   XMLEventReader eventReader = inputFactory.createXMLEventReader(in);
	   // read the XML document
	   while (eventReader.hasNext()) {
	    XMLEvent event = eventReader.nextEvent();

	    if (event.isStartElement()) {
	    	String localPart = event.asStartElement().getName().getLocalPart();
	    	switch (localPart) {
	    	  case TITLE:
	    	   // Each tag case consumes the tag's text event at once. The loop therefore sees that
	    	   // tag's end element next.
	    	   title = getCharacterData(event, eventReader);
	    	   break;
	    	  case DESCRIPTION:
	    	   description = getCharacterData(event, eventReader);
	    	   break;
	    	  case LINK:
	    	   link = getCharacterData(event, eventReader);
	    	   break;
	    	  case GUID:
	    	   guid = getCharacterData(event, eventReader);
	    	   break;
	    	  case LANGUAGE:
	    	   language = getCharacterData(event, eventReader);
	    	   break;
	    	  case COPYRIGHT:
	    	   copyright = getCharacterData(event, eventReader);
	    	   break;
	    	  case PUB_DATE:
	    	   pubdate = getCharacterData(event, eventReader);
	    	   break;
	    	  case ITEM:
	    	   if (isFeedHeader) {
	    	    isFeedHeader = false;
	    	    // Only the first item creates the feed. Later item starts just pass, because
	    	    // isFeedHeader is then false.
	    	    feed = new NewsFeed(link, language, pubdate);
	    	   }
	    	   break;
	    	}
	    } else if (event.isEndElement()) {
	     // Values are never cleared between items. An item without, for example, a guid takes the
	     // guid of the previous item, or the header's guid.
	     if (event.asEndElement().getName().getLocalPart().equals(ITEM)) {
	    	 NewsFeedMessage message = new NewsFeedMessage();
	    	    message.setDescriptionHtml(description);
	    	    message.setGuid(guid);
	    	    message.setLink(link);
	    	    message.setPubDateStr(pubdate);
	    	    message.setTitle(title);
	      feed.getEntries().add(message);
	     } else if (event.asEndElement().getName().getLocalPart().equals(CHANNEL)) {
	    	 // A channel that closes without any item still yields a NewsFeed built from its
	    	 // header values.
	    	 if(isFeedHeader) feed = new NewsFeed(link, language, pubdate);
	     }
	     
	    }

	   }
	  } catch (XMLStreamException e) {
	   // Parse errors become unchecked, so callers such as GoogleNews see a RuntimeException
	   // rather than an XMLStreamException.
	   throw new RuntimeException(e);
	  }
	  // Null when the document held neither an item nor a closing channel tag.
	  return feed;
	 }

	 /**
	  * Reads exactly one event after a start tag. If that event is Characters, its text is
	  * returned. Anything else gives "": an empty element such as <title/>, for example, goes
	  * straight to its end element.
	  */
	 private String getCharacterData(XMLEvent event, XMLEventReader eventReader) throws XMLStreamException {
	  String result = "";
      event = eventReader.nextEvent();
      
	  if(event instanceof Characters)
	   result = event.asCharacters().getData();
	  return result;
	 }

	 /**
	  * Uses a new IRHttpUtility for each call. InterruptedException passes through unchanged. Any
	  * other failure is logged with httpUtil.error. It is rethrown as IRHttpException carrying
	  * httpUtil.code unless that code is 200, in which case the response stays "".
	  */
	 private String read() throws Exception{
		 LOG.info("Calling url: "+this.url);  
		IRHttpUtility httpUtil = new IRHttpUtility();
		String response = "";
		try{
			response = httpUtil.get(url);
		}catch(InterruptedException iex){
			throw iex;
		}catch(Exception ex){
			String err = ex.getMessage()+" .Reason: "+httpUtil.error;
			LOG.error(err);
			if(httpUtil.code!=200) throw new IRHttpException(err, httpUtil.code);
		}
		 return response;
	 }
	 
	 /**
	  * Builds a new IRLuminatiHttp from the proxy's zone and pass for each call and sends a plain
	  * GET. Unlike read(), no exception is caught here except to rethrow it.
	  */
	 private String read(String luminatiCredential, String pass) throws Exception{
		 LOG.info("[USING_PROXY]Calling url: "+this.url); 
			IRLuminatiHttp httpUtil = new IRLuminatiHttp(luminatiCredential,pass);
			String response = "";
			try{
				Request req = Request.Get(url);
				response = httpUtil.get(req);
			}catch(InterruptedException iex){
				throw iex;
			}
			 return response;
		 }

}
