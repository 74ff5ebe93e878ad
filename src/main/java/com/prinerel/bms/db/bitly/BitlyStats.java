/*
 * Stores daily Bitly counts for a link code, split by country and referrer dimensions. insertList
 * upserts rows whose id is a hash of those dimensions, so sending the same stat again replaces its
 * count instead of adding a new row. getRowsOnSchMsgId reads back the stats of the bitly links
 * attached to one scheduled message.
 */
package com.prinerel.bms.db.bitly;

import com.prinerel.bms.db.SchMessagesUrl;
import com.prinerel.bms.types.BitlyKeyname;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BitlyStats {
	static final Logger LOG = LoggerFactory.getLogger(BitlyStats.class);
	public long id;

	public String code;
	public BitlyKeyname keyname;
	/**
	 * The epoch default and the empty-string defaults below all feed into getId's hash, so an
	 * unset dimension still produces a stable id.
	 */
	public Date day = new Date(0);
	public String countryCode = ""; // none is ""
	public String refDomain = ""; // none is ""
	public String refApp = ""; // none is ""
	public String refUrl = ""; // none is ""

	public long count;
	public Date createdOn;

	/**
	 * The id comes from the stat's dimensions, not the database, so the same dimension values
	 * always give the same id: the first 64 bits of the MD5 of the dimensions joined by tabs.
	 */
	public long getId() {
		return UUID.nameUUIDFromBytes(String.join("\t", code, String.valueOf(keyname), Long.toString(day.getTime()), countryCode,
				refDomain, refApp, refUrl).getBytes(StandardCharsets.UTF_8)).getMostSignificantBits();
	}

	/**
	 * Every object is turned into parameters before any write happens, so a null keyname fails the
	 * whole batch with nothing written. On a duplicate id, count is overwritten rather than added,
	 * and only createdOn is refreshed alongside it. The other columns keep their stored values.
	 */
	public static void insertList(List<BitlyStats> lst) throws Exception {
		List<Object[]> parms = new ArrayList<Object[]>();
		for (BitlyStats obj : lst) {
			parms.add(new Object[] { obj.getId(), obj.code, obj.keyname.toString(), obj.day, obj.countryCode, obj.refDomain, obj.refApp, obj.refUrl, obj.count, obj.createdOn });
		}

		new IRDal().writeBatch(
				"insert into t_bitly_stats (id, code, keyname, day, countryCode, refDomain, refApp, refUrl, count, createdOn) values ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)  on duplicate key update count=VALUES(count), createdOn=VALUES(createdOn)",parms);

	}

	/**
	 * Several url rows of the message can share one code, so the join can repeat a stat. Grouping
	 * by b.id collapses those repeats. The parameters bind the message id, the bitly url type and
	 * the keyname, in that order.
	 */
	public static List<BitlyStats> getRowsOnSchMsgId(int schMsgId, BitlyKeyname keyname) throws SQLException {
		String qry = "select b.* from t_bitly_stats b "
				+ " inner join t_sch_messages_url u on u.code=b.code "
				+ " where u.schMsgId=? and u.type=? and b.keyname=? "
				+ " group by b.id";
		Object[] objs = { schMsgId, SchMessagesUrl.Type.bitly
				.toString(), keyname.toString() };
		IRDataTable dt = new IRDal().read(qry, objs);
		List<BitlyStats> lst = new ArrayList<BitlyStats>();
		for (IRRow dr : dt.rows) {

			lst.add(getObjFromDataRow(dr));
		}
		return lst;

	}

	/**
	 * id is taken from the stored column and is not recomputed. An empty or unknown keyname is
	 * logged and leaves keyname null. Null dimension columns replace the empty-string defaults.
	 */
	public static BitlyStats getObjFromDataRow(IRRow row) {
		BitlyStats obj = new BitlyStats();
		obj.id = row.getLong("id");
		obj.code = row.getString("code");
		String keyname = row.getString("keyname");
		if (keyname != null && !keyname.isEmpty()) {
			try {
				obj.keyname = Enum.valueOf(BitlyKeyname.class,keyname);
			} catch (Exception e) {
				LOG.error("Couldnt get keyname from enum value : "
						+ keyname);
			}
		}

		obj.day = row.getDate("day");
		obj.countryCode = row.getString("countryCode");
		obj.refDomain = row.getString("refDomain");
		obj.refApp = row.getString("refApp");
		obj.refUrl = row.getString("refUrl");

		obj.count = row.getLong("count");
		obj.createdOn = row.getDate("createdOn");
		return obj;
	}
}
