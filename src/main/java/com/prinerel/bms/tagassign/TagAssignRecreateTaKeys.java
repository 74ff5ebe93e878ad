/*
 * Rebuilds assign entries in t_ta_keys from t_workflow_dtls, walking backward from a given id in
 * chunks of 5000 rows. The loop in start keeps passing the smallest id of each chunk into the next
 * read, and it stops when a read returns no rows.
 */
package com.prinerel.bms.tagassign;

import com.prinerel.bms.db.tagassign.TaKeys;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.util.ArrayList;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TagAssignRecreateTaKeys {
	static final Logger LOG = LoggerFactory.getLogger(TagAssignRecreateTaKeys.class);
	
	public static void main(String[] args) throws Exception {
		BMConfig conf = new BMConfig("config.properties"); 	
		if (IRDal.DefaultConnStr == null)
			IRDal.DefaultConnStr = conf.ConnectionString;
		// The connection string is set before the argument check, so a missing argument only logs
		// usage and returns.
		if (args.length < 1) {
			LOG.info("Usage: TagAssignRecreateTaKeys <start-id>");
			return;
		}
		try {
			// A non-numeric argument throws here and is logged by the catch below.
			int id = Integer.parseInt(args[0]);
			new TagAssignRecreateTaKeys().start(id);
		} catch (Exception ex) {
			LOG.error("Got exception: {}", Utility.stringifyException(ex));
		}
	}
	
	int curId = 0;
	void start(int id) throws Exception {
		curId = id;
		while (true) {
			try {
				LOG.info("Processing from id: {}", curId);
				// A chunk that throws is logged, and the same curId is tried again on the next
				// pass.
				Integer lastId = processChunk(curId, 5000);
				if (lastId == null) {
					LOG.info("No records found, exiting...");
					break;
				}
				curId = lastId;
				LOG.info("Processed upto id: {}", curId);
			} catch (Exception ex) {
				LOG.error("Got exception: {}", Utility.stringifyException(ex));
			} finally {
				// Runs on every pass, including the one that breaks, so there is always a
				// one-second pause between reads and before exit.
				Thread.sleep(1000);
			}
		}
	}
	
	Integer processChunk(int id, int limit) throws Exception {
		IRDal dal = new IRDal();
		// Ordered by id descending with id < ?, so the last row read holds the smallest id.
		// Starting at 100000 with contiguous ids, the rows are 99999 down to 95000, and 95000 is
		// returned.
		IRDataTable dt = dal.read("select id,msgId,profileId,(select autoAssignId from t_profile_autoassign where ruleId=w.ruleId and profileId=w.profileId limit 1) as autoAssignId from t_workflow_dtls w where id<? and msgId is not null order by id desc limit ?", new Object[] {id, limit});
		ArrayList<TaKeys> lst = new ArrayList<>();
		Integer lastId = null;
		for (IRRow r : dt.rows) {
			lastId = r.getInt("id");
			String msgId = r.getString("msgId");
			int profileId = r.getInt("profileId");
			Integer autoAssignId = r.getInt("autoAssignId");
			// A workflow row with no matching auto-assign rule is stored with -1.
			if (autoAssignId == null)
				autoAssignId = -1;
			TaKeys obj = new TaKeys(TaKeys.Type.assign, profileId, msgId, autoAssignId, new Date());
			lst.add(obj);
		}
		LOG.info("Inserting {} entries", lst.size());
		// On an empty chunk, nothing is inserted and null is returned, which ends the loop in
		// start.
		if (lastId != null)
			TaKeys.insertList(lst);
		return lastId;
	}
}
