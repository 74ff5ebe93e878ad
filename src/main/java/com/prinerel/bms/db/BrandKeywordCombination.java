/*
 * Maps rows of t_brand_keyword_combination to public-field objects and writes per-provider crawl
 * state back to them. Each static finder builds SQL, usually joining the profile and company
 * tables to keep only running, active, unexpired profiles with a given channel flag. It reads
 * through IRDal and turns each row into an object with getObjFromDataRow. Crawlers then set the
 * provider fields (yt*, ig*, gp*, dg*, bingN*) on a fetched object and call the matching instance
 * update, which writes them back by id. The Yahoo and Webhose updates instead take values plus a
 * list of ids and change many rows in one statement.
 */
package com.prinerel.bms.db;

import com.prinerel.bms.types.ServiceType;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDalINQry;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One object per keyword row; the instance update methods write the current field values as they
 * stand, so a field left unset before an update is stored as null.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class BrandKeywordCombination {
	static final Logger LOG = LoggerFactory.getLogger(BrandKeywordCombination.class);
	
	public int id;
	public String name;
	// word is a comma-separated term list; getHashtagsFromWord splits it, and
	// getInstagramSearchWords selects only rows whose word contains a '#'.
	public String word, anyWord, allWord, noneWord;
	public int userId;
	public Integer profileId;
	// Last crawls by providers
	public Date ynLastFetched, ynLastPubDate;
	public Integer ynLastResults;
	public Date igLastFetched;
	public String igLastPostDetails;
	public Date whLastFetched, whLastCrawled;
	public Integer whLastResults;
	
	public Date ytLastFetched, ytLastReFetched;
	public Long ytPublishedAtMs;
	public String ytLastError;
	public Date gpLastFetched, gpLastPostTime;
	public Integer gpLastResults;
	
	public Date dgLastFetched;
	public Date dgLastPostTime;
	public Integer dgLastResults;
	public String dgLastError;
	public Integer appId;
	
	// For YouTube search
	public String googleApiKey;
	// Set only when the query selects a non-null serviceType column, as the two YouTube finders
	// do; otherwise it stays null.
	public ServiceType serviceType;
	
	// Filled by getGnipKeywords
	public String profileName, location;
	public Boolean appDsCountry;
	
	// For Bing news search
	public Date bingNLastFetched;
	public String bingNLastError;
	// Minutes between Bing fetches for the profile; getBingSearchKeywords replaces a null value
	// with the caller's default.
	public Integer bingCycleMins;
	
	// Loads rows by primary key with no profile or company join, so inactive or expired rows are
	// returned as well; no order by is applied. The list must hold at least one id, since
	// ids.get(0) is read before the loop.
	public static List<BrandKeywordCombination> getRowsByIds(List<Integer> ids) throws SQLException {
		List<BrandKeywordCombination> objs = new ArrayList<>();
		
		String qry = "select * from t_brand_keyword_combination ";
		List<Object> params = new ArrayList<>();
		
		// Builds one placeholder per id: for ids [4,7,9] the clause becomes id in (?,?,?) with
		// params [4,7,9]; the first id goes in outside the loop so the list has no leading comma.
		params.add(ids.get(0));
		String in = "?";
		for (int i = 1; i < ids.size(); i++) {
			params.add(ids.get(i));
			in += ",?";
		}
		
		qry = qry.concat(" where id in (" + in +")");
		
		IRDal dal = new IRDal();
		IRDataTable dt = dal.read(qry, params.toArray());
		
		for (IRRow dr : dt.rows) {
			objs.add(getObjFromDataRow(dr));
		}
		
		return objs;
	}
	
	// Loads one keyword plus its app id and Google API key through the profile, company and app
	// details tables; because these are inner joins, a keyword whose profile, company or app row
	// is missing returns null, just like an unknown id.
	public static BrandKeywordCombination getRowsById(int id) throws SQLException {
		String qry = "select k.*, a.auto_id as appId, a.googleApiKey"
				+ "  from t_brand_keyword_combination k"
				+ "  inner join t_brand_profiles p on p.id = k.profileId"
				+ "  inner join t_company c on p.compId = c.compId"
				+ "  inner join t_appdetails a on c.appId = a.auto_id"
				+ "  where k.id=? ";
		
		IRDal dal = new IRDal();
		IRDataTable dt = dal.read(qry, new Object[] {id});
		
		if (dt.rows.size() == 0) {
			return null;
		}
		
		return getObjFromDataRow(dt.rows.get(0));
	}
	
	// Returns Twitter-enabled keywords for running, active profiles of unexpired DATASIFT or
	// ODATASIFT companies, with profile name, location and appDsCountry joined in. A null list
	// means every matching profile, an empty list returns an empty result without querying, and
	// otherwise the given profile ids narrow the same query.
	public static List<BrandKeywordCombination> getGnipKeywords(
			List<Integer> selectedProfiles) throws Exception {
		List<BrandKeywordCombination> entries = new ArrayList<BrandKeywordCombination>();
		
		String qry;
		Object[] parms = {};
		
		if (selectedProfiles == null) {
			qry = "select t_brand_keyword_combination.*,p.profileName,p.location,p.appDsCountry"
				+ " from t_brand_keyword_combination "
				+ " inner join t_brand_profiles p on p.id = profileId"
				+ " inner join  t_company c on p.compId = c.compId "
				+ " where  c.expiresOn > now() "
				+ " and p.active = true and p.twitter=true"
				+ " and p.status='RUNNING' and "
				+ " ( c.serviceType ='DATASIFT' or c.serviceType ='ODATASIFT' ) order by p.profileName;";
			
		} else {
			if (selectedProfiles.size() == 0) {
				return entries;
			}
			
			// IRDalINQry supplies both the placeholder text spliced into in (%s) and the matching
			// parameter values used below, so both must come from this one instance.
			IRDalINQry iqp = new IRDalINQry(selectedProfiles);
			
			qry = String.format("select t_brand_keyword_combination.*,p.profileName,p.location,p.appDsCountry"
				+ " from t_brand_keyword_combination "
				+ " inner join t_brand_profiles p on p.id = profileId"
				+ " inner join  t_company c on p.compId = c.compId "
				+ " where  c.expiresOn > now() "
				+ " and p.active = true and p.twitter=true"
				+ " and p.status='RUNNING' and "
				+ " ( c.serviceType ='DATASIFT' or c.serviceType ='ODATASIFT' )"
				+ " and p.id in (%s) order by p.profileName;", iqp.paramNames);
				
			parms = iqp.paramVals;
		}
		
		IRDal dal = new IRDal();
		IRDataTable dt = dal.read(qry, parms);
		
		for (IRRow row : dt.rows) {
			entries.add(getObjFromDataRow(row));
		}
		
		return entries;
	}
	
	// For Bingnews search
	public static List<BrandKeywordCombination> getBingSearchKeywords(
			int defaultBingCycleMins) throws Exception {
		// Reads all news-enabled running profiles ordered by bingNLastFetched, then filters in
		// Java so that each profile's own bingCycleMins can be applied.
		List<BrandKeywordCombination> entries = new ArrayList<BrandKeywordCombination>();
		
		
		String qry = "select t_brand_keyword_combination.*,p.profileName,p.location,p.appDsCountry,p.bingCycleMins"
				+ " from t_brand_keyword_combination "
				+ " inner join t_brand_profiles p on p.id = profileId"
				+ " inner join  t_company c on p.compId = c.compId "
				+ " where  c.expiresOn > now() "
				+ " and p.active = true and p.news=true"
				+ " and p.status='RUNNING'"
				+ " order by bingNLastFetched;";

		Object[] parms = {};

		
		IRDal dal = new IRDal();
		IRDataTable dt = dal.read(qry, parms);
		
		for (IRRow row : dt.rows) {
			BrandKeywordCombination obj = getObjFromDataRow(row);
			
			// A per-profile cycle takes priority; only a null column falls back to the default
			// passed in.
			if (obj.bingCycleMins == null) {
				obj.bingCycleMins = defaultBingCycleMins;
			}
			
			// Rows that were never fetched are always kept. Otherwise a row is due once its cycle
			// has elapsed: fetched at 10:00 with a 15-minute cycle gives a 10:15 threshold, so it
			// is skipped at 10:10 and at exactly 10:15, and kept from one millisecond later.
			if (obj.bingNLastFetched != null) {
				long dtThresh = obj.bingNLastFetched.getTime() + (obj.bingCycleMins * 60 * 1000);
				
				if (dtThresh >= System.currentTimeMillis())
					continue;
			}
			
			entries.add(obj);
		}
		
		// Logs kept versus read rows, e.g. 3/10 when seven profiles are still inside their cycle.
		LOG.info("Filtered {}/{} profiles", entries.size(), dt.rows.size());
		
		return entries;
	}
	
	// Returns the caller's handles unchanged when given, without touching the database. Otherwise
	// it collects screen names of analytics-enabled accounts and of Twitter accounts mapped to
	// running profiles, in both cases limited to unexpired PAID, DATASIFT or ODATASIFT companies.
	public static String[] getGnipHandles(List<String> selectedHandles) throws Exception {
		if (selectedHandles != null)
			return selectedHandles.toArray(new String[0]);
		
		
		String qry = "select screenName from ("
				+ " select screenname from " 
				+ " (select a.`twitterId`,a.`screenName`,a.`orgId` from t_twitter_accts a "
				+ " where a.`analytics` = true "
				+ " union all "
				+ " select ca.`twitterId`,ca.`screenName`,ca.`orgId` from t_comp_twitter_accts ca "
				+ " where ca.`analytics` = true"
				+ " ) accts "
				+ " inner join t_orgname o on accts.orgId = o.orgId "
				+ " inner join t_company c on o.compId = c.compId "
				+ " and c.expiresOn > now() and c.serviceType "
				+ " in ('PAID','DATASIFT','ODATASIFT') "
				+ " union all"
				+ " select screenname from ("
				+ "  select  a.`twitterId`,a.`screenName`,a.`orgId`,cm.`profileId` "
				+ " from t_twitter_accts a, t_profile_channel_map cm where a.id=cm.`channelId` and cm.`channelType` ='TWITTER' "
				+ "  union all "
				+ " select ca.`twitterId`,ca.`screenName`,ca.`orgId`,cp.`profileId` "
				+ " from t_comp_twitter_accts ca, t_channel_profile_rel cp "
				+ " where ca.id = cp.`channelId` and cp.`type` = 'TWITTER'"
				+ " ) profActs inner join t_brand_profiles p on profActs.profileId = p.id "
				+ " and p.status = 'RUNNING' inner join t_orgname o on profActs.orgId = o.orgId "
				+ " inner join t_company c on o.compId = c.compId "
				+ " and c.expiresOn > now() and c.serviceType "
				+ " in ('PAID','DATASIFT','ODATASIFT') "
				+ " ) finalAccts group by screenname;";
		
		
		IRDal dal = new IRDal();
		IRDataTable dt = dal.read(qry, new Object[]{});
		
		// The set drops duplicate names, so the returned array has no repeats and no defined
		// order.
		HashSet<String> hash = new HashSet<>(); 
		for (IRRow row : dt.rows) {
			String s = row.getString("screenName");
			if (!hash.contains(s))
				hash.add(s);
		}
		
		return hash.toArray(new String[0]);
	}
	
	// Copies each known column into its field, including joined ones such as profileName,
	// googleApiKey and bingCycleMins, so this single mapper serves every finder's query.
	public static BrandKeywordCombination getObjFromDataRow(IRRow dr) {
		BrandKeywordCombination obj = new BrandKeywordCombination();
		obj.id = dr.getInt("id");
		obj.name = dr.getString("name");
		obj.word = dr.getString("word");
		obj.anyWord = dr.getString("anyWord");
		obj.allWord = dr.getString("allWord");
		obj.noneWord = dr.getString("noneWord");
		obj.userId = dr.getInt("userId");
		obj.profileId = dr.getInt("profileId");
		obj.ynLastFetched = dr.getDate("ynLastFetched");
		obj.ynLastPubDate = dr.getDate("ynLastPubDate");
		obj.ynLastResults = dr.getInt("ynLastResults");
		obj.igLastFetched = dr.getDate("igLastFetched");
		obj.igLastPostDetails = dr.getString("igLastPostDetails");
		obj.whLastFetched = dr.getDate("whLastFetched");
		obj.whLastCrawled = dr.getDate("whLastCrawled");
		obj.whLastResults = dr.getInt("whLastResults");
		obj.ytLastFetched = dr.getDate("ytLastFetched");
		obj.ytLastReFetched = dr.getDate("ytLastReFetched");
		obj.ytPublishedAtMs = dr.getLong("ytPublishedAtMs");
		obj.ytLastError = dr.getString("ytLastError");
		obj.gpLastFetched = dr.getDate("gpLastFetched");
		obj.gpLastPostTime = dr.getDate("gpLastPostTime");
		obj.gpLastResults = dr.getInt("gpLastResults");
		obj.dgLastFetched = dr.getDate("dgLastFetched");
		obj.dgLastPostTime = dr.getDate("dgLastPostTime");
		obj.dgLastResults = dr.getInt("dgLastResults");
		obj.dgLastError = dr.getString("dgLastError");
		obj.appId = dr.getInt("appId");
		
		obj.googleApiKey = dr.getString("googleApiKey"); 
		String serviceType = dr.getString("serviceType");
		// ServiceType.valueOf throws IllegalArgumentException for a name with no matching
		// constant; a null column leaves the field unset.
		if (serviceType != null) {
			obj.serviceType = ServiceType.valueOf(serviceType);
		}
		
		obj.profileName = dr.getString("profileName");
		obj.location = dr.getString("location");
		obj.appDsCountry = dr.getBoolean("appDsCountry");
		obj.bingCycleMins = dr.getInt("bingCycleMins");
		obj.bingNLastFetched = dr.getDate("bingNLastFetched");
		
		return obj;
	}
	
	/***************************************************************
	 * Webhose.io integration updates
	 ***************************************************************/
	
	public static Date getMaxWhLastCrawled(List<Integer> ids) throws SQLException {
		// Returns the latest whLastCrawled among the given ids, counting only rows with
		// active=true; ids must be non-empty, and the placeholder list is built as in
		// getRowsByIds.
		String qry = "select max(whLastCrawled) as maxWhLastCrawled from t_brand_keyword_combination ";
		
		List<Object> params = new ArrayList<>();
		
		params.add(ids.get(0));
		String in = "?";
		for (int i = 1; i < ids.size(); i++) {
			params.add(ids.get(i));
			in += ",?";
		}
		
		qry = qry.concat(" where active=true and id in (" + in +")");
		
		IRDal dal = new IRDal();
		IRDataTable dt = dal.read(qry, params.toArray());
		
		if (dt.rows.size() == 0) {
			return null;
		}
		
		return dt.rows.get(0).getDate("maxWhLastCrawled");
	}
	
	// Writes one fetch outcome to every id in the batch with a single update; ids must be
	// non-empty, and a null connStr keeps IRDal's default connection.
	public static void updateWebhoseStatsOnIdsBatch(List<Integer> ids, Date whLastFetched, 
			Date whLastCrawled, Integer whLastResults, String whError, String connStr) throws SQLException {
		
		IRDal dal = new IRDal();
		
		if (connStr != null) {
			dal.setConnStr(connStr);
		}
		
		List<Object> params = new ArrayList<>();
		
		String qry;
		
		// In case data is found
		if (whLastResults != null && whLastResults > 0) {
			qry = "update t_brand_keyword_combination set whLastFetched=?, whLastResults=?, whLastCrawled=?";
			params.add(whLastFetched);
			params.add(whLastResults);
			params.add(whLastCrawled);
		}
		// In case data is not found
		else {
			qry = "update t_brand_keyword_combination set whLastFetched=?, whLastResults=0";
			params.add(whLastFetched);
		}
		
		// In case there is an error, update the error string
		if (! Utility.isNullOrEmptyStr(whError)) {
			qry = qry.concat(", whError=?");
			params.add(whError);
		}
		
		// Id placeholders are appended after the SET values so that the params list lines up with
		// the ? marks in order.
		params.add(ids.get(0));
		String in = "?";
		for (int i = 1; i < ids.size(); i++) {
			params.add(ids.get(i));
			in += ",?";
		}
		
		// Build the complete query
		qry = qry.concat(" where id in (" + in +")");
		
		
		// Run the query
		dal.write(qry, params.toArray());
	}
	
	// Uses the same batch pattern as updateWebhoseStatsOnIdsBatch for the yn columns, with no
	// error column. A positive ynLastResults also stores ynLastPubDate; otherwise only
	// ynLastFetched is set and the count is reset to 0.
	public static void updateYahooStatsOnIdsBatch(List<Integer> ids, Date ynLastFetched, 
			Date ynLastPubDate, Integer ynLastResults, String connStr) throws SQLException {
		IRDal dal = new IRDal();
		
		if (connStr != null) {
			dal.setConnStr(connStr);
		}
		
		List<Object> params = new ArrayList<>();
		
		String qry;
		
		// In case data is found
		if (ynLastResults != null && ynLastResults > 0) {
			qry = "update t_brand_keyword_combination set ynLastFetched=?, ynLastResults=?, ynLastPubDate=?";
			params.add(ynLastFetched);
			params.add(ynLastResults);
			params.add(ynLastPubDate);
			
		}
		// In case data is not found
		else {
			qry = "update t_brand_keyword_combination set ynLastFetched=?, ynLastResults=0";
			params.add(ynLastFetched);
		}
		
		
		params.add(ids.get(0));
		String in = "?";
		for (int i = 1; i < ids.size(); i++) {
			params.add(ids.get(i));
			in += ",?";
		}
		
		// Build the complete query
		qry = qry.concat(" where id in (" + in +")");
		
		
		// Run the query
		dal.write(qry, params.toArray());
	}
	
	// Picks hashtag keywords (word containing '#') whose Instagram fetch is missing or older than
	// the cutoff. They must belong to running, active Instagram profiles of unexpired companies
	// whose user has an active Instagram account; results come oldest fetch first, at most limit
	// rows.
	public static List<BrandKeywordCombination> getInstagramSearchWords(Date igLastFetchedOlderThan, int limit) throws SQLException {
		List<BrandKeywordCombination> words = new ArrayList<>();
		
		IRDal dal = new IRDal();
		IRDataTable dt = dal.read("select k.* from t_brand_keyword_combination k "
				+ " inner join t_brand_profiles p on p.id = profileId "
				+ " inner join t_company c on p.compId = c.compId"
				+ " where  c.expiresOn > now()"
				+ " and p.active = true and p.instagram = true "
				+ " and k.word like '%#%' and (k.igLastFetched is null OR k.igLastFetched<?) "
				+ " and p.status='RUNNING' "
				+ " and k.userId in (select userId from t_instagram_accounts ig where ig.active=true) "
				+ " order by k.igLastFetched asc limit ?", new Object[]{igLastFetchedOlderThan, limit});
		
		for (IRRow dr : dt.rows) {
			words.add(getObjFromDataRow(dr));
		}
		
		return words;
	}
	
	// Writes back igLastFetched and igLastPostDetails exactly as currently set on this object, so
	// both should be filled before calling.
	public void updateInstagramWordSearchStats() throws SQLException {
		IRDal dal = new IRDal();
		dal.write("update t_brand_keyword_combination set igLastFetched=?, igLastPostDetails=? where id=?", 
				new Object[]{this.igLastFetched, this.igLastPostDetails, this.id});
	}

	// Each comma-separated part containing '#' is trimmed, loses one leading and one trailing
	// double quote, has CR/LF removed, and is kept only if it then starts with '#'. For the word
	// "#Sale",brand,x#y the result is {#sale}, or {sale} without the pound sign; brand has no '#',
	// and x#y does not start with one.
	public HashSet<String> getHashtagsFromWord(boolean withPoundSign) {
		HashSet<String> ret = new HashSet<>();

		if (word == null)
			return ret;
		
		String[] parts = word.split(",");
		for (String w : parts) {
			if (w.equals(""))
				continue;
			
			if (w.contains("#")) {
				w = w.trim();
				w = StringUtils.removeStart(w, "\"");
				w = StringUtils.removeEnd(w, "\"");
				// Embedded line breaks are dropped too, so #Ne, a newline and w become #New.
				w = Pattern.compile("[\r\n]").matcher(w).replaceAll("");
				
				if (w.startsWith("#")) {
					if (! withPoundSign)
						w = StringUtils.removeStart(w, "#");
					
					// Lower-casing merges #Sale and #sale into one entry of the set.
					ret.add(w.toLowerCase());
				}
			}
		}

		return ret;
	}
	
	
	// Get youtube search words the next job needs to run for
	public static List<BrandKeywordCombination> getYoutubeSearchWordsForPaid(Date ytLastFetchedOlderThan, int limit) throws SQLException {
		// Due YouTube keywords for PAID, DATASIFT and ODATASIFT companies: never fetched or
		// fetched before the cutoff, oldest first, at most limit rows. The query also selects
		// appId, googleApiKey and serviceType so the mapper fills those fields.
		List<BrandKeywordCombination> words = new ArrayList<>();
		
		IRDal dal = new IRDal();
		IRDataTable dt = dal.read("select k.*, a.auto_id as appId, a.googleApiKey, c.serviceType as serviceType "
				+ " from t_brand_keyword_combination k "
				+ " inner join t_brand_profiles p on p.id = profileId "
				+ " inner join t_company c on p.compId = c.compId "
				+ " inner join t_appdetails a on c.appId = a.auto_id "
				+ " where c.serviceType in ('PAID','DATASIFT','ODATASIFT') "
				+ " and c.expiresOn > now() and p.active = true and p.video = true "
				+ " and (k.ytLastFetched is null OR k.ytLastFetched<?) "
				+ " and p.status='RUNNING' "
				+ " ORDER BY k.ytLastFetched asc limit ?", new Object[]{ytLastFetchedOlderThan, limit});
		
		for (IRRow dr : dt.rows) {
			words.add(getObjFromDataRow(dr));
		}
		
		return words;
	}
	
	public static List<BrandKeywordCombination> getYoutubeSearchWordsForFree(Date ytLastFetchedOlderThan, int limit) throws SQLException {
		// Same selection as getYoutubeSearchWordsForPaid, restricted to FREE and RESEARCH
		// companies, so each tier is read by its own call.
		List<BrandKeywordCombination> words = new ArrayList<>();
		
		IRDal dal = new IRDal();
		IRDataTable dt = dal.read("select k.*, a.auto_id as appId, a.googleApiKey, c.serviceType as serviceType "
				+ " from t_brand_keyword_combination k "
				+ " inner join t_brand_profiles p on p.id = profileId "
				+ " inner join t_company c on p.compId = c.compId "
				+ " inner join t_appdetails a on c.appId = a.auto_id "
				+ " where c.serviceType in ('FREE','RESEARCH') "
				+ " and c.expiresOn > now() and p.active = true and p.video = true "
				+ " and (k.ytLastFetched is null OR k.ytLastFetched<?) "
				+ " and p.status='RUNNING' "
				+ " ORDER BY k.ytLastFetched asc limit ?", new Object[]{ytLastFetchedOlderThan, limit});
		
		for (IRRow dr : dt.rows) {
			words.add(getObjFromDataRow(dr));
		}
		
		return words;
	}
	
	// Writes all four YouTube fields from this object by id; null fields are stored as null.
	public void updateStatstForYoutube() throws SQLException {
		IRDal dal = new IRDal();
		dal.write("update t_brand_keyword_combination set "
				+ "ytLastFetched=?, ytLastReFetched=? "
				+ " ,ytPublishedAtMs=?, ytLastError=? where id=?", 
				new Object[]{this.ytLastFetched, this.ytLastReFetched, 
						this.ytPublishedAtMs, this.ytLastError, this.id});
	}
	
	// A keyword is due when it was never fetched or when gpLastFetched plus defaultDelaySeconds
	// falls before the cutoff. With a 300-second delay, a 10:00 fetch and a 10:04 cutoff, 10:05 is
	// not earlier, so the row waits until the cutoff passes 10:05.
	public static List<BrandKeywordCombination> getGooglePlusSearchWords(int defaultDelaySeconds,
			Date gpLastFetchedOlderThan, int limit) throws SQLException {
		List<BrandKeywordCombination> words = new ArrayList<>();
		
		IRDal dal = new IRDal();
		IRDataTable dt = dal.read("select k.*,p.profileName "
				+ " from t_brand_keyword_combination k "
				+ " inner join t_brand_profiles p on p.id = k.profileId "
				+ " inner join t_company c on p.compId = c.compId"
				+ " where  c.expiresOn > now()"
				+ " and p.active is true and p.googleplus is true "
				+ " and p.status='RUNNING' "
				+ " and (k.gpLastFetched is null OR"
				+ " (k.gpLastFetched + INTERVAL ? SECOND) < ?) "
				+ " order by k.gpLastFetched asc limit ? ", new Object[] { 
						defaultDelaySeconds, gpLastFetchedOlderThan, limit });
		
		for (IRRow dr : dt.rows) { 
			words.add(getObjFromDataRow(dr));
		}
		
		return words;
	}
	
	// Sets only gpLastFetched; gpLastPostTime and gpLastResults are written separately by
	// updateLastFetchedStatsForGPSearch.
	public static void updateLastFetchedForGPSearch(Date gpLastFetched, int id) throws SQLException {
		IRDal dal = new IRDal();
		dal.write("update t_brand_keyword_combination set gpLastFetched=? where id=?", 
				new Object[]{gpLastFetched, id});
	}
	
	public void updateLastFetchedStatsForGPSearch() throws SQLException {
		IRDal dal = new IRDal();
		dal.write("update t_brand_keyword_combination set gpLastPostTime=?, gpLastResults=? where id=?", 
				new Object[]{this.gpLastPostTime, this.gpLastResults, this.id});
	}

	// Reads keywords of every news-enabled running profile ordered by dgLastFetched, then keeps
	// only those whose profileId is in profileIds; a null set returns an empty list.
	public static List<BrandKeywordCombination> getDatagnionSearchQueries(HashSet<Integer> profileIds) throws SQLException {
		List<BrandKeywordCombination> words = new ArrayList<>();
		
		IRDal dal = new IRDal();
		IRDataTable dt = dal.read(
				"select kw.*, p.profileName as profileName "
				+ " from t_brand_keyword_combination kw "
				+ " inner join t_brand_profiles p on p.id = kw.profileId "
				+ " inner join t_company c on p.compId = c.compId"
				+ " where "
				+ " c.expiresOn > now() and p.active = true and ( " 
				+ " p.news = true"
				+ " ) and p.status='RUNNING'"
				+ " order by kw.dgLastFetched asc", new Object[] {});
		
		for (IRRow dr : dt.rows) {
			BrandKeywordCombination obj = getObjFromDataRow(dr);
			if (profileIds != null && profileIds.contains(obj.profileId)) {
				words.add(obj);
			}
		}
		
		return words;
	}
	
	// Like getRowsById, but also requires an active, running profile and an unexpired company,
	// returning null otherwise; it selects the company's appId and no API key.
	public static BrandKeywordCombination getActiveRow(int id) throws SQLException {
		String qry = "select kw.*, c.appId as appId "
				+ " from t_brand_keyword_combination kw "
				+ " inner join t_brand_profiles p on p.id = kw.profileId "
				+ " inner join t_company c on p.compId = c.compId "
				+ " where "
				+ " c.expiresOn > now() and p.active = true "
				+ " and p.status='RUNNING' and kw.id=?";
		
		IRDal dal = new IRDal();
		IRDataTable dt = dal.read(qry, new Object[]{id});
		
		if (dt.rows.size() == 0) {
			return null;
		}
		
		return getObjFromDataRow(dt.rows.get(0));
	}
	
	// Writes all four dg fields from this object by id; a null dgLastError clears any stored
	// error.
	public void updateDatagnionStats() throws SQLException {
		String qry = "update t_brand_keyword_combination set"
				+ " dgLastFetched=?, "
				+ " dgLastPostTime=?,"
				+ " dgLastResults=?,"
				+ " dgLastError=?"
				+ " where id=?";
		
		IRDal dal = new IRDal();
		dal.write(qry, new Object[] {
				this.dgLastFetched, this.dgLastPostTime, this.dgLastResults, this.dgLastError, this.id
		});
	}
	
	// Update search time after bing news fetch is complete
	public void updateBingNStats() throws Exception {
		// Stores bingNLastFetched and bingNLastError by id; getBingSearchKeywords measures the
		// next cycle from the stored bingNLastFetched.
		IRDal dal = new IRDal();
		dal.write("update t_brand_keyword_combination set "
				+ "bingNLastFetched=?, bingNLastError=? where id=?", 
				new Object[]{this.bingNLastFetched, this.bingNLastError, this.id});
	}
	

}
