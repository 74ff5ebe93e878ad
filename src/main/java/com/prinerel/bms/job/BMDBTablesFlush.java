/*
 * Shrinks t_gnip_data and t_fb_rt_data by swapping each one for a fresh table that holds only the
 * rows after a stored cursor id. Both flushes follow the same steps. Each reads the max id and the
 * cursor, then skips when the table is small, when the cursor is ahead, or when too many rows
 * remain past the cursor. Otherwise it builds a copy, swaps the table names and copies the
 * remaining rows across. start must run first, because it sets the config and the shared dal that
 * both flushes use.
 */
package com.prinerel.bms.job;

import com.prinerel.bms.db.Variables;
import com.prinerel.bms.gnip.GnipIndexerProducer;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMDBTablesFlush {

	final static Logger LOG = LoggerFactory.getLogger(BMDBTablesFlush.class);

	public static void main(final String[] args) {
		LOG.info("Starting job");
		try {
			new BMDBTablesFlush().start();
		} catch (final Exception ex) {
			LOG.error("Got exception: {}", Utility.stringifyException(ex));
		} catch (final Error ex) {
			LOG.error("Got error: {}", Utility.stringifyException(ex));
		}
	}

	BMConfig conf;

	void start() throws Exception {
		conf = new BMConfig("config.properties");
		if (IRDal.DefaultConnStr == null) {
			IRDal.DefaultConnStr = conf.ConnectionString;
		}
		dal = new IRDal();
		flushGnipData();
		flushFbRtData();
	}

	IRDal dal;

	@SuppressWarnings("resource")
	void flushGnipData() throws Exception {
		IRDataTable dt = dal.read("select max(id) as id from t_gnip_data");
		if (dt.rows.size() == 0) {
			LOG.info("Count not found, skipping flush");
			return;
		}

		final Integer val = dt.rows.get(0).getInt("id");
		// An empty table gives a null max, which is treated as 0 so the next check skips the
		// flush.
		final int id = val == null ? 0 : val;

		final int curId = new Variables()
				.getLastGnipId(GnipIndexerProducer.GnipLastIdVarName);

		// With a threshold of 50, a max of 1000 and a cursor of 990: 1000 > 50, the cursor is not
		// ahead, and only 10 rows (at most 50) remain, so the flush proceeds. With a cursor of
		// 900, the 100 remaining rows exceed 50 and the flush is skipped.
		if (id == 0 || id <= conf.TableFlushGnipCopyRows || curId > id) {
			LOG.info("[Gnip] Not enough rows, skipping flush");
			return;
		} else if ((id - curId) > conf.TableFlushGnipCopyRows) {
			LOG.warn("[Gnip] Too many unprocessed entries, skipping flush");
			return;
		}

		LOG.info("Dropping temp tables if exist");
		// Drops leftovers, including the old table kept from the last run.
		dal.write("drop table if exists t_gnip_data_new, t_gnip_data_old");

		LOG.info("Creating new table");
		dal.write("create table t_gnip_data_new like t_gnip_data");

		LOG.info("Altering tables");
		// Without this step the copy would number its rows from 1, below the stored cursor.
		dal.write("alter table t_gnip_data_new auto_increment = ?", id);

		dal.write("insert into t_gnip_data_new (data,base64,createdOn,updatedOn,error) select data,base64,createdOn,updatedOn,error "
				+ " from t_gnip_data where id = ?", id);

		LOG.info("Renaming tables");
		// Both renames run in one statement, so the live table name is swapped in a single step.
		dal.write("rename table t_gnip_data to t_gnip_data_old, t_gnip_data_new to t_gnip_data");

		LOG.info("Inserting last {} rows to table", id - curId);
		// Copies every old row past the cursor, including any row added after the max was read.
		// The new ids continue from the counter.
		dal.write("insert into t_gnip_data (data,base64,createdOn,updatedOn,error) select data,base64,createdOn,updatedOn,error "
				+ " from t_gnip_data_old where id > ?", curId);

		LOG.info("Gnip flush completed");
	}

	@SuppressWarnings("resource")
	void flushFbRtData() throws Exception {
		IRDataTable dt = dal.read("select max(id) as id from t_fb_rt_data");
		if (dt.rows.size() == 0) {
			LOG.info("Count not found, skipping flush");
			return;
		}

		final Integer val = dt.rows.get(0).getInt("id");
		final int id = val == null ? 0 : val;

		final int curId = new Variables()
				.getLastFbRtDataId();

		if (id == 0 || id <= conf.TableFlushFbRtCopyRows || curId > id) {
			LOG.info("[FbRt] Not enough rows, skipping flush");
			return;
		} else if ((id - curId) > conf.TableFlushFbRtCopyRows) {
			LOG.warn("[FbRt] Too many unprocessed entries, skipping flush");
			return;
		}

		LOG.info("Dropping temp tables if exist");
		dal.write("drop table if exists t_fb_rt_data_new, t_fb_rt_data_old");

		LOG.info("Creating new table");
		dal.write("create table t_fb_rt_data_new like t_fb_rt_data");

		LOG.info("Altering tables");
		dal.write("alter table t_fb_rt_data_new auto_increment = ?", id);

		dal.write("insert into t_fb_rt_data_new (appId, pageId, changes, receivedAt) select appId, pageId, changes, receivedAt "
				+ " from t_fb_rt_data where id = ?", id);

		LOG.info("Renaming tables");
		dal.write("rename table t_fb_rt_data to t_fb_rt_data_old, t_fb_rt_data_new to t_fb_rt_data");

		LOG.info("Inserting last {} rows to table", id - curId);
		dal.write("insert into t_fb_rt_data (appId, pageId, changes, receivedAt) select appId, pageId, changes, receivedAt "
				+ " from t_fb_rt_data_old where id > ?", curId);

		LOG.info("FbRt flush completed");
	}

}
