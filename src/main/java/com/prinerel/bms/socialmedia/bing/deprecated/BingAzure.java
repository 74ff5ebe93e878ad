/*
 * Collects news results for a query by running an AzureSearchNewsQuery sorted by date, one page
 * after another, and appending each page's results to a single list. It stops when a page is
 * short, when the list reaches maxResult, or when the query yields no result set. main runs one
 * search and logs any exception.
 */
package com.prinerel.bms.socialmedia.bing.deprecated;

import com.prinerel.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BingAzure {
	static final Logger LOG = LoggerFactory.getLogger(BingAzure.class);
	
	private String accountKey;
	
	public BingAzure(String accountKey) {
		this.accountKey = accountKey;
	}
	
	public List<AzureSearchNewsResult> searchLatestNews(String query, int maxResult) {
		
		List<AzureSearchNewsResult> newsBucket = new ArrayList<AzureSearchNewsResult>();
		
		// Page size used both for the request and for the stop rule below.
		int resultsPerPage = 15;
		
        AzureSearchNewsQuery q = new AzureSearchNewsQuery();
        q.setAppid(this.accountKey); // populate with your AppId
        q.setPerPage(resultsPerPage); // The max number of return values to receive
        q.setPage(0); // reset the page index to 0
        q.setQuery(query);
        q.setSortBy("Date");

        while(true) {
        	q.doQuery();
            AzureSearchResultSet<AzureSearchNewsResult> res = q.getQueryResult();
            if (res != null) {
            	boolean isExit = false;
            	ArrayList<AzureSearchNewsResult> r = res.getASRs();
	            for (AzureSearchNewsResult n : r) {
	            	newsBucket.add(n);
	            }
	            // A page with fewer than 15 results ends the search. Otherwise the size check runs
	            // only after the whole page is added, so maxResult 50 gives 15, 30, 45 and then 60
	            // results, and 60 are returned.
	            if (res.getASRs().size() < resultsPerPage) {
            		isExit = true;
            	}
	            else if (newsBucket.size() >= maxResult) {
	            	isExit = true;
	            }
	            
	            if (isExit) {
            		return newsBucket;
            	}
	            
	            q.nextPage();
            }
            else {
            	// A null result set ends the search but still returns everything gathered so far.
            	LOG.warn("Got null query result. Exitting");
            	return newsBucket;
            }
        }
	}

	public static void main(String[] args) {
        BingAzure bing = new BingAzure("YOUR_ACCOUNT_KEY");
        try {
	        bing.searchLatestNews("big data", 50);
        }
        catch (Exception ex) {
        	LOG.error("Exception :: " + Utility.stringifyException(ex));
        }
        
    }
}
