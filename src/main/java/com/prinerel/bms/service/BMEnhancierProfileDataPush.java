/*
 * Runs a polling service that pushes Solr documents for each active profile to that profile's
 * target: a MySQL table, a JSON file on local disk, or a webhook. Each runOnce pass loads the
 * profiles due for a push and starts one worker thread for each profile not already in checkMap,
 * up to the configured thread limit. A worker calls processProfile every ten seconds. That call
 * resumes the Solr stream from the profile's lastVersion, pushes one chunk through pushChunk and
 * processing, and saves the version and error state back through updateLastFetchedStats. A worker
 * stops and frees its checkMap slot once the profile reads as inactive.
 */
package com.prinerel.bms.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prinerel.bms.enhancierdatapush.ProfileFeed;
import com.prinerel.bms.enhancierdatapush.ProfileFeedPush;
import com.prinerel.bms.enhancierdatapush.TargetType;
import com.prinerel.solrutils.IRSolrStream;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRHttpUtility;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.types.IRAlertLevel;
import com.prinerel.utils.types.IRAlertResponse;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.MDC;
import org.apache.solr.common.SolrDocument;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Polls for profiles that need a data push and gives each active profile, up to a configured limit, its own worker thread,
 * which pushes one Solr chunk per pass to the profile's target.
 */
public class BMEnhancierProfileDataPush extends BMServiceBase {
    static final Logger LOG = LoggerFactory.getLogger(BMEnhancierProfileDataPush.class);
    private BMConfig conf;
    /**
     * Shared by every worker thread; serializeNulls writes null fields too, so each ProfileFeed
     * line carries the same keys, and dates keep millisecond precision.
     */
    private Gson gson;
    /**
     * SimpleDateFormat keeps mutable state, so processing locks on this instance while formatting
     * file name stamps from several workers.
     */
    private SimpleDateFormat ddMMyyyyHHmmss;
    IRHttpUtility http;
    /**
     * Holds the ids of profiles that currently have a worker; only the keys matter, and the map's
     * size is compared against the thread limit. It is concurrent because workers remove their own
     * id while runOnce reads and inserts.
     */
    private Map<Integer,Boolean> checkMap=new ConcurrentHashMap<>();


    /**
     * Sets IRDal's static default connection string, which is process-wide and is overwritten
     * unconditionally here.
     */
    public BMEnhancierProfileDataPush(String configFile) throws Exception {
        LOG.info("Loading..");
        conf = new BMConfig(configFile);
        LOG.info("ConnectionString: {}", conf.ConnectionString);
        IRDal.DefaultConnStr = conf.ConnectionString;
        gson = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd HH:mm:ss.SSS").create();
        ddMMyyyyHHmmss = new SimpleDateFormat("ddMMyyyyHHmmss");
    }



    @Override
    void runOnce() throws InterruptedException {
        try {
            List<ProfileFeedPush> profiles = ProfileFeedPush.getProfilesForDataPush();
            LOG.info("Got {} profie(s) to push data", profiles.size());

            for (ProfileFeedPush profile : profiles) {
                // A profile that already holds a worker is skipped, so each profile has at most
                // one thread at a time.
                if(!checkMap.containsKey(profile.profileId)) {
                // The limit is checked before adding: with a limit of 3 and three running workers,
                // a fourth profile is skipped this pass and retried on a later one.
                if(checkMap.size() >= conf.EnhancierThreadLimit){
                    LOG.info("Thread spawning limit(50) reached");
                    LOG.info("Restricting thread spawing for profile Id : {}",profile.profileId);
                    continue;
                }

                    LOG.info("Creating new thread");
                RunnableThread processorThread = new RunnableThread(profile);
                Thread tProcessor = new Thread(processorThread);
                // The id is recorded before start, so the next pass cannot spawn a duplicate even
                // if the new thread has not run yet.
                checkMap.put(profile.profileId, true);
                tProcessor.start();
                }
            }

        }
        catch(Exception e)
        {
            // Errors are only logged; the pass still sleeps and the next pass retries.
            LOG.error(Utility.stringifyException(e));
        }

        Thread.sleep(10000);
    }

    /**
     * Worker loop for one profile. It keeps the ProfileFeedPush object it was created with, so the
     * lastVersion that pushChunk advances carries over in memory from pass to pass.
     */
    class RunnableThread implements Runnable {
        ProfileFeedPush pushFeed;
        public RunnableThread(ProfileFeedPush obj)
        {
            this.pushFeed=obj;
        }
        boolean stopped= false;

