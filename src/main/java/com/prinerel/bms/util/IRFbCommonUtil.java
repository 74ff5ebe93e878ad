/*
 * Builds search documents (IRSCommon) from Facebook page posts, their comments and conversation
 * messages, then fills in language, sentiment, age, gender and topic fields from an analysis
 * service. getScommon emits post documents first and comment documents after them, and links each
 * comment to its post through a parentDocKey that rebuilds the post's "fb_" docKey. getScommonFbm
 * maps a single conversation message to a one-element list. analyzeText works in place on a list
 * built by the other two methods, so it has to run after them.
 */
package com.prinerel.bms.util;

import com.google.gson.Gson;
import com.prinerel.apiclient.facebook.Comment;
import com.prinerel.apiclient.facebook.ConversationMessage;
import com.prinerel.apiclient.facebook.Post;
import com.prinerel.apiclient.facebook.Profile;
import com.prinerel.apiclient.facebook.TypesUtil;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.IRSrvUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.nlp.api.response.TopicResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRFbCommonUtil {
	final static Logger LOG = LoggerFactory.getLogger(IRFbCommonUtil.class);
	/**
	 * Each comment id must be a key in cmntIdPostIdMap and pageId must parse as a long, or the
	 * parsing below throws; if no post yields a document, comments are not processed and the empty
	 * list is returned.
	 */
	public static List<IRSCommon> getScommon(String pageId,int appId,Collection<Post> posts,Collection<Comment> comments,Map<String,String>cmntIdPostIdMap,
			Map<String,Profile> profiles,List<String> allPageIds, String collectionName, String verb)
	{
		List<IRSCommon> docs = new ArrayList<>(); 
		List<String> userNotFoundPosts = new ArrayList<>();
		for(Post p:posts)
		{
			// Posts whose story contains "on their own" are dropped before any document is built
			// for them.
			if ((!Utility.isNullOrEmptyStr(p.story)) && p.story.contains("on their own"))
				continue;
			
				IRSCommon doc = new IRSCommon();
				doc.pageId = Long.parseLong(pageId);
				// A post id that already starts with the page id is kept; otherwise the page id is
				// prefixed, e.g. pageId "123" and id "456" give "123_456".
				if (p.id.startsWith(pageId))
					doc.postId = p.id;
				else
					doc.postId = new StringBuilder(String.valueOf(pageId)).append("_").append(p.id).toString();
				// Posts without an author produce no document; their ids are gathered for one
				// warning after the loop.
				if (p.from==null || p.from.id==null)
				{
					userNotFoundPosts.add(p.id);
					continue;
				}
				doc.facebookId = Long.parseLong(p.from.id);
				Profile pr = profiles.get(p.from.id);
				if (pr==null)
				{
					doc.fbUserName = p.from.name;
					// Without a profile, a poster that is one of the listed pages gets "U" and
					// anyone else an empty sex, which analyzeText later fills from the gender
					// service.
					if (allPageIds.contains(p.from.id))
						doc.sex= "U";
					else
						doc.sex = "";
				}
					else
					{
						doc.fbUserName = pr.name;
						doc.googleplusId = pr.username;
						if (pr.picture!=null && pr.picture.data!=null)
							doc.profilePicUrl = pr.picture.data.url;
						if (allPageIds.contains(p.from.id))
							doc.sex= "U";
						else
							doc.sex = pr.gender==null?"":pr.gender.trim().substring(0, 1).toUpperCase();
						
					}
					doc.image = p.picture;
				if (Utility.isNullOrEmptyStr(p.link))
					doc.postLink = new StringBuilder("https://www.facebook.com/").append(doc.postId.replaceFirst("_", "/posts/")).toString();
				else if (TypesUtil.ObjectType.event.equals(p.type) && p.link.startsWith("/events"))
					doc.postLink =new StringBuilder("https://www.facebook.com").append(p.link).toString();
				else
					doc.postLink = p.link;
				// Description falls back to the story for status posts and to an empty string
				// otherwise, so searchText below never contains "null" from it.
				if (!Utility.isNullOrEmptyStr(p.description))
					doc.description = p.description;
				else if (TypesUtil.ObjectType.status.equals(p.type) && p.story!=null)
					doc.description = p.story;
				else
					doc.description= "";
				doc.title = p.name;
				doc.caption = p.caption;
				doc.icon = p.icon;
				doc.message = p.message!=null?p.message:"";
				doc.postType = p.type.toString();
				
				doc.createdOnGMTDate = p.created_time;
				doc.updatedOnGMTDate = p.updated_time;
				
				// Shares, comment and like counts default to 0 when the post carries no count or
				// summary.
				doc.listedCnt = p.shares!=null?p.shares.count:0;
				doc.commentsCnt = (p.comments!=null && p.comments.summary!=null)?p.comments.summary.total_count:0;
				doc.likesCnt = (p.likes!=null && p.likes.summary!=null)?p.likes.summary.total_count:0;
				// Recipients and message tags are kept as JSON strings in url1 and url2.
				if (p.to!=null)
					doc.url1 = new Gson().toJson(p.to);
				if (p.message_tags != null)
					doc.url2 = new Gson().toJson(p.message_tags);
				doc.collectionName = collectionName;
				doc.twtScreenName = p.object_id;
				
				doc.sourceId = "fb";
				
				// For appId 7 and postId "123_456" the key is "fb_7_123_456"; the comment loop
				// rebuilds this exact string as parentDocKey, so both formats must change
				// together.
				doc.docKey = new StringBuilder("fb_").append(appId).append("_").append(doc.postId).toString();
									
				// The caption is included with a trailing space only when present: caption "C",
				// description "D", message "M" give "C D M"; without a caption "D M".
				doc.searchText = new StringBuilder(String.valueOf(doc.caption==null?"":new StringBuilder(String.valueOf(doc.caption)).append(" ").toString())).append(doc.description).append(" ").append(doc.message).toString();
				doc.verb = verb;
				doc.appId = Integer.toString(appId);
				docs.add(doc);
		}
		if (userNotFoundPosts.size() > 0) 
			LOG.warn("Ignoring posts..Profile details not found for postIds: [{}]",StringUtils.join(userNotFoundPosts,","));
		
		// Returning here skips the comments, since no post document exists for them to attach to.
		if (docs.size()==0)
		{
			LOG.warn("No solr doc could be generated out of {} posts",posts.size());
			return docs;
		}

		List<String> userNotFoundCmnts = new ArrayList<>();
		for(Comment c: comments)
		{
			// Only the last underscore token of the mapped post id is kept, so "123_456" gives
			// "456"; the comment id is reduced the same way, e.g. "456_789" to "789", giving
			// postId "123_456_789".
			String []pTokens = cmntIdPostIdMap.get(c.id).split("_");
			String postid = pTokens[pTokens.length - 1];
			IRSCommon doc = new IRSCommon();
			if (c.message==null)
				c.message = "";
			String []cTokens = c.id.split("_");
			String cmtid = cTokens[cTokens.length-1];
			doc.pageId = Long.parseLong(pageId);
			doc.postId = new StringBuilder(String.valueOf(pageId)).append("_").append(postid).append("_").append(cmtid).toString();
			doc.message = c.message!=null?c.message:"";
			doc.likesCnt = c.like_count;
			doc.commentsCnt = c.comment_count;
			doc.createdOnGMTDate = doc.updatedOnGMTDate = c.created_time;
			// A comment without an author is discarded after its fields were partly filled; its
			// composite id is reported in one warning after the loop.
			if (c.from==null || c.from.id==null)
			{
				userNotFoundCmnts.add(doc.postId);
				continue;
			}
			doc.facebookId = Long.parseLong(c.from.id);
			Profile pr = profiles.get(c.from.id);
			if (pr==null)
			{
				doc.fbUserName = c.from.name;
				if (allPageIds.contains(c.from.id))
					doc.sex= "U";
				else
					doc.sex = "";
			}
				else
				{
					doc.fbUserName = pr.name;
					doc.googleplusId = pr.username;
					if (pr.picture!=null && pr.picture.data!=null)
						doc.profilePicUrl = pr.picture.data.url;
					if (allPageIds.contains(c.from.id))
						doc.sex= "U";
					else
						doc.sex = pr.gender==null?"":pr.gender.trim().substring(0, 1).toUpperCase();
					
				}
			// Attachment type, description, title and URL replace the post-style fields; a missing
			// image is only warned about when the type is not "share".
			if(c.attachment != null) {
				doc.postType = c.attachment.type;
				doc.description = c.attachment.description;
				doc.title = c.attachment.title;
				doc.url1 = c.attachment.url;
				if(c.attachment.media != null && c.attachment.media.image != null)//some attachments may not have image,just a description and a link
					doc.image = c.attachment.media.image.src;
				else if (!"share".equalsIgnoreCase(c.attachment.type))
					LOG.warn("Attachment image url not found for comment id: {} attachment.type: {}",c.id,c.attachment.type);
			}
			if (c.message_tags != null)
				doc.url2 = new Gson().toJson(c.message_tags);
			// The comment's can_hide flag is what marks the document as a comment.
			doc.isComment = c.can_hide;
			doc.collectionName = collectionName;
			
			doc.sourceId = "fbc";
			
			doc.docKey = new StringBuilder("fbc_").append(appId).append("_").append(doc.postId).toString();
			doc.parentDocKey = new StringBuilder("fb_").append(appId).append("_").append(pageId).append("_").append(postid).toString();
			// The raw comment id is stored in twtScreenName only when the comment has an object
			// id.
			if (c.object!=null && c.object.id!=null)
				doc.twtScreenName = c.id;
			// When an object id is present, each occurrence of it in the parent id is replaced by
			// the post id token, e.g. parent "999_555" with object "999" and post token "456"
			// gives "456_555"; the object id is used as a regular expression.
			if (c.parent!=null && c.parent.id!=null)
			{
				String parentId;
				if (c.object!=null && c.object.id!=null)
					parentId = c.parent.id.replaceAll(c.object.id,postid);
				else
					parentId = c.parent.id;
				doc.parentScreenName = parentId;
				
			}				
			// Comment search text is the message alone, already forced non-null above.
			doc.searchText = doc.message;
			doc.verb = verb;
			doc.appId = Integer.toString(appId);
			docs.add(doc);
		}
		
		if (userNotFoundCmnts.size() > 0) 
			LOG.warn("Ignoring comments..Profile details not found for commentIds: [{}]",StringUtils.join(userNotFoundCmnts,","));
		
		return docs;
	}
	
	/**
	 * Returns a one-element list. m.to must be non-null and pageId must parse as a long; sex is
	 * taken from the profile gender's first letter, else "U" for the page or a page-type profile,
	 * else empty.
	 */
	public static List<IRSCommon> getScommonFbm(ConversationMessage m,Map<String,Profile> allProfiles, String pageId, int appId,String parentId, String collectionName, String verb, boolean FbmSearchTextEnabled)
	{
		List<IRSCommon> docs = new ArrayList<>(); 
		String pageIdStr = pageId; 	
		IRSCommon doc = new IRSCommon();
		doc.pageId = Long.parseLong(pageId);
		doc.message = m.message;
		doc.createdOnGMTDate = doc.updatedOnGMTDate = m.created_time;
		if (m.attachments!=null)
		{
			try
			{
				doc.url1 = m.attachmentAsJsonString();
			}
			catch(IOException ioex)
			{
				LOG.warn("Couldn't get attachments json: {}",Utility.stringifyException(ioex));
			}
		}
		if (m.shares!=null)
			try
			{
				doc.url2 = m.shareAsJsonString();
			}
			catch(IOException ioex)
			{
				LOG.warn("Couldn't get shares json: {}",Utility.stringifyException(ioex));
			}
		if (m.tags!=null)
		{
			try
			{
				doc.source = m.tagsAsJsonString();
			}
			catch(IOException ioex)
			{
				LOG.warn("Couldn't get tags json: {}",Utility.stringifyException(ioex));
			}
		}
		
		// Colons in ids are replaced with "_col_", e.g. "m:abc" becomes "m_col_abc", for both the
		// message id and the parent id.
		doc.postId = m.id.replaceAll(":", "_col_");
		doc.parentDocKey = parentId.replaceAll(":", "_col_");
		// The first recipient that is not the page becomes the parent user; if every recipient is
		// the page, these fields stay unset.
		for(Profile recp:m.to.data)
			if (!pageIdStr.equals(recp.id))
			{
				doc.parentUserId = Long.parseLong(recp.id);
				doc.parentScreenName = recp.name;
				doc.rtUsrProfilePicUrl = recp.email;//TODO: Should we have a seperate field for email id
				break;
			}
		
		// Without a sender no author fields are set and no profile is looked up.
		if (m.from != null)
		{
			doc.facebookId = Long.parseLong(m.from.id);
			doc.fbUserName= m.from.name;
			doc.email = m.from.email;//TODO: Should we have a seperate field for email id
			
			Profile pr = allProfiles.get(m.from.id);
			if (pr!=null)
			{
				doc.googleplusId = pr.username;
				
				if (pr.gender!=null)
					doc.sex = pr.gender.trim().substring(0, 1).toUpperCase();
				else
				{
					if (pageId.equals(pr.id) || TypesUtil.ProfileType.page.equals(pr.getProfileType()))
						doc.sex = "U";
					else
						doc.sex = "";					
				}
				if (pr.picture!=null && pr.picture.data!=null)
					doc.profilePicUrl = pr.picture.data.url;
			}
			else
				LOG.warn("Profile w/ id: {} was not available in allProfiles",m.from.id);
		}
		doc.sourceId = "fbm";
		// For appId 7, parent "t:1" and id "m:2" the key is "fbm_7_t_col_1_m_col_2".
		doc.docKey = new StringBuilder("fbm_").append(appId).append("_").append(doc.parentDocKey).append("_").append(doc.postId).toString();
		doc.searchText = "";	
		doc.collectionName = collectionName;
		doc.verb = verb;
		doc.appId = Integer.toString(appId);
		// Search text stays empty unless the flag is set, which keeps those messages out of the
		// text analyses in analyzeText.
		if (FbmSearchTextEnabled)
			doc.searchText = doc.message==null?"":doc.message;
		docs.add(doc);
		return docs;
	}
	
	/**
	 * Each service result is matched to documents by position, so each assignment loop must skip
	 * exactly the documents its input list skipped. Example: A (text "hi", sex "M"), B (empty
	 * text, empty sex), C (text "yo", empty sex) give text ["hi","yo"], age over all three, names
	 * [B, C]; A gets language[0], C language[1], B gender[0], C gender[1].
	 */
	public static void analyzeText (List<IRSCommon> docs,IRSrvUtil srvUtil) throws Exception
	{		
			List<String> text = new ArrayList<>();
			for(IRSCommon doc:docs)
			{
				if (Utility.isNullOrEmptyStr(doc.searchText))
					continue;
				text.add(doc.searchText);				
			}
			LOG.info("Doing language analysis");
			List<String> language = Arrays.asList(srvUtil.getLanguage(text));
			LOG.info("Doing sentiment analysis");
			int[] sentiments = srvUtil.getSentiment(text);
			
			// Age is requested for every document, empty text included, so its array lines up with
			// the full list.
			List<String> ageText = new ArrayList<>();
			for(IRSCommon doc:docs)
				ageText.add(doc.searchText);
			
			LOG.info("Doing age analysis");
			int[] age = srvUtil.getAge(ageText);
			List<String> names = new ArrayList<>();
				// Only documents still lacking a sex have their names sent to gender analysis.
				for(IRSCommon doc:docs)
				{
					if (Utility.isNullOrEmptyStr(doc.sex))//either has a gender or a comapany tag
						names.add(doc.fbUserName);
				}
			LOG.info("Doing gender analysis");
			char []gender = srvUtil.getGender(names);
			
			LOG.info("Finding topics");
			List<TopicResponse.TopicResponseDetail> topics = srvUtil.findTopics(text);
			
			//assign values				
				int i = 0;
				// i advances only on documents with non-empty search text, matching the text list
				// built above.
				for(IRSCommon doc:docs)
				{
					if (Utility.isNullOrEmptyStr(doc.searchText))
						continue;
					doc.lang = language.get(i);
					doc.sentiment = sentiments[i];
					doc.topics = topics.get(i).getTopicsSlashDelimited();
					i++;
				}
				
				i = 0;
				for(IRSCommon doc:docs)
					doc.age = age[i++];
				
				i = 0;
				// The same empty-sex test as when building names keeps the gender array aligned,
				// since nothing sets sex in between.
				for(IRSCommon doc:docs)
					if (Utility.isNullOrEmptyStr(doc.sex))
						doc.sex = String.valueOf(gender[i++]);
}

}
