/*
 * Tracks which documents have already been handled for each type and profile by storing composite
 * keys in t_ta_keys, and lets callers test a batch of keys against that store. insertList writes
 * each key to both t_ta_keys and t_ta_keys_recent. checkAndSwitch periodically makes the recent
 * table the main one and starts an empty recent table, so old keys age out. The grep methods query
 * in chunks of 100 through one IRDalPersistent and return the matching docKeys.
 */
package com.prinerel.bms.db.tagassign;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDalPersistent;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaKeys {
	static final Logger LOG = LoggerFactory.getLogger(TaKeys.class);
	/**
	 * The type leads the key, so assign and tag entries for the same profile and document never
	 * share an id.
	 */
	public static enum Type {assign, tag};
	
	/**
	 * Full key "type-profileId-docKey-assignId"; for example tag, 7, "abc", 3 gives "tag-7-abc-3".
	 */
	public String id;
	public Date createdOn;
	public String docKey;
	/**
	 * The "type-profileId-" prefix, e.g. "tag-7-", used to match a document under any assignId.
	 */
	public String idPartial;
	
	/**
	 * Sets only id and leaves docKey, createdOn and idPartial null, so only grepFull can use keys
	 * built this way.
	 */
	public TaKeys(String id) {
		this.id = id;
	}
	
	public TaKeys(Type type, int profileId, String docKey, int assignId, Date createdOn) {
		id = String.format("%s-%d-%s-%d", type.toString(), profileId, docKey, assignId);
		idPartial = String.format("%s-%d-", type.toString(), profileId);
		this.docKey = docKey;
		this.createdOn = createdOn;
	}
	
	/**
	 * The same parameters go to both tables; a repeated id keeps its existing row, because the
	 * update only reassigns id to itself.
	 */
	public static void insertList(List<TaKeys> lst) throws Exception {		
		List<Object[]> parms = new ArrayList<Object[]>();
		for (TaKeys obj : lst) {
			parms.add(new Object[] {obj.id, obj.docKey, obj.createdOn});			
		}
		IRDal dal = new IRDal();
		dal.writeBatch("insert into t_ta_keys (id, docKey, createdOn) values (?, ?, ?)  on duplicate key update id=VALUES(id)", parms);
		dal = new IRDal();
		dal.writeBatch("insert into t_ta_keys_recent (id, docKey, createdOn) values (?, ?, ?)  on duplicate key update id=VALUES(id)", parms);		
	}
	
	// Returns the docKeys already present in t_ta_keys
	@Deprecated
	public static HashSet<String> grepPartialNew(List<TaKeys> keys) throws Exception 
	{
		HashSet<String> existing = new HashSet<String>();
		// check if the item exists in the database
		try (IRDalPersistent dal = new IRDalPersistent()) {
			dal.persistent = true;			
			int chunkSize = 100;
			// Chunks of 100 bound each statement's parameter count; 250 keys give chunks of 100,
			// 100 and 50.
			for(int start = 0; start < keys.size(); start += chunkSize) {
				List<TaKeys> partial = keys.subList(start, Math.min(keys.size(), start + chunkSize));
				if (partial.size() == 0)
					break;
				String[] qs = new String[partial.size()];
				Object[] parms = new Object[partial.size()];
				for (int i = 0; i < partial.size(); i++) {
					// One LIKE clause per key, joined with OR, so a chunk may mix keys of
					// different types and profiles.
					qs[i] = "id like ?";
					// Matches any assignId for this type, profile and docKey, e.g. "tag-7-abc-%".
					parms[i] = partial.get(i).idPartial + partial.get(i).docKey + "-%";
				}
				
				String qry = String.format("select docKey from t_ta_keys where %s", StringUtils.join(qs, " or "));
				long timeTaken = System.currentTimeMillis();
				IRDataTable dt = dal.read(qry, parms);
				timeTaken = System.currentTimeMillis() - timeTaken;
				// Integer division rounds down, so a 999 ms query logs as 0 secs.
				LOG.info("DB Qry time for {} docs: {} secs", partial.size(), timeTaken/1000);
				for (IRRow dr : dt.rows) {
					String docKey = dr.getString("docKey");				
					if (!existing.contains(docKey)) {
						existing.add(docKey);
					}
				}			
			}
		}
		LOG.info("Found {} in t_ta_keys", existing.size());
		return existing;
	}
	
	public static HashSet<String> grepPartial(List<TaKeys> keys) throws Exception 
	{
		HashSet<String> existing = new HashSet<String>();
		// check if the item exists in the database
		try (IRDalPersistent dal = new IRDalPersistent()) {
			dal.persistent = true;			
			int chunkSize = 100;
			for(int start = 0; start < keys.size(); start += chunkSize) {
				List<TaKeys> partial = keys.subList(start, Math.min(keys.size(), start + chunkSize));
				if (partial.size() == 0)
					break;
				String[] qs = new String[partial.size()];
				Object[] parms = new Object[partial.size()];
				for (int i = 0; i < partial.size(); i++) {
					qs[i] = "?";
					parms[i] = partial.get(i).docKey;
				}
				long timeTaken = System.currentTimeMillis();
				// The first key's prefix is applied to every docKey in the chunk, so results hold
				// only when all keys in a chunk share one type and profile.
				IRDataTable dt = dal.read(String.format("select docKey from t_ta_keys where id like '%s%%'  and docKey in ( %s )", partial.get(0).idPartial, StringUtils.join(qs, ",")), parms);
				timeTaken = System.currentTimeMillis() - timeTaken;
				LOG.info("DB Qry time for {} docs: {} secs", partial.size(), timeTaken/1000);
				for (IRRow dr : dt.rows) {
					String docKey = dr.getString("docKey");				
					if (!existing.contains(docKey)) {
						existing.add(docKey);
					}
				}			
			}
		}
		LOG.info("Found {} in t_ta_keys", existing.size());
		return existing;
	}
	
	public static HashSet<String> grepFull(List<TaKeys> keys) throws Exception 
	{
		HashSet<String> existing = new HashSet<String>();
		// check if the item exists in the database
		try (IRDalPersistent dal = new IRDalPersistent()) {
			int chunkSize = 100;
			for(int start = 0; start < keys.size(); start += chunkSize) {
				List<TaKeys> partial = keys.subList(start, Math.min(keys.size(), start + chunkSize));
				if (partial.size() == 0)
					break;
				String[] qs = new String[partial.size()];
				Object[] parms = new Object[partial.size()];
				for (int i = 0; i < partial.size(); i++) {
					qs[i] = "?";
					parms[i] = partial.get(i).id;
				}
				// Exact id match, so a docKey comes back only if that exact assignId was stored.
				IRDataTable dt = dal.read(String.format("select docKey from t_ta_keys where id  in ( %s )", StringUtils.join(qs, ",")), parms);
				for (IRRow dr : dt.rows) {
					existing.add(dr.getString("docKey"));
				}			
			}
		}
		LOG.info("Found {} in t_ta_keys", existing.size());
		return existing;
	}
	
	// Returns true if switch did happen
	public static boolean checkAndSwitch(int days) throws Exception {
		try (IRDalPersistent dal = new IRDalPersistent()) {
			// Create recent table just in case it does not exist
			dal.write("create table if not exists t_ta_keys_recent like t_ta_keys");
			// Check spare table, if it has entries more than N days old, switch it with new one
			IRDataTable dt = dal.read("select createdOn from t_ta_keys_recent order by createdOn limit 1");
			// An empty recent table, whether new or just switched in, never triggers a switch.
			if (dt.rows.size() == 0)
				return false;
			Date startDate = dt.rows.get(0).getDate("createdOn");
			// The long cast keeps the product from overflowing int: 7 days gives 604,800,000 ms,
			// and in int arithmetic anything over 24 days would overflow.
			if (startDate.getTime() + (long)days * 24 * 60 * 60 * 1000 < System.currentTimeMillis()) {
				LOG.info("Clearing old entries in t_ta_keys");
				// Removes any tables already under these names so the create and rename below
				// cannot fail on an existing name.
				dal.write("drop table if exists t_ta_keys_new,t_ta_keys_old");
				dal.write("create table t_ta_keys_new like t_ta_keys");
				// The former recent table, which holds every key written since its oldest entry,
				// becomes the main table, so a key stays in t_ta_keys for more than the given days
				// after it is written.
				dal.write("rename table t_ta_keys to t_ta_keys_old, t_ta_keys_recent to t_ta_keys, t_ta_keys_new to t_ta_keys_recent");
				dal.write("drop table t_ta_keys_old");
				return true;
			}
		}
		return false;
	}
}