        @Override
        public void run() {
            // Start of the current alert window. With an interval of 30, an exception at minute 10
            // is only logged, while one at minute 31 sends an alert and restarts the window.
            long startTime = System.currentTimeMillis();
            // Tags this thread's log lines with the entry id and profile id.
            MDC.put("name", "pusher-" + pushFeed.id + "-" + pushFeed.profileId);

            while (!stopped) {
                try {
                    runOnce();

                    // The push runs before the activity check, so a profile deactivated during the
                    // sleep still gets one more pass.
                    if (!checkIfProfileActive(pushFeed.profileId)) {
                        LOG.info("Profile id: {} is no longer active", pushFeed.profileId);
                        LOG.info("Stopping thread for Profile id: {} ", pushFeed.profileId);
                        stopped = true;
                        // Removing the id lets runOnce spawn a fresh worker if the profile becomes
                        // due again later.
                        checkMap.remove(pushFeed.profileId);
                    }
                } catch (Exception ex) {
                    LOG.error("[Exception]: {}", Utility.stringifyException(ex));
                    // Integer division floors the elapsed time, so 59,999 ms counts as 0 minutes.
                    if ((new Date().getTime() - startTime) / 60000 >= conf.EnhancierInternalAlertIntervalMin) {
                        String msg = "Exception while processing profile Id : " + pushFeed.profileId + ", [Exception] : " + Utility.stringifyException(ex);
                        processForInternalAlert(msg, IRAlertLevel.IMMEDIATE);
                        startTime = System.currentTimeMillis();
                    }
                }
                try {
                    // Ten-second pause between passes; an interruption is swallowed and the loop
                    // continues.
                    Thread.sleep(10000);
                } catch (Exception e) {
                }
            }
        }

        void runOnce()throws Exception
        {
            processProfile(pushFeed);
        }

        /**
         * Re-reads the profile by id; a missing profile (null) counts as inactive.
         */
        boolean checkIfProfileActive(int profileId)throws Exception
        {
            boolean check=false;
            ProfileFeedPush pfp = ProfileFeedPush.getProfile(profileId);
            if(pfp!=null && pfp.active)
            {
                check=true;
            }
            return check;
        }
    }




    /**
     * Performs one push for the entry: it resolves where to resume, pushes one chunk, then records
     * the outcome. Exceptions inside the try are stored as lastError instead of being rethrown, so
     * the worker's alert path sees only exceptions from outside it, such as a failing stats
     * update.
     */
    public void processProfile(ProfileFeedPush entry) throws Exception {
        // Query on solr
        http=new IRHttpUtility();
        LOG.info("Processing entry id: {}, profie id: {}", entry.id, entry.profileId);

        try {
                LOG.info("From solr stream");
                // Shards are separated by ';' and cores within a shard by ','; for example,
                // "a,b;c" yields [[a,b],[c]].
                String[] shards = conf.EnhancierDataPushFromSolrCsv.split(";");
                String[][] cores = new String[shards.length][];
                for(int i = 0; i < shards.length; i++)
                    cores[i] = shards[i].split(",");

                String startFrom;
                // Resume point priority: the saved lastVersion first, then versions resolved from
                // startTimestamp, then versions resolved from the profile creation date.
                if (entry.lastVersion != null && !entry.lastVersion.isEmpty()) {
                    startFrom = entry.lastVersion;
                }
                else if(entry.startTimestamp != null) {
                    LOG.warn("lastVersion was empty, starting from startTimestamp date: {}", entry.startTimestamp);
                    startFrom = IRSolrStream.getVersionsFromTs(cores, entry.startTimestamp).versions;
                }
                else {
                    LOG.warn("lastVersion was empty, starting from profile createdOn date: {}", entry.bpCreatedOn);
                    startFrom = IRSolrStream.getVersionsFromTs(cores, entry.bpCreatedOn).versions;
                }

                // A fresh stream is built on every pass, starting at startFrom; only one chunk is
                // read from it below.
                IRSolrStream fromSolr = new IRSolrStream(cores, startFrom, null)
                        .setReadTimeoutMs(conf.EnhancierDataPushSolrReadTimeoutMs)
                        .setQueryChunkSize(conf.EnhancierDataPushChunkRows)
                        .setQuery(entry.fullQuery);

                // The returned document count is not used here; an empty chunk still counts as a
                // successful pass.
                pushChunk(entry, fromSolr, startFrom);


            // Successful so update lastFetched time
            updateLastFetchedStats(entry, null);
        }
        catch(Exception ex) {
            String err = String.format("Exception while processing entryId: %d, profileId: %d :: %s",
                    entry.id, entry.profileId, Utility.stringifyException(ex));
            LOG.error(err);
            updateLastFetchedStats(entry, err);
        }
    }

