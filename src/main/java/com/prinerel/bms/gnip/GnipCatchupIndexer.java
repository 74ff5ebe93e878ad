package com.prinerel.bms.gnip;

import com.prinerel.bms.db.Variables;
import com.prinerel.bms.service.BMGnipIndexer;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * Runs the gnip indexer over the catchup table, from the configured start id up to the stop id.
 */
public class GnipCatchupIndexer {
    static final Logger LOG = LoggerFactory.getLogger(GnipCatchupIndexer.class);
    BMConfig conf;
    static final String LastGnipCatchupId = "LastGnipCatchupId";
    
    public static void main(String[] args) throws Exception {
        BMConfig conf = new BMConfig("config.properties");
        // The default connection string is set before any object that uses IRDal is created.
        IRDal.DefaultConnStr = conf.ConnectionString;
        GnipCatchupIndexer catchup = new GnipCatchupIndexer();
        catchup.conf = conf;
        // Errors from start are only logged, and main then returns normally.
        try {
            catchup.start();
        } catch(Exception ex) {
            LOG.error("Got top exception: {}", Utility.stringifyException(ex));
        }
    }
    
    void start() throws Exception {
        BMGnipIndexer indexer = new BMGnipIndexer("config.properties");
        // These static producer settings and the start id must be in place before indexer.run().
        // Progress is stored under LastGnipCatchupId, a separate variable name.
        GnipIndexerProducer.GnipDatatable = conf.GnipCatchupTable;
        GnipIndexerProducer.GnipLastIdVarName = LastGnipCatchupId;
        GnipIndexerProducer.GnipIndexMaxId = conf.GnipCatchupStopId;    // stop the process from running after this id is reached by the producer
        (new Variables()).setLastGnipId(LastGnipCatchupId, conf.GnipCatchupStartId);    // start processing from the configured start id
        
        indexer.run();
    }
    
}
