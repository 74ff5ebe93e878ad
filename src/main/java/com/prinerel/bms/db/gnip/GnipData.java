/*
 * Stores raw Gnip payloads and reads them back in id order. insertList writes a list inside one
 * explicit transaction on a persistent connection. It skips null or empty payloads and retries a
 * failed insert once with the payload base64-encoded and the base64 flag set. It stops after 5000
 * inserts. getData and getMaxId let a reader page through a table by id.
 */
package com.prinerel.bms.db.gnip;

import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDalPersistent;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GnipData {
    final static Logger LOG = LoggerFactory.getLogger(GnipData.class);

	public int id;
	public String data;
	public Boolean base64 = false;
	public Date createdOn;
	public Date updatedOn;
	public String error = null;
	
	
	/**
	 * With a null table name each row goes through the insert that targets t_gnip_data.
	 */
	public static void insertList(List<GnipData> lst) throws Exception {
	    insertList(null, lst);
	}
	
	public static void insertList(String tableName, List<GnipData> lst) throws Exception {
	    Date startedAt = new Date();
	           
	    List<String> b64ids = new ArrayList<>();
	    
	    // Only rows actually inserted raise c, so skipped payloads don't use up the cap; with 7000
	    // non-empty entries the first 5000 are written, a warning is logged and the rest are left
	    // out of this call.
	    int max = 5000, c = 0;
	    try (IRDalPersistent dal = new IRDalPersistent()) {
	        // The transaction is opened and committed as plain statements on the one persistent
	        // connection, so all inserts commit together; an exception escaping the loop skips the
	        // COMMIT.
	        dal.write("START TRANSACTION");
    	    for (GnipData data: lst) {
    	        if (data.data == null ) continue;
    	        if (data.data.isEmpty()) continue;
    	          
     	        try { 
    	            if (tableName == null) {
    	                data.insert(dal); 
    	            }
    	            else {
    	                data.insert(dal, tableName);
    	            }
    	        }
    	        catch (Exception ex) {
    	            //set base64 to true and try again
    	            data.base64 = true;    	           
    	            // The entry itself is changed, so the caller's list now holds the encoded text
    	            // and base64=true; if this second insert also throws, the exception leaves
    	            // insertList.
    	            data.data = Utility.base64EncodeStr(data.data); 
    	            
    	            if (tableName == null) {
    	                data.insert(dal);
    	            }
    	            else {
    	                data.insert(dal, tableName);
    	            }
    	            // The id recorded here is the one assigned by the successful retry.
    	            b64ids.add(data.id + "");
    	        }
    	         
    	        c++;
    	          
    	        if (c >= max) {
    	            LOG.warn("Only inserting {} of {} this cycle", c, lst.size()); 
    	            break;
    	        }
            }   
    	    dal.write("COMMIT");
	    }
        
	    // Integer division truncates, so 1999 ms logs as 1 second.
	    long secsTaken = (new Date().getTime() - startedAt.getTime()) / 1000;
	    
	    // The logged count is the list size, not the number of rows inserted.
	    LOG.info("Took {} secs to insert {}", secsTaken, lst.size());
        if (b64ids.size() > 0) {
            LOG.warn("Wrote data with base64, ids: {}", StringUtils.join(b64ids, ","));
        }
	}
	
	/**
	 * writeWithId returns the generated key, which becomes this object's id.
	 */
	public void insert(IRDalPersistent dal) throws Exception { 
		this.id = dal.writeWithId("insert into t_gnip_data (data,base64,createdOn,updatedOn,error) "
				+ " values (?, ?, ?, ?, ?)",data,base64,createdOn,updatedOn,error);
	}
	
	/**
	 * The table name is formatted into the SQL text because JDBC binds values, not identifiers.
	 */
	public void insert(IRDalPersistent dal, String tableName) throws Exception { 
        this.id = dal.writeWithId(
                String.format("insert into %s (data,base64,createdOn,updatedOn,error) "
                                + " values (?, ?, ?, ?, ?)", tableName),
                data,
                base64,
                createdOn,
                updatedOn,
                error);   
    }
	
	
	/**
	 * Returns at most max rows with id strictly above from, in ascending order; passing the last
	 * id seen as from fetches the next page, e.g. from=100, max=50 returns up to 50 rows after id
	 * 100.
	 */
	public static List<GnipData> getData(String table, int from, int max) throws Exception {
	    List<GnipData> lst=new ArrayList<GnipData>();
	    
        IRDal dal = new IRDal();
        IRDataTable dt = dal.read(String.format("select * from %s where id>? order by id limit ?", table), from, max);
        for (IRRow dr:dt.rows) {
            lst.add(GnipData.getObjectFromDataRow(dr));
        }
        
	    return lst;
	}
	
	/**
	 * Gives 0 both when no row comes back and when max(id) is null on an empty table.
	 */
	public static int getMaxId(String table) throws Exception {
	    LOG.info("Reading max id from table: {}", table);
        IRDal dal = new IRDal();
        IRDataTable dt = dal.read("select max(id) as id from " + table);
        if (dt.rows.size()==0) return 0;
        
        Integer val = dt.rows.get(0).getInt("id");
        
        return val == null ? 0 : val.intValue();
	}
	
	/**
	 * The error column isn't read, so loaded objects keep error as null.
	 */
	public static GnipData getObjectFromDataRow(IRRow dr) {
	    GnipData data=new GnipData();
	    data.id=dr.getInt("id");
	    data.data=dr.getString("data");
	    data.base64=dr.getBoolean("base64");
	    data.createdOn=dr.getDate("createdOn");
	    data.updatedOn=dr.getDate("updatedOn");
	    return data;
	}
}
