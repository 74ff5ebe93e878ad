/*
 * Reads and writes Facebook profiles in a Solr-backed user cache. The two public lookup methods
 * strip out ids the caller already has, pass the rest to a private query helper that searches in
 * chunks, and then remove every id it found from the caller's lists. That helper only accepts
 * cache entries newer than the configured number of hours. saveUsersInCacheSolr writes the
 * opposite way, turning profiles into cache documents. All Solr failures are logged and sent as
 * internal alerts rather than thrown.
 */
package com.prinerel.bms.util;

import com.prinerel.apiclient.facebook.Profile;
import com.prinerel.apiclient.facebook.TypesUtil;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSUsers;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.types.IRAlertLevel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrDocument;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRUsersCacheUtil {
	final static Logger LOG = LoggerFactory.getLogger(IRUsersCacheUtil.class);
	
	private String serviceName;
	
	private int fbUsersSolrDataMaxOlderByHours;
	private IRSolrServer userSolr;
	
	private IRInternalAlertUtil internalAlertUtil;

	public IRUsersCacheUtil(String serviceName, int fbUsersSolrDataMaxOlderByHours, String userSolrUrl, IRInternalAlertUtil internalAlertUtil) throws Exception{
		this.serviceName = serviceName;
		this.fbUsersSolrDataMaxOlderByHours = fbUsersSolrDataMaxOlderByHours;
		
		// The Solr client is built once here and shared by every lookup and save on this instance.
		userSolr = new IRSolrServer(userSolrUrl, 10000, 30000);
		
		this.internalAlertUtil = internalAlertUtil;
	}
	
	//inOutPageIds, inOutUserIds - these will be modified after removing objects found in cache
	public Map<String, Profile> getFbProfilesFromCache(List<String> inOutPageIds, List<String> inOutUserIds) throws Exception {
		Map<String, Profile> foundInCache = new HashMap<String, Profile>();
		if (inOutPageIds.size() == 0 && inOutUserIds.size() == 0) return foundInCache;
		
		try {
			// Both lists are merged so the cache is queried once for pages and users together.
			List<String> allIds = new ArrayList<String>(inOutPageIds);
			allIds.addAll(inOutUserIds);
			foundInCache = getFbProfilesFromCache(allIds);
			LOG.info("{}/{} profile(s) found in cache", foundInCache.size(), allIds.size());
			
			for (String id : foundInCache.keySet()) {
				// Each found id is removed from the user list if it is there, otherwise from the
				// page list; remove drops only the first occurrence.
				if (!inOutUserIds.remove(id)) inOutPageIds.remove(id);
			}
		} catch (Exception ex) {
			String err = "[SOLR_ERROR]Could not fetch user data from cache solr: " + Utility.stringifyException(ex);
			LOG.error(err);
			IRCommonUtil.processForInternalAlert(internalAlertUtil, err, IRAlertLevel.NORMAL, serviceName);
		}
		return foundInCache;
	}
	
	//inOutIds - this will be modified after removing objects found in cache
	public void populateFbProfilesFromCache(List<String> inOutIds, Map<String, Profile> outAllProfiles) throws Exception {
		if (inOutIds.size() == 0) return;
		
		int profIdsSize = inOutIds.size();
		
		int foundCnt = 0;
		// Ids already in the output map are dropped without a cache query. The i-- re-checks the
		// index that the next element shifted into after remove.
		for (int i = 0; i < inOutIds.size(); i++) {
			String id = inOutIds.get(i);
			if(outAllProfiles.containsKey(id)) {
				foundCnt++;
				inOutIds.remove(i);
				i--;
			}
		}
		
		LOG.info("{}/{} profile(s) alreadt available in map", foundCnt, profIdsSize);
		
		try {
			// If every id was already in the map, the helper gets an empty list and runs no query.
			Map<String, Profile> foundInCache = getFbProfilesFromCache(inOutIds);
			LOG.info("{}/{} profile(s) found in cache", foundInCache.size(), inOutIds.size());
			
			outAllProfiles.putAll(foundInCache);
			inOutIds.removeAll(foundInCache.keySet());
		} catch (Exception ex) {
			String err = "[SOLR_ERROR]Could not fetch user data from cache solr: " + Utility.stringifyException(ex);
			LOG.error(err);
			IRCommonUtil.processForInternalAlert(internalAlertUtil, err, IRAlertLevel.NORMAL, serviceName);
		}
	}
	
	private Map<String, Profile> getFbProfilesFromCache(List<String> ids) throws Exception {
		Map<String, Profile> profiles = new LinkedHashMap<String, Profile>();
		// Ids are queried 1000 at a time. For example, 2500 ids trigger queries at i=999, i=1999
		// and i=2499, covering indexes 0–999, 1000–1999 and 2000–2499. An empty list sends no
		// query.
		int idsChunk = 1000;
		int lastIndex = 0;
		for (int i = 0; i < ids.size(); i++) {
			// The second condition flushes the last, possibly partial, chunk.
			if ((i + 1 - lastIndex) == idsChunk || (ids.size() - i) == 1) {
				List<String> chunk = ids.subList(lastIndex, i+1);
				String qry = String.format("sourceId:fb AND userId:(%s) AND timestamp:[%s TO *]", 
						StringUtils.join(chunk, " OR "), 
						Utility.toSolrDate(new DateTime().minusHours(fbUsersSolrDataMaxOlderByHours).toDate()));
				// The row limit equals the chunk size, which is enough because the query asks for
				// at most one entry per id.
				QueryResponse resp = this.userSolr.getResult(qry, chunk.size());
				
				if (resp.getResults() != null) {
					for (SolrDocument doc : resp.getResults()) {
						Profile p = new Profile();
						IRSUsers u = new IRSUsers(doc);
						
						p.id = u.userId;
						p.username = u.userName;
						p.name = u.name;
						p.first_name = u.firstName;
						p.last_name = u.lastName;
						TypesUtil.AgeRange a = new TypesUtil.AgeRange();
						a.max = u.maxAge;
						a.min = u.minAge;
						p.age_range = a;
						p.gender = u.gender;
						p.bio = u.bio;
						// The timezone is stored as a string at save time and parsed back to a
						// float here.
						if (u.timeZone != null) p.timezone = Float.parseFloat(u.timeZone);
						if (u.profilePicUrl != null) {
							TypesUtil.ProfilePicFeed f = new TypesUtil.ProfilePicFeed();
							f.data = new TypesUtil.ProfilePic();
							f.data.url = u.profilePicUrl;
							p.picture = f;
						}
						// Cached counts are longs, so they are capped at Integer.MAX_VALUE before
						// being cast to the profile's int fields.
						if (u.followersCnt != null) p.likes = (int) (u.followersCnt > Integer.MAX_VALUE ? Integer.MAX_VALUE : u.followersCnt);
						if (u.listedCnt != null) p.talking_about_count = (int) (u.listedCnt > Integer.MAX_VALUE ? Integer.MAX_VALUE : u.listedCnt);
						
						// If the same id comes back more than once, the later document replaces
						// the earlier one. The LinkedHashMap keeps Solr's result order.
						profiles.put(p.id, p);
					}
				}
				lastIndex = i+1;
			}
		}
		return profiles;
	}
	
	public void saveUsersInCacheSolr(Collection<Profile> profiles, int appId, String collectionName) {
		List<IRSUsers> docs = new ArrayList<IRSUsers>();
		long nowMs = new DateTime(DateTimeZone.UTC).getMillis();
		for (Profile p : profiles) {
			IRSUsers doc = new IRSUsers();
			// Profiles without an id are skipped because the id is part of the document key.
			if (Utility.isNullOrEmptyStr(p.id)) {
				LOG.warn("Profile id null");
				continue;
			}
			doc.sourceId = "fb";
			doc.userId = p.id;
			if (!Utility.isNullOrEmptyStr(p.username)) doc.userName = p.username;
			doc.name = p.name;
			doc.firstName = p.first_name;
			doc.lastName = p.last_name;
			if (p.age_range != null) {
				doc.minAge = p.age_range.min;
				doc.maxAge = p.age_range.max;
			}
			doc.gender = p.gender;
			doc.bio = p.bio;
			if (p.timezone != null) {
				doc.timeZone = String.valueOf(p.timezone);
			}
			
			if (p.picture != null && p.picture.data != null) {
				doc.profilePicUrl = p.picture.data.url;
			}
			if (p.likes != null) doc.followersCnt = p.likes.longValue();
			if (p.talking_about_count != null) doc.listedCnt = p.talking_about_count.longValue();
			doc.appId = Integer.toString(appId);
			doc.collectionName = collectionName;
			// The key becomes, for example, "fb_123" for user 123, so saving the same user again
			// uses the same key.
			doc.docKey = doc.sourceId + "_" + doc.userId;
			// each document gets a distinct timestamp, one millisecond apart
			doc.timestamp = new Date(nowMs++);
			
			docs.add(doc);
		}
		// If every profile was skipped, Solr is not called.
		if (docs.size() == 0) return;
		
		try {
			LOG.info("Saving: {} user data in cache solr", docs.size());
			IRSUsers.indexSolr(docs, userSolr);
		} catch (Exception ex) {
			String err = "[SOLR_ERROR]Could not save user data in cache solr: " + Utility.stringifyException(ex);
			LOG.error(err);
			IRCommonUtil.processForInternalAlert(internalAlertUtil, err, IRAlertLevel.NORMAL, serviceName);
		}
	}
}
