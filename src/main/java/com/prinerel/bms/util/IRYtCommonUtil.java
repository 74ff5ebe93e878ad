/*
 * Fetches channel, playlist, video and comment data from the YouTube Data API and turns it into
 * IRSCommon documents, which it then enriches with text analysis. The fetch methods page or chunk
 * their requests, stop at a size limit or a publish-time cutoff, and fill caller-supplied sets
 * with the ids of comment and reply authors. Those ids feed getAuthorChannels, whose id-to-Channel
 * map is then used by getScommon to attach author details to each video, comment and reply
 * document. Documents whose author channel is not in that map are dropped. analyze then fills
 * language, sentiment, topics, age and gender on the finished list, matching each service result
 * to its document by position.
 */
package com.prinerel.bms.util;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Channel;
import com.google.api.services.youtube.model.ChannelContentDetails;
import com.google.api.services.youtube.model.ChannelListResponse;
import com.google.api.services.youtube.model.ChannelSnippet;
import com.google.api.services.youtube.model.ChannelStatistics;
import com.google.api.services.youtube.model.Comment;
import com.google.api.services.youtube.model.CommentSnippet;
import com.google.api.services.youtube.model.CommentThread;
import com.google.api.services.youtube.model.CommentThreadListResponse;
import com.google.api.services.youtube.model.CommentThreadSnippet;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatistics;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.IRSrvUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.nlp.api.response.TopicResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRYtCommonUtil {
	static final Logger LOG = LoggerFactory.getLogger(IRYtCommonUtil.class);

	/**
	 * Reads a playlist newest-first in pages of 50, following page tokens. It stops at the first
	 * item published at or before newerThanMs, after totalResults items, or when no next page
	 * token comes back. For example, totalResults 120 allows ceil(120/50) = 3 requests and at most
	 * 120 items. A totalResults of 0 sends no request and returns an empty list.
	 */
	public static List<PlaylistItem> getPlayListItems(YouTube youtube,
			String partCsv, String playlistId, String apiKey,
			int totalResults, Long newerThanMs) throws IOException {

		List<PlaylistItem> items = new ArrayList<PlaylistItem>();

		int chunkSize = 50;
		// The request count is an upper bound; the loop can end earlier on an empty page, the time
		// cutoff or a missing page token.
		int maxIteration = (int) Math.ceil((double) totalResults
				/ (double) chunkSize);
		String nextPgToken = null;

		for (int i = 0; i < maxIteration; i++) {

			LOG.info(String.format(
					"Playlist-items-list request: [%d/%d] for playlistId: %s",
					i + 1, maxIteration, playlistId));
			PlaylistItemListResponse resp = youtube
					.playlistItems()
					.list(partCsv)
					.setPlaylistId(playlistId)
					.setMaxResults((long) chunkSize)
					.setPageToken(nextPgToken)
					.setKey(apiKey)
					.execute();

			// An empty or missing page ends paging at once, even if more iterations were allowed.
			if (resp.getItems() == null || resp.getItems().size() <= 0)
				break;

			boolean isExit = false;
			for (PlaylistItem item : resp.getItems()) {
				// Only items carrying a snippet and a publish time are checked against the cutoff;
				// items without one are always added. An item published exactly at newerThanMs
				// ends the scan and is not added.
				if (item.getSnippet() != null
						&& item.getSnippet().getPublishedAt() != null
						&& item.getSnippet().getPublishedAt().getValue() <= newerThanMs) {

					LOG.info("Reached bottom newerThanMs: {} for playlistId: {}",
							newerThanMs, playlistId);
					isExit = true;
					break;
				}

				items.add(item);
				// The cap is checked after each add, so the list never grows past totalResults,
				// even inside a full page of 50.
				if (items.size() >= totalResults) {
					LOG.info("Already collected: {} top playList item(s) for playlistId: {}",
							totalResults, playlistId);
					isExit = true;
					break;
				}
			}

			// isExit also stops paging, so no further page is requested once the cutoff or the cap
			// has been hit in the current page.
			if (isExit
					|| Utility.isNullOrEmptyStr(resp.getNextPageToken()))
				break;

			nextPgToken = resp.getNextPageToken();
		}

		return items;
	}

	/**
	 * Retrieve the YouTube <code>Video</code>s for a given list of video ids.
	 * 
	 * @param youtube an authorized API client.
	 * @param partCsv this CSV parameter contains a comma-separated list of <code>Video</code> resource parts that the API response will include.
	 * @param videoIds list of video ids
	 * @return A list of <code>Video</code> .
	 * @throws IOException
	 */
	public static List<Video> getVideos(YouTube youtube, String partCsv, List<String> videoIds, String apiKey)
			throws IOException {
		
		List<Video> videos = new ArrayList<Video>();
		
		// Ids are sent in batches of 49. For example, 100 ids give ceil(100/49) = 3 requests
		// covering index ranges [0,49), [49,98) and [98,100).
		int chunkSize = 49;

		int maxIteration = (int) Math.ceil((double) videoIds.size()
				/ (double) chunkSize);
		for (int i = 0; i < maxIteration; i++) {

			int fromIncl = i * chunkSize;
			// toExcl is clamped to the list size, so the last batch holds only the ids that
			// remain; an empty id list gives zero iterations and no request.
			int toExcl = (i + 1) * (chunkSize) < videoIds.size() ? (i + 1)
					* (chunkSize) : videoIds.size();
			String videoIdsCsv = StringUtils.join(
					videoIds.subList(fromIncl, toExcl), ",");

			LOG.info(String.format(
					"Videos request: [%d/%d] for videoId(s): %s", i + 1,
					maxIteration, videoIdsCsv));

			VideoListResponse resp = youtube
					.videos()
					.list(partCsv)
					.setId(videoIdsCsv)
					.setKey(apiKey)
					.execute();
			
			// Ids the API does not return are simply absent from the result, so the output can be
			// shorter than videoIds and is not aligned with it by index.
			if(resp.getItems()!=null && resp.getItems().size() > 0){
				videos.addAll(resp.getItems());
			}else{
				LOG.warn("No videos found in response");
			}
		}
		return videos;
	}

	/**
	 * Fetches all threads tied to the channel, then keeps only those on videos in forVideoIds
	 * whose top-level comment has an author channel id. Every kept author id, and each reply
	 * author id, is added to outAuthorChannelIds, which the caller must supply as a non-null,
	 * mutable set. Replies without an author id are removed from the returned thread objects
	 * themselves.
	 */
	public static List<CommentThread> fetchCommentThreadsRelatedToChannel(YouTube youtube, String partCsv,
			String channelId, String apiKey, int totalResults, long cmntNewerThanMs, Set<String> forVideoIds,
			/*out*/Set<String> outAuthorChannelIds) throws IOException {
		List<CommentThread> commentThreadsTemp = getCommentThreadsRelatedToChannelVideos(youtube, partCsv,
				channelId, apiKey,
				totalResults, cmntNewerThanMs);
		LOG.info("{} comment thread(s) collected", commentThreadsTemp.size());
		
		List<CommentThread> commentThreads = new ArrayList<CommentThread>();
		for(CommentThread ct : commentThreadsTemp){
			// This filter runs after fetching, so totalResults limits the threads fetched, not the
			// threads returned; the result can be far smaller than totalResults.
			if(forVideoIds.contains(ct.getSnippet().getVideoId())){
				
				if(ct.getSnippet().getTopLevelComment().getSnippet().getAuthorChannelId()==null){// Some comments come without an author channel id
					LOG.warn("[AuthorChannelIdNotFound]Ignoring commentId: {} for videoId: {}", ct.getId(), ct.getSnippet().getVideoId());
					continue;
				}
				
				commentThreads.add(ct);
				outAuthorChannelIds.add(ct.getSnippet().getTopLevelComment().getSnippet().getAuthorChannelId().getValue());
				
				if(ct.getReplies()!=null && ct.getReplies().getComments() !=null){
					for(int i=0;i<ct.getReplies().getComments().size();i++){
						Comment rply = ct.getReplies().getComments().get(i);
						if(rply.getSnippet().getAuthorChannelId()==null){
							// Some replies come without an author channel id; drop them from the thread
							ct.getReplies().getComments().remove(i);
							// Stepping i back after a removal re-examines the element that shifted
							// into slot i, so two author-less replies in a row are both removed.
							i--;
						}else{
							outAuthorChannelIds.add(rply.getSnippet().getAuthorChannelId().getValue());
						}
					}
				}
			}
		}
		
		LOG.info("{}/{} comment thread(s) are relavent", commentThreads.size(), commentThreadsTemp.size());
		return commentThreads;
	}
	
	/**
	 * Retrieve recent <code>CommentThread</code>s that exist for videos owned by a channel.<br/>
	 * For each result, the snippet contains basic details about the top-level comment thread and replies, if any are available.

	 * 
	 * @param youtube an authorized API client.
	 * @param partCsv this CSV parameter contains a comma-separated list of <code>CommentSnippet</code> part that the API response will include.
	 * @param allThreadsRelatedToChannelId Retrieves all comment threads associated with the specified channel. A comment thread is associated with a channel if someone comments on the channel's videos or if someone comments on any other channel resource, such as the channel's activities feed or a playlist.
	 * @param totalResults Number of results to return at most
	 * @param newerThanMs Retrieve comment threads published after this time 
	 * @return
	 * @throws IOException
	 */
	public static List<CommentThread> getCommentThreadsRelatedToChannelVideos(YouTube youtube, String partCsv,
			String allThreadsRelatedToChannelId, String apiKey, int totalResults, long newerThanMs) throws IOException {

		List<CommentThread> items = new ArrayList<CommentThread>();

		int chunkSize = 100;
		int maxIteration = (int) Math.ceil((double) totalResults
				/ (double) chunkSize);
		String nextPgToken = null;

		for (int i = 0; i < maxIteration; i++) {

			LOG.info(String.format(
					"Comment-thread-list request: [%d/%d] for channelId: %s",
					i + 1, maxIteration, allThreadsRelatedToChannelId));
			CommentThreadListResponse resp = youtube
					.commentThreads()
					.list(partCsv)
					.setAllThreadsRelatedToChannelId(allThreadsRelatedToChannelId)
					.setMaxResults((long) chunkSize)
					.setPageToken(nextPgToken)
					.setKey(apiKey)
					.execute();

			if (resp.getItems() == null || resp.getItems().size() <= 0)
				break;

			// This stops at the first thread strictly older than newerThanMs, so one published
			// exactly at newerThanMs is kept. Threads are capped at totalResults inside a
			// page: totalResults 150 gives 2 requests of up to 100, but at most 150 threads.
			boolean rechedBottom = false;
			// A thread whose snippet is null skips the time check and is always added.
			for (CommentThread th : resp.getItems()) {
				if (th.getSnippet() != null
						&& th.getSnippet().getTopLevelComment().getSnippet().getPublishedAt().getValue() < newerThanMs){
					LOG.info("Reached bottom newerThanMs: {} for allThreadsRelatedToChannelId: {}",
							newerThanMs, allThreadsRelatedToChannelId);
					rechedBottom = true;
					break;
				}

				items.add(th);

				if (items.size() >= totalResults) {
					LOG.info("Already collected: {} comment thread(s) for allThreadsRelatedToChannelId: {}",
							totalResults, allThreadsRelatedToChannelId);
					rechedBottom = true;
					break;
				}
			}

			if (rechedBottom|| Utility.isNullOrEmptyStr(resp.getNextPageToken()))
				break;
			
			nextPgToken = resp.getNextPageToken();
		}

		return items;
	}

	/**
	 * Retrieve recent <code>CommentThread</code>s for a given YouTube <code>Video</code> ID(s).<br/>
	 * For each result, the snippet contains basic details about the top-level comment and replies, if any are available.
	 * 
	 * @param youtube an authorized API client.
	 * @param partCsv this CSV parameter contains a comma-separated list of <code>CommentSnippet</code> part that the API response will include.
	 * @param resultsPerVideo Number of results to return at most per video
	 * @param cmntNewerThanMs Retrieve comments published after this time
	 * @param forVideoIds the ids of the <code>Video</code>s for which to fetch comments.
	 * @return
	 * @throws IOException
	 */
	public static List<CommentThread> fetchCommentThreadsRelatedToVideoIds(
			YouTube youtube, String partCsv, String apiKey,
			int resultsPerVideo, long cmntNewerThanMs, Set<String> forVideoIds,
			/*out*/Set<String> outAuthorChannelIds)
			throws IOException {
		// Makes a separate paged fetch for each video id, so the caps resultsPerVideo and
		// cmntNewerThanMs apply per video. With 10 ids and resultsPerVideo 100, the result can
		// hold up to 1000 threads.
		List<CommentThread> commentThreads = new ArrayList<CommentThread>();
		for (String videoId : forVideoIds) {
			
			List<CommentThread> commentThreadsTemp = getCommentThreadsForVideoId(youtube,
					partCsv, videoId, apiKey,
					resultsPerVideo, cmntNewerThanMs);
			
			LOG.info("VideoId: {} comment thread(s) count: {}", videoId,
					commentThreadsTemp.size());
			
			for(CommentThread ct : commentThreadsTemp){
				
				// The thread is skipped before any of its author ids are recorded, so neither it
				// nor its replies reach outAuthorChannelIds.
				if(ct.getSnippet().getTopLevelComment().getSnippet().getAuthorChannelId()==null){// Some comments come without an author channel id
					LOG.warn("[AuthorChannelIdNotFound]Ignoring commentId: {} for videoId: {}", ct.getId(), videoId);
					continue;
				}
				
				outAuthorChannelIds.add(ct.getSnippet().getTopLevelComment().getSnippet().getAuthorChannelId().getValue());
				
				if(ct.getReplies()!=null && ct.getReplies().getComments() !=null){
					for(int i=0;i<ct.getReplies().getComments().size();i++){
						Comment rply = ct.getReplies().getComments().get(i);
						if(rply.getSnippet().getAuthorChannelId()==null){
							// Some replies come without an author channel id; drop them from the thread
							LOG.warn(String.format("[AuthorChannelIdNotFound]Ignoring replyId: %s for commentId: %s, videoId: %s,", 
									rply.getId(), ct.getId(), videoId));
							ct.getReplies().getComments().remove(i);
							// Stepping i back after a removal keeps the next reply, which has
							// shifted into slot i, from being skipped.
							i--;
						}else{
							outAuthorChannelIds.add(rply.getSnippet().getAuthorChannelId().getValue());
						}
					}
				}
				
				// Threads are added after their replies are cleaned, so each returned thread holds
				// only replies that have an author channel id.
				commentThreads.add(ct);
			}
		}
		LOG.info("Total {} comment thread(s) collected", commentThreads.size());
		
		return commentThreads;
	}

	/**
	 * Pages one video's comment threads 100 at a time, with the same stop rules as the channel
	 * variant. The cutoff here uses <=, so a thread published exactly at newerThanMs is dropped,
	 * while the channel variant keeps it.
	 */
	public static List<CommentThread> getCommentThreadsForVideoId(YouTube youtube, String partCsv, String videoId,
			String apiKey, int totalResults, long newerThanMs) throws IOException {

		List<CommentThread> items = new ArrayList<CommentThread>();

		int chunkSize = 100;
		int maxIteration = (int) Math.ceil((double) totalResults
				/ (double) chunkSize);
		String nextPgToken = null;

		for (int i = 0; i < maxIteration; i++) {

			LOG.info(String.format(
					"Comment-thread-list request: [%d/%d] for videoId: %s",
					i + 1, maxIteration, videoId));
			CommentThreadListResponse resp = youtube
					.commentThreads()
					.list(partCsv)
					.setVideoId(videoId)
					.setMaxResults((long) chunkSize)
					.setPageToken(nextPgToken)
					.setKey(apiKey)
					.execute();

			if (resp.getItems() == null || resp.getItems().size() <= 0)
				break;

			boolean isExit = false;
			for (CommentThread th : resp.getItems()) {
				if (th.getSnippet() != null
						&& th.getSnippet().getTopLevelComment().getSnippet().getPublishedAt().getValue() <= newerThanMs){
						LOG.info("Reached bottom newerThanMs: {} for videoId: {}",
								newerThanMs, videoId);
						isExit = true;
						break;
				}
				items.add(th);

				if (items.size() >= totalResults) {
					LOG.info("Already collected: {} top comments for videoId: {}",
							totalResults, videoId);
					isExit = true;
					break;
				}
			}

			if (isExit
					|| Utility.isNullOrEmptyStr(resp.getNextPageToken()))
				break;
			nextPgToken = resp.getNextPageToken();
		}

		return items;
	}
	
	/**
	 * Looks up channels in batches of 50 ids and returns them keyed by channel id. Duplicate ids
	 * collapse into one map entry. Ids the API does not return are absent, and later document
	 * building skips content whose author is missing. An empty list sends no request.
	 */
	public static Map<String, Channel> getAuthorChannels(List<String> channelIds, YouTube youtube,
			String partCsv, String apiKey) throws IOException{
		
		Map<String, Channel> channels = new HashMap<String, Channel>();
		
		int chunkSize = 50;
		int maxIteration = (int) Math.ceil((double) channelIds.size()
				/ (double) chunkSize);
		
		for(int i=0; i<maxIteration; i++){
			int fromIncl = i * chunkSize;
			// The last batch is clamped to the list size: 120 ids give ranges [0,50), [50,100) and
			// [100,120).
			int toExcl = (i + 1) * (chunkSize) < channelIds.size() ? (i + 1)
					* (chunkSize) : channelIds.size();
			String cidscsv = StringUtils.join(channelIds.subList(fromIncl, toExcl), ",");
			
			LOG.info(String.format("Channel-list request: [%d/%d]", i+1, maxIteration));
			ChannelListResponse chnlListResp = youtube
					.channels()
					.list(partCsv)
					.setId(cidscsv)
					.setKey(apiKey)
					.execute();
			
			if (chnlListResp.getItems() != null) {
				for (Channel ch : chnlListResp.getItems()){
					channels.put(ch.getId(), ch);
				}
			}else{
				LOG.warn("No channels found in response");
			}
		}
		
		return channels;
	}
	
	/**
	 * Video documents come first in the returned list, followed by comment and reply documents in
	 * thread order. authorChannels must hold the owning channel of each video and the authors of
	 * the comments, or those items are left out.
	 */
	public static List<IRSCommon> getScommon(List<Video> videos, List<CommentThread> cmntThreads,
			Map<String, Channel> authorChannels, String acc_youtubeid, String acc_channelName){
		
		List<IRSCommon> docs = new ArrayList<IRSCommon>();
		
		docs.addAll(getScommonForVideos(videos, authorChannels, acc_youtubeid, acc_channelName));
		docs.addAll(getScommonForComments(cmntThreads, authorChannels, acc_youtubeid, acc_channelName));
		
		return docs;
	}
	
	public static List<IRSCommon> getScommonForVideos(List<Video> videos,
			Map<String, Channel> authorChannels, String acc_youtubeid, String acc_channelName){
		List<IRSCommon> docs = new ArrayList<IRSCommon>();
		
		if(videos == null)
			return docs;
		
		for(Video v: videos){
			// A video is kept only if its owning channel is in authorChannels, so the channel of
			// the videos must be fetched along with the comment authors.
			Channel ch =  authorChannels.get(v.getSnippet().getChannelId());
			if(ch == null){
				LOG.warn("Ignoring videoId: {} as channelId: {} was not found", 
						v.getId(), v.getSnippet().getChannelId());
				continue;
			}
			
			IRSCommon vdoc = new IRSCommon();
			
			// twtScreenName holds the video id; comment documents later use that value to build
			// their parentDocKey of "yt_" plus the video id.
			vdoc.postId = vdoc.twtScreenName = v.getId();
			vdoc.postLink ="https://www.youtube.com/watch?v="+vdoc.postId;
			
			if(v.getSnippet()!=null){
				VideoSnippet sn = v.getSnippet();
				vdoc.createdOnGMTDate = vdoc.updatedOnGMTDate = new Date(v.getSnippet().getPublishedAt().getValue());
				vdoc.title = sn.getTitle();
				vdoc.description = sn.getDescription();
				vdoc.image = sn.getThumbnails().getDefault().getUrl();
			}
			
			if(v.getStatistics()!=null){
				VideoStatistics stat = v.getStatistics();
				if(stat.getCommentCount()!=null)
					vdoc.commentsCnt = stat.getCommentCount().intValue();
				vdoc.likesCnt = stat.getLikeCount().intValue();
				vdoc.favCnt = stat.getFavoriteCount().intValue();
				vdoc.views = stat.getViewCount().intValue();
				if(stat.getDislikeCount()!=null)
					vdoc.disLikesCnt = stat.getDislikeCount().intValue();
			}
			
			populateUserDetails(vdoc, ch);
			
			
			vdoc.collectionName = acc_youtubeid;
			vdoc.fbUserName = acc_channelName;
			vdoc.sourceId = "yt";
			// This key is the one comment threads point to through parentDocKey, linking a comment
			// to its video.
			vdoc.docKey = "yt_"+vdoc.postId;
			
			vdoc.searchText = vdoc.title;
			// searchText is the title followed by a space and the description, or the description
			// alone when the title is null. analyze uses this text for language, sentiment, age
			// and topic analysis.
			vdoc.searchText = vdoc.searchText == null ? vdoc.description : vdoc.searchText+" "+vdoc.description;
			
			vdoc.verb = "v3";
			
			docs.add(vdoc);
		}
		return docs;
		
	}

	/**
	 * Builds one document per comment thread and one per reply. Each thread document links to its
	 * video through parentDocKey "yt_" plus the video id. Each reply links to its thread through
	 * "ytc_" plus the thread id. Threads without a snippet produce no documents.
	 */
	public static List<IRSCommon> getScommonForComments(List<CommentThread> cmntThreads,
			Map<String, Channel> authorChannels, String acc_youtubeid, String acc_channelName){
		
		List<IRSCommon> docs = new ArrayList<IRSCommon>();
		
		if(cmntThreads == null)
			return docs;
		
		for(CommentThread c: cmntThreads){
			IRSCommon cdoc = new IRSCommon();
			
			cdoc.postId = c.getId();
			if(c.getSnippet()!=null){
				CommentThreadSnippet sn = c.getSnippet();
				cdoc.twtScreenName = sn.getVideoId();
				cdoc.postLink = "http://www.youtube.com/all_comments?v="+cdoc.twtScreenName;
				// commentsCnt on a thread document is the API reply total, which can exceed the
				// number of reply documents built, since replies were filtered and some may not be
				// returned.
				cdoc.commentsCnt = sn.getTotalReplyCount().intValue();
				if(sn.getTopLevelComment()!=null){
					Comment tc = sn.getTopLevelComment();
					if(tc.getSnippet()!=null){
						CommentSnippet tcSn = tc.getSnippet();
						
						cdoc.message = tcSn.getTextDisplay();
						cdoc.createdOnGMTDate = new Date(tcSn.getPublishedAt().getValue());
						cdoc.updatedOnGMTDate = new Date(tcSn.getUpdatedAt().getValue());
						cdoc.url1 = tcSn.getAuthorChannelUrl();
						cdoc.likesCnt = tcSn.getLikeCount().intValue();
						
						Channel ch =  authorChannels.get(tcSn.getAuthorChannelId().getValue());
						if(ch == null){
							LOG.warn(String.format("Ignoring commentId: %s and all it's replies for videoId: %s as channelId: %s was not found ", 
									c.getId(), sn.getVideoId(), tcSn.getAuthorChannelId().getValue()));
							// This continue leaves the outer loop, so the thread document and all
							// of its replies are dropped when the top-level author's channel is
							// missing.
							continue;
						}
						
						populateUserDetails(cdoc, ch);
					}
				}
				
				cdoc.collectionName = acc_youtubeid;
				cdoc.fbUserName = acc_channelName;
				cdoc.sourceId = "ytc";
				cdoc.docKey = "ytc_"+cdoc.postId;
				// If the top-level comment or its snippet is null, the thread document is still
				// added below, but without message, dates or author details.
				cdoc.parentDocKey = "yt_"+cdoc.twtScreenName;
				cdoc.searchText = cdoc.message==null?"":cdoc.message;
				
				cdoc.verb = "v3";
				docs.add(cdoc);
				
				if(c.getReplies()!=null && c.getReplies().getComments()!=null && c.getReplies().getComments().size()>0){
					for(Comment r: c.getReplies().getComments()){
						IRSCommon rdoc = new IRSCommon();
						rdoc.postId = r.getId();
						
						if(r.getSnippet()!=null){
							
							CommentSnippet rsn = r.getSnippet();
							
							rdoc.twtScreenName = rsn.getVideoId();
							rdoc.postLink = "http://www.youtube.com/all_comments?v="+rdoc.twtScreenName;
							rdoc.message = rsn.getTextDisplay();
							rdoc.createdOnGMTDate = new Date(rsn.getPublishedAt().getValue());
							rdoc.updatedOnGMTDate = new Date(rsn.getUpdatedAt().getValue());
							rdoc.url1 = rsn.getAuthorChannelUrl();
							rdoc.likesCnt = rsn.getLikeCount().intValue();
							// Replies are leaves, so their own reply count is fixed at 0.
							rdoc.commentsCnt = 0;
							
							Channel ch =  authorChannels.get(rsn.getAuthorChannelId().getValue());
							if(ch == null){
								LOG.warn(String.format("Ignoring replyId: %s for commentId: %s, videoId: %s as channelId: %s was not found", 
										r.getId(), c.getId(), rsn.getVideoId(), rsn.getAuthorChannelId().getValue()));
								// Only this reply is skipped; the thread's other replies are still
								// processed.
								continue;
							}
							
							populateUserDetails(rdoc, ch);
							
							rdoc.collectionName = acc_youtubeid;
							rdoc.fbUserName = acc_channelName;
							
							rdoc.sourceId = "ytc";
							rdoc.docKey = "ytc_"+rdoc.postId;
							// Replies point to their thread's document key rather than to the
							// video, forming a video, thread, reply chain.
							rdoc.parentDocKey = "ytc_"+c.getId();
							
							rdoc.searchText = rdoc.message==null?"":rdoc.message;
							
							rdoc.verb = "v3";
							docs.add(rdoc);
							
						}else{
							LOG.warn("Ignoring replyId: {} for commentId: {}, snippet was not found", r.getId(), c.getId());
						}
					}
				}
				
			}else{
				LOG.warn("Ignoring commentId: {}, snippet was not found", c.getId());
			}	
		}
		return docs;
		
	}
	
	/**
	 * Copies channel title, description, creation date, thumbnail, country, linked id and counts
	 * onto the document. If the channel has no snippet, the document is left unchanged. The counts
	 * are mapped as subscribers to follCnt, channel views to resharersCnt and video count to
	 * statusCnt.
	 */
	public static void populateUserDetails(IRSCommon doc, Channel ch){
		if(ch.getSnippet()!=null){
			ChannelSnippet sn = ch.getSnippet();
			
			doc.name=doc.parentScreenName=sn.getTitle();
			doc.bio=sn.getDescription();
			// The creation date is stored in the form produced by Utility.toSolrDate, not as a
			// Date object.
			doc.usrCreatedDate=Utility.toSolrDate(new Date(sn.getPublishedAt().getValue()));
			doc.profilePicUrl=sn.getThumbnails().getDefault().getUrl();
			doc.userLocation = sn.getCountry();
			
			ChannelContentDetails det = ch.getContentDetails();
			doc.googleplusId = det.getGooglePlusUserId();
			
			doc.channelid = ch.getId();
			
			ChannelStatistics stat = ch.getStatistics();
			doc.follCnt = stat.getSubscriberCount().intValue();
			doc.resharersCnt = stat.getViewCount().intValue();
			doc.statusCnt = stat.getVideoCount().intValue();
		}		
	}
	
	/**
	 * Runs batch text services and writes their results back by position, so docs must not change
	 * between the collecting loops and the assigning loops. Language, sentiment and topics use
	 * only docs with non-empty searchText. Age uses every doc. Gender uses only docs whose sex is
	 * empty.
	 */
	public static void analyze(List<IRSCommon> docs, IRSrvUtil srvUtil) throws Exception{
		
		List<String> text = new ArrayList<String>();
		// Docs with empty searchText are left out here. The same skip in the assigning loop keeps
		// result index i aligned with this list.
		for(IRSCommon doc : docs){
			if(Utility.isNullOrEmptyStr(doc.searchText))
				continue;
			
			text.add(doc.searchText);
		}
		
		LOG.info("Doing language analysis");
		List<String> language = Arrays.asList(srvUtil.getLanguage(text));
		
		
		LOG.info("Doing sentiment analysis");
		int[] sentiments = srvUtil.getSentiment(text);
		
		List<String> ageText = new ArrayList<String>();
		// Unlike the list above, every doc's searchText is sent here, including null or empty
		// ones, so age results line up with docs one to one.
		for(IRSCommon doc : docs){
			ageText.add(doc.searchText);
		}
		LOG.info("Doing age analysis");
		int[] age = srvUtil.getAge(ageText);
		
		List<String> names = new ArrayList<String>();
		for(IRSCommon doc : docs){
			// Only docs with no gender yet send their name. The last loop advances its index only
			// for these docs, so it stays aligned with this list.
			if(Utility.isNullOrEmptyStr(doc.sex))
				names.add(doc.name);
		}
		LOG.info("Doing gender analysis");
		char[] gender = srvUtil.getGender(names);
		
		LOG.info("Finding topics");
		List<TopicResponse.TopicResponseDetail> topics = srvUtil.findTopics(text);
		
		
		// i counts only docs with text. For docs A "hi", B "" and C "yo", text is ["hi", "yo"], so
		// A takes index 0, B is skipped and C takes index 1.
		int i=0;
		for(IRSCommon doc : docs){
			if(Utility.isNullOrEmptyStr(doc.searchText))
				continue;
			
			doc.lang = language.get(i);
			doc.sentiment = sentiments[i];
			doc.topics = topics.get(i).getTopicsSlashDelimited();
			i++;
		}
		
		i=0;
		for(IRSCommon doc : docs){
			doc.age = age[i];
			i++;
		}
		
		// Docs that already have a sex value keep it and do not advance i, matching how names were
		// collected above.
		i=0;
		for(IRSCommon doc : docs){
			if(Utility.isNullOrEmptyStr(doc.sex)){
				doc.sex = String.valueOf(gender[i]);
				i++;
			}
		}
		
		
	}

}
