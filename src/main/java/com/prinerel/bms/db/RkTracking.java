/*
 * Keeps t_rk_tracking in step with the keyword combinations of running, active profiles whose
 * company has not expired, storing one boolean search query per combination. It then hands out the
 * entries fetched longest ago. getEntries first runs updateProfiles, which builds a query string
 * from each combination's word lists, inserts new entries and rewrites entries whose query
 * changed. It then reads up to max entries ordered by csLastFetched. Entries whose combination no
 * longer qualifies are left in the table unchanged, and callers save fetch progress through
 * insertUpdate.
 */
package com.prinerel.bms.db;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RkTracking {

    final static Logger LOG = LoggerFactory.getLogger(RkTracking.class);
    public int profileId;
    public String query;
    public Date csLastFetched;
    public Date csLastTimestamp;
    public Integer csNumFound;
    public boolean active;

    /**
     * Syncing runs before every read, so each call scans the tracking table and the combination
     * query in full. Never-fetched rows (NULL csLastFetched) sort first under MySQL ordering.
     */
    public static List<RkTracking> getEntries(int max, Date lastTimestampOneYrOld, Date lastTimestampTwoMnthsOld) throws SQLException {
        updateProfiles(lastTimestampOneYrOld, lastTimestampTwoMnthsOld);
        IRDataTable dt = new IRDal().read(""
                + "select * from t_rk_tracking "
                + "order by csLastFetched "
                + "limit ?", new Object[]{max});
        List<RkTracking> lst = new ArrayList<RkTracking>();
        for (IRRow dr : dt.rows) {
            lst.add(getObjFromDataRow(dr));
        }
        return lst;
    }

    /**
     * Upsert: when the row's key already exists, every column except profileId is replaced with
     * this object's values.
     */
    public void insertUpdate() throws SQLException {
        new IRDal().write(""
                + "insert into t_rk_tracking(profileId, query, csNumFound, csLastFetched, csLastTimestamp, active) "
                + " values (?, ?, ?, ?, ?, ?) "
                + "on duplicate key update "
                + " query=VALUES(query), csNumFound=VALUES(csNumFound), csLastFetched=VALUES(csLastFetched), "
                + " csLastTimestamp=VALUES(csLastTimestamp), active=VALUES(active) ",
                new Object[]{profileId, query, csNumFound, csLastFetched, csLastTimestamp, active});
    }

    // all existing tracking entries, keyed by profileId
    private static Map<Integer, RkTracking> GetEntries() throws SQLException {
        IRDataTable dt = new IRDal().read("select * from t_rk_tracking", new Object[]{});
        Map<Integer, RkTracking> lst = new HashMap<Integer, RkTracking>();
        for (IRRow dr : dt.rows) {
            RkTracking obj = getObjFromDataRow(dr);
            lst.put(obj.profileId, obj);
        }
        return lst;
    }

    public static RkTracking getObjFromDataRow(IRRow row) {
        RkTracking obj = new RkTracking();
        obj.profileId = row.getInt("profileId");
        obj.query = row.getString("query");
        obj.csNumFound = row.getInt("csNumFound");
        obj.csLastFetched = row.getDate("csLastFetched");
        obj.csLastTimestamp = row.getDate("csLastTimestamp");
        obj.active = row.getBoolean("active");
        return obj;
    }

    /**
     * New combinations start from lastTimestampOneYrOld, and combinations whose query changed
     * restart from lastTimestampTwoMnthsOld. Unchanged combinations are not written.
     */
    public static void updateProfiles(Date lastTimestampOneYrOld, Date lastTimestampTwoMnthsOld) throws SQLException {
        // Loaded once up front and keyed by profileId, which in this table holds the keyword
        // combination's id.
        Map<Integer, RkTracking> existing = GetEntries();

        IRDataTable dt = new IRDal().read(""
                + "select t_brand_keyword_combination.*,p.profileName "
                + "from t_brand_keyword_combination "
                + "inner join t_brand_profiles p on p.id = profileId "
                + "inner join  t_company c on p.compId = c.compId "
                + " where c.expiresOn > now() "
                + " and p.active = true "
                + "and p.status='RUNNING'", new Object[]{});

        boolean ignore;
        HashSet<String> word;
        HashSet<String> anyWord;
        HashSet<String> allWord;
        HashSet<String> noneWord;
        for (IRRow row : dt.rows) {

            ignore = false;
            int id = row.getInt("id");
            word = WordToTrack.dsString2Array(row.getString("word"));
            anyWord = WordToTrack.dsString2Array(row.getString("anyWord"));
            allWord = WordToTrack.dsString2Array(row.getString("allWord"));
            noneWord = WordToTrack.dsString2Array(row.getString("noneWord"));
            String profileName = row.getString("profileName");

            // A word that allWord already requires is dropped from the anyWord alternatives.
            for (String b : allWord) {
                if (anyWord.contains(b)) {
                    anyWord.remove(b);
                }
            }

            //remove none words from any word
            for (String c : noneWord) {
                if (anyWord.contains(c)) {
                    anyWord.remove(c);
                }
            }

            // Ignore entry if word is present in both all word and none word
            for (String b : allWord) {
                if (noneWord.contains(b)) {
                    LOG.warn(String.format("Ignoring entry corr to profile name: %s, word: %s is present in allword, noneword", profileName, b));
                    ignore = true;
                }
            }

            // A combination with a conflicting word gets no insert or update, so an existing entry
            // keeps its earlier query.
            if (ignore) {
                continue;
            }

            //remove words from none word in word
            for (String c : noneWord) {
                if (word.contains(c)) {
                    word.remove(c);
                }
            }

            // Example: word {a,b}, anyWord {c}, allWord {d}, noneWord {e} gives (( "a" OR "b" )
            // AND ( "c" ) AND "d" AND !( "e" ) ). The word group is appended even when word is
            // empty; the other groups only when non-empty.
            StringBuilder sb = new StringBuilder();
            sb.append("(");
            sb.append(new StringBuilder("( \"").append(StringUtils.join(word, "\" OR \"")).append("\" )").toString());

            if (anyWord.size() > 0) {
                sb.append(new StringBuilder(" AND ( \"").append(StringUtils.join(anyWord, "\" OR \"")).append("\" )").toString());
            }
            if (allWord.size() > 0) {
                for (String w : allWord) {
                    sb.append(new StringBuilder(" AND \"").append(w).append("\"").toString());
                }
            }
            if (noneWord.size() > 0) {
                sb.append(new StringBuilder(" AND !( \"").append(StringUtils.join(noneWord, "\" OR \"")).append("\" )").toString());
            }

            sb.append(" )");

            RkTracking entry = null;
            if (existing.containsKey(id)) {
                entry = existing.get(id);
            }
            // A new entry is active, has never been fetched and has zero results, so it sorts to
            // the front in getEntries.
            if (entry == null) {
                entry = new RkTracking();
                entry.profileId = id;
                entry.active = true;
                entry.csLastFetched = null;
                entry.csNumFound = 0;
                entry.query = sb.toString();
                entry.csLastTimestamp = lastTimestampOneYrOld;
                entry.insertUpdate();
            } else if (!sb.toString().equals(entry.query)) {
                entry.query = sb.toString();
                entry.csLastTimestamp = lastTimestampTwoMnthsOld;
                entry.insertUpdate();

            }
        }
    }
}
