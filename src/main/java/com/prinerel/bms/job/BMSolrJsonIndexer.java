/*
 * Streams a Solr-style JSON response file, with a responseHeader followed by a response holding
 * numFound and a docs array, binds each doc to IRSCommon with Gson, and pushes the docs to a
 * target Solr server in chunks. configure() must run first: it loads config.properties from the
 * classpath and the resume position from current.state into static fields. After each full chunk
 * is indexed, the number of documents read so far is saved to current.state, so a restart skips
 * them. Indexing retries with growing pauses until it succeeds, and the state is reset to 0 once
 * the whole array is done.
 */
package com.prinerel.bms.job;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.IRConfiguration;
import com.prinerel.utils.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMSolrJsonIndexer {

	static final Logger LOG = LoggerFactory.getLogger(BMSolrJsonIndexer.class);
	/**
	 * Resume file in the working directory, read by configure() and rewritten by updateId().
	 */
	final static String stateFile = "current.state";
	static int ChunkSize;
	static String JsonFile;
	static String TargetSolr;
	static String SourceIdRegex;
	static int StartFrom;
	static IRSolrServer solr;
	
	/**
	 * Exceptions and errors from start() are logged rather than propagated, so the process ends
	 * normally either way.
	 */
	public static void main(String[] args) throws Exception {
		LOG.info("Starting job");
		try {
			new BMSolrJsonIndexer().start();
		} catch (Exception ex) {
			LOG.error("Got exception: {}",Utility.stringifyException(ex));
		} catch (Error ex) {
			LOG.error("Got error: {}",Utility.stringifyException(ex));
		}
	}
	
	void configure() throws Exception {
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		URL propsFile = classLoader.getResource("config.properties");
		if (propsFile == null)
			throw new FileNotFoundException("config.properties");
		String file = propsFile.getFile();
		IRConfiguration conf = new IRConfiguration(file);
		// ChunkSize defaults to 1000, and the other settings default to null.
		ChunkSize = (int)conf.readConfig("ChunkSize", Integer.class, 1000);
		JsonFile = conf.readConfig("JsonFile", String.class, null);
		TargetSolr = conf.readConfig("TargetSolr", String.class, null);
		SourceIdRegex = conf.readConfig("SourceIdRegex", String.class, null);
		// StartFrom is the count of documents already handled by an earlier run and stays 0 when
		// the file is absent; a value of 3000 makes the loop skip docs 1 to 3000.
		if(new File(stateFile).exists()){
			IRConfiguration state = new IRConfiguration(stateFile);
			StartFrom  = (int)state.readConfig("StartFrom", Integer.class, 0);
		}
		solr = new IRSolrServer(TargetSolr,180000,600000); 
	}
	
	void start() throws Exception {
		configure();
		// Per-sourceId count of every document read past StartFrom, taken before the SourceIdRegex
		// filter and logged at the end.
		HashMap<String,Integer> sources = new HashMap<String,Integer>();
		try(InputStream in = new FileInputStream(new File(JsonFile))){
			try(JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"))){
				List<IRSCommon> docs = new ArrayList<IRSCommon>();
				Gson gson = new GsonBuilder()
				.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
		        .create();
				// The top-level keys must come in the order responseHeader, then response; any
				// other layout logs a warning and returns without indexing or touching the state
				// file.
				reader.beginObject();
			    if(!reader.hasNext()){
					LOG.warn("Unexpected end of json");
					return;
				}
			    String name = reader.nextName();
			    if(!name.equals("responseHeader")){
			    	LOG.warn("responseHeader not found");
			    	return;
			    }
			    reader.skipValue();
			    name = reader.nextName();
			    if(!name.equals("response")){
			    	LOG.warn("response was expected");
			    	return;
			    }
			    reader.beginObject();
			    // Scans the keys of response until docs, which leaves the reader at the start of
			    // the docs array; numFound is only logged.
			    while(reader.hasNext()){
			    	name = reader.nextName();
			    	if(name.equals("numFound")){
			    		long numFound = reader.nextLong();
			    		LOG.info("numFound: {}", numFound);
			    	}
			    	else if(name.equals("docs")){
			    		break;
			    	}
			    	else{
			    		reader.skipValue();
			    	}
			    }
			    int docId = 0, indexed = 0;
			    LOG.info("Indexing docs starting from: {}", StartFrom);
			    reader.beginArray();
				while(reader.hasNext()){
					// Each array element is bound straight from the stream, so the whole file is
					// never held in memory at once.
					IRSCommon doc = gson.fromJson(reader, IRSCommon.class);
					++docId;
					if(docId % 100000 == 0)
						LOG.info("Reading document: {}", docId);
					
					// docId is the 1-based position in the array, so with StartFrom 3000 the first
					// doc handled is docId 3001.
					if(docId > StartFrom){
						if(!sources.containsKey(doc.sourceId))
							sources.put(doc.sourceId, 1);
						else
							sources.put(doc.sourceId, sources.get(doc.sourceId)+1);
						// A null regex accepts every document; otherwise find() accepts any
						// sourceId that contains a match anywhere in it.
						if(SourceIdRegex==null || Pattern.compile(SourceIdRegex).matcher(doc.sourceId).find())
							docs.add(doc);
						// Only accepted docs fill a chunk, so the docId saved here is the position
						// of the last doc read, which can be past docs the filter dropped.
						if(docs.size() == ChunkSize){
							indexDocs(docs);
							indexed += docs.size();
							docs.clear();
							updateId(docId);
							LOG.info("Indexed docs upto id: {}, total: {}", docId, indexed);
						}
					}
				}
				reader.endArray();
				// Sends the remainder; indexDocs returns at once when the list is empty.
				indexDocs(docs);
				indexed += docs.size();
				LOG.info("Finished indexing docs total: {}, resetting state file",indexed);
				
				for(String sId: sources.keySet())
					LOG.info("Source: {}, count: {}",sId,sources.get(sId));
				// Reset to 0 so that the next run starts from the first document.
				updateId(0);
			}
		}
	}

	/**
	 * Blocks until IRSCommon.indexSolr succeeds. The pauses after each failure are 2 s, 4 s, 8 s
	 * and so on, doubling up to 256 s and then staying at the 300 s cap.
	 */
	void indexDocs(List<IRSCommon> docs){
		LOG.info("Indexing docs, size: {}", docs.size());
		if(docs.size()==0)
			return;
		int sleepMs = 2000;
		while(true){
			try{
				LOG.info("Trying to index to solr");
				IRSCommon.indexSolr(docs,solr);
				break;
			}catch(Exception ex){
				LOG.error("Got solrindex exception {}", Utility.stringifyException(ex));
				try{
					LOG.info("Sleeping for sometime");
					Thread.sleep(sleepMs);
					sleepMs *= 2;
					if(sleepMs > 300000)
						sleepMs = 300000;
				}catch(Exception e){}
			}
		}
	}
	
	/**
	 * Overwrites current.state with a single StartFrom property in java.util.Properties format,
	 * which configure() reads back on the next run.
	 */
	void updateId(int id) throws Exception {
		Properties state = new Properties();
		state.setProperty("StartFrom", id+"");
		try(FileOutputStream out = new FileOutputStream(new File(stateFile))){
			state.store(out, "");
		}
	}
}
