/*
 * Writes a list of EuroRawData records into the dbo.EuroRawData table over a JDBC connection
 * string, as one batched insert inside a single transaction. DbInsert binds each record's fields
 * to a positional prepared statement in column order. It hands nullable numbers, booleans and
 * dates to the DbSet helpers, which bind a typed SQL NULL when the boxed value is null. After the
 * batch runs and commits, the per-row update counts are matched back to each record's docKey for
 * success and failure logging. Any failed row makes the method throw.
 */
package com.prinerel.bms.airtel;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper methods for DB writing to MsSql
 */
public class MsSqlIntf {

	public static final Logger LOG = LoggerFactory.getLogger(MsSqlIntf.class);

	/**
	 * Opens its own connection from connStr and closes it in the finally block, so nothing is
	 * shared between calls and callers supply only the records and the connection string.
	 */
	public static void DbInsert(List<EuroRawData> lst, String connStr) throws Exception {
		LOG.info("Starting DB insert");
		long dt = new Date().getTime();
		Connection conn = null;
		try {
			// Insert the rows
			ArrayList<String> insertDocKeys = new ArrayList<String>(); // For
																		// logging

			conn = DriverManager.getConnection(connStr);
			// Auto-commit is off so the whole batch is committed once after executeBatch rather
			// than row by row.
			conn.setAutoCommit(false);

			// The placeholders are positional, so the order of the bind calls below must match
			// this column list exactly. Adding a column means adding it here, adding one more
			// placeholder and binding it at the same position in the loop.
			PreparedStatement stmt = conn
					.prepareStatement("insert into dbo.EuroRawData(postid,name,caption,description,message,image,postLink, "
							+ "parentStatusId,parentUserId,parentScreenName,likesCnt,commentsCnt,src,srcStripped,alexarank,url,googlerank, "
							+ "isComment,hashtag,mentions,createdOn,updatedOn,source,sentiment,language,tags,fromUser,profilePicUrl, "
							+ "fromUserId,profession,bio,url1,url2,timeZone,following,followers,favCnt,listed,statusCnt,usrCreatedDate, "
							+ "kloutscore,country,state,city,age,gender,phoneno,addrs,email,userLocation,rtUsrProfilePicUrl,isFavorited, "
							+ "retweetedStatus,pageId,title,siteId,parentDocKey,docKey,fl_owner,fl_width,fl_height,permaLink,siteCategories, "
							+ "profileId,volumeCalculated,totalCount,timestamp,Client,UploadedOn,Objectid,Messagetype) values(?,?,?,?,?,?,?, "
							+ "?,?,?,?,?,?,?,?,?,?, " + "?,?,?,?,?,?,?,?,?,?,?, " + "?,?,?,?,?,?,?,?,?,?,?,?, "
							+ "?,?,?,?,?,?,?,?,?,?,?,?, "
							+ "?,?,?,?,?,?,?,?,?,?,?, ?,?,?,?,?,?,?,?)");

			for (EuroRawData erd : lst) {
				// add row for db insert
				int c = 1;
				// c starts at 1 because JDBC parameter indexes are 1-based, and it is incremented
				// once per bind so each field lands on the column at the same position in the
				// insert list.
				stmt.setString(c++, erd.postid);
				stmt.setString(c++, erd.name);
				stmt.setString(c++, erd.caption);
				stmt.setString(c++, erd.description);
				stmt.setString(c++, erd.message);
				stmt.setString(c++, erd.image);
				stmt.setString(c++, erd.postLink);
				DbSetLong(stmt, c++, erd.parentStatusId);
				DbSetLong(stmt, c++, erd.parentUserId);
				stmt.setString(c++, erd.parentScreenName);
				DbSetInt(stmt, c++, erd.likesCnt);
				DbSetInt(stmt, c++, erd.commentsCnt);
				stmt.setString(c++, erd.src);
				stmt.setString(c++, erd.srcStripped);
				DbSetInt(stmt, c++, erd.alexarank);
				stmt.setString(c++, erd.url);
				DbSetInt(stmt, c++, erd.googlerank);
				DbSetBool(stmt, c++, erd.isComment);
				stmt.setString(c++, erd.hashtag);
				stmt.setString(c++, erd.mentions);
				DbSetDate(stmt, c++, erd.createdOn);
				DbSetDate(stmt, c++, erd.updatedOn);
				stmt.setString(c++, erd.source);
				DbSetInt(stmt, c++, erd.sentiment);
				stmt.setString(c++, erd.language);
				stmt.setString(c++, erd.tags);
				stmt.setString(c++, erd.fromUser);
				stmt.setString(c++, erd.profilePicUrl);
				stmt.setString(c++, erd.fromUserId);
				stmt.setString(c++, erd.profession);
				stmt.setString(c++, erd.bio);
				stmt.setString(c++, erd.url1);
				stmt.setString(c++, erd.url2);
				stmt.setString(c++, erd.timeZone);
				DbSetInt(stmt, c++, erd.following);
				DbSetInt(stmt, c++, erd.followers);
				DbSetInt(stmt, c++, erd.favCnt);
				DbSetInt(stmt, c++, erd.listed);
				DbSetInt(stmt, c++, erd.statusCnt);
				stmt.setString(c++, erd.usrCreatedDate);
				DbSetInt(stmt, c++, erd.kloutscore);
				stmt.setString(c++, erd.country);
				stmt.setString(c++, erd.state);
				stmt.setString(c++, erd.city);
				stmt.setString(c++, erd.age);
				// gender is not a String, so its toString() text is stored; the null check keeps a
				// missing gender as SQL NULL instead of calling toString on null.
				if (erd.gender == null) {
					stmt.setString(c++, null);
				} else {
					stmt.setString(c++, erd.gender.toString());
				}
				stmt.setString(c++, erd.phoneno);
				stmt.setString(c++, erd.addrs);
				stmt.setString(c++, erd.email);
				stmt.setString(c++, erd.userLocation);
				stmt.setString(c++, erd.rtUsrProfilePicUrl);
				DbSetBool(stmt, c++, erd.isFavorited);
				DbSetBool(stmt, c++, erd.retweetedStatus);
				stmt.setString(c++, erd.pageId);
				stmt.setString(c++, erd.title);
				DbSetLong(stmt, c++, erd.siteId);
				stmt.setString(c++, erd.parentDocKey);
				stmt.setString(c++, erd.docKey);
				stmt.setString(c++, erd.fl_owner);
				stmt.setString(c++, erd.fl_width);
				stmt.setString(c++, erd.fl_height);
				stmt.setString(c++, erd.permaLink);
				stmt.setString(c++, erd.siteCategories);
				DbSetLong(stmt, c++, erd.profileId);
				DbSetInt(stmt, c++, erd.volumeCalculated);
				DbSetInt(stmt, c++, erd.totalCount);
				DbSetDate(stmt, c++, erd.timestamp);
				stmt.setString(c++, erd.Client);
				DbSetDate(stmt, c++, erd.UploadedOn);
				stmt.setString(c++, erd.Objectid);
				stmt.setString(c++, erd.Messagetype);
				stmt.addBatch();

				// docKeys are collected in the same order as addBatch, so index i here lines up
				// with updateCounts[i] after executeBatch.
				insertDocKeys.add(erd.docKey);
			}

			LOG.info("Inserting {} rows", insertDocKeys.size());
			int[] updateCounts = stmt.executeBatch();
			// The commit happens before the update counts are inspected, so rows that succeeded
			// stay committed even when the method later throws because of failed ones.
			conn.commit();

			LOG.info("Inserted");
			boolean err = false;

			// loop over docKeys of succ/fail
			ArrayList<String> insertFailedDocKeys = new ArrayList<String>();
			ArrayList<String> insertSucceedDocKeys = new ArrayList<String>();
			for (int i = 0; i < updateCounts.length; i++) {
				// Any count below 1 is a failure, including 0, except JDBC's SUCCESS_NO_INFO (-2).
				if (updateCounts[i] < 1 && updateCounts[i] != java.sql.Statement.SUCCESS_NO_INFO) {
					err = true;
					insertFailedDocKeys.add(insertDocKeys.get(i));
				} else {
					insertSucceedDocKeys.add(insertDocKeys.get(i));
				}
			}

			if (insertSucceedDocKeys.size() > 0) {
				LOG.info("[SUCCESS]Inserted rows for euro docKeys: {}", StringUtils.join(insertSucceedDocKeys, ","));
			}
			if (insertFailedDocKeys.size() > 0) {
				LOG.error("[FAILURE]Insert and update failed for euro docKeys: {}",
						StringUtils.join(insertFailedDocKeys, ","));
			}

			// The exception text carries no docKeys; the failed keys appear only in the FAILURE
			// log line above.
			if (err) {
				// just throw
				throw new Exception("Failed adding some rows");
			}

		} finally {
			if (conn != null) {
				conn.close();
			}
		}
		// Elapsed time uses integer division, so 2500 ms logs as 2 secs. This line is not reached
		// when an exception leaves the try block.
		LOG.info("Push successful, {} rows in {} secs", lst.size(), (new Date().getTime() - dt) / 1000);
	}

