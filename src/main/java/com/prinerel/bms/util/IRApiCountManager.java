/*
 * Counts API hits per calendar day in memory and writes them to a database on demand. addHits
 * folds each count into a map keyed by the day formatted as dd-MM-yyyy. syncHits parses each key
 * back into a date, builds an ApiCounter for this manager's ApiType and that day, and calls
 * updateOrInsert. An entry is removed only after a successful write, so failed days wait for the
 * next sync.
 */
package com.prinerel.bms.util;

import com.prinerel.bms.db.ApiCounter;
import com.prinerel.bms.types.ApiType;
import com.prinerel.utils.Utility;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRApiCountManager {

    static final Logger LOG = LoggerFactory.getLogger(IRApiCountManager.class);
    /**
     * SimpleDateFormat keeps mutable state, so every format and parse on this shared instance is
     * done while holding its lock.
     */
    static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd-MM-yyyy");
    private ApiType apiType;
    private HashMap<String, Integer> hits;

    public IRApiCountManager(ApiType apiType) {
        this.hits = new HashMap<>();
        this.apiType = apiType;
    }

    public void addHits(Date day, int hitCount) {
        String dtStr;
        synchronized (DATE_FORMAT) {
            dtStr = DATE_FORMAT.format(day);
        }

        // The format drops the time of day, so hits at 09:00 and 17:00 on one day share a key:
        // adding 3, then 2, stores 5.
        if (this.hits.containsKey(dtStr)) {
            this.hits.put(dtStr, this.hits.get(dtStr) + hitCount);
        } else {
            this.hits.put(dtStr, hitCount);
        }

    }

    public void syncHits(String connStr) {
        Iterator<Map.Entry<String, Integer>> it = this.hits.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Integer> entry = it.next();
            try {
                ApiCounter counter;
                synchronized (DATE_FORMAT) {
                    counter = new ApiCounter(this.apiType, new java.sql.Date(DATE_FORMAT.parse(entry.getKey()).getTime()));
                }

                counter.setHits(entry.getValue());
                counter.setUpdatedOn(new Date());
                counter.updateOrInsert(connStr);
                // Removing through the iterator keeps the loop valid; after a SQLException or
                // ParseException the entry stays for the next sync.
                it.remove();
            } catch (SQLException sqlx) {
                LOG.error(new StringBuilder("Could not update. Reason: ").append(Utility.stringifyException(sqlx)).toString());
            } catch (ParseException pex) {
                LOG.error(new StringBuilder("Could not update. Reason: ").append(Utility.stringifyException(pex)).toString());
            }
        }

    }

    public static void main(String[] args) {
        String connStr = "jdbc:mysql://db-host.example:3306/brandmanagement?useUnicode=true&characterEncoding=UTF-8&user=root&password=PASSWORD_PLACEHOLDER";
        IRApiCountManager m = new IRApiCountManager(ApiType.Test);

        try {
            for (int i = 1; i < 100; ++i) {
                LOG.info(new StringBuilder("Count is: ").append(i).toString());
                m.addHits(new java.sql.Date(new Date().getTime()), 1);
                // Syncs at rounds 5, 10 and so on up to 95.
                if (i % 5 == 0) {
                    m.syncHits(connStr);
                }

                Thread.sleep(2000L);
            }
        } catch (Exception ex) {
            LOG.error(new StringBuilder("Top error: ").append(Utility.stringifyException(ex)).toString());
        } finally {
            // Runs even after an error or interruption, so hits from rounds 96 to 99, added after
            // the last in-loop sync, are written too.
            m.syncHits(connStr);
        }

    }
}
