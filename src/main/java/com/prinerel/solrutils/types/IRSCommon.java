/*
 * Holds one doc of the common core and indexes batches of them. The SolrDocument constructor fills
 * the fields by name through SolrFields.fromSolr, and both indexSolr methods end in
 * SolrFields.index, which sends the non-null fields except _version_ in one add. The long
 * indexSolr stamps missing timestamps first, then fills tags, then site ranks, then scores that
 * read those ranks, then first-indexed info that reads the timestamps. It records new
 * first-indexed entries only after the add returns. The docs passed in are changed in place.
 */
package com.prinerel.solrutils.types;

import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.utils.IRFirstIndexedUtil;
import com.prinerel.utils.IRScoreUtil;
import com.prinerel.utils.IRSiteAlexaUtil;
import com.prinerel.utils.IRTagUtil;
import com.prinerel.utils.db.table.IRIdGenerator;
import com.prinerel.utils.types.PriorityScoreIO;
import com.prinerel.utils.types.PriorityScoreResponse;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.common.SolrDocument;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A doc of the common core. Each public field is the Solr field of the same name.
 */
public class IRSCommon {
	static final Logger LOG = LoggerFactory.getLogger(IRSCommon.class);

	/**
	 * SolrFields.toSolr leaves this out of every add, so it only carries a value read back from
	 * Solr.
	 */
	public Long _version_;
	public Integer a_arank;
	public String a_cat;
	public String a_contact_pers;
	public Boolean a_fromexcel;
	public Integer a_grank;
	public String a_url;
	public String addrs;
	public Integer age;
	public String appId;
	public String bio;
	public String caption;
	public String channelid;
	public String city;
	public Integer classified;
	public String collectionName;
	public Integer commentsCnt;
	public String context;
	public String country;
	public Date createdOnGMTDate;
	public String description;
	public Integer disLikesCnt;
	/**
	 * The long indexSolr overwrites this only when the doc's first-indexed info holds an id;
	 * otherwise the value given is sent.
	 */
	public Long docId;
	public String docKey;
	public Integer dsSentiment;
	public String email;
	public Long facebookId;
	public Integer favCnt;
	public String fbUserName;
	public Date firstIndexedOn;
	public String fl_owner;
	public Integer follCnt;
	public Integer frenCnt;
	public String googleplusId;
	public String hashtag;
	public String icon;
	public Double influenceScore;
	public String image;
	public Date indexDate;
	public Boolean isComment;
	public String isFavorited;
	public Boolean isTruncated;
	public Integer kloutscore;
	public String lang;
	public String latLonCsv;
	public Integer likesCnt;
	public String linkedInId;
	public String links;
	public Integer listedCnt;
	public Integer maxRating;
	public String mentions;
	public String message;
	public String name;
	public String nlp_gnip;
	public Long pageId;
	public String parentDocKey;
	/**
	 * Unlike the other fields this one is a primitive, so it is never null and SolrFields.toSolr
	 * always sends it, as 0 when unset.
	 */
	public int parentRetweetCount;
	public String parentScreenName;
	public Long parentStatusId;
	public Long parentUserId;
	public String phoneno;
	public String postId;
	public String postLink;
	public String postType;
	public Double priorityScore;
	public String profession;
	public String profilePicUrl;
	public Integer rankId;
	public Float rating;
	public String replyMsg;
	public Integer resharersCnt;
	public Integer retweetCount;
	public Long retweetId;
	public Long retweetUserId;
	public String retweetedStatus;
	public String rtUsrProfilePicUrl;
	public String searchText;
	public String searchText_pt;
	public Integer sentiment;
	public String sex;
	public Integer siteId;
	public String source;
	public String sourceId;
	public String sourceStripped;
	public String state;
	public Integer statusCnt;
	public Boolean statusRetweeted;
	public String stnostem;
	public String tags;
	public String timeZone;
	/**
	 * Filled when null by either indexSolr, and for a doc not yet known to firstIndexed it becomes
	 * its firstIndexedOn.
	 */
	public Date timestamp;
	public String title;
	public String topics;
	public String twCity;
	public String twCountry;
	public String twLocDisplayName;
	public Long twitterId;
	public String twtScreenName;
	public Date updatedOnGMTDate;
	public String url1;
	public String url2;
	public String urlMD5;
	public String userLocation;
	public String usrCreatedDate;
	public String verb;
	public Integer views;
	public String word;

	public IRSCommon() {
	}

	/**
	 * Fields with no value in doc stay null; numbers are turned into the field's boxed number type
	 * and other values into strings for String fields.
	 */
	public IRSCommon(SolrDocument doc) {
		SolrFields.fromSolr(this, doc);
	}

	public Integer getAge() {
		return age;
	}

	public String getBio() {
		return bio;
	}

	public String getCaption() {
		return caption;
	}