	/**
	 * Returns a new Date holding the current instant; a Date has no time zone, so the instant is
	 * the same whatever the local zone is.
	 */
	public Date GetUtcDate() throws Exception {
		return new Date(new Date().getTime());
	}

	/**
	 * Each DbSet helper binds the boxed value when present and otherwise binds SQL NULL with the
	 * JDBC type matching its setter. This way a null field is never unboxed into a
	 * NullPointerException.
	 */
	public static void DbSetLong(PreparedStatement stmt, int id, Long val) throws Exception {
		if (val != null) {
			stmt.setLong(id, val);
		} else {
			stmt.setNull(id, java.sql.Types.BIGINT);
		}
	}

	public static void DbSetInt(PreparedStatement stmt, int id, Integer val) throws Exception {
		if (val != null) {
			stmt.setInt(id, val);
		} else {
			stmt.setNull(id, java.sql.Types.INTEGER);
		}
	}

	public static void DbSetBool(PreparedStatement stmt, int id, Boolean val) throws Exception {
		if (val != null) {
			stmt.setBoolean(id, val);
		} else {
			stmt.setNull(id, java.sql.Types.BOOLEAN);
		}
	}

	public static void DbSetFloat(PreparedStatement stmt, int id, Float val) throws Exception {
		if (val != null) {
			stmt.setFloat(id, val);
		} else {
			stmt.setNull(id, java.sql.Types.FLOAT);
		}
	}

	public static void DbSetDouble(PreparedStatement stmt, int id, Double val) throws Exception {
		if (val != null) {
			stmt.setDouble(id, val);
		} else {
			stmt.setNull(id, java.sql.Types.DOUBLE);
		}
	}

	/**
	 * Converts java.util.Date to java.sql.Timestamp through its millisecond value, so the time of
	 * day is kept and not cut down to a date.
	 */
	public static void DbSetDate(PreparedStatement stmt, int id, Date val) throws Exception {
		if (val != null) {
			stmt.setTimestamp(id, new Timestamp(val.getTime()));
		} else {
			stmt.setNull(id, java.sql.Types.TIMESTAMP);
		}
	}
}
