/*
 * Re-sends stored tag updates that need a retry to the tag update API and records the outcome on
 * each row. process fetches the rows chosen by the configured start, end and cycle minutes, then
 * posts each row's data as a form field. It parses the JSON reply with Gson and saves the success
 * or error through updateStats. runOnce is called by the BMServiceBase loop and rethrows
 * interrupts so stop can end it.
 */
package com.prinerel.bms.service;

import com.google.gson.Gson;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRHttpUtility;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.TagsRetry;
import com.prinerel.utils.types.TagResponseResource;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMTagRetry extends BMServiceBase  {
	
	static final Logger LOG = LoggerFactory.getLogger(BMTagRetry.class);
	public BMConfig conf;
	public BMTagRetry(String config) throws Exception {
		conf = new BMConfig(config);
		
		if (IRDal.DefaultConnStr == null)
			IRDal.DefaultConnStr = conf.ConnectionString;
	}

	@Override
	void runOnce() throws InterruptedException {
		try {
			process();
		} catch (InterruptedException iex) {
			throw iex;
		} catch (Exception ex) {
			LOG.error("While starting BMTagRetry: {}",
					Utility.stringifyException(ex));
		}		
	}	
	
	public void process() throws InterruptedException
	{
		try
		{			
			// The trailing 50 caps the number of rows handled per pass.
			List<TagsRetry> rows = TagsRetry.getRowsToRetry(conf.TagRetryStartMinutes,
					conf.TagRetryEndMinutes,
					conf.TagRetryCycleMinutes, 50);

			LOG.info("Got {} accounts to fetch", rows.size());
			// Returning here still runs the finally block, so an empty pass also waits 2 seconds.
			if (rows.size() == 0)
				return;
			
			for(TagsRetry row : rows)
			{
				LOG.info("Processing rowId: {}, refId: {}", row.id, row.refId);
				// A new client is made for each row, with a 10000 ms timeout and the configured
				// read timeout. It is created before the try so the catch can read its code and
				// error.
				IRHttpUtility http = new IRHttpUtility().setTimeoutMs(10000).setReadTimeoutMs(conf.BmApiReadTimeOutMs);
				try
				{
					// The body has the form data=<row data>; for example, a row with data abc
					// posts data=abc.
					String req = "data="+row.data;					
					LOG.info("Requesting: {} w/ payload: {}", conf.TagPutUpdateApiEndPoint, req);
					String response = http.post(conf.TagPutUpdateApiEndPoint, req);
					LOG.info("Got http code: "+ http.code +", response: "+response);
					
					TagResponseResource respObj = new Gson().fromJson(response, TagResponseResource.class);
					if (respObj != null) {
						if (respObj.isSuccess()) {
							row.success = true;
							row.error = null;
						} else {
							LOG.error("Response contains error message");
							row.success = false;
							row.error = respObj.error;
						}
					}
					else
					{
						// A response that parses to null is recorded as a failure, with the message
						// kept in error.
						row.success = false;
						row.error = "Response could not be parsed";
						LOG.error(row.error);
					}
				}
				catch(Exception ex)
				{		
					// The message keeps the refId, HTTP code and error body. The row is still
					// stamped and saved below, so the failure is recorded on it.
					String err = "["+row.refId+"]Req failed, resp code: "+http.code+", error message: "+http.error;
					LOG.error("{}, exception dump: {}", err, Utility.stringifyException(ex));
					row.success = false;
					row.error = err;
				}
				row.processedOn = new Date();
				row.updateStats();
			}
		}
		catch(Exception ex)
		{
			LOG.error("Top level error: {}",Utility.stringifyException(ex));
		}
		finally{
			// The pause runs after every pass, including failed ones, and an interrupt during it
			// propagates to runOnce.
			Thread.sleep(2000);
		}
	}
}