	public String getCity() {
		return city;
	}

	public Integer getCommentsCnt() {
		return commentsCnt;
	}

	public String getCountry() {
		return country;
	}

	public Date getCreatedOnGMTDate() {
		return createdOnGMTDate;
	}

	public String getDescription() {
		return description;
	}

	public String getDocKey() {
		return docKey;
	}

	public Long getFacebookId() {
		return facebookId;
	}

	public Integer getFavCnt() {
		return favCnt;
	}

	public String getFbUserName() {
		return fbUserName;
	}

	public Integer getFollCnt() {
		return follCnt;
	}

	public Integer getFrenCnt() {
		return frenCnt;
	}

	public String getHashtag() {
		return hashtag;
	}

	public String getImage() {
		return image;
	}

	public Integer getKloutscore() {
		return kloutscore;
	}

	public String getLang() {
		return lang;
	}

	public Integer getLikesCnt() {
		return likesCnt;
	}

	public Integer getListedCnt() {
		return listedCnt;
	}

	public String getMentions() {
		return mentions;
	}

	public String getMessage() {
		return message;
	}

	public String getName() {
		return name;
	}

	public Long getPageId() {
		return pageId;
	}

	public String getParentDocKey() {
		return parentDocKey;
	}

	public String getParentScreenName() {
		return parentScreenName;
	}

	public Long getParentStatusId() {
		return parentStatusId;
	}

	public Long getParentUserId() {
		return parentUserId;
	}

	public String getPostId() {
		return postId;
	}

	public String getPostLink() {
		return postLink;
	}

	public String getPostType() {
		return postType;
	}

	public String getProfilePicUrl() {
		return profilePicUrl;
	}

	public String getRtUsrProfilePicUrl() {
		return rtUsrProfilePicUrl;
	}

	public Integer getSentiment() {
		return sentiment;
	}

	public String getSex() {
		return sex;
	}

