/*
 * Keeps one day's hit count for one API type and writes it to t_api_counter under an id built from
 * that type and day. Callers add hits in memory with addHits, then call updateOrInsert to add them
 * onto the stored row.
 */
package com.prinerel.bms.db;

import com.prinerel.bms.types.ApiType;
import com.prinerel.utils.db.IRDal;

import java.sql.Date;
import java.sql.SQLException;

public class ApiCounter {
	private int hits = 0;
	private Date day;
	private java.util.Date updatedOn;
	private ApiType type;
	private String id;

	public ApiCounter() {
		
	}
	/**
	 * Only this constructor sets id, as type and day joined by a hyphen, giving one row per type
	 * per day; the no-arg constructor and the setters leave id unchanged.
	 */
	public ApiCounter(ApiType type, Date dt) {
		this.type = type;
		this.day = dt;
		id = generateId();
	}
	public int getHits() {
		return hits;
	}
	public void setHits(int hits) {
		this.hits = hits;
	}
	public void addHits(int hits) {
		this.hits += hits;
	}
	public java.util.Date getUpdatedOn() {
		return updatedOn;
	}
	public void setUpdatedOn(java.util.Date datetime) {
		this.updatedOn = datetime;
	}
	public String getId() {
		return id;
	}	
	public ApiType getType() {
		return type;
	}
	public void setType(ApiType type) {
		this.type = type;
	}
	public Date getDay() {
		return day;
	}
	public void setDay(Date day) {
		this.day = day;
	}
	private String generateId() {
		return type.toString() + "-" + day.toString();
	}
	public void updateOrInsert(String connStr) throws SQLException {
		IRDal dal = new IRDal();
		// A null connStr keeps the IRDal's own connection setting.
		if(connStr!=null)
			dal.setConnStr(connStr);
		// upsert: on an existing row the hits are added to the stored count
		String sql = "insert into t_api_counter(id, type, day, hits, updatedOn ) values(?,?,?,?,?) "
				+ " on duplicate key update type=VALUES(type), day=VALUES(day),  hits= hits + VALUES(hits), updatedOn=VALUES(updatedOn)";
		dal.write(sql, new Object[] { id, type.toString(), day, hits, updatedOn });
	}

}
