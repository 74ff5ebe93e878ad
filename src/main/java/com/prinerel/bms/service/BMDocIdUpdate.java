/*
 * Assigns sequential numeric docIds to newly arrived docKeys in chunks, and writes them both to
 * Solr and to the first-indexed table. runOnce keeps a cursor, lastNewDocKeyId, fetches the next
 * chunk from it, and hands the chunk to process. process calls processForDocIds, which reserves a
 * contiguous id range under a table lock, updates Solr, inserts rows and commits. Only after that
 * does process advance the cursor in memory and in Variables and mark the chunk rows as done. A
 * failure instead marks the rows with the error and leaves the cursor where it was, and runOnce
 * then raises an internal alert and pauses.
 */
package com.prinerel.bms.service;

import com.prinerel.bms.db.Variables;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDalPersistent;
import com.prinerel.utils.db.table.IRDocidGen;
import com.prinerel.utils.db.table.IRFirstIndexedInfo;
import com.prinerel.utils.db.table.NewDockeys;
import com.prinerel.utils.types.IRAlertLevel;
import com.prinerel.utils.types.IRAlertResponse;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.solr.client.solrj.SolrServerException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMDocIdUpdate extends BMServiceBase {
    
    static final Logger LOG = LoggerFactory.getLogger(BMDocIdUpdate.class);
    private BMConfig config;
    private IRInternalAlertUtil internalAlert;
    private IRSolrServer solr;
    /**
     * -1 means not yet loaded. The first runOnce then reads the value from Variables, and
     * afterwards it lives in memory.
     */
    private long lastNewDocKeyId = -1;
    private Variables variables;

    public BMDocIdUpdate(String configFile) throws Exception {
        
        //=====================================
        // Initialise the configurations
        this.config = new BMConfig(configFile);

        // Both DAL connection strings are static globals that are set only when empty, so a
        // connection string set earlier by another service wins.
        if (IRDal.DefaultConnStr == null){
            IRDal.DefaultConnStr = this.config.ConnectionString;
        }

        if (IRDalPersistent.DefaultConnStr == null){
            IRDalPersistent.DefaultConnStr = this.config.ConnectionString;
        }
        
        this.internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);
        this.solr = new IRSolrServer(this.config.CmnSolrUrl).setReadTimeoutMs(30000);
        this.variables = new Variables();

    }
    
    @Override
    void runOnce() throws InterruptedException {

        try{
            
            // check for new docKeys to assign docId
            
            // 1. If lastNewDocKeyId is not found in memory, then try to fetch it from database
            if (lastNewDocKeyId < 0){
                lastNewDocKeyId = variables.getLastNewDocKeyId();
            }

            // Fetches up to DocIdUpdateChunkSize rows starting from the cursor. An empty list is
            // treated downstream as idle rather than as an error.
            List<NewDockeys> dockeys = NewDockeys.getChunk(lastNewDocKeyId, config.DocIdUpdateChunkSize);
        
            // 2. Now process these newly fetched dockeys - generate ids for them and update the solr index
            process(dockeys);

            
        }catch (InterruptedException iex){
            	// An interrupt is passed to the caller without the alert or the 5 second pause.
            	throw iex;
        }catch (Exception ex) {
            
            String err = "[BLOCKER]Top level error, trace: " + Utility.stringifyException(ex);
            LOG.error(err);
            
            //send internal alert
            processForInternalAlert(err, IRAlertLevel.IMMEDIATE);
            
            //sleep for sometime in case of errors
            Thread.sleep(5000);

        }
    }

    /**
     * The first and last list elements are taken as the chunk's id range. For example, if rows 41
     * to 60 succeed, the cursor becomes 60 and is stored in Variables, and rows 41 to 60 are
     * stamped with the current date and a null error.
     */
    public void process(List<NewDockeys> dockeys) throws Exception {
        try{
            if (processForDocIds(dockeys)){
                //update variables in memory
                lastNewDocKeyId = dockeys.get(dockeys.size()-1).id;
                
                // update variables in database
                variables.setLastNewDocKeyId(lastNewDocKeyId);
                
                NewDockeys.updateChunk(dockeys.get(0).id, dockeys.get(dockeys.size()-1).id, new Date(), null );
                
                // all done successfully
                LOG.info("Cycle completed successfully");
            }else{
            	//no rows to process. sleep for sometime and avoid free looping
            	Thread.sleep(2000);
            }
            
            
        }catch (InterruptedException iex){
            // An interrupt is rethrown without the chunk being marked as failed.
            throw iex;
        }catch (Exception ex) {
            
        	// mark as error in database
            NewDockeys.updateChunk(dockeys.get(0).id, dockeys.get(dockeys.size()-1).id, new Date(), Utility.stringifyException(ex) );
            
            // pass this exception further to caller
            throw ex;
        }
    }

    /**
     * Returns false with no side effects for an empty list. Returns true only after the Solr
     * update, the t_first_indexed_info insert and the idgen commit all succeed. Any exception
     * rolls back idgen and is rethrown, and the lock and connection are released in every case.
     */
    public boolean processForDocIds(List<NewDockeys> dockeys) throws SQLException, SolrServerException, IOException{
        

        if (dockeys.size() == 0){
            // nothing to process.
            LOG.info("No docKeys to process");
            return false;
        }

        //process
        LOG.info("{} new docKey(s) to process, row id from: {} to: {}", dockeys.size(), dockeys.get(0).id, dockeys.get(dockeys.size()-1).id );


        //get next doc id to process from t_docid_gen
        //also lock the table, so that new doc id can be acquired
        IRDocidGen idgen = new IRDocidGen();



        try{

            LOG.info("Aquiring lock on t_docid_gen");
            idgen.aquireLock();

            LOG.info("Filling id");
            // getStartDocId is given the chunk size. For example, 3 keys with a returned start of
            // 500 give docIds 500, 501 and 502, logged as [500 to 502].
            long startId = idgen.getStartDocId(dockeys.size());

            LOG.info("docId in use: [{} to {}] inclusive", startId, startId + dockeys.size() -1 );

            List<IRSolrServer.DocUpdateEntry> updates = new ArrayList<>();
            List<IRFirstIndexedInfo> findexes = new ArrayList<>();

            for (NewDockeys d: dockeys){

                IRFirstIndexedInfo info = new IRFirstIndexedInfo();
                info.docKey = d.docKey;
                info.firstIndexedMs = d.firstIndexedMs;
                // startId is post-incremented for each key, so docIds follow the list order.
                info.docId = startId++;
                info.createdOn = new Date();

                //add to list
                findexes.add(info);

                IRSolrServer.DocUpdateEntry e = new IRSolrServer.DocUpdateEntry();
                // docKey is given without an update type, unlike the three set fields that follow
                // it.
                e.fields.add(new IRSolrServer.FieldUpdateEntry("docKey",info.docKey));
                e.fields.add(new IRSolrServer.FieldUpdateEntry("firstIndexedOn", IRSolrServer.FieldUpdateType.set, new Date(info.firstIndexedMs)));
                e.fields.add(new IRSolrServer.FieldUpdateEntry("docId", IRSolrServer.FieldUpdateType.set, info.docId));
                e.fields.add(new IRSolrServer.FieldUpdateEntry("timestamp", IRSolrServer.FieldUpdateType.set, info.createdOn));

                updates.add(e);

            }
            
            //send to solr
            LOG.info("[DocId]Updating total: {} doc(s) in solr: {}", updates.size(), solr.getBaseURL());
            long t1 = System.currentTimeMillis();
            // Solr is updated before the database insert and the commit; t1, t2 and t3 time each
            // step separately.
            solr.updateFieldsSolrj(updates);

            long t2 = System.currentTimeMillis();
            LOG.info("Updated in solr in: {} ms", (t2-t1) );

            //insert into t_first_indexed_info
            IRFirstIndexedInfo.insertRow(findexes);
            long t3 = System.currentTimeMillis();
            LOG.info("Inserted into t_first_indexed_info in: {} ms", (t3-t2));

            //save this state
            idgen.commit();
            LOG.info("Committed changes in t_docid_gen ");
            return true;


        }catch (Exception ex){
            LOG.error("Got error: {}, will fire db rollback", ex.getMessage());
            // Rollback discards the changes made through idgen, so the reserved range is not
            // committed.
            idgen.rollback();

            // pass this exception further to caller
            throw ex;
        }finally {
            LOG.info("Releasing lock from t_docid_gen");
            // The nested try/finally makes closeConn run even when releaseLock throws.
            try {
                idgen.releaseLock();
            } finally {
                idgen.closeConn();
            }
        }

    }
    

    /**
     * Never throws. An unsuccessful response is turned into an exception so it shares the catch
     * path with host lookup and network failures, and all of them are only logged.
     */
    public void processForInternalAlert(String msg, IRAlertLevel alertLevel){
    	try{
    		LOG.info("Sending internal alert");
        	IRAlertResponse resp = this.internalAlert.sendAlert(msg, 
        			InetAddress.getLocalHost().getHostName(), 
        			"BMDocIdUpdate", new File(System.getProperty("user.dir")).getCanonicalPath(), 
        			alertLevel, new Date());

        	if (!resp.success){
        		 throw new Exception(resp.error);
        	}

    	}catch (Exception iex){
    		LOG.error("[IntrnalAlertFailed]Reason: " + Utility.stringifyException(iex));
    	}
    }

    /**
     * Runs processForDocIds on one hand-built key with id 10, bypassing the cursor, Variables and
     * the chunk marking that process adds.
     */
    public static void main(String[] args) {

        NewDockeys n = new NewDockeys();
        n.id = 10;
        n.docKey = "cs_mytestdockey-4";
        List<NewDockeys> dockeys = new ArrayList<>();
        dockeys.add(n);
        
        try{
            BMDocIdUpdate obj = new BMDocIdUpdate("");
            obj.processForDocIds(dockeys);
        }catch (Exception e){
            e.printStackTrace();
        }
        
    }
    
   
}
