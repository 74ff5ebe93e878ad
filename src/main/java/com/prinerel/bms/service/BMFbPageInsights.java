/*
 * Runs as a polling service that, each cycle, fetches Facebook insights for up to 20 ADMIN pages
 * using each page's access token. The metrics kept are those whose "name_period" key appears as a
 * line in the classpath resource fb-page-insights.conf, loaded once in the constructor.
 * processPage fetches the feed and page details, saveData flattens the chosen metrics into one row
 * per date and key, and the raw response JSON is stored as well. processPage does not throw; it
 * leaves its error, or null, on the page object, and process then writes that to the page's stats
 * row.
 */
package com.prinerel.bms.service;

import com.google.gson.Gson;
import com.prinerel.apiclient.facebook.Facebook;
import com.prinerel.apiclient.facebook.InsightDataPoint;
import com.prinerel.apiclient.facebook.InsightMetricData;
import com.prinerel.apiclient.facebook.InsightsFeed;
import com.prinerel.apiclient.facebook.Page;
import com.prinerel.bms.db.fb.FbInsights;
import com.prinerel.bms.db.fb.FbInsightsDatatable;
import com.prinerel.bms.db.fb.FbPageCommon;
import com.prinerel.bms.db.fb.PageType;
import com.prinerel.bms.util.IRHttpException;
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

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMFbPageInsights extends BMServiceBase {
    final static Logger LOG = LoggerFactory.getLogger(BMFbPageInsights.class);

    private BMConfig conf;
    private Set<String> typesToSave;

    public BMFbPageInsights(String config) throws Exception {
        conf = new BMConfig(config);
        if (IRDal.DefaultConnStr == null)
            IRDal.DefaultConnStr = conf.ConnectionString;
        typesToSave = loadTypes();
    }

    /**
     * Each line of the resource becomes one type key exactly as read, blank lines included. A
     * missing resource throws FileNotFoundException, so construction fails.
     */
    public Set<String> loadTypes() throws IOException {

        String confFileName = "fb-page-insights.conf";
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        URL resourceFile = classLoader.getResource(confFileName);
        if (resourceFile == null) {
            throw new FileNotFoundException(confFileName);
        }


        BufferedReader br = null;
        Set<String> types = new HashSet<String>();
        try {

            String sCurrentLine;

            br = new BufferedReader(new InputStreamReader(resourceFile.openStream()));

            while ((sCurrentLine = br.readLine()) != null) {
                types.add(sCurrentLine);
            }
            return types;

        } catch (IOException ioex) {
            LOG.error("Could not read fb-page-insights.conf");
            throw ioex;
        } finally {
            try {
                if (br != null) br.close();
            } catch (IOException ioex) {
                LOG.error("While closing file reader: {}", Utility.stringifyException(ioex));
            }
        }
    }

    @Override
    void cleanup() {
        LOG.info("Cleaning up");
    }

    @Override
    void runOnce() throws InterruptedException {
        try {
            process();
        } catch (InterruptedException iex) {
            throw iex;
        } catch (Exception ex) {
            LOG.error("Top level exception, trace: {}", Utility.stringifyException(ex));
        }
        Thread.sleep(5000);
    }

    public void process() throws Exception {
        LOG.info("Strting new cycle");
        List<FbPageCommon> pages = FbPageCommon.getRowsForPageInsights(PageType.ADMIN, new Date(), conf.FbPageInsightsFetchCycleMins, 20);

        LOG.info("Got: {} ADMIN pages", pages.size());
        for (FbPageCommon p : pages) {
            LOG.info("Processing ADMIN pageId: {}, appId: {}", p.pageId, p.appId);
            processPage(p);
            LOG.info("Completed processing ADMIN pageId: {}, appId: {}", p.pageId, p.appId);
            // Must run after processPage, because it stores the pageInsightsLastError that
            // processPage just set (null on success).
            FbPageCommon.updateLastPageInsightsStats(p.pageId, p.appId, new PageType[]{PageType.ADMIN}, new Date(), p.pageInsightsLastError);
        }
    }

    /**
     * Any exception, including a missing token, ends up as the error text on the page rather than
     * propagating.
     */
    public void processPage(FbPageCommon page) throws SQLException {
        String err = null;

        try {
            if (Utility.isNullOrEmptyStr(page.accessToken))
                throw new Exception("[CUSTOM]accessToken was not found");

            Facebook fb = new Facebook(page.accessToken);

            // Lookback start is now minus the page's own day count, or the configured default; for
            // example, 30 gives the moment 30 days ago.
            Date pastInsightsUpto = new DateTime().minusDays(page.pgInsightsDays != null ? page.pgInsightsDays : conf.FbPageInsightsLastNDays).toDate();
            for (int i = 1; i <= 5; i++) {
                try {
                    LOG.info("[TRY{}]Fetching insights of pageId: {}", i, page.pageId);
                    // The second argument is true when the page has no previous processing time.
                    InsightsFeed feed = fb.getPageInsights(Long.toString(page.pageId), page.pageInsightsLastProcessed == null, pastInsightsUpto);
                    if (feed.statusCode != 200) {
                        throw new IRHttpException(new Gson().toJson(feed.error), feed.statusCode);
                    }
                    LOG.info("Total: {} insight metrics found", feed.data == null ? 0 : feed.data.size());

                    LOG.info("Fetching page details");
                    Page pgdtls = fb.getPage(Long.toString(page.pageId));
                    saveData(feed, typesToSave, page.pageId, pgdtls);

                    FbInsights fbi = new FbInsights();
                    fbi.page_id = page.pageId;
                    fbi.full_data = feed.respJson;
                    fbi.last_fetched = new Date();
                    LOG.info("Saving json into db");
                    fbi.Insert();
                    break;
                } catch (IOException ioex) {
                    if (i == 5) throw ioex;
                    LOG.error("IOException occured, will retry after 10 secs:: {}", Utility.stringifyException(ioex));
                    Thread.sleep(10000);
                }
            }

        } catch (Exception ex) {
            // Restores the interrupt flag because the exception is swallowed here; the sleep in
            // runOnce then throws at once and stops the loop.
            if (ex instanceof InterruptedException) Thread.currentThread().interrupt();
            err = new StringBuilder("Processing error: ").append(Utility.stringifyException(ex)).toString();
            LOG.error(err);
        }
        page.pageInsightsLastError = err;
    }

    public void saveData(InsightsFeed feed, Set<String> typesToSave, long pageId, Page pgdtls) throws SQLException {
        List<FbInsightsDatatable> insights = new ArrayList<FbInsightsDatatable>();
        FbInsightsDatatable i;
        Date now = new Date();
        FbInsightsDatatable fansLt = null;
        // Adds a lifetime-fans row from the page's like count, dated the start of today because no
        // end time is passed.
        if (typesToSave.contains("page_fans_lifetime") && pgdtls != null && pgdtls.likes != null) {
            fansLt = getNewFbObjectInsights(pageId, "page_fans_lifetime", now, null);
            fansLt.keyname = "";
            fansLt.value = pgdtls.likes;
            insights.add(fansLt);
        }
        for (InsightMetricData d : feed.data != null ? feed.data : new ArrayList<InsightMetricData>()) {
            // Builds the key from name and period: "page_fans" with "lifetime" gives
            // "page_fans_lifetime".
            String type = new StringBuilder(String.valueOf(d.name)).append("_").append(d.period).toString();

            if (!typesToSave.contains(type))
                continue;

            for (InsightDataPoint v : d.values) {

                // skip non-positive lifetime fan values dated at or after the page's own like count
                if (type.equals("page_fans_lifetime") && v.value != null && (int) v.value < 1
                        && fansLt != null
                        && v.end_time.getTime() >= fansLt.date.getTime()) {
                    continue;
                }

                if (v.value == null) {
                    LOG.warn("Value not found for type: {}", type);
                    continue;
                }

                // A plain integer yields one row with an empty key name.
                if (v.value instanceof Integer) {
                    i = getNewFbObjectInsights(pageId, type, now, v.end_time);
                    i.keyname = "";
                    i.value = (Integer) v.value;
                    insights.add(i);
                    continue;
                }

                // A map yields one row per entry keyed by the entry's key; Double values are
                // truncated to int, and other value types leave value unset.
                if (v.value instanceof Map) {
                    for (Map.Entry<Object, Object> kvp : ((Map<Object, Object>) v.value).entrySet()) {
                        i = getNewFbObjectInsights(pageId, type, now, v.end_time);
                        i.keyname = (String) kvp.getKey();
                        if (kvp.getValue() instanceof Integer) {
                            i.value = (Integer) kvp.getValue();
                        } else if (kvp.getValue() instanceof Double) {
                            i.value = ((Double) kvp.getValue()).intValue();
                        }
                        insights.add(i);
                    }
                    continue;
                }

                // A list yields one row per element keyed by its position "0", "1" and so on; a
                // non-Integer element throws ClassCastException.
                if (v.value instanceof List) {

                    Integer index = -1;
                    for (Object o : (List<?>) v.value) {
                        index++;
                        i = getNewFbObjectInsights(pageId, type, now, v.end_time);
                        i.keyname = index.toString();
                        i.value = (Integer) o;
                        insights.add(i);
                    }

                    continue;
                }
                LOG.warn("Unhandled value class: {} for type: {}", v.value.getClass(), type);
            }
        }

        // log unusually long key names
        for (FbInsightsDatatable p : insights) {
            if (p.keyname != null && p.keyname.length() > 199) {
                LOG.info(p.keyname);
            }
        }
        // The batch is saved only when at least one row was built.
        if (insights.size() > 0) {
            LOG.info("Saving insights data into db for: {} row(s)", insights.size());
            FbInsightsDatatable.saveBatch(insights);
        } else LOG.info("No data to save");
    }

    /**
     * Without an end time, the row is dated midnight of now in the JVM's default time zone;
     * otherwise the end time is used as is.
     */
    public FbInsightsDatatable getNewFbObjectInsights(long pageId, String type, Date now, Date endTime) {
        FbInsightsDatatable i = new FbInsightsDatatable();
        i.page_id = pageId;
        i.type = type;
        if (endTime == null) {
            i.date = new DateTime(now.getTime()).withTimeAtStartOfDay().toDate();
        } else i.date = endTime;
        return i;
    }

    /**
     * Constructs the service and processes one ADMIN page fetched by id, printing any failure.
     */
    public static void main(String[] args) {
        try {
            BMFbPageInsights obj = new BMFbPageInsights("");
            FbPageCommon p = FbPageCommon.getRow(PageType.ADMIN, 1136);
            obj.processPage(p);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
