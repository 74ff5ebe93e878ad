/*
 * Loads app settings per company by joining t_company to t_appdetails and, where present, to the
 * reply mailbox row. Every lookup reuses QRY and maps rows through getObjFromDataRow. The by-id
 * lookups append a where clause with limit 1, while getCompIdAppsMap reads all companies.
 */
package com.prinerel.utils.db.table;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.HashMap;

/** A row of t_appdetails: the app (white label) a company runs on, with its mail settings. */
public class Appdetails {

	public int auto_id;
	public String app_name;
	public String appUrl;
	public String notif_MailServer;
	public Integer notif_Port;
	public String notif_Username;
	public String notif_Password;
	public String notif_DefaultSendingAddr;
	public Boolean notif_enableSSL;
	public Boolean notif_implicitMode;
	public String tumblr_Consumer_Key;
	/** From t_appdetails_notif_reply, null when the app reads no replies. */
	public String notifReplyEmailId;

	/**
	 * The left join keeps apps without a reply row, which then give a null notifReplyEmailId; a.*
	 * brings every t_appdetails column for getObjFromDataRow to pick by label.
	 */
	private static final String QRY = "select c.compId, a.*, n.notifReplyEmailId from t_company c "
			+ " inner join t_appdetails a on c.appId=a.auto_id "
			+ " left join t_appdetails_notif_reply n on n.appId=a.auto_id ";

	/** compId -> the company's app. */
	public static HashMap<Integer, Appdetails> getCompIdAppsMap() throws SQLException {
		HashMap<Integer, Appdetails> map = new HashMap<Integer, Appdetails>();
		for (IRRow r : new IRDal().read(QRY).rows)
			map.put(r.getInt("compId"), getObjFromDataRow(r));
		return map;
	}

	/** Null when the company has no app. */
	public static Appdetails getAppByCompId(int compId) throws SQLException {
		return first(new IRDal().read(QRY + " where c.compId=? limit 1", compId));
	}

	/** The app of the org's company (t_orgname), or null. */
	public static Appdetails getAppByOrgId(int orgId) throws SQLException {
		// The org join goes after the left join and before where, so the same select list serves
		// this lookup.
		return first(new IRDal().read(QRY + " inner join t_orgname o on o.compId=c.compId where o.orgId=? limit 1", orgId));
	}

	private static Appdetails first(IRDataTable dt) {
		return dt.rows.size() == 0 ? null : getObjFromDataRow(dt.rows.get(0));
	}

	public static Appdetails getObjFromDataRow(IRRow r) {
		Appdetails obj = new Appdetails();
		// auto_id is a primitive int, so the Integer from getInt is unboxed here, while notif_Port
		// below keeps null for a NULL column.
		obj.auto_id = r.getInt("auto_id");
		obj.app_name = r.getString("app_name");
		obj.appUrl = r.getString("appUrl");
		obj.notif_MailServer = r.getString("notif_MailServer");
		obj.notif_Port = r.getInt("notif_Port");
		obj.notif_Username = r.getString("notif_Username");
		obj.notif_Password = r.getString("notif_Password");
		obj.notif_DefaultSendingAddr = r.getString("notif_DefaultSendingAddr");
		obj.notif_enableSSL = r.getBoolean("notif_enableSSL");
		obj.notif_implicitMode = r.getBoolean("notif_implicitMode");
		obj.tumblr_Consumer_Key = r.getString("tumblr_Consumer_Key");
		obj.notifReplyEmailId = r.getString("notifReplyEmailId");
		return obj;
	}
}
