/*
 * Fetches Facebook insight metrics for recent video posts of ADMIN pages and stores the selected
 * metrics as database rows. The constructor reads the set of metric keys to keep from a classpath
 * resource. For each page, processPage looks up recent video post IDs in Solr, fetches each
 * video's insights with the page's access token, and passes them to saveData. saveData flattens
 * every kept data point into FbObjectInsights rows and saves them in one batch. processPage leaves
 * its outcome in the page's videoInsightsLastError, which process then writes back with the page's
 * stats.
 */
package com.prinerel.bms.service;

import com.prinerel.apiclient.facebook.Facebook;
import com.prinerel.apiclient.facebook.InsightDataPoint;
import com.prinerel.apiclient.facebook.InsightMetricData;
import com.prinerel.apiclient.facebook.InsightsFeed;
import com.prinerel.bms.db.fb.FbObjectInsights;
import com.prinerel.bms.db.fb.FbPageCommon;
import com.prinerel.bms.db.fb.PageType;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrDocument;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMFbVideoInsights extends BMServiceBase {
	final static Logger LOG = LoggerFactory.getLogger(BMFbVideoInsights.class);
	private BMConfig conf;
    private IRSolrServer cmnSolr;
    private Set<String> typesToSave;
    
    public BMFbVideoInsights(String config) throws Exception {
    	this.conf = new BMConfig(config);
    	if (IRDal.DefaultConnStr == null)
    		IRDal.DefaultConnStr = this.conf.ConnectionString;
    	
    	this.cmnSolr = new IRSolrServer(this.conf.CmnSolrUrl, 60000, 300000);
    	// If the types resource cannot be read, construction throws, so no instance exists without
    	// its metric list.
    	typesToSave = loadTypes();
    }

    @Override
    void cleanup() {
    	BMFbVideoInsights.LOG.info("Cleaning up");
    }
    
    /**
     * Only interruption escapes a pass. Other failures are logged, and a 5-second pause follows
     * every pass.
     */
    @Override
    void runOnce() throws InterruptedException {
        try {
            process();
        } catch (InterruptedException iex) {
            throw iex;
        } catch (Exception ex) {
        	BMFbVideoInsights.LOG.error("Top level exception, trace: {}", Utility.stringifyException(ex));
        }
        Thread.sleep(5000);
    }

    /**
     * Each line is kept verbatim, without trimming, and must match "name_period" as built in
     * saveData. The resource is read through its URL, so it may also sit inside a jar.
     */
    public Set<String> loadTypes() throws IOException {
    	String confFileName = "fb-video-insights.conf";
    	ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
    	URL resourceFile = classLoader.getResource(confFileName);
    	if (resourceFile == null)
    		throw new FileNotFoundException(confFileName);

        BufferedReader br = null;
        Set<String> types = new HashSet<String>();
        try {     
            String sCurrentLine;
            br = new BufferedReader(new InputStreamReader(resourceFile.openStream()));
            // Blank lines are added too, as empty strings, and duplicate lines collapse into one
            // entry in the set.
            while ((sCurrentLine = br.readLine()) != null)
            	types.add(sCurrentLine);
        	// Returning inside try still runs finally, which closes the reader.
        	return types;
        } catch (IOException ioex) {
        	LOG.error("Could not read fb-video-insights.conf");
        	throw ioex;
        } finally {
        	try {
                if (br != null)
                    br.close();
            } catch (IOException ioex) {
                LOG.error("While closing file reader: {}", Utility.stringifyException(ioex));
            }
        }
    }
    
    public void process() throws Exception {
    	LOG.info("Strting new cycle");
    	// Asks for at most 20 ADMIN pages, passing the current time and the configured cycle in
    	// minutes.
    	List<FbPageCommon> pages = FbPageCommon.getPagesForVideoInsights(PageType.ADMIN, new Date(), conf.FbVideoInsightsFetchCycleMins, 20);
    	LOG.info("Got: {} ADMIN pages", pages.size());
    	for (FbPageCommon p : pages) {
    		LOG.info("Processing ADMIN pageId: {}, appId: {}", p.pageId, p.appId);
    		processPage(p);
    		// processPage restores the interrupt flag after catching an interruption. This check
    		// sees the flag, clears it and throws, so an interrupted page gets no stats update.
    		if (Thread.interrupted())
    			throw new InterruptedException();
    		LOG.info("Completed processing ADMIN pageId: {}, appId: {}", p.pageId, p.appId);
    		// The error reaches here from processPage through the page object. After a clean run
    		// it is null, which replaces any earlier error.
    		FbPageCommon.updateLastVideoInsightsStats(p.pageId, p.appId, new PageType[] { PageType.ADMIN }, new Date(), p.videoInsightsLastError);
    	}
    }
    
    public void processPage(FbPageCommon page) throws SQLException {
    	String err = null;
        try {
	    	if (Utility.isNullOrEmptyStr(page.accessToken)) throw new Exception("[CUSTOM]accessToken was not found");
	    	// Matches video posts of this page and app created after now minus
	    	// FbVideoInsightsLastNDays. Results come back newest first and are limited to
	    	// FbVideoInsightsLastNPosts.
	    	String q = String.format("pageId:%d AND appId:%d AND postType:video AND createdOnGMTDate:{%s TO *]",  page.pageId, page.appId, Utility.toSolrDate(new org.joda.time.DateTime().minusDays(conf.FbVideoInsightsLastNDays).toDate()));
	    	QueryResponse resp = cmnSolr.getResult(q, "createdOnGMTDate", SolrQuery.ORDER.desc, conf.FbVideoInsightsLastNPosts);
	    	if (resp.getResults().size() == 0)
	    		LOG.warn("No videos to process");
	    	else
	    		LOG.info("Total: {} vodeo(s) to process", resp.getResults().size());

	    	List<String> videoIds = new ArrayList<String>();
	    	for (SolrDocument s : resp.getResults()) {
	    		// The postId field is used as the video ID for the insights call.
	    		videoIds.add((String)s.getFieldValue("postId"));
	    	}
	    	Facebook fb = new Facebook(page.accessToken);
			for (String vid : videoIds) {

				// Each video gets up to five tries, 10 seconds apart, but only after an
				// IOException. After the fifth failure the loop moves on to the next video and err
				// stays null. Any other exception ends the whole page.
				for (int i = 1; i <= 5; i++) {
					try {
						LOG.info("[TRY{}]Fetching insights of videoId: {}", i, vid);
						InsightsFeed feed = fb.getInsights(vid, null);
						LOG.info("Total: {} insight metrics found", feed.data == null ? 0 : feed.data.size());
						saveData(feed, typesToSave, page.pageId, page.appId, vid);
						break;
					} catch (IOException ioex) {
						LOG.error("IOException occured, will retry after 10 secs:: {}", Utility.stringifyException(ioex));
						Thread.sleep(10 * 1000);
						continue;
					}
				}

			}
        } catch (InterruptedException iex) {
        	Thread.currentThread().interrupt();
        	err = "Processing interrupted";
        	LOG.error(err);
        } catch (Exception ex) {
        	err = "Processing error: " + Utility.stringifyException(ex);
        	LOG.error(err);
        }
        page.videoInsightsLastError = err;
    }
    
    /**
     * Metrics whose name_period key is not in typesToSave are skipped. Each kept data point
     * becomes one or more rows, and nothing is written when no rows result.
     */
    public void saveData(InsightsFeed feed, Set<String> typesToSave, long pageId, int appId, String videoId) throws SQLException {
    	List<FbObjectInsights> insights = new ArrayList<FbObjectInsights>();
    	Date now = new Date();
    	if (feed.data == null) {
    		LOG.info("No data to save");
    		return;
    	}
    	
    	for (InsightMetricData d : feed.data) {
    		String type = d.name + "_" + d.period;
    		if (!typesToSave.contains(type))
    			continue;
    		
    		for (InsightDataPoint v : d.values) {
    			if (v.value == null)
    				LOG.warn("Value not found for type: {}", type);
    			else if (v.value instanceof Integer) {
    				LOG.info("value class is java.lang.Integer for type: {}", type);
    				FbObjectInsights i = getNewFbObjectInsights(pageId, appId, videoId, type, now, v);
    				// A plain integer becomes one row with an empty keyName.
    				i.keyName = "";
    				i.value = (Integer) v.value;
    				insights.add(i);
    			} else if (v.value instanceof Map) {
    				LOG.info("value class is java.util.Map for type: {}", type);
    				Map<Object, Object> data = (Map)v.value;
    				for (Map.Entry<Object, Object> kvp : data.entrySet()) {
    					FbObjectInsights i = getNewFbObjectInsights(pageId, appId, videoId, type, now, v);
    					// A map yields one row per entry, keyed by the entry's key. Double values
    					// are truncated, so 12.9 is stored as 12; values of any other type are
    					// added without assigning value.
    					i.keyName = (String) kvp.getKey();
    					if (kvp.getValue() instanceof Integer) 
    						i.value = (Integer) kvp.getValue();
    					else if (kvp.getValue() instanceof Double)
    						i.value = ((Double) kvp.getValue()).intValue();
    					
    					insights.add(i);
    				}
    			} else if (v.value instanceof List) {
    				LOG.info("value class is java.util.List for type: {}", type);
    				List<Integer> data = (List)v.value;
    				// A list yields one row per element, keyed by position as text: "0", "1", and
    				// so on.
    				Integer index = -1;
    				for (Object o : data) {
    					index = index + 1;
    					FbObjectInsights i = getNewFbObjectInsights(pageId, appId, videoId, type, now, v);
    					i.keyName = index.toString();
    					i.value = (Integer) o;
    					insights.add(i);
    				}
    			} else
    				LOG.warn("Unhandled value class: {} for type: {}", v.value.getClass(), type);
    		}
    	}
    	
    	if (insights.size() > 0) {
	    	LOG.info("Saving insights data into db for: {} row(s)", insights.size());
	    	FbObjectInsights.saveBatch(insights);
    	} else
    		LOG.info("No data to save");	
    }

	/**
	 * Fills the fields shared by every row; all rows from one saveData call share the same
	 * updatedOn. A data point without an end_time is dated to the start of the current day in the
	 * JVM's default time zone.
	 */
	public FbObjectInsights getNewFbObjectInsights(long pageId, int appId,
			String videoId, String type, Date now, InsightDataPoint v) {
		FbObjectInsights i = new FbObjectInsights();
		i.pageId = pageId;
		i.appId = appId;
		i.objectId = videoId;
		i.objectType = com.prinerel.bms.ds.output.Facebook.PostType.video.toString();
		i.type = type;
		if (v.end_time == null) {
			i.date = new DateTime(now.getTime()).withTimeAtStartOfDay().toDate();
		} else
			i.date = v.end_time;
		i.updatedOn = now;
		return i;
	}

}
