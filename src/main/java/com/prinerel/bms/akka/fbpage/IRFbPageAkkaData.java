package com.prinerel.bms.akka.fbpage;

import com.google.gson.Gson;
import com.prinerel.akka.ThrottleTypes;
import com.prinerel.bms.db.fb.PageType;

import java.util.Date;

public class IRFbPageAkkaData extends ThrottleTypes.ConsumerData{
	private static final long serialVersionUID = 4068651562916164278L;

	//the trick to make this generic is to unify all the data
	//send to consumer in one class. So that one data push
	//format works for every producer

	public PageType type;
	public int rowId;
	public long messageId;
	public Date publishedAt;
	
	@Override
	public boolean equals(Object other) {
		if (other instanceof IRFbPageAkkaData) {
			IRFbPageAkkaData obj = (IRFbPageAkkaData) other;
			return this.getKey().equals(obj.getKey());
		}
		return false;
	}
	
	/**
	 * Builds a key such as "ADMIN 5 42" from type, messageId and rowId. publishedAt is left out,
	 * so equals and hashCode ignore it.
	 */
	private String getKey() {
		return String.format("%s %d %d", type, messageId, rowId);
	}
	
	@Override
	public int hashCode() {
		return this.getKey().hashCode();
	}
	
	/**
	 * Gson writes the public fields by name, with type written as its enum name.
	 */
	public String getJsonFromObj() {
		return new Gson().toJson(this, IRFbPageAkkaData.class);
	}
	
	public static IRFbPageAkkaData getObjFromJson(String json) {
		return new Gson().fromJson(json, IRFbPageAkkaData.class);
	}

}
