/*
 * Logs which converted posts were pushed by upserting one row per record into a table named by the
 * caller. savePushLog filters and copies the records, then insert turns them into parameter rows
 * for a single batch write. Any failure is logged rather than thrown.
 */
package com.prinerel.bms.airtel;

import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AirtelPushLog {

	final static Logger LOG = LoggerFactory.getLogger(AirtelPushLog.class);

	
	public String docKey;
	public Date createdOn;
	public Date updatedOn;
	public Date pushedOn;
	public Date solrTs;
	
	public static void savePushLog(List<EuroRawData> euroList, String saveLogTableName)
	{
		List<AirtelPushLog> log = new ArrayList<AirtelPushLog>();
		try
		{
			for (EuroRawData obj : euroList)
			{
				// Records without an update time are skipped before any of their fields are read.
				if (obj.updatedOn == null)
					continue;
				AirtelPushLog entry = new AirtelPushLog();
				entry.docKey = obj.docKey;
				entry.createdOn = new Date(obj.createdOn.getTime());
				entry.updatedOn = new Date(obj.updatedOn.getTime());
				// pushedOn and solrTs refer to the same Date instance, which holds the time the
				// entry was built.
				entry.pushedOn = entry.solrTs = new Date(); 
				// Only keys beginning with "fb" or "tw" are kept; entries built for any other key
				// are dropped.
				if (entry.docKey.startsWith("fb") || entry.docKey.startsWith("tw"))
					log.add(entry);
			}
			insert(log, saveLogTableName);
			LOG.info("Saved logs");
		}
		catch(Exception ex)
		{
			LOG.error("While try to save airtel log: {}", Utility.stringifyException(ex));
		}
		
	}
	
    public static void insert(List<AirtelPushLog> lst, String tableName) throws Exception
    {
    	List<Object[]> vals = new ArrayList<Object[]>();
    	for(AirtelPushLog entry : lst)
		{
    		vals.add(new Object[]{
    				entry.docKey,
    				entry.createdOn,
    				entry.updatedOn,
    				entry.pushedOn,
    				entry.solrTs
    		});
		}
    	
        IRDal dbOps = new IRDal();

        // MySQL-style upsert: when the key already exists, the row keeps its createdOn, pushedOn
        // and solrTs and takes only the new updatedOn.
        dbOps.writeBatch(
            "insert into " + tableName
            + " (docKey, createdOn, updatedOn, pushedOn, solrTs) "
            + " values(?, ?, ?, ?, ?) "
            + " on duplicate key update updatedOn=values(updatedOn)", vals);
    }
	
}
