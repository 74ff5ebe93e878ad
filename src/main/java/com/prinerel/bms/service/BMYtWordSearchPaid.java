/*
 * Wires up the paid YouTube word search. It builds Solr, text-analysis, tagging, id and
 * first-indexed helpers from a config file and passes them to an IRYtWordSearchCommon whose
 * processPaid is called on each runOnce. The search logic is in that shared helper; this class
 * only prepares its dependencies, contains errors within a cycle and waits between cycles.
 */
package com.prinerel.bms.service;

import com.prinerel.bms.util.IRYtWordSearchCommon;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRFirstIndexedUtil;
import com.prinerel.utils.IRSrvUtil;
import com.prinerel.utils.IRTagUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.IRIdGenerator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMYtWordSearchPaid extends BMServiceBase
{
    final static Logger LOG = LoggerFactory.getLogger(BMYtWordSearchPaid.class);
    
    private BMConfig conf;
    private IRSolrServer solrCmn;
    private IRSrvUtil srvUtil;
    /**
     * Remains null unless the config turns it on, as do idgen and firstIndexed; the helper gets
     * them as they are.
     */
    private IRTagUtil tagUtil = null;
    private IRIdGenerator idgen = null;
    private IRFirstIndexedUtil firstIndexed = null;
         
    private IRYtWordSearchCommon ytWordSearchCommon;
    
    
    public BMYtWordSearchPaid(String configFile) throws Exception
    {        
        this.conf = new BMConfig(configFile);

        // The static connection string is shared by the whole process and is written only if still
        // unset.
        if(IRDal.DefaultConnStr == null) {
            IRDal.DefaultConnStr = this.conf.ConnectionString;
        }                        
        this.solrCmn = new IRSolrServer(this.conf.CmnSolrUrl);
        this.solrCmn.setReadTimeoutMs(300000);  // 5 mins        
        this.srvUtil = new IRSrvUtil(conf.TextAnalysisServerUrl, conf.TextAnalysisServerUrlJava, conf.BmApiReadTimeOutMs);
        
        // Tag update
        if(this.conf.UseTagUpdateApi)
        {
            this.tagUtil = new IRTagUtil(20000, this.conf.TagGetUpdateApiEndPoint, this.conf.TagPutUpdateApiEndPoint);                                    
        }         
        
        // Solr docId
        if(this.conf.UseSolrDocId)
        {
            this.idgen = new IRIdGenerator();
        }
        
        // firstIndexed
        if(this.conf.FirstIndexedEnabled)
        {
            this.firstIndexed = new IRFirstIndexedUtil(
                this.conf.FirstIndexedGetUpdatesApi, 
                this.conf.FirstIndexedPutUpdatesApi, this.conf.DocIdEnabled);  
        }
        
        this.ytWordSearchCommon = new IRYtWordSearchCommon(this.conf, this.solrCmn, this.srvUtil, this.tagUtil, this.idgen, this.firstIndexed);
    }
    
    @Override
    void cleanup() 
    {
        LOG.info("Cleaning up");
    }
    
    /**
     * A non-interrupt exception is logged and swallowed so runOnce returns normally, while an
     * interrupt is rethrown. The 5-second sleep runs after each cycle that is not interrupted.
     */
    @Override
    void runOnce() throws InterruptedException 
    {       
        try
        {
            this.ytWordSearchCommon.processPaid();
        } 
        catch(InterruptedException iex)
        {
            throw iex;
        }
        catch(Exception ex)
        {
            LOG.error("Top level exception, trace: {}", Utility.stringifyException(ex));         
        }

        Thread.sleep(5000L);
    }  
    
    /**
     * Requires the config path in args[0]; failures while constructing or running are logged
     * rather than rethrown.
     */
    public static void main(String[] args)
    {
        if(args.length < 1) 
        {
            LOG.error("Provide confFile at args[0]");
            return;
        }
        
        try
        {
            BMYtWordSearchPaid search = new BMYtWordSearchPaid(args[0]);
            search.run();
        }
        catch(Exception ex)
        {
            LOG.error(new StringBuilder()
                .append("Top level error :: ")
                .append(Utility.stringifyException(ex))
                .toString());
        }
    }    
}
