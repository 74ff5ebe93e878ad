/*
 * Caches the config table as an id-to-value map shared across the process. The first loadConfigs
 * call reads every row; later calls read only rows whose updatedOn is after the newest timestamp
 * seen so far, so repeated calls pick up edits incrementally.
 */
package com.prinerel.bms.db.vodafone;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.util.Date;
import java.util.HashMap;

public class VodafoneConfig 
{
	public static HashMap<String, String> keyvalue = new HashMap<String, String>();
	
	public static Date updatedOn = null;
	
	
	public static void loadConfigs() throws Exception 
	{
		// Locking on the map serialises concurrent loads, so updatedOn and the map change
		// together.
		synchronized (keyvalue) 
		{
		
			String qry; Object[] parms;
			if(updatedOn == null)
			{
				qry = "select * from t_vodafone_config";
				parms = new Object[] {};
			}
			else 
			{
				qry = "select * from t_vodafone_config where updatedOn > ?";
				parms = new Object[] {updatedOn};
			}
					
			IRDal idal = new IRDal();
			IRDataTable dt = idal.read(qry, parms);
			
			for(IRRow row: dt.rows) 
			{
				String k = row.getString("id");
				String v = row.getString("val");
				Date u = row.getDate("updatedOn");
				
				// Rows with a null updatedOn are still stored but never advance the watermark.
				// Rows deleted from the table stay in the map.
				if(u != null && (updatedOn==null || u.getTime() > updatedOn.getTime()))
					updatedOn = u;
				
				keyvalue.put(k,v);		
			}		
		}
	}
	
		
}
