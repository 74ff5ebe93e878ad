package com.prinerel.utils.db.table.instagram;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.security.InvalidParameterException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A row of t_instagram_accounts (ADMIN) or t_comp_instagram_accounts (COMPETITOR). */
public class InstagramAccountCommon {

	public enum AccountType {
		ADMIN, COMPETITOR;
	}

	public int id;
	public Long instagramId;
	public String accessToken;
	public Date lastFetched;
	public String error;
	// to denote which table this belongs to
	public AccountType atype;

	private static String mapTableName(AccountType atype) {
		if (AccountType.ADMIN.equals(atype))
			return "t_instagram_accounts";
		else if (AccountType.COMPETITOR.equals(atype))
			return "t_comp_instagram_accounts";
		throw new InvalidParameterException("No table map found for accountType: " + atype);
	}

	/** Active accounts never fetched or last fetched at or before fetchedBefore; least recent first. */
	public static List<InstagramAccountCommon> getAccts(Date fetchedBefore, int limit, AccountType atype) throws SQLException {
		return getList(new IRDal().read("select * from " + mapTableName(atype)
				+ " where active=true and (lastFetched is null or lastFetched <= ?) order by lastFetched limit ?", fetchedBefore, limit), atype);
	}

	public static List<InstagramAccountCommon> getActiveAcctsByInstagramId(long instagramId, AccountType atype) throws SQLException {
		return getList(new IRDal().read("select * from " + mapTableName(atype) + " where active=true and instagramId=?", instagramId), atype);
	}

	public static List<String> getActiveAccessTokensByUserId(int userId, AccountType atype) throws SQLException {
		List<String> tokens = new ArrayList<String>();
		for (IRRow r : new IRDal().read("select accessToken from " + mapTableName(atype)
				+ " where active=true and userId=? and accessToken is not null", userId).rows)
			tokens.add(r.getString("accessToken"));
		return tokens;
	}

	/** atype must be set: it picks the table. */
	public void updateStats() throws SQLException {
		new IRDal().write("update " + mapTableName(atype) + " set lastFetched=?, error=? where id=?", lastFetched, error, id);
	}

	private static List<InstagramAccountCommon> getList(IRDataTable dt, AccountType atype) {
		List<InstagramAccountCommon> objs = new ArrayList<InstagramAccountCommon>();
		for (IRRow r : dt.rows) {
			InstagramAccountCommon obj = new InstagramAccountCommon();
			obj.id = r.getInt("id");
			obj.instagramId = r.getLong("instagramId");
			obj.accessToken = r.getString("accessToken");
			obj.lastFetched = r.getDate("lastFetched");
			obj.error = r.getString("error");
			obj.atype = atype;
			objs.add(obj);
		}
		return objs;
	}
}
