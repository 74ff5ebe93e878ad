/*
 * Converts Google+ page activities and their comments into IRSCommon search documents, then
 * enriches them through an analysis service with language, sentiment, age, gender, topics and, for
 * activity documents only, a resolved state, city and country. analyzeWithTry wraps analyze in up
 * to five attempts. Activity documents get the key "gp_" plus id, and comment documents point back
 * to them with "gp_" plus the replied-to id.
 */
package com.prinerel.bms.util;

import com.prinerel.bms.socialmedia.gplus.Attachment;
import com.prinerel.bms.socialmedia.gplus.GPPageActivityObj;
import com.prinerel.bms.socialmedia.gplus.GPPageCommentObj;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.IRSrvUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.nlp.api.response.TopicResponse;
import com.prinerel.utils.types.IRLocationSrvIO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRGPPageCommonUtil {
	final static Logger LOG = LoggerFactory.getLogger(IRGPPageCommonUtil.class);
	
	/**
	 * When object is present, its actor, replies, plusoners and resharers must be non-null, and
	 * provider must always be non-null.
	 */
	public static IRSCommon getSCommon(GPPageActivityObj gpa, String collectionName, String word) {
		IRSCommon doc = new IRSCommon();
		doc.title = gpa.title;
		doc.createdOnGMTDate = gpa.published; 		  // TODO: Change this format from ISO to date that is accepted by Solr.
		doc.updatedOnGMTDate = gpa.updated; 		   // TODO: Change this format from ISO to date that is accepted by Solr.
		doc.postId = gpa.id;
		doc.postLink = gpa.url;
		
		if(gpa.actor != null)
		{
			// A structured name object wins and supplies the given name; otherwise the display
			// name is used.
			if (gpa.actor.name!=null)
				doc.name = gpa.actor.name.givenName;
			else
				doc.name = gpa.actor.displayName;
			doc.googleplusId = gpa.actor.id;
			doc.url1 = gpa.actor.url; //TODO: Add seperate field for actor url
			if (gpa.actor.image != null)
				doc.profilePicUrl = gpa.actor.image.url;
			
			doc.twtScreenName = gpa.actor.displayName;
		}
		doc.verb = gpa.verb;
		
		if (gpa.object != null) {
			doc.message = gpa.object.content;
			doc.parentScreenName = gpa.object.actor.displayName;
			doc.commentsCnt = gpa.object.replies.totalItems;
			doc.likesCnt = gpa.object.plusoners.totalItems;
			doc.resharersCnt = gpa.object.resharers.totalItems;
			doc.url2 = gpa.object.url;
			//TODO: Add seperate field for object url.
			
			if(gpa.object.attachments != null)
			{
				// The post type comes from the first attachment; the image is the first attachment
				// image found, else that attachment's first thumbnail, and the search stops at the
				// first hit.
				doc.postType = gpa.object.attachments[0].objectType;
				for(Attachment a:gpa.object.attachments)
				{
					if(a.image != null)
					{
						doc.image = a.image.url;
						break;
					}
					if(a.thumbnails != null  && a.thumbnails[0].image != null)
					{
						doc.image = a.thumbnails[0].image.url;
						break;
					}
				}
			}
		}
		
		doc.source = gpa.provider.title;
		doc.sourceId = "gp";
		
		doc.docKey = new StringBuilder("gp_").append(doc.postId).toString();							
		doc.searchText = doc.message;
		doc.collectionName = collectionName;
		
		if(!Utility.isNullOrEmptyStr(gpa.geocode)) 
		{
			// Spaces in the geocode become commas, e.g. "12.5 77.6" gives "12.5,77.6".
			doc.latLonCsv = gpa.geocode.replace(" ", ",");
		}
		doc.addrs = gpa.address;
		doc.userLocation = gpa.placeName;
		
		// Location data only fills coordinates, address and place that are still empty, so
		// geocode, address and placeName take priority.
		if(gpa.location != null)
		{
			if ((doc.latLonCsv == null) && (gpa.location.position != null)
				&& (gpa.location.position.latitude != null) && (gpa.location.position.longitude != null))
					doc.latLonCsv = gpa.location.position.latitude + "," + gpa.location.position.longitude;
	
			if (Utility.isNullOrEmptyStr(doc.addrs) && 
					(gpa.location.address != null && !Utility.isNullOrEmptyStr(gpa.location.address.formatted)))
				doc.addrs = gpa.location.address.formatted;
	
			if (Utility.isNullOrEmptyStr(doc.userLocation) && !Utility.isNullOrEmptyStr(gpa.location.displayName))
				doc.userLocation = gpa.location.displayName;
		}
		doc.word = word;
		return doc;
	}

	/**
	 * Only the first inReplyTo entry is used, for both the link and the parent; its id prefixed
	 * with "gp_" matches the activity document's docKey.
	 */
	public static IRSCommon getSCommon(GPPageCommentObj gpc, String collectionName) {
		IRSCommon doc = new IRSCommon();
		doc.postId = gpc.id;
		doc.postLink = gpc.inReplyTo.get(0).url;
		doc.message = gpc.object.content;
		doc.likesCnt = gpc.plusoners.totalItems;
		doc.googleplusId = gpc.actor.id;
		if(gpc.actor.image != null)
			doc.profilePicUrl = gpc.actor.image.url;
		doc.name = gpc.actor.displayName;
		doc.createdOnGMTDate = gpc.published;
		doc.updatedOnGMTDate = gpc.updated;
		doc.postType = gpc.verb;
		doc.sourceId = "gpc";
		doc.url1 = gpc.actor.url;  //TODO:Add this in correct field
		doc.parentScreenName = gpc.inReplyTo.get(0).id;
		doc.parentDocKey = new StringBuilder("gp_").append(doc.parentScreenName).toString();
		doc.docKey = new StringBuilder("gpc_").append(gpc.id).toString();
		doc.searchText = doc.message;
		doc.sourceId = "gpc";
		doc.collectionName = collectionName;
		return doc;
	}

	/**
	 * Each failure is logged and followed by a 60-second sleep, including the fifth, after which
	 * the exception is rethrown; worst case is five minutes of sleeping before the error surfaces.
	 */
	public static void analyzeWithTry(List<IRSCommon> docs,IRSrvUtil srvUtil) throws Exception{
		for(int i=1;i<=5;i++) {
			try{
				LOG.info("[TA]Try {}",i);
				analyze(docs,srvUtil);
				break;
			}
			catch(Exception ex) {
				LOG.error("[TA_ERROR]Sleeping 60 secs: {}",Utility.stringifyException(ex));
				Thread.sleep(60000);
				if(i==5) throw ex;
			}
		}
	}	
	
	/**
	 * Every list sent to the services covers all documents, so results are assigned by plain
	 * position; location is the exception and covers only "gp" documents.
	 */
	public static void analyze (List<IRSCommon> docs,IRSrvUtil srvUtil) throws Exception
	{		
			List<String> text = new ArrayList<>();
			for(IRSCommon doc:docs)
				text.add(doc.searchText);
			
			LOG.info("Doing language analysis");
			List<String> language = Arrays.asList(srvUtil.getLanguage(text));
			LOG.info("Doing sentiment analysis");
			int[] sentiments = srvUtil.getSentiment(text);
			LOG.info("Doing age analysis");
			int[] age = srvUtil.getAge(text);
			
			List<String> names = new ArrayList<>();
				for(IRSCommon doc:docs)
					names.add(doc.name);
			
			LOG.info("Doing gender analysis");
			char []gender = srvUtil.getGender(names);
			
			LOG.info("Finding topics");
			List<TopicResponse.TopicResponseDetail> topics = srvUtil.findTopics(text);
			
			LOG.info("Doing location analysis");
			List<IRLocationSrvIO> locations = new ArrayList<>();
			for(IRSCommon doc:docs)
			{
					if(!("gp".equals(doc.sourceId)))
					{
						continue;
					}
										
					IRLocationSrvIO loc = new IRLocationSrvIO();
					// Location input prefers lat/lon, then address, then place name, which may be
					// null.
					if(doc.latLonCsv != null)
					{
							loc.userLoc = doc.latLonCsv;
							loc.useLatLong = true;
					}
					else if(!Utility.isNullOrEmptyStr(doc.addrs))
					{
							loc.userLoc = doc.addrs;
							loc.useLatLong = false;
					}
					else
					{
							loc.userLoc = doc.userLocation;
							loc.useLatLong = false;
					}
					
					locations.add(loc);
			}
			
			// The assignment below advances its index only over "gp" documents, relying on the
			// results coming back in the order they were sent.
			locations = srvUtil.resolveLocation(locations);
			
			//assign values				
				for(int i = 0; i < docs.size(); i++)
				{					
					IRSCommon doc = docs.get(i);							
					doc.lang = language.get(i);
					doc.sentiment = sentiments[i];
					doc.age = age[i];
					doc.topics = topics.get(i).getTopicsSlashDelimited();
				}							
				
				int i = 0;
				for(IRSCommon doc : docs)
				{
					if(!("gp".equals(doc.sourceId)))
					{
						continue;
					}
					
					IRLocationSrvIO loc = locations.get(i++);
					if ( loc != null)
					{
						if(loc.result != null)
						{
						// The first admin entry is stored as state and the second as city.
						doc.state = loc.result.getAdmin()[0];
						doc.city = loc.result.getAdmin()[1];
						doc.country = loc.result.getCountry();
						}
					}					
				}
				
				i = 0;
				for(IRSCommon doc : docs)
				{
					// Gender is set for every document, replacing any sex already present.
					doc.sex = String.valueOf(gender[i++]);
				}

	}

}
