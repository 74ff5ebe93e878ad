/*
 * Reads one Gnip data response to its end and stores each activity line in the database through a
 * background writer. The constructor starts WriterImpl on its own thread, and main then runs
 * dataProcessing. dataProcessing connects to streamUrl with retries, buffers every non-empty line
 * and queues all but the last as GnipData in gdata. Every GnipInsertChunkSecs the writer moves
 * gdata into its own chunk under the gdata lock and inserts it, putting the records back if the
 * insert fails. streamUrl must be set before main; with tableFlushEnabled false, inserts go to
 * tableName.
 */
package com.prinerel.bms.service;

import com.google.gson.Gson;
import com.prinerel.bms.db.gnip.GnipData;
import com.prinerel.bms.gnip.StreamingGZIPInputStream;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRHttpUtility;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.MDC;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMGnipHist {
    static final Logger LOG = LoggerFactory.getLogger(BMGnipHist.class);
    
    BMConfig conf;
    Gson gson = new Gson();

    public String streamUrl;
    public boolean tableFlushEnabled = true;
    public String tableName = null;

    Thread tWriter = null;
    public WriterImpl writerImpl = null;

    public BMGnipHist(String config) throws Exception {
        conf = new BMConfig(config);
        if (IRDal.DefaultConnStr == null) {
            IRDal.DefaultConnStr = conf.ConnectionString;
        }

        // This always logs true, the field's initial value, since callers can change it only after
        // construction.
        LOG.info("Starting with table flush enabled = {}", tableFlushEnabled);

        writerImpl = new WriterImpl();
        // The writer starts at once and polls gdata on its own schedule, before any data is read.
        tWriter = new Thread(writerImpl);
        tWriter.start();
    }

    /**
     * Runs a single read of the response; any exception is logged and swallowed, and the writer
     * thread keeps running afterwards.
     */
    public void main(String... args)  {
        try {            
            dataProcessing();            
        } catch (Exception ex) {
            LOG.error("Top level ex: {}", Utility.stringifyException(ex));
        }
    }

    BufferedReader reader = null;
    InputStream inputStream = null;
    
    void initiateConnection() throws InterruptedException {

        LOG.info("Connecting to gnip");
        IRHttpUtility http = new IRHttpUtility()
                                .setTimeoutMs(conf.GnipConnectTimeoutSecs*1000)
                                .setReadTimeoutMs(conf.GnipReadTimeoutSecs*1000)
                                .setHeader("Accept-Encoding", "gzip")
                                .setTryUseGzip(false);
        // retry until connected, with a growing delay capped at 300 secs
        int i = 1;
        while (true) {
            try {
                LOG.info("Trying connect to gnip");
                inputStream = http.getInputStream(streamUrl);
                int responseCode = http.code;
                // Any code outside 200–299 counts as a failed attempt and is retried.
                if (responseCode < 200 || responseCode > 299)
                    throw new Exception("Got code != 200");
                // The body is decoded as gzip by StreamingGZIPInputStream, then read as UTF-8
                // text.
                reader = new BufferedReader(new InputStreamReader(
                        new StreamingGZIPInputStream(inputStream), "UTF-8"));
                LOG.info("Reader successfully opened");
                return;
            } catch (Exception e) {
                LOG.error("Exception trying to open gnip connection: {}", Utility.stringifyException(e));
                try {
                    // Diagnostics only: reading the message or the gzip body can fail too, e.g.
                    // when no connection was made, and such failures are ignored so the retry goes
                    // on.
                    LOG.error("Got code: {}, response msg: {}", http.code, http.httpcon.getResponseMessage());
                    LOG.error("Got stream msg: {}", IRHttpUtility.getResponse(new StreamingGZIPInputStream(inputStream), "UTF-8"));
                } catch (Exception ex) {}
                // Attempt 1 waits 2 s and attempt 10 waits 20 s; from attempt 150 on, every wait
                // is 300 s.
                int sleepSecs = Math.min(2*i, 300);
                LOG.info("Attempt {} failed, will retry after {} secs", i, sleepSecs);
                Thread.sleep(1000*sleepSecs);
            }
            i++;
        } 
    }

    Date lastTableChecked = new Date(0);

    List<GnipData> gdata = new ArrayList<GnipData>();
    long lastDataAt = 0;

    void dataProcessing() throws InterruptedException, IOException {
        initiateConnection();

        // The whole response is held in memory before anything is queued, and empty lines are
        // dropped here.
        List<String> lines = new ArrayList<String>();
        String tempLine = null;
        try {
            while ((tempLine = reader.readLine()) != null) {
                if (!tempLine.isEmpty()) {
                    lines.add(tempLine);
                }    
            }
        } finally {
            reader.close();
        }

        // The last line of a data file is Gnip's closing info line, not an activity, so it is not queued.
        for (int i=0;i<(lines.size()-1);i++) {
            String line = lines.get(i);
            try {
                if (line != null) {
                    if (!line.isEmpty()) {
                        lastDataAt = System.currentTimeMillis();

                        GnipData data = new GnipData();
                        data.data = line;
                        data.createdOn = data.updatedOn = new Date();
                        // gdata is shared with the writer thread, so every access holds its lock.
                        synchronized (gdata) {
                            gdata.add(data);
                        }    
                    } else if (lastDataAt > 0) {
                        // empty line is a heartbeat
                        LOG.info("Read timed out, no data for {} secs",
                                (System.currentTimeMillis() - lastDataAt) / 1000);
                    }
                }

            } catch (Exception ex) {
                if (line == null)
                    LOG.error("While trying to read gnip data: {}", Utility.stringifyException(ex));
                else
                    LOG.error("Error writing data: [{}]", line);
                continue;
            }
        }
        
    }
    
    /**
     * Drains gdata into the database at a fixed interval until stopped is set or the thread is
     * interrupted.
     */
    class WriterImpl implements Runnable {

        public boolean stopped = false;
        List<GnipData> chunk = new ArrayList<GnipData>();

        @Override
        public void run() {
            MDC.put("name", "BMGnipHistorical [db] ");
            LOG.info("Gnip db Writer thread has begun execution");
            
            while (true) {
                if (stopped)
                    break;

                try {
                    runOnce();
                } catch (Exception ex) {
                    LOG.error("Got exception: {}", Utility.stringifyException(ex));
                }
                
                try {
                    Thread.sleep(conf.GnipInsertChunkSecs*1000);
                } catch (InterruptedException ex) {
                    LOG.info("Interrupted");
                    break;
                }
            }
            LOG.info("Gnip db Writer thread is stopping");
        }
        
        void runOnce() throws Exception {
            // The swap into chunk happens under the lock but the insert outside it, so
            // dataProcessing can keep queuing during a slow database write.
            synchronized (gdata) {
                if (gdata.size() == 0)
                    return;
                chunk.addAll(gdata);
                gdata.clear();
            }

            try {
                // The one-argument insertList is used by default; tableName is used only when
                // table flush is disabled.
                if (tableFlushEnabled) {
                    GnipData.insertList(chunk);
                } else {
                    GnipData.insertList(tableName, chunk);
                }
                chunk.clear();
            } catch (Exception ex) {
                LOG.error("Failed inserting to db with error: {}" , Utility.stringifyException(ex));
                // Failed records go back to the end of gdata, after anything queued meanwhile, and
                // are retried on a later cycle. chunk is emptied either way, so the next cycle
                // starts from an empty chunk.
                LOG.info("Reinserting chunk of size {} into gdata  ", chunk.size());
                synchronized (gdata) {
                    gdata.addAll(chunk);
                }
                chunk.clear();
            }
            
        }
        
    }

}
