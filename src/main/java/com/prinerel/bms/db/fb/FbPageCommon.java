/*
 * Loads Facebook page rows from one of two tables, chosen by PageType, into flat objects, and
 * writes back the progress and error columns of several periodic jobs. Each job has a selector
 * that returns active pages whose job timestamp is null or older than a cutoff minus a delay. The
 * job's update method records the new timestamp and error, which decides when the page is picked
 * again. Most queries join t_user_org_rel and t_company so each object carries the company's
 * appId. Instance updates find their table through the object's own pageType, so it must be ADMIN
 * or COMPETITOR.
 */
package com.prinerel.bms.db.fb;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.security.InvalidParameterException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FbPageCommon {
  /**
   * Used by getRowsForPageInsights to report how many duplicate rows it dropped.
   */
  final static Logger LOG = LoggerFactory.getLogger(FbPageCommon.class);
  public int id;
  public long pageId;
  public String pageName;
  public long facebookId;
  public boolean active;
  public String accessToken;
  /**
   * Null or 0 makes getRowsKafka and getPagesForAkkaFbPage use the caller's default delay; a
   * positive value replaces it for this page.
   */
  public Integer frequencyMins;
  public Boolean fetchLikes;
  public Date updatedOn;
  public Integer pgInsightsDays;

  /**
   * The kafka columns: kafkaLastProduced gates selection in getRowsKafka, and kafkaLastConsumed
   * sets the order of its results.
   */
  public Date kafkaLastProduced;
  public Date kafkaLastConsumed;
  public Date kafkaLastPosttime;
  public String kafkaLastError;

  /**
   * A non-null fbmLastError doubles the wait before getPagesForAkkaFbm picks the page again.
   */
  public Date fbmLastDistributed;
  public Date fbmLastProcessed;
  public Date fbmLastPostTime;
  public String fbmLastError;

  /**
   * Same produce, consume and error scheme as the kafka fields, used by getPagesForAkkaFbPage and
   * its two update methods.
   */
  public Date fbpageLastProduced;
  public Date fbpageLastConsumed;
  public Date fbpageLastPosttime;
  public String fbpageLastError;

  public Date lastScored;
  public String lastScoredError;

  public Date pageFanLastProcessed;
  /**
   * Held as a String, not a Date, and written back unchanged by updateLastPageFanStats.
   */
  public String pageFanLastCreatedDt;
  public String pageFanLastError;

  public Date videoInsightsLastProcessed;
  public String videoInsightsLastError;

  public Date pageInsightsLastProcessed;
  public String pageInsightsLastError;

  public Date lastStatsFetched;
  public String lastStatsError;

  public Date pageRatingsLastProcessed;
  public Date pageRatingsLatestCeatedDt;
  public String pageRatingsLastError;

  /**
   * Picks the table for every instance update; any value other than ADMIN or COMPETITOR makes
   * mapTableName throw.
   */
  public PageType pageType;
  /**
   * Comes from the t_company join as the alias appId, so rows read without that join have no such
   * column.
   */
  public Integer appId;

  // Maps a page type to the table holding pages of that type
  private static String mapTableName(PageType pageType) {
    String tablename;
    // The constant comes first in each equals, so a null pageType falls through to the exception
    // instead of causing a NullPointerException. Every query builds its table name from this
    // result.
    if(PageType.ADMIN.equals(pageType)) {
      tablename = "t_fb_pages";
    } else if (PageType.COMPETITOR.equals(pageType)) {
      tablename = "t_comp_facebook_page";
    } else {
      String msg = "No table map found for pageType: " + pageType;
      throw new InvalidParameterException(msg);
    }
    return tablename;
  }

  // The row must come from the table matching the pageType - ADMIN, COMPETITOR ..
  public static FbPageCommon getObjFromDataRow(PageType pageType, IRRow row) {
    // Maps columns to fields by name. The caller's pageType is stored as given, and the
    // column-less table choice is the caller's to get right. Boxed fields such as frequencyMins
    // and appId take whatever the row getters return.
    FbPageCommon obj = new FbPageCommon();
    obj.id = row.getInt("id");
    obj.pageId = row.getLong("pageId");
    obj.pageName = row.getString("pageName");
    obj.facebookId = row.getLong("facebookId");
    obj.active = row.getBoolean("active");
    obj.accessToken = row.getString("accessToken");
    obj.frequencyMins = row.getInt("frequencyMins");
    obj.fetchLikes = row.getBoolean("fetchLikes");
    obj.pgInsightsDays = row.getInt("pgInsightsDays");
    obj.updatedOn = row.getDate("updatedOn");

    obj.kafkaLastProduced = row.getDate("kafkaLastProduced");
    obj.kafkaLastConsumed = row.getDate("kafkaLastConsumed");
    obj.kafkaLastPosttime = row.getDate("kafkaLastPosttime");
    obj.kafkaLastError = row.getString("kafkaLastError");

    obj.fbmLastDistributed = row.getDate("fbmLastDistributed");
    obj.fbmLastProcessed = row.getDate("fbmLastProcessed");
    obj.fbmLastPostTime = row.getDate("fbmLastPostTime");
    obj.fbmLastError = row.getString("fbmLastError");

    obj.fbpageLastProduced = row.getDate("fbpageLastProduced");
    obj.fbpageLastConsumed = row.getDate("fbpageLastConsumed");
    obj.fbpageLastPosttime = row.getDate("fbpageLastPosttime");
    obj.fbpageLastError = row.getString("fbpageLastError");

    obj.lastScored = row.getDate("lastScored");
    obj.lastScoredError = row.getString("lastScoredError");

    obj.pageFanLastProcessed = row.getDate("pageFanLastProcessed");
    obj.pageFanLastCreatedDt = row.getString("pageFanLastCreatedDt");
    obj.pageFanLastError = row.getString("pageFanLastError");

    obj.videoInsightsLastProcessed = row.getDate("videoInsightsLastProcessed");
    obj.videoInsightsLastError = row.getString("videoInsightsLastError");

    obj.pageInsightsLastProcessed = row.getDate("pageInsightsLastProcessed");
    obj.pageInsightsLastError = row.getString("pageInsightsLastError");
    obj.lastStatsFetched = row.getDate("lastStatsFetched");
    obj.pageRatingsLatestCeatedDt = row.getDate("pageRatingsLatestCeatedDt");

    obj.pageType = pageType;
    obj.appId = row.getInt("appId");
    return obj;
  }

  public static FbPageCommon getRow(PageType pageType, int id) throws SQLException {
    // Joins t_user_org_rel on userId alone, then t_company, to attach appId. limit 1 keeps one row
    // when several users match.
    String qryFmt =
        "select p.*, c.appId as appId from " + mapTableName(pageType) + " p "
            + " inner join t_user_org_rel r on p.userId = r.userId "
            + " inner join t_company c "
            + " on r.compId=c.compId where p.id = ? limit 1";
    IRDataTable dt = (new IRDal()).read(qryFmt, new Object[] { id });
    // No match gives null, not an empty object, so callers must check it.
    if (dt.rows.size() == 0) {
      return null;
    } else {
      return getObjFromDataRow(pageType, dt.rows.get(0));
    }
  }

  public static List<FbPageCommon> getPagesForAccessToken(PageType pageType, String pageId, int appId)
      throws SQLException {
    // The pageId filter is bound as a String, and only active pages with a token for the given app
    // are kept. group by p.id folds the extra join rows back to one per page row.
    String qryFmt =
        "select p.*, c.appId as appId from " + mapTableName(pageType) + " p "
            + " inner join t_user_org_rel r on p.userId = r.userId and p.orgId = r.orgId"
            + " inner join t_company c on r.compId=c.compId "
            + " where p.pageId=? and c.appId=? and p.active = true and p.accessToken is not null "
            + " group by p.id order by p.tokenExpiresOn desc ";

    IRDataTable dt = (new IRDal()).read(qryFmt, new Object[] { pageId, appId });
    List<FbPageCommon> objs = new ArrayList<FbPageCommon>();
    // An empty result returns an empty list, never null.
    if (dt.rows.size() == 0) {
      return objs;
    }
    for (IRRow r : dt.rows) {
      objs.add(getObjFromDataRow(pageType, r));
    }
    return objs;
  }
  public static List<FbPageCommon> getPagesForAccessTokenByUserId(PageType pageType, String pageId, int userId)
      throws SQLException {
    // Same as getPagesForAccessToken, but it filters on the owning userId instead of the company's
    // appId.
    String qryFmt =
        "select p.*, c.appId as appId from " + mapTableName(pageType) + " p "
            + " inner join t_user_org_rel r on p.userId = r.userId and p.orgId = r.orgId"
            + " inner join t_company c on r.compId=c.compId "
            + " where p.pageId=? and p.userId=? and p.active = true and p.accessToken is not null "
            + " group by p.id order by p.tokenExpiresOn desc ";
    IRDataTable dt = (new IRDal()).read(qryFmt, new Object[] { pageId, userId });
    List<FbPageCommon> objs = new ArrayList<FbPageCommon>();
    if (dt.rows.size() == 0) {
      return objs;
    }
    for (IRRow r : dt.rows) {
      objs.add(getObjFromDataRow(pageType, r));
    }
    return objs;
  }

  public static HashMap<String, String> getAccessTokens(PageType pageType, Set<String> pageIds) throws SQLException {
    HashMap<String, String> acctokens = new HashMap<String, String>();
    String qryParams = null;
    // Writes one placeholder per id, for example three ids give "?,?,?". For an empty set
    // qryParams stays null and the clause reads in (null), which matches no row.
    for (int i = 0; i < pageIds.size(); i++) {
      qryParams = qryParams == null ? "?" : qryParams + ",?";
    }
    String qryFmt =
        "select * from "
            + mapTableName(pageType)
            + " where pageId in ("
            + qryParams
            + ") and active = true and accessToken is not null";
    // toArray yields the ids in the same count as the placeholders, so each ? is bound to one id.
    IRDataTable dt = (new IRDal()).read(qryFmt, pageIds.toArray());
    if (dt.rows.size() == 0) {
      return acctokens;
    }
    for (IRRow r : dt.rows) {
      FbPageCommon obj = getObjFromDataRow(pageType, r);
      // Keys are the stored numeric pageId in decimal, not the caller's string. If several rows
      // share a pageId, the token of the last row read wins.
      acctokens.put(Long.toString(obj.pageId), obj.accessToken);
    }

    return acctokens;
  }

  /************************* Kafka Producer **************************/
  public static List<FbPageCommon> getRowsKafka(
      PageType pageType,
      Date lastProducedOlderThan,
      int defaultDelayMinutes,
      int limit)
      throws SQLException {
    List<FbPageCommon> objs = new ArrayList<FbPageCommon>();
    // A page is due if it was never produced, or if lastProduced plus its delay is at or before
    // the cutoff. The delay is frequencyMins when positive, otherwise the caller's default. For
    // example, with frequencyMins 15, lastProduced 10:00 and cutoff 10:20, 10:15 <= 10:20 so the
    // page is picked. With frequencyMins null, default 30 and the same times, 10:30 is past the
    // cutoff and the page is skipped.
    String qryFmt =
        "select * from "
            + mapTableName(pageType)
            + " a "
            + " WHERE a.active=true AND "
            + " ( "
            + "\t   a.kafkaLastProduced is null "
            + "    OR "
            + "\t   ( "
            + "\t     ( "
            + "\t\t   (a.frequencyMins is null OR a.frequencyMins = 0) "
            + "\t\t   AND (a.kafkaLastProduced + INTERVAL ? MINUTE) <= ? "
            + "\t     ) "
            + "\t     OR "
            + "\t     ( "
            + "\t\t   (a.frequencyMins>0) "
            + "\t\t   AND (a.kafkaLastProduced + INTERVAL a.frequencyMins MINUTE) <= ? "
            + "\t     ) "
            + "    ) "
            + " ) "
            + " ORDER BY a.kafkaLastConsumed limit ? ";

    IRDataTable dt =
        (new IRDal())
            .read(
                qryFmt,
                new Object[] {
                    defaultDelayMinutes, lastProducedOlderThan, lastProducedOlderThan, limit
                });

    for (IRRow dr : dt.rows) {
      objs.add(getObjFromDataRow(pageType, dr));
    }
    return objs;
  }

  public void updateLastProduced() throws SQLException {
    // Writes whatever kafkaLastProduced holds, so the caller sets it before the call; it picks the
    // table from pageType.
    String qryFmt =
        "update " + mapTableName(pageType) + " set kafkaLastProduced=? where id=?";
    (new IRDal()).write(qryFmt, new Object[] { this.kafkaLastProduced, this.id });
  }

  /******************************************************************
   * Kafka Consumer
   *****************************************************************/
  public void updateLastConsumedStats() throws SQLException {
    // Writes all three consumer fields at once, so a null kafkaLastError clears an earlier error.
    String qryFmt =
        "update "
            + mapTableName(pageType)
            + " set kafkaLastConsumed=?, "
            + " kafkaLastPosttime=?, kafkaLastError=? where id=?";
    (new IRDal())
        .write(
            qryFmt,
            new Object[] {
                this.kafkaLastConsumed, this.kafkaLastPosttime, this.kafkaLastError, this.id
            });
  }

  /*
   * Akka posts pull
   */
  public static List<FbPageCommon> getPagesForAkkaFbm(
      PageType pageType, int defaultDelaySeconds, Date lastDistributedOlderThan, int limit)
      throws SQLException {
    List<FbPageCommon> objs = new ArrayList<FbPageCommon>();
    // Delays here are in seconds and ignore frequencyMins. An errored page waits twice as long.
    // With a default of 60 and a cutoff of 12:00:00, a clean page distributed at 11:59:00
    // qualifies, since 11:59:00 + 60s <= 12:00:00. An errored page needs 11:58:00 or earlier.
    // Pages without a token are skipped, and the oldest distribution comes first.
    String qryFmt =
        "select * from "
            + mapTableName(pageType)
            + " a "
            + " WHERE a.active=true AND "
            + " ( "
            + "\t   a.fbmLastDistributed is null "
            + "    OR "
            + "\t   ( "
            + "\t\t   (fbmLastError is null AND (a.fbmLastDistributed + INTERVAL ? SECOND) <= ?) "
            + "\t\t   OR "
            + "\t\t   (fbmLastError is not null AND (a.fbmLastDistributed + INTERVAL ? SECOND) <= ?) "
            + "    ) "
            + " ) "
            + " AND a.accessToken is not null "
            + " ORDER BY a.fbmLastDistributed asc limit ? ";

    IRDataTable dt =
        (new IRDal())
            .read(
                qryFmt,
                new Object[] {
                    defaultDelaySeconds,
                    lastDistributedOlderThan,
                    defaultDelaySeconds * 2,
                    lastDistributedOlderThan,
                    limit
                });

    for (IRRow dr : dt.rows) {
      objs.add(getObjFromDataRow(pageType, dr));
    }
    return objs;
  }

  public void updateFbmLastDistributed() throws SQLException {
    // The caller sets fbmLastDistributed first; this marks the page as handed out so the next
    // selection skips it until its delay passes.
    String qryFmt = "update " + mapTableName(pageType) + " set fbmLastDistributed=? where id=?";
    (new IRDal()).write(qryFmt, new Object[] { this.fbmLastDistributed, this.id });
  }

  public void updateFbmLastProcessedStats() throws SQLException {
    // Writes the processed time, last post time and error together, so a null fbmLastError clears
    // an earlier error.
    String qryFmt =
        "update "
            + mapTableName(pageType)
            + " set fbmLastProcessed=?, "
            + " fbmLastPostTime=?, fbmLastError=? where id=?";
    (new IRDal())
        .write(
            qryFmt,
            new Object[] { this.fbmLastProcessed, this.fbmLastPostTime, this.fbmLastError, this.id });
  }

  /************************* FbPage Posts **************************/
  public static List<FbPageCommon> getPagesForAkkaFbPage(
      PageType pageType,
      Date lastProducedOlderThan,
      int defaultDelayMinutes,
      int limit)
      throws SQLException {
    List<FbPageCommon> objs = new ArrayList<FbPageCommon>();
    // Same due rule as getRowsKafka, but on the fbpage columns: never produced, or
    // fbpageLastProduced plus frequencyMins, or the default delay when that is null or 0, at or
    // before the cutoff.
    String qryFmt =
        "select * from "
            + mapTableName(pageType)
            + " a "
            + " WHERE a.active=true AND "
            + " ( "
            + "\t   a.fbpageLastProduced is null "
            + "    OR "
            + "\t   ( "
            + "\t     ( "
            + "\t\t   (a.frequencyMins is null OR a.frequencyMins = 0) "
            + "\t\t   AND (a.fbpageLastProduced + INTERVAL ? MINUTE) <= ? "
            + "\t     ) "
            + "\t     OR "
            + "\t     ( "
            + "\t\t   (a.frequencyMins>0) "
            + "\t\t   AND (a.fbpageLastProduced + INTERVAL a.frequencyMins MINUTE) <= ? "
            + "\t     ) "
            + "    ) "
            + " ) "
            + " ORDER BY a.fbpageLastConsumed limit ? ";

    // Parameters follow the placeholder order: default delay, cutoff, cutoff, limit.
    IRDataTable dt =
        (new IRDal())
            .read(
                qryFmt,
                new Object[] {
                    defaultDelayMinutes, lastProducedOlderThan, lastProducedOlderThan, limit
                });

    for (IRRow dr : dt.rows) {
      objs.add(getObjFromDataRow(pageType, dr));
    }
    return objs;
  }

  public void updateFbPageLastProduced() throws SQLException {
    // The caller sets fbpageLastProduced before calling.
    String qryFmt = "update " + mapTableName(pageType) + " set fbpageLastProduced=? where id=?";
    (new IRDal()).write(qryFmt, new Object[] { this.fbpageLastProduced, this.id });
  }

  public void updateFbPageLastConsumedStats() throws SQLException {
    // Writes all three consumer fields at once, so a null error clears an earlier one.
    String qryFmt =
        "update "
            + mapTableName(pageType)
            + " set fbpageLastConsumed=?, "
            + " fbpageLastPosttime=?, fbpageLastError=? where id=?";
    (new IRDal())
        .write(
            qryFmt,
            new Object[] {
                this.fbpageLastConsumed, this.fbpageLastPosttime, this.fbpageLastError, this.id
            });
  }

  /************************* Page Scoring **************************/
  public static List<FbPageCommon> getPagesForScoring(
      PageType pageType,
      Date lastScoredOlderThan,
      int defaultDelayMinutes,
      int limit)
      throws SQLException {
    List<FbPageCommon> objs = new ArrayList<FbPageCommon>();
    // GROUP BY p.pageId,appId returns one row per page and app pair even when several users link
    // the same page. Ordering by lastScored puts the least recently scored first.
    String qryFmt =
        "select p.*, c.appId as appId from "
            + mapTableName(pageType)
            + " p "
            + " inner join t_user_org_rel r on p.userId = r.userId and p.orgId = r.orgId"
            + " inner join t_company c on r.compId=c.compId "
            + " WHERE p.active=true "
            + " AND ( "
            + "\t   p.lastScored is null "
            + "    OR "
            + "\t   (p.lastScored + INTERVAL ? MINUTE) <= ? "
            + " ) "
            + " GROUP BY p.pageId,appId ORDER BY p.lastScored limit ? ";

    // Placeholders are the delay, the cutoff and the limit, in that order.
    IRDataTable dt = (new IRDal() ).read(
            qryFmt,
            new Object[] {
                    defaultDelayMinutes, lastScoredOlderThan, limit
            });

    for (IRRow dr : dt.rows) {
      objs.add(getObjFromDataRow(pageType, dr));
    }
    return objs;
  }

  public static void updateLastScoredStats(
      long pageId, Integer appId, PageType[] pageTypes, Date lastScored, String lastScoredError)
      throws SQLException {
    // Updates every active row for the page and app in each listed table, so all users' copies get
    // the same values. An empty array writes nothing.
    for (PageType pt : pageTypes) {
      String qryFmt =
          "update "
              + mapTableName(pt)
              + " p inner join t_user_org_rel r on p.userId = r.userId and p.orgId = r.orgId"
              + " inner join t_company c on r.compId=c.compId "
              + " set lastScored=?, lastScoredError=? where p.active=true "
              + " and p.pageId=? and appId=?";

      (new IRDal() )
          .write(qryFmt, new Object[] { lastScored, lastScoredError, pageId, appId });
    }
  }

  /************************* Page Fan Posts **************************/
  public static List<FbPageCommon> getAllPagesForFan() throws Exception{
    List<FbPageCommon> objs = new ArrayList<FbPageCommon>();
    // Gathers active pages from both tables with union all, then groups by pageId,appId so each
    // pair appears once, whichever table holds it.
    String qry="select * from (select p.pageId, c.appId as appId from t_fb_pages p "
        + " inner join t_user_org_rel r on p.userId = r.userId and p.orgId = r.orgId"
        + " inner join t_company c on r.compId=c.compId "
        + " WHERE p.active=true "
        + " union all "
        + " select p.pageId, c.appId as appId from t_comp_facebook_page p "
        + " inner join t_user_org_rel r on p.userId = r.userId and p.orgId = r.orgId"
        + " inner join t_company c on r.compId=c.compId "
        + " WHERE p.active=true) temp group by pageId,appId;";

    IRDataTable dt =
        (new IRDal())
            .read(qry, new Object[] {});
    for (IRRow dr : dt.rows) {
      // Only appId and pageId are filled. pageType stays null, so calling an instance update on
      // these objects makes mapTableName throw.
      FbPageCommon page = new FbPageCommon();
      page.appId = dr.getInt("appId");
      page.pageId = dr.getLong("pageId");
      objs.add(page);
    }
    return objs;
  }
  public static List<FbPageCommon> getPagesForFan(
      PageType pageType,
      Date lastProcessedOlderThan,
      int defaultDelayMinutes,
      int limit)
      throws SQLException {
    List<FbPageCommon> objs = new ArrayList<FbPageCommon>();
    // One row per page and app pair. The page is due when pageFanLastProcessed is null or when it
    // plus the default delay is at or before the cutoff. No token is needed, unlike the insight
    // and rating selectors.
    String qryFmt =
        "select p.*, c.appId as appId from "
            + mapTableName(pageType)
            + " p "
            + " inner join t_user_org_rel r on p.userId = r.userId and p.orgId = r.orgId"
            + " inner join t_company c on r.compId=c.compId "
            + " WHERE p.active=true "
            + " AND ( "
            + "\t   p.pageFanLastProcessed is null "
            + "    OR "
            + "\t   (p.pageFanLastProcessed + INTERVAL ? MINUTE) <= ? "
            + " ) "
            + " GROUP BY p.pageId,appId ORDER BY p.pageFanLastProcessed limit ? ";

    IRDataTable dt =
        (new IRDal())
            .read(
                qryFmt,
                new Object[] {
                    defaultDelayMinutes, lastProcessedOlderThan, limit
                });

    for (IRRow dr : dt.rows) {
      objs.add(getObjFromDataRow(pageType, dr));
    }
    return objs;
  }

  public static void updateLastPageFanStats(
      long pageId,
      Integer appId,
      PageType[] pageTypes,
      Date pageFanLastProcessed,
      String pageFanLastCreatedDt,
      String pageFanLastError)
      throws SQLException {
    // Sets the fan columns on every active copy of the page for that app, across each listed
    // table.
    for (PageType pt : pageTypes) {
      String qryFmt =
          "update "
              + mapTableName(pt)
              + " p inner join t_user_org_rel r on p.userId = r.userId and p.orgId = r.orgId"
              + " inner join t_company c on r.compId=c.compId "
              + " set pageFanLastProcessed=?, pageFanLastCreatedDt=?, pageFanLastError=? "
              + " where p.active=true and p.pageId=? and appId=? ";

      (new IRDal())
          .write(
              qryFmt,
              new Object[] {
                  pageFanLastProcessed, pageFanLastCreatedDt, pageFanLastError, pageId, appId
              });
    }
  }

  /************************* Video Insights **************************/
  public static List<FbPageCommon> getPagesForVideoInsights(
      PageType pageType,
      Date lastProcessedOlderThan,
      int defaultDelayMinutes,
      int limit)
      throws SQLException {
    List<FbPageCommon> objs = new ArrayList<FbPageCommon>();
    // Needs a token, and returns one row per page and app pair, least recently processed first.
    String qryFmt =
        "select p.*, c.appId as appId from "
            + mapTableName(pageType)
            + " p "
            + " inner join t_user_org_rel r on p.userId = r.userId and p.orgId = r.orgId"
            + " inner join t_company c on r.compId=c.compId "
            + " WHERE p.active=true AND p.accessToken is not null"
            + " AND ( "
            + "\t   p.videoInsightsLastProcessed is null "
            + "    OR "
            + "\t   (p.videoInsightsLastProcessed + INTERVAL ? MINUTE) <= ? "
            + " ) "
            + " GROUP BY p.pageId,appId ORDER BY p.videoInsightsLastProcessed limit ? ";

    IRDataTable dt =
        (new IRDal())
            .read(
                qryFmt,
                new Object[] {
                    defaultDelayMinutes, lastProcessedOlderThan, limit
                });

    for (IRRow dr : dt.rows) {
      objs.add(getObjFromDataRow(pageType, dr));
    }
    return objs;
  }

  public static void updateLastVideoInsightsStats(
      long pageId,
      Integer appId,
      PageType[] pageTypes,
      Date videoInsightsLastProcessed,
      String videoInsightsLastError)
      throws SQLException {
    // Same fan-out as updateLastPageFanStats: one update per table in pageTypes, matched on pageId
    // and appId through the join.
    for (PageType pt : pageTypes) {
      String qryFmt =
          "update "
              + mapTableName(pt)
              + " p inner join t_user_org_rel r on p.userId = r.userId and p.orgId = r.orgId"
              + " inner join t_company c on r.compId=c.compId "
              + " set videoInsightsLastProcessed=?, videoInsightsLastError=? "
              + " where p.active=true and p.pageId=? and appId=? ";

      (new IRDal())
          .write(
              qryFmt,
              new Object[] {
                  videoInsightsLastProcessed, videoInsightsLastError, pageId, appId
              });
    }
  }

  /************************* Page Insights **************************/
  public static List<FbPageCommon> getRowsForPageInsights(
      PageType pageType,
      Date lastProcessedOlderThan,
      int defaultDelayMinutes,
      int limit)
      throws SQLException {
    Map<String, FbPageCommon> objs = new HashMap<String, FbPageCommon>();
    // With no GROUP BY, a page linked by several users yields one row per user; the loop below
    // folds them together.
    String qryFmt =
        "select p.*, c.appId as appId from "
            + mapTableName(pageType)
            + " p "
            + " inner join t_user_org_rel r on p.userId = r.userId and p.orgId = r.orgId"
            + " inner join t_company c on r.compId=c.compId "
            + " WHERE p.active=true AND p.accessToken is not null"
            + " AND ( "
            + "\t   p.pageInsightsLastProcessed is null "
            + "    OR "
            + "\t   (p.pageInsightsLastProcessed + INTERVAL ? MINUTE) <= ? "
            + " ) "
            + " ORDER BY p.pageInsightsLastProcessed limit ? ";

    IRDataTable dt =
        (new IRDal())
            .read(
                qryFmt,
                new Object[] {
                    defaultDelayMinutes, lastProcessedOlderThan, limit
                });
    //Some times there may be duplicate records as there may be more than one 
    //user linked to the same page. 
    int dups=0;
    for (IRRow dr : dt.rows) {
      FbPageCommon obj = getObjFromDataRow(pageType, dr);
      // Key is pageId and appId joined by a dash, for example 123-7. For two rows on that key with
      // updatedOn at 100 ms and 200 ms, the 200 ms row is kept. On a tie, the row seen first
      // stays.
      String k=obj.pageId + "-" + obj.appId;
      if(objs.containsKey(k)) {
        dups++;
        FbPageCommon cur = objs.get(k);
        if(obj.updatedOn.getTime() > cur.updatedOn.getTime() ) {
          objs.put(k,obj);
        }
      } else {
        objs.put(k,obj);
      }
    }
    LOG.info("Rejected {} dups, total: {} to fetch", dups, objs.size());
    // Built from HashMap values, so the SQL order by pageInsightsLastProcessed is not kept in the
    // result.
    return new ArrayList<FbPageCommon>(objs.values());
  }

  public static void updateLastPageInsightsStats(
      long pageId,
      Integer appId,
      PageType[] pageTypes,
      Date pageInsightsLastProcessed,
      String pageInsightsLastError)
      throws SQLException {
    // Each table in pageTypes gets one update covering every active row for the page and app.
    for (PageType pt : pageTypes) {
      String qryFmt =
          "update "
              + mapTableName(pt)
              + " p inner join t_user_org_rel r on p.userId = r.userId and p.orgId = r.orgId"
              + " inner join t_company c on r.compId=c.compId "
              + " set pageInsightsLastProcessed=?, pageInsightsLastError=? "
              + " where p.active=true and p.pageId=? and appId=? ";

      (new IRDal())
          .write(
              qryFmt,
              new Object[] {
                  pageInsightsLastProcessed, pageInsightsLastError, pageId, appId
              });
    }
  }

  /************************* Stats Posts **************************/
  public static List<FbPageCommon> getAccountsForStats() throws Exception {
    List<FbPageCommon> accts = new ArrayList<FbPageCommon>();
    IRDataTable dt =
        new IRDal()
            .read(
                "select * from ( select p.id,p.pageId,p.pageName,p.facebookId, p.active,p.accessToken,p.lastStatsFetched, c.appId as appId,'ADMIN' as pageType from t_fb_pages p "
                    + " inner join t_user_org_rel r on p.userId = r.userId and p.orgId = r.orgId"
                    + " inner join t_company c on r.compId=c.compId "
                    + " WHERE p.active=true AND p.accessToken is not null and enableStats=true "
                    + " union all"
                    + " select p.id,p.pageId,p.pageName,p.facebookId, p.active,p.accessToken,p.lastStatsFetched, c.appId as appId,'COMPETITOR' as pageType from t_comp_facebook_page p "
                    + " inner join t_user_org_rel r on p.userId = r.userId and p.orgId = r.orgId"
                    + " inner join t_company c on r.compId=c.compId "
                    + " WHERE p.active=true AND p.accessToken is not null and enableStats=true "
                    + " ) as t order by t.lastStatsFetched;", new Object[] {});
 
    for (IRRow row : dt.rows) {
      // valueOf needs the literal to match the enum constant exactly, ADMIN or COMPETITOR.
      PageType type=PageType.valueOf(row.getString("pageType"));
      accts.add(getObjFromDataRow(type,row));
    }
    return accts;
  }
  public static List<FbPageCommon> getAccountsForStats(int profileId) throws Exception {
    List<FbPageCommon> accts = new ArrayList<FbPageCommon>();
    IRDataTable dt =
        new IRDal()
            .read(
                "select * from ( "
                    + " select p.id,p.pageId,p.pageName,p.facebookId, "
                    + " p.active,p.accessToken,p.lastStatsFetched, 'ADMIN' as pageType "
                    + " from t_fb_pages p inner join t_profile_channel_map map "
                    + " on p.id=map.channelId and map.channelType='FBPAGE' "
                    + " and map.profileId=? "
                    + " union all "
                    + " select p.id,p.pageId,p.pageName,p.facebookId, "
                    + " p.active,p.accessToken,p.lastStatsFetched, 'COMPETITOR' as pageType "
                    + " from t_comp_facebook_page p INNER join t_channel_profile_rel r "
                    + " on p.id=r.channelId "
                    + " and r.type='FACEBOOK' and r.profileId=? "
                    + ") as t;", new Object[] {profileId, profileId});
 
    for (IRRow row : dt.rows) {
      PageType type=PageType.valueOf(row.getString("pageType"));
      accts.add(getObjFromDataRow(type,row));
    }
    return accts;
  }

  public void updateStats() throws Exception{
    // Saves the stats time and error for this row only, by id, in the table chosen by pageType.
    String q="update "+mapTableName(pageType)+" set lastStatsFetched=?, lastStatsError=? where id=?";
    (new IRDal() ).write(q,
                    new Object[] { this.lastStatsFetched, this.lastStatsError, this.id });
  }
  
  /************************* Page Ratings **************************/

  public static List<FbPageCommon> getRowsForRatings(
      PageType pageType,
      Date lastProcessedOlderThan,
      int defaultDelayMinutes,
      int limit)
      throws SQLException {
    List<FbPageCommon> objs = new ArrayList<FbPageCommon>();
    // Needs a token and returns one row per page and app pair. The page is due when
    // pageRatingsLastProcessed is null or when it plus the default delay is at or before the
    // cutoff.
    String qryFmt =
        "select p.*, c.appId as appId from "
            + mapTableName(pageType)
            + " p "
            + " inner join t_user_org_rel r on p.userId = r.userId and p.orgId = r.orgId"
            + " inner join t_company c on r.compId=c.compId "
            + " WHERE p.active=true AND p.accessToken is not null"
            + " AND ( "
            + "\t   p.pageRatingsLastProcessed is null "
            + "    OR "
            + "\t   (p.pageRatingsLastProcessed + INTERVAL ? MINUTE) <= ? "
            + " ) "
            + " GROUP BY p.pageId,appId ORDER BY p.pageRatingsLastProcessed limit ? ";

    IRDataTable dt =
        (new IRDal())
            .read(
                qryFmt,
                new Object[] {
                    defaultDelayMinutes, lastProcessedOlderThan, limit
                });

    for (IRRow dr : dt.rows) {
      objs.add(getObjFromDataRow(pageType, dr));
    }
    return objs;
  }

  public void updateLastPageRatingsStats() throws SQLException {
    // Unlike the static stats updates, this touches only this object's row by id, not every copy
    // of the page.
    String qryFmt =
        "update "
            + mapTableName(pageType)
            + " set pageRatingsLastProcessed=?, pageRatingsLatestCeatedDt=? "
            + " ,pageRatingsLastError=? where id=? ";

    (new IRDal())
        .write(
            qryFmt,
            new Object[] {
                this.pageRatingsLastProcessed,
                this.pageRatingsLatestCeatedDt,
                this.pageRatingsLastError,
                this.id
            });
  }
}