    /**
     * Reads at most EnhancierDataPushChunkRows documents, hands them to processing, then advances
     * entry.lastVersion to the stream's last id. It returns the document count, or 0 when nothing
     * is found; startFrom is used only for logging.
     */
    int pushChunk(ProfileFeedPush entry, IRSolrStream fromSolr, String startFrom) throws Exception {
        LOG.info("Querying for data from: {}",
                Arrays.toString(Utility.base64DecodeLongArr(startFrom)));
        List<SolrDocument> fromDocs = fromSolr.getNext(conf.EnhancierDataPushChunkRows);

        LOG.info("Solr docs found: {}, total data left: {}", fromDocs.size(), fromSolr.getTotalNumFound());
        // Returning before lastVersion changes makes the next pass resume from the same point.
        if(fromDocs.size() == 0) return 0;

        Collection<IRSCommon> docs = new ArrayList<>();
        for (SolrDocument fromDoc : fromDocs)
                docs.add(new IRSCommon(fromDoc));

        LOG.info("Converted to IRSCommon");

        processing(docs, entry);

        // Advanced only after processing returns. If delivery throws, lastVersion keeps its old
        // value, and the same chunk is read again on the next pass.
        entry.lastVersion = fromSolr.getLastId();
        LOG.info("Saved: {} docs in DB, migrated upto: {}",
                docs.size(), Arrays.toString(Utility.base64DecodeLongArr(entry.lastVersion)));

        return docs.size();
    }

    /**
     * Converts docs to ProfileFeed objects and delivers them according to targetType; a target
     * type outside the three branches delivers nothing.
     */
    void processing(Collection<IRSCommon> docs,ProfileFeedPush entry  ) throws Exception {
        List<ProfileFeed> msgs = new ArrayList<>();
        Map<String,ProfileFeed> dockeyFeedMap=new HashMap<>();
        for (IRSCommon doc : docs) {
            // A document that fails to convert is logged and dropped, and the rest of the chunk
            // still goes out.
            try{ProfileFeed pm = ProfileFeed.getDocToObj(doc, entry.profileId);

                // Keyed by docKey, so when documents share a key only the last reaches the DB
                // insert, while msgs keeps all of them for the JSON body.
                dockeyFeedMap.put(pm.docKey,pm);
                msgs.add(pm);
            }
            catch (Exception ex){
                LOG.error("Sql error: {}",  Utility.stringifyException(ex));
            }
        }
        // Newline-delimited JSON: one serialized ProfileFeed per line, each ending in a newline;
        // no messages gives an empty string.
        String jsonContent = "";
        for(ProfileFeed msg : msgs) {
            jsonContent = jsonContent + gson.toJson(msg) + "\n";
        }
        if (entry.targetType == TargetType.MYSQLDB) {
            // For the MySQL target, targetUrl holds the connection string and targetTable names
            // the table.
            LOG.info("Using ConnectionString: {} for profileId : {}", entry.targetUrl, entry.profileId);
            IRDal dal=new IRDal();
            dal.setConnStr(entry.targetUrl);

            ProfileFeed.dbInsert( dockeyFeedMap,dal,entry.targetTable);
        }
        else if (entry.targetType == TargetType.TECHM) {
            String stamp;
            synchronized (ddMMyyyyHHmmss) {
                stamp = ddMMyyyyHHmmss.format(new Date());
            }
            // The stamp has one-second resolution, so two pushes for one profile within the same
            // second get the same name, and the later write replaces the file.
            String fileName = String.format("profileId-%d-%s.json", entry.profileId,
                    stamp);
            writeInFile(jsonContent,fileName);
        }
        else if(entry.targetType == TargetType.WEBHOOK){
            // Posts the whole newline-delimited body in a single request.
            http.post(entry.targetUrl,jsonContent);
        }
    }

