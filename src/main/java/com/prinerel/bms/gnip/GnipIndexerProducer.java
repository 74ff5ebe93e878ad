/*
 * Feeds a throttled actor pipeline with rows of t_gnip_data. fillQueue reads rows after lastId,
 * groups them into GnipIndexerData chunks and pushes them. setCompleted saves a finished chunk's
 * last id as the resume point. lastId moves ahead in memory as rows are queued, while the stored
 * id moves only on completion.
 */
package com.prinerel.bms.gnip;

import com.prinerel.akka.ThrottleProducer;
import com.prinerel.akka.ThrottleTypes;
import com.prinerel.bms.db.Variables;
import com.prinerel.bms.db.gnip.GnipData;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.Utility;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GnipIndexerProducer extends ThrottleProducer {
	static final Logger LOG = LoggerFactory.getLogger(GnipIndexerProducer.class);
	BMConfig conf;
	
	int lastId;
	
	public static String GnipLastIdVarName = "LastGnipId";
	public static String GnipDatatable = "t_gnip_data";
	public static Integer GnipIndexMaxId = null;
	
	final static int MaxSize = 20; 
	
	public GnipIndexerProducer(BMConfig conf, int fillDataMs) {
		super(fillDataMs);
		try {
			this.MDCPrefix = "gnip-indexer-producer";
			this.conf = conf;

			// Any exception while reading the start id is logged and ends the whole process with
			// exit code 1.
			lastId = readLastId();
		} catch (Exception ex) {
			LOG.error("[Fatal] Initializing producer: {}", Utility.stringifyException(ex));
			System.exit(1);
		}
	}
	
	int readLastId() throws Exception {
		int curId = new Variables().getLastGnipId(GnipLastIdVarName);
		int maxId = GnipData.getMaxId(GnipDatatable);
		
		// A stored id past the table's maximum is rewound to 5000 below that maximum, with a floor
		// of 0. A stored 120000 with a maximum of 100000 gives 95000; a maximum of 3000 gives 0.
		if(curId > maxId) {
			curId = maxId - 5000;
			if(curId < 0) curId = 0;
		}
		return curId;
	}
	
	/**
	 * Reads the next rows from the data table and pushes them in chunks,
	 * unless the queue already holds MaxSize entries.
	 */
	public void fillQueue() throws Exception {
		if(this.getQueueSize() >= MaxSize) {
			LOG.info("Not filling into queue, size: {}", this.getQueueSize());
			return;
		}
		LOG.info("Current queue size: {}", this.getQueueSize());
		
		// Once lastId passes the optional GnipIndexMaxId, nothing more is read. The actor system
		// shuts down only when no pushed data is left unprocessed.
		if(GnipIndexMaxId != null && lastId > GnipIndexMaxId) {
			if(getUnprocessedDataSize() == 0) {
				LOG.info("Processing completed upto required size, shutting down akka system");
				getContext().system().shutdown();
			}
			LOG.info("Waiting for {} entries to get processed", getUnprocessedDataSize());
			return;
		}
		
		// Reads up to ten chunks' worth of rows. A full chunk or the final row triggers a push, so
		// a chunk size of 50 with 120 rows pushes 50, 50 and 20, counting 3 chunks.
		List<GnipData> data = GnipData.getData(GnipDatatable, lastId, conf.GnipIndexerChunkSize * 10);
		GnipIndexerData chunk = new GnipIndexerData();
		
		int chunks = 0;
		for(int i = 0; i < data.size(); i++) {
			GnipData entry = data.get(i);
			chunk.data.add(entry);
			
			if(chunk.data.size() == conf.GnipIndexerChunkSize || i == data.size() - 1) {
				push(chunk);
				chunk = new GnipIndexerData();
				chunks++;
			}
		}
		if(data.size() > 0) {
			lastId = data.get(data.size() - 1).id;
		}
		LOG.info("Pushed {} entries to queue", chunks);
	}
	
	@Override
	public void setCompleted(ThrottleTypes.ConsumerData data) {
		// The oldest entry is taken before the base class records the completion. The id is stored
		// only when the completed chunk is that same oldest object, so the saved resume point
		// never passes a chunk still in flight. A failed save is logged, not thrown.
		ThrottleTypes.ConsumerData oldest = getOldestEntry();
		super.setCompleted(data);
		
		GnipIndexerData gdata = (GnipIndexerData) data;
		int id = gdata.data.get(gdata.data.size() - 1).id;
		
		LOG.info("Marked completed: {}", id);
		if(oldest == data) {
			try {
				new Variables().setLastGnipId(GnipLastIdVarName, id);
			} catch(Exception e) {
				LOG.error("While updating {}: {}", "LastGnipId", Utility.stringifyException(e));
			}
			LOG.info("Last id updated");
		} else {
			LOG.info("Not updating gnip id, completed");
		}
	}
}