	public String getSource() {
		return source;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getSourceStripped() {
		return sourceStripped;
	}

	public String getState() {
		return state;
	}

	public Integer getStatusCnt() {
		return statusCnt;
	}

	public Boolean getStatusRetweeted() {
		return statusRetweeted;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public Long getTwitterId() {
		return twitterId;
	}

	public String getTwtScreenName() {
		return twtScreenName;
	}

	public Date getUpdatedOnGMTDate() {
		return updatedOnGMTDate;
	}

	public String getUrl1() {
		return url1;
	}

	public String getUserLocation() {
		return userLocation;
	}

	public String getWord() {
		return word;
	}

	/**
	 * Adds the docs as they are, in one add call. A doc without a timestamp gets the time of
	 * indexing, one millisecond apart per doc so that paging on timestamp sees each doc once.
	 */
	public static void indexSolr(List<IRSCommon> docs, IRSolrServer solr) throws SolrServerException, IOException {
		// With nowMs at 1000 and three docs lacking a timestamp, they get 1000, 1001 and 1002, in
		// list order.
		long nowMs = System.currentTimeMillis();
		for (IRSCommon d : docs) {
			// A doc that already has a timestamp keeps it and uses up no millisecond.
			if (d.timestamp == null)
				d.timestamp = new Date(nowMs++);
		}
		// An empty list returns without sending a request.
		SolrFields.index(docs, solr);
	}

	static final Pattern Mention = Pattern.compile("@\\w+");

	/**
	 * Fills what the internal APIs know about the docs, then adds them. Each helper may be null,
	 * and its step is then skipped:
	 * - tagUtil: tag ids put for a docKey become its tags, as "/1/2/";
	 * - alexaUtil: the site ranks of postLink fill a_arank / a_grank where not set;
	 * - scoreUtil: influenceScore and priorityScore (a failed call is logged, the docs still go);
	 * - firstIndexed: known docs get their firstIndexedOn (and docId); new docs get their
	 *   timestamp as firstIndexedOn and, when idgen is given and doc ids are enabled, a new docId
	 *   from idgen. Their first-indexed info is put once the add succeeded.
	 */
	public static void indexSolr(List<IRSCommon> docs, IRSolrServer solr, IRTagUtil tagUtil, IRSiteAlexaUtil alexaUtil,
			IRScoreUtil scoreUtil, IRIdGenerator idgen, IRFirstIndexedUtil firstIndexed)
			throws SolrServerException, IOException, SQLException {
		// Timestamps are set before anything else because the first-indexed step reads
		// d.timestamp.getTime() for new docs.
		long nowMs = System.currentTimeMillis();
		List<String> docKeys = new ArrayList<>();
		for (IRSCommon d : docs) {
			if (d.timestamp == null)
				d.timestamp = new Date(nowMs++);
			// Kept in doc order, duplicates included, and shared by the tag and first-indexed
			// lookups.
			docKeys.add(d.docKey);
		}

		if (tagUtil != null) {
			Map<String, Map<String, List<String>>> updates = tagUtil.getTagUpdates(docKeys);
			for (IRSCommon d : docs) {
				Map<String, List<String>> u = updates.get(d.docKey);
				// Tags are replaced only when a TAG list came back for this docKey; otherwise the
				// doc's own tags are sent.
				if (u != null && u.get("TAG") != null)
					d.tags = "/" + StringUtils.join(u.get("TAG"), "/") + "/";
			}
		}

		if (alexaUtil != null) {
			List<String> sites = new ArrayList<>();
			for (IRSCommon d : docs) {
				// Each link is asked for once, and docs that already have an a_arank are not asked
				// about.
				if (d.postLink != null && d.a_arank == null && !sites.contains(d.postLink))
					sites.add(d.postLink);
			}
			if (sites.size() > 0) {
				Map<String, IRSiteAlexaUtil.SiteRank> ranks = alexaUtil.getRanks(sites);
				for (IRSCommon d : docs) {
					// Only docs without an a_arank take a rank, and then a_grank is overwritten
					// together with it, even when it was set.
					IRSiteAlexaUtil.SiteRank r = d.a_arank == null ? ranks.get(d.postLink) : null;
					if (r != null) {
						d.a_arank = r.arank;
						d.a_grank = r.grank;
					}
				}
			}
		}

		// This runs after the rank step so that googleRank and alexaRank see the ranks just
		// filled.
		if (scoreUtil != null) {
			List<PriorityScoreIO> lst = new ArrayList<>();
			for (IRSCommon d : docs) {
				PriorityScoreIO io = new PriorityScoreIO();
				io.sourceId = d.sourceId;
				io.followers = d.follCnt;
				io.friends = d.frenCnt;
				io.listed = d.listedCnt;
				io.likes = d.likesCnt;
				io.comments = d.commentsCnt;
				io.googleRank = d.a_grank;
				io.alexaRank = d.a_arank;
				// A mention counts only for sourceId "tw", when searchText holds an @word.
				io.isMention = "tw".equals(d.sourceId) && d.searchText != null && Mention.matcher(d.searchText).find();
				lst.add(io);
			}
			PriorityScoreResponse resp = scoreUtil.getScores(lst);
			if (resp.success) {
				// Scores are matched to docs by position, so the response must list them in
				// request order and at least as many.
				for (int i = 0; i < docs.size(); i++) {
					docs.get(i).influenceScore = resp.scores.get(i).influenceScore;
					docs.get(i).priorityScore = resp.scores.get(i).priorityScore;
				}
			} else {
				// On failure the docs keep whatever influenceScore and priorityScore they had.
				LOG.error("Priority scores not set, error: {}", resp.error);
			}
		}

		// Declared outside the branch for the put after the add; it can only be non-empty when
		// firstIndexed is given.
		List<IRFirstIndexedUtil.FirstIndexed> newInfos = new ArrayList<>();
		if (firstIndexed != null) {
			Map<String, IRFirstIndexedUtil.FirstIndexed> known = firstIndexed.getFirstIndexed(docKeys);
			List<IRFirstIndexedUtil.FirstIndexed> infos = new ArrayList<>();
			for (IRSCommon d : docs) {
				IRFirstIndexedUtil.FirstIndexed info = known.get(d.docKey);
				if (info == null) {
					info = new IRFirstIndexedUtil.FirstIndexed();
					info.docKey = d.docKey;
					info.firstIndexedMs = d.timestamp.getTime();
					// Putting the new info into known makes a later doc with the same docKey in
					// this batch reuse it, so it is neither added twice nor given a second id.
					known.put(d.docKey, info);
					newInfos.add(info);
				}
				infos.add(info);
				d.firstIndexedOn = new Date(info.firstIndexedMs);
			}
			if (idgen != null && firstIndexed.docIdEnabled && newInfos.size() > 0) {
				// Ids are consecutive from the start returned: with three new docs and a start of
				// 500 they get 500, 501 and 502.
				long id = idgen.getStartDocId(newInfos.size());
				for (IRFirstIndexedUtil.FirstIndexed info : newInfos)
					info.docId = id++;
			}
			for (int i = 0; i < docs.size(); i++) {
				// A known doc without a stored docId, or a new one when ids are off, keeps its own
				// docId.
				if (infos.get(i).docId != null)
					docs.get(i).docId = infos.get(i).docId;
			}
		}

		// This is the two-argument indexSolr; the timestamps are all set by now, so it only adds.
		indexSolr(docs, solr);

		// Done only after the add returned, so if the add throws, nothing is recorded and a retry
		// treats these docs as new again.
		if (newInfos.size() > 0)
			firstIndexed.putFirstIndexed(newInfos);
	}
}