    /**
     * Sets lastError (null on success, which clears an earlier error) and lastFetched, then
     * persists them together with the current lastVersion.
     */
    void updateLastFetchedStats(ProfileFeedPush entry,String err) throws SQLException {
        entry.lastError = err;
        entry.lastFetched = new Date();
        LOG.info("Updating last fetched details for entryId: {}, profileId: {}, new dataPushLastVersion: {}",
                entry.id, entry.profileId, entry.lastVersion);
        entry.updateLastDataPush();
    }

    /**
     * EnhancierFilePath is joined by plain concatenation, so it must end with a separator; an
     * existing file with the same name is overwritten.
     */
    public void writeInFile(String content, String name) throws FileNotFoundException, IOException {

        try (FileOutputStream fop = new FileOutputStream(new File(conf.EnhancierFilePath + name));) {
            byte[] contentInBytes = content.getBytes("UTF-8");

            fop.write(contentInBytes);
            fop.flush();
        }

        LOG.info("Successfully Created file: {} in folder: {}", name,conf.EnhancierFilePath);
    }

    /**
     * Uploads dirPath + fileName over SFTP into the configured working directory and then sets its
     * permissions; dirPath must end with a separator because it is joined by plain concatenation.
     */
    public void sendFiles(String dirPath,String fileName) throws Exception{

        Session session = null;
        Channel channel = null;
        ChannelSftp channelSftp = null;
        LOG.info("preparing the host information for sftp.");
        JSch jsch = new JSch();
        String knownHosts = System.getProperty("user.home") + File.separator + ".ssh" + File.separator + "known_hosts";
        if (new File(knownHosts).isFile()) {
            jsch.setKnownHosts(knownHosts);
        }
        session = jsch.getSession(conf.EnhancierSFTPUSER, conf.EnhancierSFTPHOST, conf.EnhancierSFTPPORT);
        session.setPassword(conf.EnhancierSFTPPASS);
        Properties config = new Properties();
        // Strict checking means the server's key must already be in known_hosts; if that file is
        // absent it is never loaded, and connect is refused for an unknown host.
        config.put("StrictHostKeyChecking", "yes");
        session.setConfig(config);
        try {
        session.connect();
        channel = session.openChannel("sftp");
        channel.connect();
        channelSftp = (ChannelSftp) channel;

        channelSftp.cd(conf.EnhancierSFTPWORKINGDIR);

            File f = new File(dirPath + fileName);
        try (FileInputStream fis = new FileInputStream(f))
        {
            channelSftp.put(fis, f.getName());
            // The configured mode is parsed as octal, so "644" gives 420, which is rw-r--r--.
            int chmod = Integer.parseInt(conf.EnhancierCHMODVal, 8);
            channelSftp.chmod(chmod, f.getName());
            LOG.info("File: {} transfered successfully to host", fileName);
        }
        }
        finally {
            // Runs even when connect or upload fails; exit and disconnect are skipped for objects
            // that were never created.
            if (channelSftp != null) channelSftp.exit();
            if (channel != null) channel.disconnect();
            session.disconnect();
            LOG.info("sftp Channel Host Session and Channel disconnected & exited");
        }

    }

    /**
     * Sends msg with this host's name, the service name and the working directory. Any failure,
     * including an unsuccessful response turned into an exception, is only logged, so alerting
     * cannot end the worker loop.
     */
    public void processForInternalAlert(String msg, IRAlertLevel alertLevel) {
        IRInternalAlertUtil internalAlert = new IRInternalAlertUtil(conf.InternalAlertPutApiUrl);
        try {
            IRAlertResponse resp = internalAlert.sendAlert(msg, InetAddress.getLocalHost().getHostName(), "BMEnhancierProfileDataPush", new File(System.getProperty("user.dir")).getCanonicalPath(), alertLevel, new Date());
            LOG.info("IRAlertResponse resp : {}", resp);
            if (!resp.success) {
                throw new Exception(resp.error);
            }
        } catch (Exception iex) {
            LOG.error("[IntrnalAlertFailed]Reason: " + Utility.stringifyException(iex));
        }
    }
    /**
     * args[0] is the config file path; run is inherited from BMServiceBase.
     */
    public static void main(String[] args) {
        if (args.length < 1) {
            LOG.error("Provide confFile at args[0]");
            return;
        }
        try {
            BMEnhancierProfileDataPush pusher = new BMEnhancierProfileDataPush(args[0]);
            pusher.run();
        } catch(Error e) {
            LOG.error("Got error, trace: " + Utility.stringifyException(e));
        } catch (Exception ex) {
            LOG.error("Got top exception: " + Utility.stringifyException(ex));
        }
    }
}
